// Stand-in for the customer endpoints of the dealer app's servers: privacy policy page, phone log-in with an
// auth code, custom screens, customer profile details and documents, DealerSocket accounts and payments (never charging),
// custom forms with completed forms and file uploads, 700Credit pre-qualification, and the portal's Facebook user info.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Data in data/customer: screens/{screenId}.json (custom screens and the log-in screens),
 * forms/{id}.json (custom forms), accounts.json (DealerSocket accounts by customer phone),
 * credit700.json (the bureau's files for the pre-qualification), documents/{accountNumber}-*.pdf,
 * facebook_users.json (the portal's Facebook user info by user id) and privacy_policy.html.
 * Customers are the ones create_new_customer stored (StandInHandler.customers).
 */
public class StandInCustomer {

    public static final SecureRandom RANDOM = new SecureRandom();
    // Auth codes sent by "SMS" by phone; sessions (credentials) to customer ids.
    public static final Map<String, String> codes = new LinkedHashMap<String, String>();
    public static final Map<String, String> sessions = new LinkedHashMap<String, String>();
    // Completed forms, uploaded files, payments and account balances (in cents) changed by payments.
    public static final List<JsonObject> completedForms = new ArrayList<JsonObject>();
    public static final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    public static final List<JsonObject> payments = new ArrayList<JsonObject>();
    public static final Map<String, Long> balances = new LinkedHashMap<String, Long>();

    public static boolean handle(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        String p = req.path;
        String cloud = StandInHandler.MLINK_CLOUD + "/api/v1";
        String center = StandInHandler.MLINK_APPCENTER + "/api";
        if (p.equals(StandInHandler.APPCENTER + "/api/privacy_policy")) {
            if (h.expect(ex, req, "GET") && h.appKey(ex, req.params, "api_key", "bundle_id")) {
                h.send(ex, 200, "text/html; charset=utf-8", h.data.text("customer", "privacy_policy.html"));
            }
        } else if (p.equals(cloud + "/authentication/log-in")) {
            if (req.method.equals("POST")) {
                logIn(h, ex, req);
            } else if (h.expect(ex, req, "GET")) {
                screen(h, ex, "log-in");
            }
        } else if (p.equals(cloud + "/authentication/customer-logins")) {
            if (h.expect(ex, req, "POST")) {
                customerLogin(h, ex, req);
            }
        } else if (p.startsWith(cloud + "/custom-screens/")) {
            String[] parts = p.substring((cloud + "/custom-screens/").length()).split("/");
            if (h.expect(ex, req, "GET")) {
                if (parts.length != 2 || !parts[0].equals(h.data.bundleId())) {
                    h.send(ex, 404, "application/json", StandInHandler.error("Unknown screen " + p));
                } else {
                    screen(h, ex, parts[1]);
                }
            }
        } else if (p.startsWith(cloud + "/customer-documents/aws-signed-url/")) {
            if (h.expect(ex, req, "GET")) {
                document(h, ex, p.substring((cloud + "/customer-documents/aws-signed-url/").length()));
            }
        } else if (p.equals(cloud + "/my-customer-profile-details")) {
            if (h.expect(ex, req, "GET")) {
                profileDetails(h, ex);
            }
        } else if (p.equals(cloud + "/integrations/dealer-socket/my-accounts")) {
            if (h.expect(ex, req, "GET")) {
                myAccounts(h, ex);
            }
        } else if (p.startsWith(cloud + "/integrations/dealer-socket/my-accounts/") && p.endsWith("/payments")) {
            if (h.expect(ex, req, "POST")) {
                String account = p.substring((cloud + "/integrations/dealer-socket/my-accounts/").length(), p.length() - "/payments".length());
                payment(h, ex, req, account);
            }
        } else if (p.equals(center + "/custom-forms/completed-forms")) {
            if (req.method.equals("POST")) {
                completeForm(h, ex, req);
            } else if (h.expect(ex, req, "GET")) {
                listCompleted(h, ex, req);
            }
        } else if (p.equals(center + "/custom-forms/file-access-urls")) {
            if (h.expect(ex, req, "GET") && h.appKey(ex, req.params, "apiKey", "bundleId")) {
                fileAccessUrls(h, ex, req);
            }
        } else if (p.startsWith(center + "/custom-forms/")) {
            if (h.expect(ex, req, "GET")) {
                String id = p.substring((center + "/custom-forms/").length());
                h.sendFound(ex, "application/json; charset=utf-8", h.data.bytes(h.data.file("customer/forms", id + ".json")), "No custom form " + id);
            }
        } else if (p.startsWith("/api/Facebook/user-info/")) {
            JsonElement user = h.data.json("customer", "facebook_users.json").getAsJsonObject().get(p.substring("/api/Facebook/user-info/".length()));
            if (!h.expect(ex, req, "GET")) {
                return true;
            } else if (user == null) {
                h.send(ex, 404, "application/json", StandInHandler.error("No Facebook user " + p));
            } else {
                h.send(ex, 200, "application/json", user.toString());
            }
        } else if (p.startsWith("/uploads/")) {
            upload(h, ex, req, p.substring("/uploads/".length()));
        } else if (p.startsWith(center + "/customers/") && p.endsWith("/700credit/prequalifications")) {
            if (h.expect(ex, req, "POST")) {
                String id = p.substring((center + "/customers/").length(), p.length() - "/700credit/prequalifications".length());
                prequalify(h, ex, req, id);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * A screen of data/customer/screens, with ${cloud} turned into this server's mLinkCloud URL; on
     * one line, as the app edits the text of log-in answers before it reads them.
     */
    public static String screenText(StandInHandler h, HttpExchange ex, String id) throws IOException {
        File f = h.data.file("customer/screens", id + ".json");
        if (f == null) {
            return null;
        }
        String text = new String(h.data.bytes(f), StandardCharsets.UTF_8).replace("${cloud}", h.baseUrl(ex) + StandInHandler.MLINK_CLOUD);
        return JsonParser.parseString(text).toString();
    }

    public static void screen(StandInHandler h, HttpExchange ex, String id) throws IOException {
        String text = screenText(h, ex, id);
        if (text == null) {
            h.send(ex, 404, "application/json", StandInHandler.error("No custom screen " + id));
        } else {
            h.send(ex, 200, "application/json; charset=utf-8", text);
        }
    }

    public static Map<String, String> customerByPhone(StandInHandler h, String phone) {
        synchronized (h.customers) {
            for (Map<String, String> customer : h.customers.values()) {
                if (!phone.isEmpty() && phone.equals(StandInHandler.value(customer, "phone"))) {
                    return customer;
                }
            }
        }
        return null;
    }

    /**
     * The customer of the session the Authorization header names ("Bearer credentials"), or null
     * after answering 401.
     */
    public static Map<String, String> session(StandInHandler h, HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String id = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            synchronized (sessions) {
                id = sessions.get(auth.substring("Bearer ".length()).trim());
            }
        }
        Map<String, String> customer;
        synchronized (h.customers) {
            customer = id == null ? null : h.customers.get(id);
        }
        if (customer == null) {
            h.send(ex, 401, "application/json", StandInHandler.error("Not signed in"));
        }
        return customer;
    }

    /**
     * POST mLinkCloud/api/v1/authentication/log-in ({bundleIdentifier, phoneCountryCode, phone,
     * locationId}): for a customer with that phone a new six-digit code is "sent by SMS" (kept as a
     * record {SMS, /sms/{phone}, "", code}) and the auth-code screen comes back with the phone in
     * hidden fields; for an unknown phone the sign-in screen with its not-found message.
     */
    public static void logIn(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject body = req.json();
        if (!h.bundle(ex, body == null ? "" : StandInHandler.string(body, "bundleIdentifier"), "bundleIdentifier")) {
            return;
        }
        String phone = StandInHandler.string(body, "phone").replaceAll("[^0-9]", "");
        if (customerByPhone(h, phone) == null) {
            h.send(ex, 200, "application/json; charset=utf-8", screenText(h, ex, "log-in-not-found"));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (codes) {
            codes.put(phone, code);
        }
        h.records.add(new String[]{"SMS", "/sms/" + phone, "", code});
        JsonObject screen = JsonParser.parseString(screenText(h, ex, "log-in-code")).getAsJsonObject();
        JsonArray elements = screen.getAsJsonArray("screenElements");
        String[] hidden = {"bundleIdentifier", "phoneCountryCode", "phone", "locationId"};
        for (int i = hidden.length - 1; i >= 0; i--) {
            JsonObject field = new JsonObject();
            field.addProperty("elementType", "hidden-text-field");
            field.addProperty("name", hidden[i]);
            field.addProperty("value", hidden[i].equals("phone") ? phone : StandInHandler.string(body, hidden[i]));
            JsonArray all = new JsonArray();
            all.add(field);
            all.addAll(elements);
            elements = all;
        }
        screen.add("screenElements", elements);
        h.send(ex, 200, "application/json; charset=utf-8", screen.toString());
    }

    /**
     * POST mLinkCloud/api/v1/authentication/customer-logins ({phone, authenticationCode, ...}): the
     * code last sent to that phone opens a session (201: id, scheme, credentials, username,
     * password); a wrong code is refused with 401.
     */
    public static void customerLogin(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject body = req.json();
        String phone = body == null ? "" : StandInHandler.string(body, "phone");
        String code = body == null ? "" : StandInHandler.string(body, "authenticationCode").trim();
        String sent;
        synchronized (codes) {
            sent = codes.get(phone);
        }
        Map<String, String> customer = customerByPhone(h, phone);
        if (sent == null || customer == null || !sent.equals(code)) {
            h.send(ex, 401, "application/json", StandInHandler.error("Invalid code"));
            return;
        }
        synchronized (codes) {
            codes.remove(phone);
        }
        String credentials = UUID.randomUUID().toString().replace("-", "");
        synchronized (sessions) {
            sessions.put(credentials, customer.get("customer_id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Integer.parseInt(customer.get("customer_id")));
        answer.addProperty("scheme", "Bearer");
        answer.addProperty("credentials", credentials);
        answer.addProperty("username", "customer-" + customer.get("customer_id"));
        answer.addProperty("password", "");
        h.send(ex, 201, "application/json", answer.toString());
    }

    /**
     * GET mLinkCloud/api/v1/customer-documents/aws-signed-url/{file} (Authorization): a PDF of
     * data/customer/documents whose name starts with an account number of the signed-in customer.
     */
    public static void document(StandInHandler h, HttpExchange ex, String name) throws IOException {
        Map<String, String> customer = session(h, ex);
        if (customer == null) {
            return;
        }
        File f = h.data.file("customer/documents", name);
        boolean own = false;
        for (JsonElement e : accounts(h, customer)) {
            own |= name.startsWith(StandInHandler.string(e.getAsJsonObject(), "accountNumber") + "-");
        }
        if (f == null || !own) {
            h.send(ex, 404, "application/json", StandInHandler.error("No document " + name));
            return;
        }
        h.send(ex, 200, "application/pdf", h.data.bytes(f));
    }

    /**
     * GET mLinkCloud/api/v1/my-customer-profile-details (Authorization): the stored customer.
     */
    public static void profileDetails(StandInHandler h, HttpExchange ex) throws IOException {
        Map<String, String> customer = session(h, ex);
        if (customer == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Integer.parseInt(customer.get("customer_id")));
        answer.addProperty("firstName", StandInHandler.value(customer, "first_name"));
        answer.addProperty("lastName", StandInHandler.value(customer, "last_name"));
        answer.addProperty("phoneCountryCode", StandInHandler.value(customer, "phoneCountryCode"));
        answer.addProperty("phone", StandInHandler.value(customer, "phone"));
        answer.addProperty("email", StandInHandler.value(customer, "email"));
        answer.addProperty("contactPreference", StandInHandler.value(customer, "contact_pref"));
        answer.addProperty("locationId", Integer.parseInt(StandInHandler.value(customer, "location_id")));
        answer.add("customerVehicles", new JsonArray());
        h.send(ex, 200, "application/json", answer.toString());
    }

    /**
     * The signed-in customer's accounts of accounts.json (by phone), balances lowered by the
     * payments made here.
     */
    public static JsonArray accounts(StandInHandler h, Map<String, String> customer) throws IOException {
        JsonArray mine = new JsonArray();
        for (JsonElement e : h.data.json("customer", "accounts.json").getAsJsonArray()) {
            JsonObject account = e.getAsJsonObject();
            if (StandInHandler.value(customer, "phone").equals(StandInHandler.string(account, "phone"))) {
                account.remove("phone");
                synchronized (balances) {
                    Long cents = balances.get(StandInHandler.string(account, "accountNumber"));
                    if (cents != null) {
                        double balance = cents / 100.0;
                        account.addProperty("totalBalance", balance);
                        account.addProperty("amountDue", Math.max(0, Math.min(account.get("amountDue").getAsDouble(), balance)));
                    }
                }
                mine.add(account);
            }
        }
        return mine;
    }

    /**
     * GET mLinkCloud/api/v1/integrations/dealer-socket/my-accounts (Authorization).
     */
    public static void myAccounts(StandInHandler h, HttpExchange ex) throws IOException {
        Map<String, String> customer = session(h, ex);
        if (customer == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("firstName", StandInHandler.value(customer, "first_name"));
        answer.addProperty("lastName", StandInHandler.value(customer, "last_name"));
        answer.add("accounts", accounts(h, customer));
        h.send(ex, 200, "application/json", answer.toString());
    }

    /**
     * POST .../my-accounts/{accountNumber}/payments ({paymentType, paymentAmount,
     * bankAccountRountingNumber, bankAccountNumber}): checked (own account, amount above 0 and not
     * above the balance, 9-digit routing number) and recorded; no money moves.
     */
    public static void payment(StandInHandler h, HttpExchange ex, StandInRequest req, String accountNumber) throws IOException {
        Map<String, String> customer = session(h, ex);
        if (customer == null) {
            return;
        }
        JsonObject account = null;
        for (JsonElement e : accounts(h, customer)) {
            if (StandInHandler.string(e.getAsJsonObject(), "accountNumber").equals(accountNumber)) {
                account = e.getAsJsonObject();
            }
        }
        JsonObject body = req.json();
        if (account == null || body == null) {
            h.send(ex, 404, "application/json", StandInHandler.error("No account " + accountNumber));
            return;
        }
        double amount = body.has("paymentAmount") ? body.get("paymentAmount").getAsDouble() : 0;
        double balance = account.get("totalBalance").getAsDouble();
        String problem = null;
        if (amount <= 0) {
            problem = "The payment amount must be more than 0.";
        } else if (amount > balance) {
            problem = String.format("The payment amount is more than the balance of $%.2f.", balance);
        } else if (!StandInHandler.string(body, "bankAccountRountingNumber").matches("[0-9]{9}")) {
            problem = "The routing number must have 9 digits.";
        }
        if (problem != null) {
            JsonObject error = new JsonObject();
            error.addProperty("type", "ValidationError");
            error.addProperty("message", problem);
            h.send(ex, 422, "application/json", error.toString());
            return;
        }
        synchronized (balances) {
            balances.put(accountNumber, Math.round(balance * 100) - Math.round(amount * 100));
        }
        body.addProperty("accountNumber", accountNumber);
        synchronized (payments) {
            payments.add(body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", String.format("Payment of $%.2f received for account %s.", amount, accountNumber));
        h.send(ex, 200, "application/json", answer.toString());
    }

    /**
     * POST mLinkAppCenter/api/custom-forms/completed-forms ({CustomFormId, Responses[{FieldLabel,
     * Response}]}): a known form whose required fields all have a response is stored (201).
     */
    public static void completeForm(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        JsonObject body = req.json();
        String id = body == null ? "" : StandInHandler.string(body, "CustomFormId");
        File form = id.isEmpty() ? null : h.data.file("customer/forms", id + ".json");
        if (form == null) {
            h.send(ex, 404, "application/json", StandInHandler.error("No custom form " + id));
            return;
        }
        Map<String, String> responses = new LinkedHashMap<String, String>();
        if (body.has("Responses")) {
            for (JsonElement e : body.getAsJsonArray("Responses")) {
                responses.put(StandInHandler.string(e.getAsJsonObject(), "FieldLabel"), StandInHandler.string(e.getAsJsonObject(), "Response"));
            }
        }
        JsonObject definition = h.data.json("customer/forms", id + ".json").getAsJsonObject();
        for (JsonElement e : definition.getAsJsonArray("FormFields")) {
            JsonObject field = e.getAsJsonObject();
            String label = StandInHandler.string(field, "FieldLabel");
            boolean required = field.has("IsRequired") && field.get("IsRequired").getAsBoolean();
            String type = StandInHandler.string(field, "ResponseType");
            boolean answered = type.equals("short_text") || type.equals("paragraph") || type.equals("date") || type.endsWith("_attachment");
            if (required && answered && (responses.get(label) == null || responses.get(label).trim().isEmpty())) {
                h.send(ex, 422, "application/json", StandInHandler.error(label + " is required"));
                return;
            }
        }
        synchronized (completedForms) {
            body.addProperty("Id", completedForms.size() + 1);
            completedForms.add(body);
        }
        h.send(ex, 201, "application/json", body.toString());
    }

    /**
     * GET mLinkAppCenter/api/custom-forms/completed-forms?customFormId=: the forms completed.
     */
    public static void listCompleted(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        JsonArray list = new JsonArray();
        synchronized (completedForms) {
            for (JsonObject form : completedForms) {
                if (req.param("customFormId").isEmpty() || req.param("customFormId").equals(StandInHandler.string(form, "CustomFormId"))) {
                    list.add(form);
                }
            }
        }
        h.send(ex, 200, "application/json", list.toString());
    }

    /**
     * GET mLinkAppCenter/api/custom-forms/file-access-urls?apiKey&bundleId&fileName&mimeType: a
     * PUT URL and a GET URL of this server's HTTPS file store for the file.
     */
    public static void fileAccessUrls(StandInHandler h, HttpExchange ex, StandInRequest req) throws IOException {
        String name = req.param("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || req.param("mimeType").isEmpty()) {
            h.send(ex, 422, "application/json", StandInHandler.error("fileName and mimeType are required"));
            return;
        }
        String url = "https://" + StandInServer.HOST + "/uploads/" + UUID.randomUUID().toString().replace("-", "") + "-" + name;
        JsonObject answer = new JsonObject();
        answer.addProperty("putUrl", url);
        answer.addProperty("getUrl", url);
        h.send(ex, 200, "application/json", answer.toString());
    }

    /**
     * PUT /uploads/{name} stores the body; GET serves it back.
     */
    public static void upload(StandInHandler h, HttpExchange ex, StandInRequest req, String name) throws IOException {
        if (req.method.equals("PUT")) {
            synchronized (uploads) {
                uploads.put(name, req.bytes);
            }
            h.send(ex, 200, "application/json", "{}");
            return;
        }
        if (h.expect(ex, req, "GET")) {
            byte[] content;
            synchronized (uploads) {
                content = uploads.get(name);
            }
            h.sendFound(ex, "application/octet-stream", content, "No upload " + name);
        }
    }

    /**
     * POST mLinkAppCenter/api/customers/{customerId}/700credit/prequalifications ({FullName,
     * Address, City, State, Zip, Ssn}): the bureau file of credit700.json matching the SSN when
     * given, else the name and zip, decides: score 640 or more A (approved), below F, a frozen
     * file D, no file X (no match). Each request is kept.
     */
    public static void prequalify(StandInHandler h, HttpExchange ex, StandInRequest req, String customerId) throws IOException {
        synchronized (h.customers) {
            if (!h.customers.containsKey(customerId)) {
                h.send(ex, 404, "application/json", StandInHandler.error("Unknown customer " + customerId));
                return;
            }
        }
        JsonObject body = req.json();
        if (body == null) {
            h.send(ex, 422, "application/json", StandInHandler.error("JSON body required"));
            return;
        }
        String name = StandInHandler.string(body, "FullName").trim();
        String zip = StandInHandler.string(body, "Zip").trim();
        String ssn = StandInHandler.string(body, "Ssn").replaceAll("[^0-9]", "");
        if (name.isEmpty() || zip.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Error", "FullName and Zip are required");
            h.send(ex, 422, "application/json", answer.toString());
            return;
        }
        JsonObject match = null;
        for (JsonElement e : h.data.json("customer", "credit700.json").getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            boolean same = ssn.isEmpty()
                    ? name.equalsIgnoreCase(StandInHandler.string(file, "FullName")) && zip.equals(StandInHandler.string(file, "Zip"))
                    : ssn.equals(StandInHandler.string(file, "Ssn"));
            if (same) {
                match = file;
            }
        }
        String code = match == null ? "X" : match.has("Frozen") && match.get("Frozen").getAsBoolean() ? "D"
                : match.get("Score").getAsInt() >= 640 ? "A" : "F";
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", code);
        answer.addProperty("CustomerId", customerId);
        h.send(ex, 200, "application/json", answer.toString());
    }
}
