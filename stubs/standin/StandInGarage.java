// Stand-in for the dealer app's backend servers: the garage's VIN decoder and Year-Make-Model lists (appcenter/api/vin_decoder, ymm_items.xml) and the customer vehicles with their photos (mLinkCloud/api/v1/customer-vehicles).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET appcenter/api/vin_decoder (api_key, bundle_id, vin): checks the VIN (17 characters, no I, O
 * or Q, check digit) and answers every vehicle of data/garage/vehicles.csv whose squish VIN
 * (characters 1-8 and 10) it has; one row for a single match, several when the trim is open.
 * GET appcenter/api/ymm_items.xml: no parameter gives the years, year the makes of that year,
 * year and make the models, year, make and model the trims (with type=chrome each with its
 * style_id, the aCode). mLinkCloud/api/v1/customer-vehicles: POST creates a vehicle from the
 * posted JSON (201 with its id), PATCH /{id} changes the posted fields, GET /{id} answers it;
 * GET /{id}/image/signed-put-url?name&amp;mimeType gives a one-use upload URL on this server, which
 * takes the photo by PUT; GET /{id}/image/signed-get-url gives the URL of the vehicle's photo.
 */
public class StandInGarage {

    public static final String VIN_DECODER = StandInHandler.APPCENTER + "/api/vin_decoder";
    public static final String YMM_ITEMS = StandInHandler.APPCENTER + "/api/ymm_items.xml";
    public static final String VEHICLES = StandInHandler.MLINK_CLOUD + "/api/v1/customer-vehicles";
    public static final String UPLOADS = StandInHandler.MLINK_CLOUD + "/uploads/vehicle-images/";

    // Customer vehicles by id, each the posted fields plus id; photos by upload path; the upload
    // signatures not yet used, by upload path.
    public static final Map<String, JsonObject> vehicles = new LinkedHashMap<String, JsonObject>();
    public static final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
    public static final Map<String, String> pendingUploads = new LinkedHashMap<String, String>();

    public static final Pattern VEHICLE_PATH = Pattern.compile(Pattern.quote(VEHICLES) + "/(\\d+)(/image/signed-(get|put)-url)?");

    public static boolean handle(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String p = req.path;
        Matcher m = VEHICLE_PATH.matcher(p);
        if (p.equals(VIN_DECODER)) {
            if (handler.expect(ex, req, "GET") && handler.appKey(ex, req.params, "api_key", "bundle_id")) {
                decodeVin(handler, ex, req);
            }
        } else if (p.equals(YMM_ITEMS)) {
            if (handler.expect(ex, req, "GET")) {
                ymmItems(handler, ex, req);
            }
        } else if (p.equals(VEHICLES)) {
            if (handler.expect(ex, req, "POST")) {
                saveVehicle(handler, ex, req, null);
            }
        } else if (m.matches()) {
            if (m.group(2) == null) {
                if (req.method.equals("PATCH")) {
                    saveVehicle(handler, ex, req, m.group(1));
                } else if (handler.expect(ex, req, "GET")) {
                    getVehicle(handler, ex, m.group(1));
                }
            } else if (handler.expect(ex, req, "GET")) {
                if (m.group(3).equals("put")) {
                    signedPutUrl(handler, ex, req, m.group(1));
                } else {
                    signedGetUrl(handler, ex, m.group(1));
                }
            }
        } else if (p.startsWith(UPLOADS)) {
            upload(handler, ex, req);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The rows of data/garage/vehicles.csv: squish_vin, year, make, model, trim, style, acode,
     * model_id, mfr_codes.
     */
    public static List<String[]> table(StandInHandler handler) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : handler.data.text("garage", "vehicles.csv").split("\r?\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            rows.add(line.split(",", -1));
        }
        return rows;
    }

    public static void decodeVin(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String vin = req.param("vin").trim().toUpperCase();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><vehicles>");
        if (validVin(vin)) {
            String squish = vin.substring(0, 8) + vin.charAt(9);
            for (String[] row : table(handler)) {
                if (row[0].equals(squish)) {
                    xml.append("<vehicle>");
                    StandInHandler.tag(xml, "acode", row[6]);
                    StandInHandler.tag(xml, "year", row[1]);
                    StandInHandler.tag(xml, "make", row[2]);
                    StandInHandler.tag(xml, "model", row[3]);
                    StandInHandler.tag(xml, "trim", row[4]);
                    StandInHandler.tag(xml, "style", row[5]);
                    StandInHandler.tag(xml, "model_id", row[7]);
                    StandInHandler.tag(xml, "mfr_codes", row[8]);
                    xml.append("</vehicle>");
                }
            }
        }
        xml.append("</vehicles>");
        handler.send(ex, 200, "application/xml; charset=utf-8", xml.toString());
    }

    /**
     * 17 characters of A-Z (no I, O, Q) and 0-9 whose ninth is the check digit (the weighted sum
     * of the transliterated characters modulo 11, 10 written X).
     */
    public static boolean validVin(String vin) {
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            return false;
        }
        String letters = "ABCDEFGHJKLMNPRSTUVWXYZ";
        int[] letterValues = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] weights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = vin.charAt(i);
            int value = Character.isDigit(c) ? c - '0' : letterValues[letters.indexOf(c)];
            sum += value * weights[i];
        }
        int check = sum % 11;
        return vin.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    public static void ymmItems(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String year = req.param("year");
        String make = req.param("make");
        String model = req.param("model");
        boolean chrome = req.param("type").equals("chrome");
        int level = year.isEmpty() ? 0 : make.isEmpty() ? 1 : model.isEmpty() ? 2 : 3;
        Set<String> values = new LinkedHashSet<String>();
        Map<String, String> styleIds = new LinkedHashMap<String, String>();
        for (String[] row : table(handler)) {
            if (level >= 1 && !row[1].equals(year) || level >= 2 && !row[2].equalsIgnoreCase(make)
                    || level >= 3 && !row[3].equalsIgnoreCase(model)) {
                continue;
            }
            values.add(row[level + 1]);
            if (level == 3 && !styleIds.containsKey(row[4])) {
                styleIds.put(row[4], row[6]);
            }
        }
        List<String> sorted = new ArrayList<String>(values);
        if (level == 0) {
            // Newest year first.
            sorted.sort(java.util.Collections.reverseOrder());
        } else if (level < 3) {
            sorted.sort(String.CASE_INSENSITIVE_ORDER);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ymm_items>");
        for (String value : sorted) {
            xml.append("<ymm_item>");
            StandInHandler.tag(xml, "value", value);
            if (chrome) {
                StandInHandler.tag(xml, "style_id", styleIds.get(value));
            }
            xml.append("</ymm_item>");
        }
        xml.append("</ymm_items>");
        handler.send(ex, 200, "application/xml; charset=utf-8", xml.toString());
    }

    /**
     * POST (id null) or PATCH: the body's api_key and bundleIdentifier must be the app's; a new
     * vehicle needs make and model. Answers the stored vehicle (201 on create).
     */
    public static void saveVehicle(StandInHandler handler, HttpExchange ex, StandInRequest req, String id) throws IOException {
        JsonObject body = req.json();
        if (body == null) {
            handler.send(ex, 400, "application/json", StandInHandler.error("A JSON object is required"));
            return;
        }
        if (!handler.data.apiKey().equals(StandInHandler.string(body, "api_key"))) {
            handler.send(ex, 401, "application/json", StandInHandler.error("Invalid api_key"));
            return;
        }
        if (!handler.bundle(ex, StandInHandler.string(body, "bundleIdentifier"), "bundleIdentifier")) {
            return;
        }
        JsonObject vehicle;
        synchronized (vehicles) {
            if (id == null) {
                if (StandInHandler.string(body, "make").isEmpty() || StandInHandler.string(body, "model").isEmpty()) {
                    handler.send(ex, 422, "application/json", StandInHandler.error("make and model are required"));
                    return;
                }
                id = String.valueOf(5000 + vehicles.size() + 1);
                vehicle = new JsonObject();
                vehicles.put(id, vehicle);
            } else {
                vehicle = vehicles.get(id);
                if (vehicle == null) {
                    handler.send(ex, 404, "application/json", StandInHandler.error("No customer vehicle " + id));
                    return;
                }
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("api_key")) {
                    vehicle.add(e.getKey(), e.getValue());
                }
            }
            vehicle.addProperty("id", Long.parseLong(id));
        }
        handler.send(ex, req.method.equals("POST") ? 201 : 200, "application/json", vehicle.toString());
    }

    public static void getVehicle(StandInHandler handler, HttpExchange ex, String id) throws IOException {
        JsonObject vehicle;
        synchronized (vehicles) {
            vehicle = vehicles.get(id);
        }
        if (vehicle == null) {
            handler.send(ex, 404, "application/json", StandInHandler.error("No customer vehicle " + id));
            return;
        }
        handler.send(ex, 200, "application/json", vehicle.toString());
    }

    /**
     * A JSON string: the URL on this server that takes the named file by PUT once.
     */
    public static void signedPutUrl(StandInHandler handler, HttpExchange ex, StandInRequest req, String id) throws IOException {
        String name = req.param("name").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || !req.param("mimeType").startsWith("image/")) {
            handler.send(ex, 422, "application/json", StandInHandler.error("name and an image mimeType are required"));
            return;
        }
        String path = UPLOADS + id + "/" + name;
        String signature = UUID.randomUUID().toString().replace("-", "");
        synchronized (pendingUploads) {
            pendingUploads.put(path, signature);
        }
        handler.send(ex, 200, "application/json", "\"" + handler.baseUrl(ex) + path + "?signature=" + signature + "\"");
    }

    /**
     * A JSON string: the URL of the vehicle's photo (the image or imageUrl it was saved with).
     */
    public static void signedGetUrl(StandInHandler handler, HttpExchange ex, String id) throws IOException {
        String url = "";
        synchronized (vehicles) {
            JsonObject vehicle = vehicles.get(id);
            if (vehicle != null) {
                url = vehicle.has("image") ? StandInHandler.string(vehicle, "image") : StandInHandler.string(vehicle, "imageUrl");
            }
        }
        String path = url.replaceFirst("^https?://[^/]+", "");
        synchronized (photos) {
            if (!photos.containsKey(path)) {
                handler.send(ex, 404, "application/json", StandInHandler.error("No photo for customer vehicle " + id));
                return;
            }
        }
        handler.send(ex, 200, "application/json", "\"" + handler.baseUrl(ex) + path + "?signature=" + UUID.randomUUID().toString().replace("-", "") + "\"");
    }

    /**
     * PUT with the signature of a put URL stores the photo; GET answers it as bytes.
     */
    public static void upload(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        if (req.method.equals("PUT")) {
            String signature;
            synchronized (pendingUploads) {
                signature = pendingUploads.get(req.path);
                if (signature == null || !signature.equals(req.param("signature"))) {
                    handler.send(ex, 403, "application/json", StandInHandler.error("Invalid or used signature"));
                    return;
                }
                pendingUploads.remove(req.path);
            }
            byte[] bytes = req.bytes;
            synchronized (photos) {
                photos.put(req.path, bytes);
            }
            handler.send(ex, 200, "application/json", "{}");
        } else if (handler.expect(ex, req, "GET")) {
            byte[] bytes;
            synchronized (photos) {
                bytes = photos.get(req.path);
            }
            handler.sendFound(ex, "application/octet-stream", bytes, "No such file " + req.path);
        }
    }
}
