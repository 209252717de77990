// Stand-in for the dealer app's backend servers: push messages (appcenter/api/push_messages.xml), customers' personal messages, message counts per location and device notification settings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET appcenter/api/push_messages.xml (api_key, bundle_id): the messages of data/push/push_messages.xml
 * that are running now (a dated message runs duration_days days from its date; an undated one
 * always). GET mLinkAppCenter/api/messages/count-per-location (apikey, bundleid): how many of those
 * each location of apps.xml shows, as [{LocationId, Count}]. GET mLinkAppCenter/api/customers/{id}/messages
 * and /api/customers/messages?token=: {"Messages": [...]} of data/push/user_messages.json whose
 * emails hold the customer's email (the customer of the device registered with that token), plus
 * those posted for that customer or token (POST /api/customers/messages, JSON with customer_id or
 * token and the message fields, answered with the stored message). GET appcenter/api/device_notification_settings.xml
 * (bundle_id, device_token) and POST .../device_notification_settings/create_new_setting?bundle_id
 * (form device_token, setting_type, setting_value): the settings stored per device token, types from
 * data/push/push.properties.
 */
public class StandInPush {

    // Messages posted for a customer ("customer:ID") or a device token ("token:TOKEN").
    public static Map<String, List<JsonObject>> posted = new LinkedHashMap<String, List<JsonObject>>();
    // Notification settings by device token: setting type -> value.
    public static Map<String, Map<String, String>> settings = new LinkedHashMap<String, Map<String, String>>();

    public static boolean handle(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        String p = req.path;
        if (p.equals(StandInHandler.APPCENTER + "/api/push_messages.xml")) {
            if (h.expect(ex, req, "GET") && h.appKey(ex, req.params, "api_key", "bundle_id")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<push_messages>\n");
                for (String message : runningMessages(h)) {
                    xml.append("    ").append(message).append("\n");
                }
                xml.append("</push_messages>\n");
                h.send(ex, 200, "application/xml; charset=utf-8", xml.toString());
            }
        } else if (p.equals(StandInHandler.MLINK_APPCENTER + "/api/messages/count-per-location")) {
            if (h.expect(ex, req, "GET") && h.appKey(ex, req.params, "apikey", "bundleid")) {
                List<String> running = runningMessages(h);
                JsonArray counts = new JsonArray();
                for (String locationId : h.data.locationIds()) {
                    int count = 0;
                    for (String message : running) {
                        if (forLocation(field(message, "location_ids"), locationId)) {
                            count++;
                        }
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("LocationId", Integer.parseInt(locationId));
                    entry.addProperty("Count", count);
                    counts.add(entry);
                }
                h.send(ex, 200, "application/json; charset=utf-8", counts.toString());
            }
        } else if (p.equals(StandInHandler.MLINK_APPCENTER + "/api/customers/messages") && req.method.equals("POST")) {
            postMessage(h, ex, req);
        } else if (p.equals(StandInHandler.MLINK_APPCENTER + "/api/customers/messages")
                || (p.startsWith(StandInHandler.MLINK_APPCENTER + "/api/customers/") && p.endsWith("/messages"))) {
            if (h.expect(ex, req, "GET")) {
                userMessages(h, ex, req);
            }
        } else if (p.equals(StandInHandler.APPCENTER + "/api/device_notification_settings.xml")) {
            if (h.expect(ex, req, "GET") && h.bundle(ex, req.param("bundle_id"), "bundle_id")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<notification_settings>\n");
                synchronized (settings) {
                    Map<String, String> stored = settings.get(req.param("device_token"));
                    if (stored != null) {
                        for (Map.Entry<String, String> e : stored.entrySet()) {
                            xml.append("    <notification_setting><setting_type>").append(e.getKey())
                                    .append("</setting_type><value>").append(e.getValue()).append("</value></notification_setting>\n");
                        }
                    }
                }
                xml.append("</notification_settings>\n");
                h.send(ex, 200, "application/xml; charset=utf-8", xml.toString());
            }
        } else if (p.equals(StandInHandler.APPCENTER + "/api/device_notification_settings/create_new_setting")) {
            if (h.expect(ex, req, "POST") && h.bundle(ex, req.param("bundle_id"), "bundle_id")) {
                storeSetting(h, ex, req.form());
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The push_message elements of the data file running now, as XML text.
     */
    public static List<String> runningMessages(StandInHandler h) throws IOException {
        String xml = h.data.text("push", "push_messages.xml");
        List<String> running = new ArrayList<String>();
        Matcher m = Pattern.compile("<push_message>.*?</push_message>", Pattern.DOTALL).matcher(xml);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        while (m.find()) {
            String message = m.group();
            String date = field(message, "date");
            if (!date.isEmpty()) {
                try {
                    long start = format.parse(date).getTime();
                    String days = field(message, "duration_days");
                    long end = start + (days.isEmpty() ? 0L : Long.parseLong(days)) * 24L * 60 * 60 * 1000;
                    if (now < start || now > end) {
                        continue;
                    }
                } catch (java.text.ParseException e) {
                    continue;
                }
            }
            running.add(message);
        }
        return running;
    }

    public static String field(String message, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(message);
        return m.find() ? m.group(1).trim() : "";
    }

    public static boolean forLocation(String locationIds, String locationId) {
        return locationIds.isEmpty() || Arrays.asList(locationIds.replace(" ", "").split(",")).contains(locationId);
    }

    /**
     * The customer's messages (by id in the path) or the device's (by token): those of the data
     * file listing the customer's email, and those posted for either.
     */
    public static void userMessages(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        String customerId;
        String token = "";
        String base = StandInHandler.MLINK_APPCENTER + "/api/customers/";
        if (req.path.equals(base + "messages")) {
            token = req.param("token");
            Map<String, String> device;
            synchronized (h.devices) {
                device = h.devices.get(token);
            }
            if (token.isEmpty() || device == null) {
                h.send(ex, 404, "application/json", StandInHandler.error("Unknown device token " + token));
                return;
            }
            customerId = StandInHandler.value(device, "customer_id");
        } else {
            customerId = req.path.substring(base.length(), req.path.length() - "/messages".length());
            synchronized (h.customers) {
                if (!h.customers.containsKey(customerId)) {
                    h.send(ex, 404, "application/json", StandInHandler.error("Unknown customer " + customerId));
                    return;
                }
            }
        }
        String email = "";
        synchronized (h.customers) {
            Map<String, String> customer = h.customers.get(customerId);
            if (customer != null) {
                email = StandInHandler.value(customer, "email");
            }
        }
        JsonArray messages = new JsonArray();
        JsonObject file = h.data.json("push", "user_messages.json").getAsJsonObject();
        for (JsonElement element : file.getAsJsonArray("Messages")) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            JsonArray emails = message.getAsJsonArray("emails");
            message.remove("emails");
            for (JsonElement to : emails) {
                if (!email.isEmpty() && to.getAsString().equalsIgnoreCase(email)) {
                    messages.add(message);
                    break;
                }
            }
        }
        synchronized (posted) {
            for (String key : new String[]{"customer:" + customerId, "token:" + token}) {
                if (posted.containsKey(key)) {
                    for (JsonObject message : posted.get(key)) {
                        messages.add(message);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Messages", messages);
        h.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    /**
     * POST mLinkAppCenter/api/customers/messages: the dealer sends a message to a customer
     * (customer_id) or a device (token); it gets the next id and the time it came.
     */
    public static void postMessage(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject body = req.json();
        if (body == null || StandInHandler.string(body, "subject").isEmpty()) {
            h.send(ex, 422, "application/json", StandInHandler.error("subject is required"));
            return;
        }
        String key;
        if (!StandInHandler.string(body, "customer_id").isEmpty()) {
            key = "customer:" + StandInHandler.string(body, "customer_id");
        } else if (!StandInHandler.string(body, "token").isEmpty()) {
            key = "token:" + StandInHandler.string(body, "token");
        } else {
            h.send(ex, 422, "application/json", StandInHandler.error("customer_id or token is required"));
            return;
        }
        JsonObject message = body.deepCopy();
        message.remove("customer_id");
        message.remove("token");
        synchronized (posted) {
            int count = 0;
            for (List<JsonObject> list : posted.values()) {
                count += list.size();
            }
            message.addProperty("id", String.valueOf(8001 + count));
            message.addProperty("updated_at", StandInData.stamp(System.currentTimeMillis()));
            if (!posted.containsKey(key)) {
                posted.put(key, new ArrayList<JsonObject>());
            }
            posted.get(key).add(message);
        }
        h.send(ex, 201, "application/json", message.toString());
    }

    public static void storeSetting(StandInHandler h, HttpExchange ex, Map<String, String> form) throws IOException {
        String token = StandInHandler.value(form, "device_token");
        String type = StandInHandler.value(form, "setting_type");
        String value = StandInHandler.value(form, "setting_value");
        if (token.isEmpty()) {
            h.send(ex, 422, "application/json", StandInHandler.error("device_token is required"));
            return;
        }
        if (!Arrays.asList(h.data.properties("push", "push.properties").getProperty("setting_types", "").split(",")).contains(type)) {
            h.send(ex, 422, "application/json", StandInHandler.error("Unknown setting_type " + type));
            return;
        }
        if (!value.equals("true") && !value.equals("false")) {
            h.send(ex, 422, "application/json", StandInHandler.error("setting_value must be true or false"));
            return;
        }
        synchronized (settings) {
            if (!settings.containsKey(token)) {
                settings.put(token, new LinkedHashMap<String, String>());
            }
            settings.get(token).put(type, value);
        }
        h.send(ex, 200, "text/plain; charset=utf-8", "true");
    }
}
