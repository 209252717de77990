// Stand-in for the dealer app's backend servers: the dealer's message inbox (appcenter/api/received_messages), where lead forms and service requests go.
package standin;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * POST appcenter/api/received_messages/create_new_message takes a form (bundle_identifier,
 * location_id, message_type, names, email, comment and the fields of the message type) and stores
 * it as a message with an id and the time it came (the app first asks GET appcenter/is_server_online
 * for "yes"). The types and their required fields are in
 * data/messages/message_types.properties. GET appcenter/api/received_messages (api_key, bundle_id,
 * optional message_type, location_id) answers the stored messages as a JSON array, so a test in
 * any class loader can read back what a form sent (see received).
 */
public class StandInMessages {

    public static final String PATH = StandInHandler.APPCENTER + "/api/received_messages";

    // The stored messages, oldest first; each a map of the posted fields plus id and received_at.
    public static final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();

    public static boolean handle(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        if (req.path.equals(StandInHandler.APPCENTER + "/is_server_online")) {
            // Asked before a form is sent: the inbox takes messages while this server runs.
            if (handler.expect(ex, req, "GET")) {
                handler.send(ex, 200, "text/plain; charset=utf-8", "yes");
            }
            return true;
        }
        if (req.path.equals(PATH + "/create_new_message")) {
            if (handler.expect(ex, req, "POST")) {
                createMessage(handler, ex, req);
            }
            return true;
        }
        if (req.path.equals(PATH) || req.path.equals(PATH + ".json")) {
            if (handler.expect(ex, req, "GET") && handler.appKey(ex, req.params, "api_key", "bundle_id")) {
                handler.send(ex, 200, "application/json; charset=utf-8", StandInTools.list(messages, req, "message_type", "location_id").toString());
            }
            return true;
        }
        return false;
    }

    public static void createMessage(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        Map<String, String> form = req.form();
        if (!handler.bundle(ex, StandInHandler.value(form, "bundle_identifier"), "bundle_identifier")
                || !handler.location(ex, StandInHandler.value(form, "location_id"))) {
            return;
        }
        Properties types = handler.data.properties("messages", "message_types.properties");
        String type = StandInHandler.value(form, "message_type");
        if (type.equals("required") || types.getProperty(type) == null) {
            handler.send(ex, 422, "application/json", StandInHandler.error("Unknown message_type " + type));
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String field : (types.getProperty("required") + "," + types.getProperty(type)).split(",")) {
            if (!field.trim().isEmpty() && StandInHandler.value(form, field.trim()).isEmpty()) {
                missing.add(field.trim());
            }
        }
        if (!missing.isEmpty()) {
            handler.send(ex, 422, "application/json", StandInHandler.error("Missing " + String.join(", ", missing)));
            return;
        }
        String id;
        synchronized (messages) {
            id = String.valueOf(messages.size() + 1);
            Map<String, String> message = new LinkedHashMap<String, String>();
            message.put("id", id);
            message.put("received_at", StandInData.stamp(System.currentTimeMillis()));
            message.putAll(form);
            messages.add(message);
        }
        handler.send(ex, 200, "application/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><success>true</success><message_id>" + id + "</message_id></response>");
    }

    /**
     * For tests: the messages of a type the running server stored, read through GET
     * received_messages (so it works from any class loader), e.g. received("test_drive").
     */
    public static JsonArray received(String messageType) throws IOException {
        StandInData data = new StandInData();
        return StandInTools.held(PATH + "?api_key=" + data.apiKey() + "&bundle_id=" + data.bundleId() + "&message_type=" + messageType);
    }
}
