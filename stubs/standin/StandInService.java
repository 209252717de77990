// Stand-in for the dealer app's backend servers: service packages (mLinkAppCenter/api/packages) and the service manager's vehicle drop-offs (appcenter/api/vehicle_drop_offs: status, chat, cancel, payments).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Packages come from data/service/packages.json, filtered by location and by the query (from/to
 * year, makes, models); their filters are the year, make and model combinations they cover.
 * Drop-offs start from data/service/drop_offs.json and keep what is posted: new drop-offs, chat
 * messages, cancels, payments and declines; GET vehicle_drop_offs.xml answers a drop-off's state
 * as the app parses it.
 */
public class StandInService {

    public static final String PACKAGES = StandInHandler.MLINK_APPCENTER + "/api/packages/";
    public static final String DROP_OFFS = StandInHandler.APPCENTER + "/api/vehicle_drop_offs";

    // Drop-offs by id; each a JsonObject as in drop_offs.json. Loaded from the data file on first use.
    public static Map<String, JsonObject> dropOffs;
    public static int nextDropOffId = 8001;
    public static int nextMessageId = 1001;

    public static boolean handle(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String p = req.path;
        if (p.startsWith(PACKAGES)) {
            if (handler.expect(ex, req, "GET")) {
                String[] parts = p.substring(PACKAGES.length()).split("/");
                if (!handler.data.locationIds().contains(parts[0])) {
                    handler.send(ex, 404, "application/json", StandInHandler.error("Unknown location " + parts[0]));
                } else if (parts.length == 2 && parts[1].equals("filters")) {
                    filters(handler, ex, parts[0]);
                } else if (parts.length == 1) {
                    packages(handler, ex, req, parts[0]);
                } else {
                    handler.send(ex, 404, "application/json", StandInHandler.error("No route for " + p));
                }
            }
            return true;
        }
        if (!p.startsWith(DROP_OFFS)) {
            return false;
        }
        synchronized (StandInService.class) {
            load(handler.data);
            if (p.equals(DROP_OFFS + ".xml")) {
                if (handler.expect(ex, req, "GET") && handler.appKey(ex, req.params, "api_key", "bundle_id")) {
                    status(handler, ex, req.param("drop_off_id"));
                }
            } else if (p.equals(DROP_OFFS + "/create_new_vehicle_drop_off")) {
                if (handler.expect(ex, req, "POST")) {
                    create(handler, ex, req.form());
                }
            } else if (p.equals(DROP_OFFS + "/create_new_vehicle_drop_off_message")) {
                if (handler.expect(ex, req, "POST") && handler.appKey(ex, req.params, "api_key", "bundle_id")) {
                    chat(handler, ex, req);
                }
            } else if (p.equals(DROP_OFFS + "/cancel_vehicle_drop_off")) {
                if (handler.expect(ex, req, "POST")) {
                    cancel(handler, ex, req.form());
                }
            } else if (p.equals(DROP_OFFS + "/process_payment") || p.equals(DROP_OFFS + "/user_declined_payment")) {
                if (handler.expect(ex, req, "POST") && handler.appKey(ex, req.params, "api_key", "bundle_id")) {
                    payment(handler, ex, req.param("message_id"), p.endsWith("/process_payment"));
                }
            } else if (p.equals(DROP_OFFS + "/invoice")) {
                if (handler.expect(ex, req, "GET")) {
                    invoice(handler, ex, req.param("message_id"));
                }
            } else {
                handler.send(ex, 404, "application/json", StandInHandler.error("No route for " + req.method + " " + p));
            }
        }
        return true;
    }

    public static List<String> list(String commaList) {
        List<String> items = new ArrayList<String>();
        for (String item : commaList.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    public static boolean atLocation(JsonObject pkg, String location) {
        for (JsonElement id : pkg.getAsJsonArray("Locations")) {
            if (id.getAsString().equals(location)) {
                return true;
            }
        }
        return false;
    }

    public static int year(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * GET packages/{location}?from&to&makes&models: the location's packages whose year range meets
     * from..to and that serve one of the makes and one of the models (each filter only when given).
     * A year bound that is not a number filters nothing. Images are named in the data and answered
     * as URLs of this server, one per density.
     */
    public static void packages(StandInHandler handler, HttpExchange ex, StandInRequest req, String location) throws IOException {
        int from = year(req.param("from"), Integer.MIN_VALUE);
        int to = year(req.param("to"), Integer.MAX_VALUE);
        List<String> makes = list(req.param("makes"));
        List<String> models = list(req.param("models"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : handler.data.json("service", "packages.json").getAsJsonObject().getAsJsonArray("Packages")) {
            JsonObject pkg = element.getAsJsonObject();
            if (!atLocation(pkg, location)
                    || year(StandInHandler.string(pkg, "YearTo"), 0) < from
                    || year(StandInHandler.string(pkg, "YearFrom"), 0) > to
                    || (!makes.isEmpty() && !overlaps(makes, list(StandInHandler.string(pkg, "Makes"))))
                    || (!models.isEmpty() && !overlaps(models, list(StandInHandler.string(pkg, "Models"))))) {
                continue;
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : pkg.entrySet()) {
                if (!e.getKey().equals("Locations") && !e.getKey().equals("Image")) {
                    out.add(e.getKey(), e.getValue());
                }
            }
            String image = StandInHandler.string(pkg, "Image");
            if (!image.isEmpty()) {
                JsonObject images = new JsonObject();
                for (String density : new String[]{"AndroidMid", "AndroidHigh", "AndroidXHigh", "AndroidXXHigh"}) {
                    images.addProperty(density, handler.baseUrl(ex) + "/images/" + image);
                }
                out.add("Image", images);
            }
            answer.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("Packages", answer);
        handler.send(ex, 200, "application/json; charset=utf-8", body.toString());
    }

    public static boolean overlaps(List<String> wanted, List<String> offered) {
        for (String w : wanted) {
            for (String o : offered) {
                if (w.equalsIgnoreCase(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * GET packages/{location}/filters: every year, make and model the location's packages cover
     * (a package's models that belong to one of its makes), newest year first.
     */
    public static void filters(StandInHandler handler, HttpExchange ex, String location) throws IOException {
        JsonObject data = handler.data.json("service", "packages.json").getAsJsonObject();
        JsonObject modelsByMake = data.getAsJsonObject("ModelsByMake");
        Set<String> seen = new LinkedHashSet<String>();
        JsonArray answer = new JsonArray();
        for (int y = 2100; y >= 1900; y--) {
            for (JsonElement element : data.getAsJsonArray("Packages")) {
                JsonObject pkg = element.getAsJsonObject();
                if (!atLocation(pkg, location) || y < year(StandInHandler.string(pkg, "YearFrom"), 0)
                        || y > year(StandInHandler.string(pkg, "YearTo"), 0)) {
                    continue;
                }
                for (String make : list(StandInHandler.string(pkg, "Makes"))) {
                    JsonArray known = modelsByMake.getAsJsonArray(make);
                    for (String model : list(StandInHandler.string(pkg, "Models"))) {
                        if (known != null && known.contains(JsonParser.parseString("\"" + model + "\"")) && seen.add(y + "|" + make + "|" + model)) {
                            JsonObject filter = new JsonObject();
                            filter.addProperty("Year", String.valueOf(y));
                            filter.addProperty("Make", make);
                            filter.addProperty("Model", model);
                            answer.add(filter);
                        }
                    }
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("Filters", answer);
        handler.send(ex, 200, "application/json; charset=utf-8", body.toString());
    }

    public static void load(StandInData data) throws IOException {
        if (dropOffs != null) {
            return;
        }
        dropOffs = new LinkedHashMap<String, JsonObject>();
        for (JsonElement element : data.json("service", "drop_offs.json").getAsJsonObject().getAsJsonArray("DropOffs")) {
            JsonObject dropOff = element.getAsJsonObject();
            dropOffs.put(StandInHandler.string(dropOff, "drop_off_id"), dropOff);
        }
    }

    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static JsonObject message(String from, String type, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message_id", String.valueOf(nextMessageId++));
        message.addProperty("from", from);
        message.addProperty("message_type", type);
        message.addProperty("date", now());
        message.addProperty("message_text", text);
        return message;
    }

    public static String success(boolean success, String idTag, String id) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><success>" + success + "</success>"
                + (idTag == null ? "" : "<" + idTag + ">" + id + "</" + idTag + ">") + "</response>";
    }

    /**
     * POST create_new_vehicle_drop_off (form: api_key, bundle_id, customer_vehicle_id,
     * datetime_type, date, time, time_period, service_items "a,b,", loaner, customer_notes,
     * coupon_code, drop_off_id, advisor_id): a known drop_off_id is an edit of that appointment,
     * anything else a new drop-off, waiting for the dealer to confirm it; a drop_off_only one (the
     * vehicle is just brought in) needs no service items or date. The answer carries the id in the
     * tag the app reads it from (customer_id).
     */
    public static void create(StandInHandler handler, HttpExchange ex, Map<String, String> form) throws IOException {
        if (!handler.appKey(ex, form, "api_key", "bundle_id")) {
            return;
        }
        List<String> items = list(StandInHandler.value(form, "service_items"));
        String type = StandInHandler.value(form, "datetime_type");
        boolean dropOffOnly = StandInHandler.value(form, "drop_off_only").equalsIgnoreCase("true");
        if (StandInHandler.value(form, "customer_vehicle_id").isEmpty() || !dropOffOnly && (items.isEmpty()
                || !Arrays.asList("next_best", "right_now", "specific_date", "specific_date_time").contains(type))) {
            handler.send(ex, 422, "application/json", StandInHandler.error("customer_vehicle_id, service_items and a known datetime_type are required"));
            return;
        }
        JsonObject dropOff = dropOffs.get(StandInHandler.value(form, "drop_off_id"));
        if (dropOff == null) {
            dropOff = new JsonObject();
            dropOff.addProperty("drop_off_id", String.valueOf(nextDropOffId++));
            dropOff.add("messages", new JsonArray());
            dropOffs.put(StandInHandler.string(dropOff, "drop_off_id"), dropOff);
        }
        dropOff.addProperty("status", "confirming");
        dropOff.addProperty("customer_vehicle_id", StandInHandler.value(form, "customer_vehicle_id"));
        dropOff.addProperty("datetime_type", type);
        dropOff.addProperty("date", StandInHandler.value(form, "date"));
        dropOff.addProperty("time", StandInHandler.value(form, "time"));
        dropOff.addProperty("time_period", StandInHandler.value(form, "time_period"));
        dropOff.addProperty("date_time", "");
        dropOff.addProperty("loaner", String.valueOf(StandInHandler.value(form, "loaner").equalsIgnoreCase("true")));
        dropOff.addProperty("notes", StandInHandler.value(form, "customer_notes"));
        dropOff.addProperty("drop_off_only", String.valueOf(StandInHandler.value(form, "drop_off_only").equalsIgnoreCase("true")));
        dropOff.addProperty("coupon_code", StandInHandler.value(form, "coupon_code"));
        dropOff.addProperty("advisor_id", StandInHandler.value(form, "advisor_id"));
        JsonArray services = new JsonArray();
        for (String item : items) {
            JsonObject service = new JsonObject();
            service.addProperty("name", item);
            service.addProperty("status", "pending");
            services.add(service);
        }
        dropOff.add("service_items", services);
        dropOff.getAsJsonArray("messages").add(message("system", "confirming", "Your request was received. The dealer will confirm the date and time."));
        handler.send(ex, 200, "application/xml; charset=utf-8", success(true, "customer_id", StandInHandler.string(dropOff, "drop_off_id")));
    }

    /**
     * POST create_new_vehicle_drop_off_message?drop_off_id&message_type&from&text: adds the
     * message to the drop-off's chat.
     */
    public static void chat(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject dropOff = dropOffs.get(req.param("drop_off_id"));
        String text = req.param("text").trim();
        if (dropOff == null || text.isEmpty() || !req.param("from").equals("user")) {
            handler.send(ex, 200, "application/xml; charset=utf-8", success(false, null, null));
            return;
        }
        dropOff.getAsJsonArray("messages").add(message("user", req.param("message_type"), text));
        handler.send(ex, 200, "application/xml; charset=utf-8", success(true, null, null));
    }

    /**
     * POST cancel_vehicle_drop_off (form: api_key, bundle_id, drop_off_id): the drop-off is gone,
     * so its status answers 404 from then on.
     */
    public static void cancel(StandInHandler handler, HttpExchange ex, Map<String, String> form) throws IOException {
        if (!handler.data.apiKey().equals(StandInHandler.value(form, "api_key"))) {
            handler.send(ex, 401, "application/json", StandInHandler.error("Invalid api_key"));
            return;
        }
        boolean removed = dropOffs.remove(StandInHandler.value(form, "drop_off_id")) != null;
        handler.send(ex, removed ? 200 : 404, "application/xml; charset=utf-8", success(removed, null, null));
    }

    public static JsonObject[] findMessage(String messageId) {
        for (JsonObject dropOff : dropOffs.values()) {
            for (JsonElement element : dropOff.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (StandInHandler.string(message, "message_id").equals(messageId)) {
                    return new JsonObject[]{dropOff, message};
                }
            }
        }
        return null;
    }

    /**
     * POST process_payment / user_declined_payment ?message_id: settles a pending payment request
     * of the chat. No card is charged: the request is marked paid (or declined by the user) and
     * the chat tells so. A request that is not pending answers false.
     */
    public static void payment(StandInHandler handler, HttpExchange ex, String messageId, boolean pay) throws IOException {
        JsonObject[] found = findMessage(messageId);
        if (found == null || !StandInHandler.string(found[1], "message_type").equals("payment")
                || !StandInHandler.string(found[1], "payment_request_status").equals("pending")) {
            handler.send(ex, 200, "application/xml; charset=utf-8", success(false, null, null));
            return;
        }
        found[1].addProperty("payment_request_status", pay ? "payment_approved" : "user_declined");
        found[0].getAsJsonArray("messages").add(pay
                ? message("system", "payment_approved", "Payment of $" + StandInHandler.string(found[1], "payment_amount") + " received.")
                : message("system", "user_declined_payment", "You will pay when you pick up your vehicle."));
        handler.send(ex, 200, "application/xml; charset=utf-8", success(true, null, null));
    }

    /**
     * GET invoice?message_id: the page the payment request links to, listing the drop-off's
     * service items and the amount asked.
     */
    public static void invoice(StandInHandler handler, HttpExchange ex, String messageId) throws IOException {
        JsonObject[] found = findMessage(messageId);
        if (found == null || !StandInHandler.string(found[1], "message_type").equals("payment")) {
            handler.send(ex, 404, "application/json", StandInHandler.error("No payment request " + messageId));
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Invoice</h3><ul>");
        for (JsonElement item : found[0].getAsJsonArray("service_items")) {
            html.append("<li>").append(StandInHandler.escape(StandInHandler.string(item.getAsJsonObject(), "name"))).append("</li>");
        }
        html.append("</ul><p>Total: $").append(StandInHandler.escape(StandInHandler.string(found[1], "payment_amount"))).append("</p></body></html>");
        handler.send(ex, 200, "text/html; charset=utf-8", html.toString());
    }

    /**
     * GET vehicle_drop_offs.xml?drop_off_id: the drop-off as the app reads it (its fields, then
     * service_items and messages); 404 for an unknown or cancelled drop-off.
     */
    public static void status(StandInHandler handler, HttpExchange ex, String id) throws IOException {
        JsonObject dropOff = dropOffs.get(id);
        if (dropOff == null) {
            handler.send(ex, 404, "application/xml; charset=utf-8", success(false, null, null));
            return;
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><vehicle_drop_off>");
        for (String field : new String[]{"drop_off_id", "status", "datetime_type", "date", "time", "time_period", "date_time", "loaner", "notes", "drop_off_only"}) {
            StandInHandler.tag(out, field, StandInHandler.string(dropOff, field));
        }
        int notCompleted = 0;
        String inProgress = "";
        out.append("<service_items>");
        for (JsonElement element : dropOff.getAsJsonArray("service_items")) {
            JsonObject item = element.getAsJsonObject();
            if (!StandInHandler.string(item, "status").equals("item_complete")) {
                notCompleted++;
            }
            if (StandInHandler.string(item, "status").equals("in_progress")) {
                inProgress = StandInHandler.string(item, "name");
            }
            out.append("<service_item>");
            StandInHandler.tag(out, "name", StandInHandler.string(item, "name"));
            StandInHandler.tag(out, "status", StandInHandler.string(item, "status"));
            out.append("</service_item>");
        }
        out.append("</service_items>");
        StandInHandler.tag(out, "service_items_not_completed", String.valueOf(notCompleted));
        StandInHandler.tag(out, "service_in_progress", inProgress);
        out.append("<messages>");
        for (JsonElement element : dropOff.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            out.append("<message>");
            // from comes before message_type: the app takes the sender's state first and lets a
            // status or payment type replace it.
            for (String field : new String[]{"message_id", "from", "message_type", "date", "message_text", "payment_amount", "payment_request_status"}) {
                if (message.has(field)) {
                    StandInHandler.tag(out, field, StandInHandler.string(message, field));
                }
            }
            if (StandInHandler.string(message, "message_type").equals("payment")) {
                StandInHandler.tag(out, "payment_invoice_url", handler.baseUrl(ex) + DROP_OFFS + "/invoice?message_id=" + StandInHandler.string(message, "message_id"));
            }
            out.append("</message>");
        }
        out.append("</messages></vehicle_drop_off>");
        handler.send(ex, 200, "application/xml; charset=utf-8", out.toString());
    }
}
