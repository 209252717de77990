// Stand-in for the dealer app's backend servers: the endpoints the stand-in server answers.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes by path. The three base URLs are /appcenter (legacy XML and form API), /mlinkappcenter
 * (JSON API) and /mlinkcloud (v1 JSON API); /images, /pages and /feeds serve the files the data
 * refers to. The path strings api_path, api_last_updated and api_push of res/values/strings.xml
 * are "/api/apps.xml?", "/api/last_updated.xml?" and "/api/push_messages.xml?".
 */
public class StandInHandler implements HttpHandler {

    public static final String APPCENTER = "/appcenter";
    public static final String MLINK_APPCENTER = "/mlinkappcenter";
    public static final String MLINK_CLOUD = "/mlinkcloud";

    public StandInData data;
    public List<String[]> records;
    // Registered devices by device token, customers by id, guests by id; each a map of the
    // fields posted (plus the ids the server gave).
    public Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
    public Map<String, Map<String, String>> customers = new LinkedHashMap<String, Map<String, String>>();
    public Map<String, Map<String, String>> guests = new LinkedHashMap<String, Map<String, String>>();
    public List<String> downloads = new ArrayList<String>();

    public StandInHandler(StandInData data, List<String[]> records) {
        this.data = data;
        this.records = records;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            StandInRequest req = new StandInRequest(exchange);
            if (req.method.equals("POST") || req.method.equals("PUT")) {
                records.add(new String[]{req.method, req.path, req.query, req.body});
            }
            route(exchange, req);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A request the server cannot read (a form body that does not decode) is a bad request.
                send(exchange, e instanceof IllegalArgumentException ? 400 : 500, "application/json", error(String.valueOf(e)));
            } catch (IOException sent) {
                // The answer had already begun; the exchange is closed below.
            }
        } finally {
            exchange.close();
        }
    }

    public void route(HttpExchange ex, StandInRequest req) throws IOException {
        String p = req.path;
        if (p.equals(APPCENTER + "/api/splash_screen")) {
            if (expect(ex, req, "GET") && appKey(ex, req.params, "api_key", "bundle_id")) {
                splashScreen(ex);
            }
        } else if (p.equals(APPCENTER + "/api/last_updated.xml")) {
            if (expect(ex, req, "GET") && appKey(ex, req.params, "api_key", "bundle_id")) {
                lastUpdated(ex);
            }
        } else if (p.equals(APPCENTER + "/api/apps.xml")) {
            if (expect(ex, req, "GET") && appKey(ex, req.params, "api_key", "bundle_id")) {
                send(ex, 200, "application/xml; charset=utf-8", data.bytes(data.file("apps.xml")));
            }
        } else if (p.equals(APPCENTER + "/api/apn_devices/create_new_device")) {
            if (expect(ex, req, "POST")) {
                createDevice(ex, req);
            }
        } else if (p.equals(APPCENTER + "/api/customers/create_new_customer")) {
            if (expect(ex, req, "POST")) {
                createCustomer(ex, req);
            }
        } else if (p.equals(MLINK_APPCENTER + "/api/app")) {
            if (expect(ex, req, "GET") && appKey(ex, req.params, "apikey", "bundleid")) {
                mainData(ex);
            }
        } else if (p.equals(MLINK_CLOUD + "/api/v1/analytics/new-app-download")) {
            if (expect(ex, req, "POST")) {
                newAppDownload(ex, req);
            }
        } else if (p.equals(MLINK_CLOUD + "/api/v1/authentication/guest-logins")) {
            if (expect(ex, req, "POST")) {
                guestLogin(ex, req);
            }
        } else if (StandInMessages.handle(this, ex, req)) {
            // appcenter/api/received_messages: handled in StandInMessages
        } else if (StandInService.handle(this, ex, req)) {
            // mLinkAppCenter/api/packages, appcenter/api/vehicle_drop_offs: handled in StandInService
        } else if (StandInGarage.handle(this, ex, req)) {
            // vin_decoder, ymm_items.xml, customer-vehicles and their photos: handled in StandInGarage
        } else if (StandInPush.handle(this, ex, req)) {
            // push messages, personal messages, counts, notification settings: handled in StandInPush
        } else if (StandInTools.handle(this, ex, req)) {
            // mLinkAppCenter/api/beacons, mLinkCloud analytics-events: handled in StandInTools
        } else if (StandInRewards.handle(this, ex, req)) {
            // staff directory, reward points, loyalty ledger and scans: handled in StandInRewards
        } else if (StandInInventory.handle(this, ex, req)) {
            // inventory, facets, vehicle photos and OfferLogix quotes
        } else if (StandInCustomer.handle(this, ex, req)) {
            // privacy policy, log-in, custom screens and forms, accounts, 700Credit
        } else if (p.startsWith("/images/") || p.startsWith(APPCENTER + "/images/")) {
            // A push message's attachment is a path the app puts after the appcenter base.
            // Sent as plain bytes: the JVM that hosts the app under Robolectric would turn an
            // image/* answer into an AWT image source, where Android hands over the stream.
            staticFile(ex, req, "images", "application/octet-stream");
        } else if (p.startsWith("/pages/")) {
            staticFile(ex, req, "pages", "text/html; charset=utf-8");
        } else if (p.startsWith("/feeds/")) {
            staticFile(ex, req, "feeds", "application/rss+xml; charset=utf-8");
        } else {
            send(ex, 404, "application/json", error("No route for " + req.method + " " + p));
        }
    }

    /**
     * GET appcenter/api/splash_screen: splash_screen.xml with the image names turned into URLs
     * of this server and updated_at set to the newest date of those images.
     */
    public void splashScreen(HttpExchange ex) throws IOException {
        String xml = data.text("splash_screen.xml");
        long newest = 0;
        Matcher m = Pattern.compile("<(small|mid|high)>([^<]+)</\\1>").matcher(xml);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            File image = data.file("images", m.group(2).trim());
            if (image != null) {
                newest = Math.max(newest, image.lastModified());
            }
            m.appendReplacement(out, Matcher.quoteReplacement("<" + m.group(1) + ">" + baseUrl(ex) + "/images/" + m.group(2).trim() + "</" + m.group(1) + ">"));
        }
        m.appendTail(out);
        String body = out.toString().replaceFirst("<updated_at>[^<]*</updated_at>",
                Matcher.quoteReplacement("<updated_at>" + (newest > 0 ? StandInData.stamp(newest) : "") + "</updated_at>"));
        send(ex, 200, "application/xml; charset=utf-8", body);
    }

    /**
     * GET appcenter + api_last_updated: the date of apps.xml. The app keeps the whole body as
     * its "XMLDate" and compares it on the next start.
     */
    public void lastUpdated(HttpExchange ex) throws IOException {
        String stamp = StandInData.stamp(data.file("apps.xml").lastModified());
        send(ex, 200, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><last_updated>" + stamp + "</last_updated>");
    }

    /**
     * GET mLinkAppCenter/api/app: MainData.json with LastModified set to the file's date.
     */
    public void mainData(HttpExchange ex) throws IOException {
        JsonObject main = JsonParser.parseString(data.text("MainData.json")).getAsJsonObject();
        main.addProperty("LastModified", StandInData.stamp(data.file("MainData.json").lastModified()));
        send(ex, 200, "application/json; charset=utf-8", main.toString());
    }

    /**
     * POST appcenter/api/apn_devices/create_new_device (form: bundle_identifier, device_token,
     * location_id, platform, gcm, customer_id): stores the device under its token (a second
     * registration updates it) and answers "true", which the app checks for.
     */
    public void createDevice(HttpExchange ex, StandInRequest req) throws IOException {
        Map<String, String> form = req.form();
        String token = value(form, "device_token");
        if (!bundle(ex, value(form, "bundle_identifier"), "bundle_identifier")) {
            return;
        }
        if (token.isEmpty()) {
            send(ex, 422, "application/json", error("device_token is required"));
            return;
        }
        if (!location(ex, value(form, "location_id"))) {
            return;
        }
        synchronized (devices) {
            Map<String, String> device = devices.get(token);
            if (device == null) {
                device = new LinkedHashMap<String, String>();
                device.put("id", String.valueOf(devices.size() + 1));
                devices.put(token, device);
            }
            device.putAll(form);
        }
        send(ex, 200, "text/plain; charset=utf-8", "true");
    }

    /**
     * POST appcenter/api/customers/create_new_customer (form: api_key, bundle_id, location_id,
     * names, email, phone ...): a known customer_id updates that customer, anything else creates
     * one; the answer is the XML the app reads its customer id from.
     */
    public void createCustomer(HttpExchange ex, StandInRequest req) throws IOException {
        Map<String, String> form = req.form();
        if (!appKey(ex, form, "api_key", "bundle_id")) {
            return;
        }
        String id;
        synchronized (customers) {
            id = value(form, "customer_id");
            Map<String, String> customer = customers.get(id);
            if (customer == null) {
                id = String.valueOf(1000 + customers.size() + 1);
                customer = new LinkedHashMap<String, String>();
                customers.put(id, customer);
            }
            customer.putAll(form);
            customer.put("customer_id", id);
        }
        send(ex, 200, "application/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><success>true</success><customer_id>" + id + "</customer_id></response>");
    }

    /**
     * POST mLinkCloud/api/v1/analytics/new-app-download ({"bundleIdentifier"}): counts the
     * download for the app.
     */
    public void newAppDownload(HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject body = req.json();
        String bundle = body == null ? "" : string(body, "bundleIdentifier");
        if (!bundle(ex, bundle, "bundleIdentifier")) {
            return;
        }
        int count;
        synchronized (downloads) {
            downloads.add(bundle);
            count = downloads.size();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("bundleIdentifier", bundle);
        answer.addProperty("downloads", count);
        send(ex, 201, "application/json", answer.toString());
    }

    /**
     * POST mLinkCloud/api/v1/authentication/guest-logins ({"bundleIdentifier"}): creates a guest
     * and answers 201 with its session (scheme, credentials, username, password), which the app
     * stores for its Authorization header.
     */
    public void guestLogin(HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject body = req.json();
        String bundle = body == null ? "" : string(body, "bundleIdentifier");
        if (!bundle(ex, bundle, "bundleIdentifier")) {
            return;
        }
        Map<String, String> guest = new LinkedHashMap<String, String>();
        synchronized (guests) {
            String id = String.valueOf(guests.size() + 1);
            guest.put("id", id);
            guest.put("bundleIdentifier", bundle);
            guest.put("scheme", "Bearer");
            guest.put("credentials", UUID.randomUUID().toString().replace("-", ""));
            guest.put("username", "guest-" + id);
            guest.put("password", "");
            guests.put(id, guest);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Integer.parseInt(guest.get("id")));
        for (Map.Entry<String, String> e : guest.entrySet()) {
            if (!e.getKey().equals("id")) {
                answer.addProperty(e.getKey(), e.getValue());
            }
        }
        send(ex, 201, "application/json", answer.toString());
    }

    public void staticFile(HttpExchange ex, StandInRequest req, String subDir, String type) throws IOException {
        if (!expect(ex, req, "GET")) {
            return;
        }
        File f = data.file(subDir, req.path.substring(req.path.indexOf("/" + subDir + "/") + subDir.length() + 2));
        sendFound(ex, type, data.bytes(f), "No such file " + req.path);
    }

    /**
     * Answers the body, or 404 saying what is missing when there is none.
     */
    public void sendFound(HttpExchange ex, String type, byte[] body, String missing) throws IOException {
        if (body == null) {
            send(ex, 404, "application/json", error(missing));
        } else {
            send(ex, 200, type, body);
        }
    }

    /**
     * Checks the api key and bundle id (query parameters or form fields, by the given names)
     * against the app the data describes.
     */
    public boolean appKey(HttpExchange ex, Map<String, String> fields, String keyName, String bundleName) throws IOException {
        if (!data.apiKey().equals(value(fields, keyName))) {
            send(ex, 401, "application/json", error("Invalid " + keyName));
            return false;
        }
        return bundle(ex, value(fields, bundleName), bundleName);
    }

    /**
     * Checks a bundle id the request carries (under the given name); another app's is unknown here.
     */
    public boolean bundle(HttpExchange ex, String bundleId, String name) throws IOException {
        if (!data.bundleId().equals(bundleId)) {
            send(ex, 404, "application/json", error("Unknown " + name));
            return false;
        }
        return true;
    }

    /**
     * Checks a location id against the locations apps.xml declares.
     */
    public boolean location(HttpExchange ex, String locationId) throws IOException {
        if (!data.locationIds().contains(locationId)) {
            send(ex, 422, "application/json", error("Unknown location_id " + locationId));
            return false;
        }
        return true;
    }

    /**
     * The id of the guest whose session the Authorization header carries ("scheme credentials"),
     * or null.
     */
    public String guestId(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        synchronized (guests) {
            for (Map<String, String> guest : guests.values()) {
                if ((guest.get("scheme") + " " + guest.get("credentials")).equals(auth)) {
                    return guest.get("id");
                }
            }
        }
        return null;
    }

    public boolean expect(HttpExchange ex, StandInRequest req, String method) throws IOException {
        if (req.method.equals(method) || (method.equals("GET") && req.method.equals("HEAD"))) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", method);
        send(ex, 405, "application/json", error("Method " + req.method + " not allowed"));
        return false;
    }

    public String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : StandInServer.HOST + ":" + StandInServer.PORT);
    }

    public static String value(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value.trim();
    }

    public static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void tag(StringBuilder out, String name, String value) {
        out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    public static String error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json.toString();
    }

    public void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
