// Stand-in for the dealer app's backend servers: the staff directory and My Team (mLinkAppCenter/api/staff, api/customers/{id}/staff), reward points (appcenter/api/reward_points) and the loyalty program's ledger and scans (mLinkCloud/api/v1/customers/{id}/loyalty-rewards-*).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Staff: data/rewards/staff.json lists each location's staff. GET .../api/staff/{location}/grouped
 * answers {"staff":[{"Department","Staff":[...]}]} grouped by department in file order; GET
 * .../api/staff/{location}/profile/{customer}/grouped also marks the customer's team members
 * (Favorite, FavoriteAt) and lists them under "favorites". POST .../api/customers/{customer}/staff
 * ?members=id[,id] adds members to the customer's team, DELETE removes them.
 * Reward points: GET appcenter/api/reward_points?location_id&card_number&zip_code looks the card up
 * in data/rewards/reward_cards.json (card of that location, matching zip code).
 * Loyalty: data/rewards/loyalty.json holds the catalog of tasks (earn points) and rewards (spend
 * points) and the opening entries of every ledger. POST .../loyalty-rewards-and-tasks-scans
 * {"id": catalog id, "qr": code} stores a scan as a ledger entry; GET .../loyalty-rewards-ledger-entries[/location]
 * answers {"dtos":[...]} with the opening entries and the customer's scans, newest first. Loyalty
 * calls need the Authorization a guest login gave.
 */
public class StandInRewards {

    public static final Pattern STAFF = Pattern.compile(StandInHandler.MLINK_APPCENTER + "/api/staff/([^/]+)(/profile/([^/]+))?/grouped");
    public static final Pattern TEAM = Pattern.compile(StandInHandler.MLINK_APPCENTER + "/api/customers/([^/]+)/staff");
    public static final Pattern LEDGER = Pattern.compile(StandInHandler.MLINK_CLOUD + "/api/v1/customers/([^/]+)/loyalty-rewards-ledger-entries(/([^/]+))?");
    public static final Pattern SCANS = Pattern.compile(StandInHandler.MLINK_CLOUD + "/api/v1/customers/([^/]+)/loyalty-rewards-and-tasks-scans(/([^/]+))?");

    // Each customer's team (staff ids, with the time each was added) and loyalty scans.
    public static final Map<String, Map<String, String>> teams = new LinkedHashMap<String, Map<String, String>>();
    public static final Map<String, List<JsonObject>> scans = new LinkedHashMap<String, List<JsonObject>>();

    public static boolean handle(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        Matcher m;
        if ((m = STAFF.matcher(req.path)).matches()) {
            if (handler.expect(ex, req, "GET")) {
                staff(handler, ex, m.group(1), m.group(3));
            }
        } else if ((m = TEAM.matcher(req.path)).matches()) {
            if (req.method.equals("DELETE") || handler.expect(ex, req, "POST")) {
                team(handler, ex, req, m.group(1));
            }
        } else if (req.path.equals(StandInHandler.APPCENTER + "/api/reward_points")) {
            if (handler.expect(ex, req, "GET")) {
                rewardPoints(handler, ex, req);
            }
        } else if ((m = LEDGER.matcher(req.path)).matches()) {
            if (handler.expect(ex, req, "GET") && authorized(handler, ex)) {
                ledger(handler, ex, m.group(1), m.group(3));
            }
        } else if ((m = SCANS.matcher(req.path)).matches()) {
            if (handler.expect(ex, req, "POST") && authorized(handler, ex)) {
                scan(handler, ex, req, m.group(1), m.group(3));
            }
        } else {
            return false;
        }
        return true;
    }

    public static void staff(StandInHandler handler, HttpExchange ex, String location, String customer) throws IOException {
        JsonElement list = handler.data.json("rewards", "staff.json").getAsJsonObject().get(location);
        if (list == null) {
            handler.send(ex, 404, "application/json", StandInHandler.error("Unknown dealer " + location));
            return;
        }
        Map<String, String> team = customer == null ? null : teamOf(customer);
        Map<String, JsonArray> departments = new LinkedHashMap<String, JsonArray>();
        JsonArray favorites = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject member = e.getAsJsonObject().deepCopy();
            String image = StandInHandler.string(member, "Image");
            member.addProperty("Image", image.isEmpty() ? "" : handler.baseUrl(ex) + "/images/" + image);
            String added;
            synchronized (teams) {
                added = team == null ? null : team.get(StandInHandler.string(member, "Id"));
            }
            member.addProperty("Favorite", added != null);
            member.addProperty("FavoriteAt", added == null ? "" : added);
            if (added != null) {
                favorites.add(member);
            }
            String department = StandInHandler.string(member, "Department");
            if (!departments.containsKey(department)) {
                departments.put(department, new JsonArray());
            }
            departments.get(department).add(member);
        }
        JsonArray staff = new JsonArray();
        for (Map.Entry<String, JsonArray> d : departments.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("Department", d.getKey());
            group.add("Staff", d.getValue());
            staff.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("staff", staff);
        answer.add("favorites", favorites);
        handler.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    public static void team(StandInHandler handler, HttpExchange ex, StandInRequest req, String customer) throws IOException {
        String members = req.param("members");
        if (members == null || members.trim().isEmpty()) {
            handler.send(ex, 422, "application/json", StandInHandler.error("Missing members"));
            return;
        }
        Map<String, String> team = teamOf(customer);
        synchronized (teams) {
            for (String id : members.split(",")) {
                if (req.method.equals("DELETE")) {
                    team.remove(id.trim());
                } else if (!team.containsKey(id.trim())) {
                    team.put(id.trim(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
                }
            }
            handler.send(ex, 200, "application/json", "{\"members\":" + new com.google.gson.Gson().toJson(team.keySet()) + "}");
        }
    }

    public static Map<String, String> teamOf(String customer) {
        synchronized (teams) {
            if (!teams.containsKey(customer)) {
                teams.put(customer, new LinkedHashMap<String, String>());
            }
            return teams.get(customer);
        }
    }

    public static void rewardPoints(StandInHandler handler, HttpExchange ex, StandInRequest req) throws IOException {
        String card = StandInHandler.value(req.params, "card_number");
        String zip = StandInHandler.value(req.params, "zip_code");
        String location = StandInHandler.value(req.params, "location_id");
        JsonObject found = null;
        for (JsonElement e : handler.data.json("rewards", "reward_cards.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (StandInHandler.string(c, "card_number").equals(card) && StandInHandler.string(c, "location_id").equals(location)) {
                found = c;
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray display = new JsonArray();
        if (found == null || !StandInHandler.string(found, "zip_code").equals(zip)) {
            answer.addProperty("status", "error");
            display.add(item("errorMessage", found == null ? "No rewards card " + card + " at this dealership." : "The zip code does not match the card."));
        } else {
            answer.addProperty("status", "success");
            display.add(item("balance", StandInHandler.string(found, "balance")));
            display.add(item("fullName", StandInHandler.string(found, "first_name") + " " + StandInHandler.string(found, "last_name")));
            JsonObject save = new JsonObject();
            save.addProperty("firstName", StandInHandler.string(found, "first_name"));
            save.addProperty("lastName", StandInHandler.string(found, "last_name"));
            JsonObject action = new JsonObject();
            action.add("saveToProfile", save);
            JsonArray actions = new JsonArray();
            actions.add(action);
            answer.add("actionItems", actions);
        }
        answer.add("displayItems", display);
        handler.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    public static JsonObject item(String key, String value) {
        JsonObject inner = new JsonObject();
        inner.addProperty("value", value);
        JsonObject outer = new JsonObject();
        outer.add(key, inner);
        return outer;
    }

    /**
     * The Authorization header must carry the scheme and credentials of a guest login.
     */
    public static boolean authorized(StandInHandler handler, HttpExchange ex) throws IOException {
        if (handler.guestId(ex) != null) {
            return true;
        }
        handler.send(ex, 401, "application/json", StandInHandler.error("Not signed in"));
        return false;
    }

    public static void ledger(StandInHandler handler, HttpExchange ex, String customer, String location) throws IOException {
        JsonObject loyalty = handler.data.json("rewards", "loyalty.json").getAsJsonObject();
        List<JsonObject> entries = new ArrayList<JsonObject>();
        synchronized (scans) {
            if (scans.containsKey(customer)) {
                for (JsonObject s : scans.get(customer)) {
                    if (location == null || location.equals(StandInHandler.string(s, "locationId"))) {
                        entries.add(0, s);
                    }
                }
            }
        }
        for (JsonElement e : loyalty.getAsJsonArray("opening")) {
            JsonObject open = e.getAsJsonObject();
            entries.add(entry(handler, ex, catalogItem(handler, StandInHandler.string(open, "id")), "", "", StandInHandler.string(open, "date")));
        }
        JsonArray dtos = new JsonArray();
        for (JsonObject e : entries) {
            dtos.add(e);
        }
        JsonObject answer = new JsonObject();
        answer.add("dtos", dtos);
        handler.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    public static void scan(StandInHandler handler, HttpExchange ex, StandInRequest req, String customer, String location) throws IOException {
        JsonObject posted = req.json();
        JsonObject item = catalogItem(handler, posted == null ? "" : StandInHandler.string(posted, "id"));
        if (item == null || StandInHandler.string(posted, "qr").isEmpty()) {
            handler.send(ex, 422, "application/json", StandInHandler.error(item == null ? "Unknown reward or task" : "Missing qr"));
            return;
        }
        JsonObject entry = entry(handler, ex, item, location == null ? "" : location, StandInHandler.string(posted, "qr"),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        synchronized (scans) {
            if (!scans.containsKey(customer)) {
                scans.put(customer, new ArrayList<JsonObject>());
            }
            scans.get(customer).add(entry);
        }
        handler.send(ex, 201, "application/json; charset=utf-8", entry.toString());
    }

    public static JsonObject catalogItem(StandInHandler handler, String id) throws IOException {
        for (JsonElement e : handler.data.json("rewards", "loyalty.json").getAsJsonObject().getAsJsonArray("catalog")) {
            if (StandInHandler.string(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A ledger entry for a catalog item: tasks earn their points, rewards spend them.
     */
    public static JsonObject entry(StandInHandler handler, HttpExchange ex, JsonObject item, String location, String qr, String date) {
        int points = item.get("points").getAsInt();
        JsonObject entry = new JsonObject();
        entry.addProperty("id", StandInHandler.string(item, "id"));
        entry.addProperty("locationId", location);
        entry.addProperty("title", StandInHandler.string(item, "title"));
        entry.addProperty("description", StandInHandler.string(item, "description"));
        entry.addProperty("imageUrl", handler.baseUrl(ex) + "/images/" + StandInHandler.string(item, "image"));
        entry.addProperty("points", String.valueOf(StandInHandler.string(item, "type").equals("reward") ? -points : points));
        entry.addProperty("qr", qr);
        entry.addProperty("date", date);
        return entry;
    }
}
