// Stand-in for the dealer app's backend servers: the beacon messages (mLinkAppCenter/api/beacons) and the analytics events (mLinkCloud/api/v1/analytics/analytics-events).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST mLinkAppCenter/api/beacons?uuid&ma&mi&token&platform looks the beacon up in
 * data/tools/beacons.json (uuid ignoring case, major, minor); for a known beacon it queues that
 * beacon's message as a personal message of the device token (POST /api/customers/messages)
 * and as a push naming that message (push_id), and answers the push; an unknown beacon gets 404.
 * GET mLinkAppCenter/api/beacons/pushes?token answers the pushes queued for a token.
 * POST mLinkCloud/api/v1/analytics/analytics-events takes a JSON array of events (screen,
 * category, action, label, parameters) from a guest signed in through guest-logins
 * (Authorization "scheme credentials") and stores them; GET on the same path (optional screen,
 * category) answers the stored events, oldest first.
 */
public class StandInTools {

    public static final String BEACONS = StandInHandler.MLINK_APPCENTER + "/api/beacons";
    public static final String EVENTS = StandInHandler.MLINK_CLOUD + "/api/v1/analytics/analytics-events";

    // Pushes queued by beacon sightings and the analytics events stored, oldest first.
    public static final List<Map<String, String>> pushes = new ArrayList<Map<String, String>>();
    public static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

    public static boolean handle(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        if (req.path.equals(BEACONS)) {
            if (handler.expect(ex, req, "POST")) {
                beacon(handler, ex, req);
            }
            return true;
        }
        if (req.path.equals(BEACONS + "/pushes")) {
            if (handler.expect(ex, req, "GET")) {
                handler.send(ex, 200, "application/json; charset=utf-8", list(pushes, req, "token").toString());
            }
            return true;
        }
        if (req.path.equals(EVENTS)) {
            if (req.method.equals("GET")) {
                handler.send(ex, 200, "application/json; charset=utf-8", list(events, req, "screen", "category").toString());
            } else if (handler.expect(ex, req, "POST")) {
                analyticsEvents(handler, ex, req);
            }
            return true;
        }
        return false;
    }

    public static void beacon(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String token = req.param("token");
        String platform = req.param("platform");
        if (token.isEmpty() || !(platform.equals("android") || platform.equals("ios"))) {
            handler.send(ex, 422, "application/json", StandInHandler.error("token and platform (android, ios) are required"));
            return;
        }
        int major;
        int minor;
        try {
            major = Integer.parseInt(req.param("ma"));
            minor = Integer.parseInt(req.param("mi"));
        } catch (NumberFormatException e) {
            handler.send(ex, 422, "application/json", StandInHandler.error("ma and mi must be numbers"));
            return;
        }
        JsonObject found = null;
        for (JsonElement e : handler.data.json("tools", "beacons.json").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (StandInHandler.string(b, "uuid").equalsIgnoreCase(req.param("uuid"))
                    && b.get("major").getAsInt() == major && b.get("minor").getAsInt() == minor) {
                found = b;
                break;
            }
        }
        if (found == null) {
            handler.send(ex, 404, "application/json", StandInHandler.error("No beacon " + req.param("uuid") + " " + major + "/" + minor));
            return;
        }
        // The beacon's message goes to the device's personal messages (StandInPush), and the push
        // names it by its id.
        JsonObject personal = new JsonObject();
        personal.addProperty("token", token);
        personal.addProperty("subject", StandInHandler.string(found, "title"));
        personal.addProperty("message", StandInHandler.string(found, "message"));
        personal.addProperty("message_type", "beacon");
        personal.addProperty("location_ids", StandInHandler.string(found, "location_id"));
        String pushId = JsonParser.parseString(send("POST", StandInHandler.MLINK_APPCENTER + "/api/customers/messages", personal.toString()))
                .getAsJsonObject().get("id").getAsString();
        Map<String, String> push = new LinkedHashMap<String, String>();
        synchronized (pushes) {
            push.put("id", String.valueOf(pushes.size() + 1));
            push.put("token", token);
            push.put("platform", platform);
            push.put("uuid", StandInHandler.string(found, "uuid"));
            push.put("major", String.valueOf(major));
            push.put("minor", String.valueOf(minor));
            push.put("location_id", StandInHandler.string(found, "location_id"));
            push.put("title", StandInHandler.string(found, "title"));
            push.put("message", StandInHandler.string(found, "message"));
            push.put("sent_at", StandInData.stamp(System.currentTimeMillis()));
            push.put("push_id", pushId);
            pushes.add(push);
        }
        handler.send(ex, 200, "application/json; charset=utf-8", json(push).toString());
    }

    public static void analyticsEvents(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String guestId = handler.guestId(ex);
        if (guestId == null) {
            handler.send(ex, 401, "application/json", StandInHandler.error("Unknown or missing Authorization"));
            return;
        }
        JsonArray posted;
        try {
            posted = JsonParser.parseString(req.body).getAsJsonArray();
        } catch (RuntimeException e) {
            handler.send(ex, 400, "application/json", StandInHandler.error("Body must be a JSON array of events"));
            return;
        }
        List<Map<String, String>> batch = new ArrayList<Map<String, String>>();
        for (JsonElement e : posted) {
            JsonObject event = e.getAsJsonObject();
            if (StandInHandler.string(event, "category").isEmpty() || StandInHandler.string(event, "action").isEmpty()) {
                handler.send(ex, 422, "application/json", StandInHandler.error("Each event needs category and action"));
                return;
            }
            Map<String, String> stored = new LinkedHashMap<String, String>();
            for (String key : new String[]{"screen", "category", "action", "label", "parameters"}) {
                stored.put(key, StandInHandler.string(event, key));
            }
            stored.put("guest_id", guestId);
            batch.add(stored);
        }
        synchronized (events) {
            for (Map<String, String> stored : batch) {
                stored.put("id", String.valueOf(events.size() + 1));
                stored.put("received_at", StandInData.stamp(System.currentTimeMillis()));
                events.add(stored);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", batch.size());
        handler.send(ex, 201, "application/json; charset=utf-8", answer.toString());
    }

    /**
     * The entries whose fields match each given parameter that the request carries.
     */
    public static JsonArray list(List<Map<String, String>> entries, StandInRequest req, String... params) {
        JsonArray answer = new JsonArray();
        synchronized (entries) {
            for (Map<String, String> entry : entries) {
                boolean match = true;
                for (String p : params) {
                    match &= req.param(p).isEmpty() || req.param(p).equals(StandInHandler.value(entry, p));
                }
                if (match) {
                    answer.add(json(entry));
                }
            }
        }
        return answer;
    }

    public static JsonObject json(Map<String, String> entry) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> e : entry.entrySet()) {
            json.addProperty(e.getKey(), e.getValue());
        }
        return json;
    }

    /**
     * A request to this server itself, answering the body.
     */
    public static String send(String method, String path, String body) throws IOException {
        URL url = new URL("http://" + StandInServer.HOST + ":" + StandInServer.PORT + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        String answer = StandInRequest.readAll(connection.getInputStream());
        connection.disconnect();
        return answer;
    }

    /**
     * For tests: what the running server holds at a GET path with its query, e.g.
     * held(EVENTS + "?screen=Flashlight"), read over HTTP so it works from any class loader.
     */
    public static JsonArray held(String pathAndQuery) throws IOException {
        URL url = new URL("http://" + StandInServer.HOST + ":" + StandInServer.PORT + pathAndQuery);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String body = StandInRequest.readAll(connection.getInputStream());
        connection.disconnect();
        return JsonParser.parseString(body).getAsJsonArray();
    }
}
