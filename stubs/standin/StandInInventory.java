// Stand-in for the dealer inventory API (appcenter inventory_items / inventory_fields), its vehicle photos, and the OfferLogix quote host (leaseasp.com quote pages).
package standin;

import static standin.StandInHandler.escape;
import static standin.StandInHandler.string;
import static standin.StandInHandler.tag;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inventory endpoints computed from data/inventory/inventory.json: the vehicle list with its
 * filters, sort and pages, the search facets of the vehicles that match, and lease and finance
 * quotes computed from data/inventory/offerlogix.json and the request (OfferLogix answers under
 * /offerlogix, the host the string offerlogix_host names).
 */
public class StandInInventory {

    public static final String OFFERLOGIX = "/offerlogix";

    /**
     * Answers the request when its path is one of the inventory or quote paths; false otherwise.
     */
    public static boolean handle(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        String p = req.path;
        if (p.equals(StandInHandler.APPCENTER + "/api/inventory_items.xml") || p.equals(StandInHandler.APPCENTER + "/api/inventory_items")) {
            if (h.expect(ex, req, "GET") && h.appKey(ex, req.params, "api_key", "bundle_id")) {
                items(h, ex, req);
            }
        } else if (p.equals(StandInHandler.APPCENTER + "/api/inventory_fields.xml")) {
            if (h.expect(ex, req, "GET") && h.appKey(ex, req.params, "api_key", "bundle_id")) {
                fields(h, ex, req);
            }
        } else if (p.equals("/inventory/button_order.plist")) {
            // the detail buttons' order (apps.xml inventory_button_order_override names this URL)
            h.staticFile(ex, req, "inventory", "application/xml; charset=utf-8");
        } else if (p.startsWith("/inventory/photos/")) {
            h.staticFile(ex, req, "inventory/photos", "application/octet-stream");
        } else if (p.equals(OFFERLOGIX + "/quote/SVCQuoteInfo.php")) {
            if (h.expect(ex, req, "GET")) {
                quote(h, ex, req, false);
            }
        } else if (p.equals(OFFERLOGIX + "/quote/vindecoderaj.php")) {
            if (h.expect(ex, req, "GET")) {
                quote(h, ex, req, true);
            }
        } else {
            return false;
        }
        return true;
    }

    public static List<JsonObject> vehicles(StandInHandler h) throws IOException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : h.data.json("inventory", "inventory.json").getAsJsonObject().getAsJsonArray("items")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /**
     * The vehicles that pass every filter the query names: inventory_id (location ids or
     * inventory ids, "0" for all), new_used, make, model, year, body (comma lists, any case),
     * max_price (sale price at most), q (every word in the vehicle's text), vin, stock.
     */
    public static List<JsonObject> matching(StandInHandler h, StandInRequest req) throws IOException {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : vehicles(h)) {
            String inv = req.param("inventory_id");
            if (!inv.isEmpty() && !inv.equals("0") && !inList(inv, v, "location_id") && !inList(inv, v, "inventory_id")) {
                continue;
            }
            if (!inList(req.param("new_used"), v, "new_used") || !inList(req.param("make"), v, "make")
                    || !inList(req.param("model"), v, "model") || !inList(req.param("year"), v, "year")
                    || !inList(req.param("body"), v, "body") || !inList(req.param("vin"), v, "vin")
                    || !inList(req.param("stock"), v, "stock")) {
                continue;
            }
            String max = req.param("max_price").trim();
            if (!max.isEmpty() && number(v, "sale_price") > Double.parseDouble(max)) {
                continue;
            }
            String text = (string(v, "year") + " " + string(v, "make") + " " + string(v, "model") + " " + string(v, "trim") + " " + string(v, "body") + " "
                    + string(v, "exterior_color") + " " + string(v, "new_used") + " " + string(v, "stock") + " " + string(v, "vin")).toLowerCase(Locale.US);
            boolean all = true;
            for (String word : req.param("q").toLowerCase(Locale.US).trim().split("\\s+")) {
                if (!word.isEmpty() && !text.contains(word)) {
                    all = false;
                }
            }
            if (all) {
                out.add(v);
            }
        }
        return out;
    }

    public static boolean inList(String list, JsonObject v, String key) {
        if (list.trim().isEmpty()) {
            return true;
        }
        for (String value : list.split(",")) {
            if (value.trim().equalsIgnoreCase(string(v, key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * GET appcenter/api/inventory_items(.xml): item_count (all matches) and the requested page
     * (per_page of the data file, default page 1) in the requested sort (field_ASC/_DESC of year,
     * make, model, mileage, sale-price; default year_DESC).
     */
    public static void items(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        List<JsonObject> list = matching(h, req);
        String sort = req.param("sort").isEmpty() ? "year_DESC" : req.param("sort");
        int cut = sort.lastIndexOf('_');
        final String field = (cut < 0 ? sort : sort.substring(0, cut)).replace('-', '_');
        final boolean desc = cut >= 0 && sort.substring(cut + 1).equalsIgnoreCase("DESC");
        final boolean numeric = field.equals("year") || field.equals("mileage") || field.equals("sale_price");
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = numeric ? Double.compare(number(a, field), number(b, field)) : string(a, field).compareToIgnoreCase(string(b, field));
                return desc ? -c : c;
            }
        });
        int perPage = h.data.json("inventory", "inventory.json").getAsJsonObject().get("per_page").getAsInt();
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page").trim());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><inventory_items>");
        xml.append("<item_count>").append(list.size()).append("</item_count>");
        String base = h.baseUrl(ex);
        for (int i = (page - 1) * perPage; i >= 0 && i < list.size() && i < page * perPage; i++) {
            JsonObject v = list.get(i);
            xml.append("<inventory_item>");
            for (String key : new String[]{"inventory_id", "year", "make", "model", "trim", "vin", "stock", "mileage", "body", "doors",
                    "engine", "transmission", "exterior_color", "interior_color", "new_used", "certified", "options", "description"}) {
                tag(xml, key, string(v, key));
            }
            tag(xml, "new_used_display", string(v, "new_used").substring(0, 1).toUpperCase(Locale.US) + string(v, "new_used").substring(1));
            tag(xml, "retail_price", string(v, "retail_price"));
            tag(xml, "retail_price_display", money(number(v, "retail_price")));
            tag(xml, "sale_price", string(v, "sale_price"));
            tag(xml, "sale_price_display", money(number(v, "sale_price")));
            StringBuilder photos = new StringBuilder();
            for (JsonElement photo : v.getAsJsonArray("photos")) {
                photos.append(photos.length() > 0 ? "," : "").append(base).append("/inventory/photos/").append(photo.getAsString());
            }
            tag(xml, "photos_large", photos.toString());
            tag(xml, "photos_normal", photos.toString());
            tag(xml, "photos_thumb", photos.toString());
            tag(xml, "videos", string(v, "videos").isEmpty() ? "" : base + string(v, "videos"));
            tag(xml, "url", locationSetting(h, string(v, "inventory_id"), "new_sales_inventory_fallback") + "?vin=" + string(v, "vin"));
            tag(xml, "inventory_pricing_position", locationSetting(h, string(v, "inventory_id"), "inventory_pricing_position"));
            xml.append("</inventory_item>");
        }
        xml.append("</inventory_items>");
        h.send(ex, 200, "application/xml; charset=utf-8", xml.toString());
    }

    /**
     * GET appcenter/api/inventory_fields.xml: the distinct new/used, make, model, body and year
     * values and the sale price range of the vehicles matching the query's filters.
     */
    public static void fields(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        List<JsonObject> list = matching(h, req);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><inventory_fields>");
        String[][] sections = {{"new_used_fields", "new_used"}, {"make_fields", "make"}, {"model_fields", "model"},
                {"body_fields", "body"}, {"year_fields", "year"}};
        for (String[] section : sections) {
            TreeSet<String> values = section[1].equals("year") ? new TreeSet<String>(Collections.reverseOrder()) : new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            for (JsonObject v : list) {
                values.add(string(v, section[1]));
            }
            xml.append("<").append(section[0]).append(">");
            for (String value : values) {
                tag(xml, "field", value);
            }
            xml.append("</").append(section[0]).append(">");
        }
        double low = 0;
        double high = 0;
        for (int i = 0; i < list.size(); i++) {
            double price = number(list.get(i), "sale_price");
            low = i == 0 ? price : Math.min(low, price);
            high = i == 0 ? price : Math.max(high, price);
        }
        xml.append("<price_range>");
        tag(xml, "low", String.valueOf((long) Math.floor(low)));
        tag(xml, "high", String.valueOf((long) Math.ceil(high)));
        xml.append("</price_range></inventory_fields>");
        h.send(ex, 200, "application/xml; charset=utf-8", xml.toString());
    }

    /**
     * OfferLogix quotes for Source (an offerlogix_id of apps.xml) and VIN (a vehicle of the
     * inventory): one deal per program of offerlogix.json. SVCQuoteInfo (Type=xml) uses the
     * default down payment and the sale price and wraps the deals in one element with the lowest
     * payment; vindecoderaj (refine) takes DownPayment and Purchase from the request and sends the
     * bare divs. An unknown source or VIN, or a down payment not below the price, gives
     * tic-ald-error -1.
     */
    public static void quote(StandInHandler h, HttpExchange ex, StandInRequest req, boolean refine) throws IOException {
        JsonObject olx = h.data.json("inventory", "offerlogix.json").getAsJsonObject();
        JsonObject vehicle = null;
        for (JsonObject v : vehicles(h)) {
            if (string(v, "vin").equalsIgnoreCase(req.param("VIN").trim())) {
                vehicle = v;
            }
        }
        boolean known = false;
        Matcher m = Pattern.compile("<offerlogix_id>([^<]*)</offerlogix_id>").matcher(h.data.text("apps.xml"));
        while (m.find()) {
            for (String id : m.group(1).split(",")) {
                known |= id.trim().equals(req.param("Source").trim()) && !id.trim().isEmpty();
            }
        }
        double down;
        double price;
        try {
            down = refine ? Double.parseDouble(req.param("DownPayment").replace(",", "").trim()) : olx.get("default_down_payment").getAsDouble();
            price = refine ? Double.parseDouble(req.param("Purchase").replace(",", "").trim()) : (vehicle == null ? 0 : number(vehicle, "sale_price"));
        } catch (NumberFormatException e) {
            down = -1;
            price = 0;
        }
        StringBuilder xml = new StringBuilder();
        if (!known || vehicle == null || down < 0 || down >= price) {
            xml.append("<div id=\"tic-ald-error\">-1</div>");
            h.send(ex, 200, "text/xml; charset=utf-8", refine ? xml.toString() : "<quote>" + xml + "</quote>");
            return;
        }
        boolean isNew = string(vehicle, "new_used").equalsIgnoreCase("new");
        double lowest = -1;
        int n = 0;
        for (JsonElement e : olx.getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            n++;
            int term = p.get("term").getAsInt();
            double financed = price - down;
            boolean lease = p.get("type").getAsString().equals("lease");
            double payment;
            double residual = 0;
            double rate;
            if (lease) {
                // Depreciation plus rent charge: (cap - residual) / term + (cap + residual) * money factor
                residual = number(vehicle, "retail_price") * p.get(isNew ? "residual_new" : "residual_used").getAsDouble();
                double factor = p.get("money_factor").getAsDouble();
                payment = (financed - residual) / term + (financed + residual) * factor;
                rate = factor * 2400;
            } else {
                rate = p.get(isNew ? "rate_new" : "rate_used").getAsDouble();
                double r = rate / 1200;
                payment = r == 0 ? financed / term : financed * r / (1 - Math.pow(1 + r, -term));
            }
            payment = Math.round(payment * 100) / 100.0;
            lowest = lowest < 0 ? payment : Math.min(lowest, payment);
            xml.append("<div id=\"tic-ald-").append(lease ? "lease" : "loan").append("_type_").append(n).append("\">")
                    .append(p.get("group").getAsString()).append("</div>");
            xml.append("<em class=\"tic-ald-prog_name_").append(lease ? "" : "loan_").append(n).append("\">").append(p.get("name").getAsString()).append("</em>");
            div(xml, "term_" + n, String.valueOf(term));
            div(xml, "payments_" + n, amount(payment));
            div(xml, "purchase_" + n, amount(price));
            div(xml, "upfront_" + n, amount(down + payment + (lease ? p.get("acquisition").getAsDouble() : 0)));
            div(xml, "total_payments_" + n, amount(payment * term));
            div(xml, "residual_" + n, amount(residual));
            div(xml, "retail_" + n, amount(number(vehicle, "retail_price")));
            div(xml, "milepenalty_" + n, amount(lease ? p.get("mile_penalty").getAsDouble() : 0));
            div(xml, "deposit_" + n, amount(lease ? p.get("deposit").getAsDouble() : 0));
            div(xml, "capcostred-parameter_" + n, amount(down));
            div(xml, "disposition_" + n, amount(lease ? p.get("disposition").getAsDouble() : 0));
            div(xml, "acquisition_" + n, amount(lease ? p.get("acquisition").getAsDouble() : 0));
            div(xml, "purchaseopt_" + n, amount(lease ? residual : 0));
            div(xml, "mileage_" + n, lease ? p.get("mileage").getAsString() : "0");
            div(xml, "expire_date_" + n, olx.get("expires").getAsString());
            div(xml, "resid_org_" + n, amount(residual));
            div(xml, "interest_rate_" + n, String.format(Locale.US, "%.2f", rate));
        }
        div(xml, "disclosure_text", olx.get("disclosure").getAsString());
        h.send(ex, 200, "text/xml; charset=utf-8", refine ? xml.toString() : "<quote><payment>" + amount(lowest) + "</payment>" + xml + "</quote>");
    }

    /**
     * A setting of the apps.xml location that has the given inventory id ("" when none).
     */
    public static String locationSetting(StandInHandler h, String inventoryId, String name) throws IOException {
        String xml = h.data.text("apps.xml");
        int at = xml.indexOf("<inventory_id>" + inventoryId + "</inventory_id>");
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return at >= 0 && m.find(at) ? m.group(1) : "";
    }

    public static void div(StringBuilder xml, String id, String value) {
        xml.append("<div id=\"tic-ald-").append(id).append("\">").append(escape(value)).append("</div>");
    }

    public static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String money(double value) {
        return String.format(Locale.US, "$%,.0f", value);
    }

    public static double number(JsonObject v, String key) {
        String text = string(v, key).replace(",", "").trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }
}
