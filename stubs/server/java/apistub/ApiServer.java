/*
 * Stand-in for the app's REST server, which cannot be had: it serves every path of
 * com.seldario.standard10.api.RetrofitInterface with the JSON shapes the app parses, and the files
 * its answers link to. It runs on the JDK's HttpServer with Gson.
 *
 * State lives in memory and is loaded afresh from the data folder (system property api.data.dir,
 * default stubs/server/data) by every start(): customers (kept by DeviceId, empty at start) and
 * orders are added by the calls; standard.json, exams.json, questions.json and subscriptions.json
 * are read as they are; files/ is served under /files/, where "{base}" in a served JSON file, and in
 * the exam answers, becomes http://<the Host the request came to>.
 *
 * Run: java -cp <classes>:gson-2.8.5.jar apistub.ApiServer [port]  (else -Dapi.port, else 8080).
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    /** A stored customer: the keys of the app's User. Tests may change a stored one in place. */
    public static class Customer {
        public int Id = 0;
        public String FirstName = "";
        public String LastName = "";
        public String Email = "";
        public String Mobile = "";
        public String SchoolName = "";
        public String City = "";
        public String GroupName = "";
        public String CustomerType = "";
        public String DeviceId = "";
        public String DeviceToken = "";
        public String Standard = "";
        public String Stream = "";
        public boolean IsDemo = true;
        public boolean IsBlock = false;
        public String AppVersion = "";
        public String ExpiryDate = "";
    }

    /** A stored order: the keys of the app's Values, plus the payment identifiers. */
    static class Order {
        int Id;
        int SubscriptionId;
        String SubscriptionName;
        String Description;
        int CustomerId;
        int NoofDays;
        String ExpiryDate;
        double ActualPrice;
        double OfferPrice;
        String OrderDate;
        String Status = "Pending";
        String Signature = "";
        String StandardName;
        String SubjectName;
        int SubjectId;
        String RazorpayOrderID;
        String RazorpayPaymentId = "";
    }

    /** Ends a call with this HTTP status and {"Code":status,"Message":…}. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter REQUEST_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Random RANDOM = new Random();
    private static final Map<String, String> TYPES = Map.of("json", "application/json; charset=utf-8",
            "pdf", "application/pdf", "png", "image/png", "jpg", "image/jpeg", "mp4", "video/mp4",
            "html", "text/html; charset=utf-8");

    private static Path files;
    private static JsonObject standard;
    private static JsonArray exams;
    private static JsonArray questions;
    private static JsonArray plans;
    private static int demoVersion;
    private static final List<Customer> customers = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    private static boolean log = false;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.port", 8080);
        log = true;
        HttpServer server = start(port);
        System.out.println("API stand-in listening on http://localhost:" + server.getAddress().getPort()
                + "/ (data " + files.getParent().toAbsolutePath() + ")");
    }

    /** Loads the data folder, then listens on localhost:port (0 = a free port). */
    public static HttpServer start(int port) throws IOException {
        load(Paths.get(System.getProperty("api.data.dir", "stubs/server/data")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static synchronized void load(Path dir) throws IOException {
        files = dir.resolve("files");
        standard = readJson(dir.resolve("standard.json"));
        exams = readJson(dir.resolve("exams.json")).getAsJsonArray("Exams");
        questions = readJson(dir.resolve("questions.json")).getAsJsonArray("Questions");
        plans = readJson(dir.resolve("subscriptions.json")).getAsJsonArray("Values");
        demoVersion = standard.get("DemoVersion").getAsInt();
        customers.clear();
        orders.clear();
    }

    private static JsonObject readJson(Path path) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- hooks for tests (same JVM) ----

    /** The stored customer of this device, or null; changing its fields changes what the server answers. */
    public static synchronized Customer customer(String deviceId) {
        for (Customer c : customers) {
            if (c.DeviceId.equals(deviceId)) {
                return c;
            }
        }
        return null;
    }

    /** What StandardByKeyLetestVersion answers as DemoVersion from now on. */
    public static synchronized void setDemoVersion(int version) {
        demoVersion = version;
    }

    /** The signature Razorpay would give a payment: HMAC-SHA256 hex of "orderId|paymentId" with the server's secret. */
    public static String signature(String razorpayOrderId, String paymentId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Razorpay signs payments with the key secret of the merchant's account; here the key
            // comes from a system property with a fixed default instead. A payment therefore
            // verifies in paymentCheck only with a signature made from this same key, as
            // signature() makes it.
            String secret = System.getProperty("api.payment.secret", "stand-in-payment-secret");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal((razorpayOrderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * CustomerUpsert: a new customer (Id 0 and an unknown DeviceId) is stored with the next Id; a
     * known one (by Id, else by DeviceId) gets the profile fields, while Id, IsDemo, IsBlock and
     * ExpiryDate stay the server's.
     */
    public static synchronized Customer saveCustomer(Customer in) {
        for (String[] field : new String[][]{{"DeviceId", in.DeviceId}, {"FirstName", in.FirstName},
                {"LastName", in.LastName}, {"Mobile", in.Mobile}}) {
            if (field[1] == null || field[1].trim().isEmpty()) {
                throw new Refused(400, field[0] + " is required");
            }
        }
        Customer c = null;
        if (in.Id > 0) {
            for (Customer each : customers) {
                if (each.Id == in.Id) {
                    c = each;
                }
            }
            if (c == null) {
                throw new Refused(400, "Customer " + in.Id + " not found");
            }
        } else {
            c = customer(in.DeviceId);
        }
        if (c == null) {
            in.Id = customers.isEmpty() ? 1 : customers.get(customers.size() - 1).Id + 1;
            customers.add(in);
            return in;
        }
        c.FirstName = in.FirstName;
        c.LastName = in.LastName;
        c.Email = in.Email;
        c.Mobile = in.Mobile;
        c.SchoolName = in.SchoolName;
        c.City = in.City;
        c.GroupName = in.GroupName;
        c.CustomerType = in.CustomerType;
        c.DeviceId = in.DeviceId;
        c.DeviceToken = in.DeviceToken;
        c.Standard = in.Standard;
        c.Stream = in.Stream;
        c.AppVersion = in.AppVersion;
        return c;
    }

    // ---- HTTP ----

    /** Answers one request; tests may put a gateway of their own in front of it. */
    public static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "localhost:" + ex.getLocalAddress().getPort());
        int status = 200;
        String json;
        try {
            if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
                serveFile(ex, path.substring("/files/".length()), base);
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (ApiServer.class) {
                json = route(ex.getRequestMethod() + " " + path, query, body, base);
            }
        } catch (Refused r) {
            status = r.status;
            json = error(r.status, r.getMessage());
        } catch (JsonParseException | IllegalStateException | NumberFormatException | DateTimeParseException e) {
            status = 400;
            json = error(400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            json = error(500, e.toString());
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String route(String route, Map<String, String> query, String body, String base) {
        switch (route) {
            case "POST /customer/CustomerByDeviceId":
                return customerByDeviceId(required(query, "DeviceId"), query.get("DeviceToken"));
            case "POST /customer/CustomerUpsert":
                Customer in = GSON.fromJson(body, Customer.class);
                if (in == null) {
                    throw new Refused(400, "A customer body is required");
                }
                return GSON.toJson(envelope(GSON.toJsonTree(saveCustomer(in)), "Customer saved", true));
            case "POST /orders/AddOrder":
                return addOrder(Integer.parseInt(required(query, "CustomerId")), Integer.parseInt(required(query, "SubscriptionId")));
            case "GET /orders/OrderDetailsByCustomer":
                int customerId = Integer.parseInt(required(query, "CustomerId"));
                JsonArray rows = new JsonArray();
                for (Order o : orders) {
                    if (o.CustomerId == customerId) {
                        rows.add(GSON.toJsonTree(o));
                    }
                }
                return GSON.toJson(values(rows));
            case "POST /orders/OrderPaymentCheck":
                return paymentCheck(Integer.parseInt(required(query, "OrderId")), query.getOrDefault("RazorpayOrderID", ""),
                        query.getOrDefault("RazorpayPaymentId", ""), query.getOrDefault("RazorpaySignature", ""),
                        query.getOrDefault("Status", ""));
            case "POST /standard/StandardByKeyLetestVersion":
                JsonObject version = new JsonObject();
                version.addProperty("DemoVersion", demoVersion);
                return knownKey(query.get("Key")) ? GSON.toJson(envelope(version, "", true))
                        : GSON.toJson(envelope(null, "Unknown standard", false));
            case "POST /exam/Exams":
                JsonObject examItem = new JsonObject();
                examItem.add("Exams", knownKey(query.get("Key")) ? exams : new JsonArray());
                return GSON.toJson(envelope(examItem, "", knownKey(query.get("Key"))));
            case "POST /exam/Questions":
                return questions(new JsonParser().parse(body).getAsJsonObject()).replace("{base}", base);
            case "GET /subScription/SubscriptionAll":
                return GSON.toJson(values(knownKey(query.get("Key")) ? plans : new JsonArray()));
            default:
                String name = route.substring(route.lastIndexOf('/') + 1);
                if (route.equals("POST /standard/" + name) && standard.getAsJsonObject("Links").has(name)) {
                    return links(standard.getAsJsonObject("Links").getAsJsonObject(name),
                            new JsonParser().parse(body).getAsJsonObject(), base);
                }
                throw new Refused(404, "No such path: " + route);
        }
    }

    /** An unknown device is refused with Code 400, which the home screen takes as "register again". */
    private static String customerByDeviceId(String deviceId, String deviceToken) {
        Customer c = customer(deviceId);
        if (c == null) {
            throw new Refused(400, "Device not registered");
        }
        if (deviceToken != null && !deviceToken.isEmpty()) {
            c.DeviceToken = deviceToken;
        }
        return GSON.toJson(envelope(GSON.toJsonTree(c), "Customer found", true));
    }

    private static String addOrder(int customerId, int subscriptionId) {
        if (customerId <= 0 || customers.stream().noneMatch(c -> c.Id == customerId)) {
            throw new Refused(400, "Customer " + customerId + " not found");
        }
        JsonObject plan = null;
        for (JsonElement p : plans) {
            if (p.getAsJsonObject().get("Id").getAsInt() == subscriptionId) {
                plan = p.getAsJsonObject();
            }
        }
        if (plan == null) {
            throw new Refused(400, "Subscription " + subscriptionId + " not found");
        }
        Order o = new Order();
        o.Id = orders.size() + 1;
        o.SubscriptionId = subscriptionId;
        o.SubscriptionName = text(plan, "SubscriptionName");
        o.Description = text(plan, "Description");
        o.CustomerId = customerId;
        o.NoofDays = plan.get("NoOfDays").getAsInt();
        o.ExpiryDate = LocalDate.now().plusDays(o.NoofDays).format(DAY);
        o.ActualPrice = plan.get("ActualPrice").getAsDouble();
        o.OfferPrice = plan.get("OfferPrice").getAsDouble();
        o.OrderDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"));
        o.StandardName = text(plan, "StandardName");
        o.SubjectName = text(plan, "SubjectName");
        o.SubjectId = plan.get("SubjectId").getAsInt();
        // Razorpay creates order ids through its Orders API. This id is instead drawn locally, 14
        // random characters from the 62 below after "order_", so Razorpay itself holds no such
        // order.
        StringBuilder id = new StringBuilder("order_");
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 14; i++) {
            id.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        o.RazorpayOrderID = id.toString();
        orders.add(o);
        return GSON.toJson(envelope(GSON.toJsonTree(o), "Order created", true));
    }

    /**
     * The order is paid only when the app reports Success and the signature verifies; then the
     * customer's ExpiryDate moves on by the plan's days (from today, or from a later expiry).
     */
    private static String paymentCheck(int orderId, String razorpayOrderId, String paymentId, String signature, String status) {
        if (orderId <= 0 || orderId > orders.size()) {
            throw new Refused(400, "Order " + orderId + " not found");
        }
        Order o = orders.get(orderId - 1);
        boolean paid = status.equals("Success") && o.RazorpayOrderID.equals(razorpayOrderId) && !paymentId.isEmpty()
                && MessageDigest.isEqual(signature(o.RazorpayOrderID, paymentId).getBytes(StandardCharsets.UTF_8),
                signature.getBytes(StandardCharsets.UTF_8));
        o.Status = paid ? "Success" : "Failure";
        o.RazorpayPaymentId = paymentId;
        o.Signature = signature;
        if (paid) {
            for (Customer c : customers) {
                if (c.Id == o.CustomerId) {
                    LocalDate from = LocalDate.now();
                    try {
                        LocalDate current = LocalDate.parse(c.ExpiryDate, DAY);
                        if (current.isAfter(from)) {
                            from = current;
                        }
                    } catch (DateTimeParseException e) {
                        // an unreadable expiry counts as today
                    }
                    o.ExpiryDate = from.plusDays(o.NoofDays).format(DAY);
                    c.ExpiryDate = o.ExpiryDate;
                }
            }
        }
        return GSON.toJson(envelope(GSON.toJsonTree(o), paid ? "Payment verified" : "Payment failed", paid));
    }

    /**
     * The Standard* calls: IsValid with links to the files when Date is empty or the files changed
     * (modification day) after Date; else IsValid false.
     */
    private static String links(JsonObject set, JsonObject request, String base) {
        if (!knownKey(text(request, "Key"))) {
            return GSON.toJson(envelope(null, "Unknown standard", false));
        }
        String date = text(request, "Date") == null ? "" : text(request, "Date");
        JsonObject item = new JsonObject();
        LocalDate changed = LocalDate.MIN;
        for (Map.Entry<String, JsonElement> link : set.entrySet()) {
            item.addProperty(link.getKey(), base + "/files/" + link.getValue().getAsString());
            try {
                LocalDate day = Instant.ofEpochMilli(Files.getLastModifiedTime(files.resolve(link.getValue().getAsString())).toMillis())
                        .atZone(ZoneId.systemDefault()).toLocalDate();
                changed = day.isAfter(changed) ? day : changed;
            } catch (IOException e) {
                throw new Refused(500, "Missing data file " + link.getValue().getAsString());
            }
        }
        if (!date.isEmpty() && !changed.isAfter(LocalDate.parse(date, REQUEST_DAY))) {
            return GSON.toJson(envelope(null, "No change since " + date, false));
        }
        return GSON.toJson(envelope(item, "", true));
    }

    /**
     * exam/Questions: the stored questions of ExamId, of SubjectKey and of ChapterKeys when given,
     * at most ExamFormat of them.
     */
    private static String questions(JsonObject request) {
        if (!request.has("ExamId") || !request.has("ExamFormat")) {
            throw new Refused(400, "ExamId and ExamFormat are required");
        }
        int examId = request.get("ExamId").getAsInt();
        int count = request.get("ExamFormat").getAsInt();
        String subject = request.has("SubjectKey") ? request.get("SubjectKey").getAsString() : "";
        List<String> chapters = new ArrayList<>();
        if (request.has("ChapterKeys")) {
            for (JsonElement key : request.getAsJsonArray("ChapterKeys")) {
                chapters.add(key.getAsString());
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (found.size() < count && q.get("ExamId").getAsInt() == examId
                    && (subject.isEmpty() || subject.equals(text(q, "SubjectKey")))
                    && (chapters.isEmpty() || chapters.contains(text(q, "ChapterKey")))) {
                JsonObject out = new JsonObject();
                for (String key : new String[]{"QuestionImage", "AnswerImage", "AnswerOptions", "CorrectAnswer"}) {
                    out.add(key, q.get(key));
                }
                found.add(out);
            }
        }
        JsonObject item = new JsonObject();
        item.add("Questions", found);
        boolean valid = knownKey(text(request, "key")) && found.size() > 0;
        return GSON.toJson(envelope(item, valid ? "" : "No questions for this choice", valid));
    }

    private static void serveFile(HttpExchange ex, String name, String base) throws IOException {
        Path file = files.resolve(name).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(ex, 404, "application/json; charset=utf-8", error(404, "No such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String type = TYPES.getOrDefault(extension, "application/octet-stream");
        if (extension.equals("json")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println("GET " + ex.getRequestURI() + " -> 200 (" + bytes.length + " bytes)");
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- small helpers ----

    private static JsonObject envelope(JsonElement item, String message, boolean valid) {
        JsonObject o = new JsonObject();
        o.add("Item", item);
        o.addProperty("Code", 200);
        o.addProperty("Message", message);
        o.addProperty("IsValid", valid);
        o.addProperty("IsSuccessStatusCode", true);
        return o;
    }

    private static JsonObject values(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("Values", rows);
        return o;
    }

    private static String error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", status);
        o.addProperty("Message", message);
        o.addProperty("IsValid", false);
        o.addProperty("IsSuccessStatusCode", false);
        return GSON.toJson(o);
    }

    private static boolean knownKey(String key) {
        return standard.get("Key").getAsString().equals(key);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, name + " is required");
        }
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
