// Stand-in for the dealer app's backend servers: the data files the stand-in server answers from (stubs/standin/data).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInData {

    public File dir;
    public Properties app;

    public StandInData() {
        this.dir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        try {
            this.app = properties("", "app.properties");
        } catch (IOException e) {
            e.printStackTrace();
            this.app = new Properties();
        }
    }

    public String apiKey() {
        return app.getProperty("api_key", "");
    }

    public String bundleId() {
        return app.getProperty("bundle_id", "");
    }

    /**
     * A file of the data dir, or null when the name leaves the dir or the file is missing.
     */
    public File file(String name) {
        return file("", name);
    }

    public File file(String subDir, String name) {
        if (name.isEmpty() || name.contains("..") || name.contains("/") || name.contains("\\")) {
            return null;
        }
        File f = new File(new File(dir, subDir), name);
        return f.isFile() ? f : null;
    }

    /**
     * The file's content, or null for no file.
     */
    public byte[] bytes(File f) throws IOException {
        return f == null ? null : Files.readAllBytes(f.toPath());
    }

    public String text(String name) throws IOException {
        return text("", name);
    }

    /**
     * A data file the server cannot answer without, as text.
     */
    public String text(String subDir, String name) throws IOException {
        File f = file(subDir, name);
        if (f == null) {
            throw new IOException("missing data file " + subDir + "/" + name);
        }
        return new String(bytes(f), StandardCharsets.UTF_8);
    }

    public JsonElement json(String subDir, String name) throws IOException {
        return JsonParser.parseString(text(subDir, name));
    }

    public Properties properties(String subDir, String name) throws IOException {
        Properties properties = new Properties();
        properties.load(new StringReader(text(subDir, name)));
        return properties;
    }

    /**
     * A file's date as the server stamps it, e.g. "2024-05-06T09:00:00Z" (UTC, whole seconds).
     */
    public static String stamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis / 1000 * 1000));
    }

    /**
     * The location ids apps.xml declares (actual_location_id of each location).
     */
    public List<String> locationIds() throws IOException {
        List<String> ids = new ArrayList<String>();
        Matcher m = Pattern.compile("<actual_location_id>\\s*([^<]+?)\\s*</actual_location_id>").matcher(text("apps.xml"));
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }
}
