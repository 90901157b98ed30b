/*
 * Stand-in for the voice-broadcast service's HTTPS API (the hosts of stubs/hosts), which cannot be
 * reached here, and for its web sign-up page. It runs in-process for tests and the start command:
 * HTTPS on 127.0.0.1:443 with the self-signed certificate that stubs/server/cert.sh makes during the
 * build, multipart/form-data POSTs dispatched on c_method (the sign-up post on its path), JSON
 * answers whose values are all strings, HTTP 200 with {"ERROR":...} for errors. Accounts,
 * recordings, phone lists, campaigns and payments are kept in memory. Phone lists are made on the
 * service's website only, hence addPhoneList. Delivery is not rebuilt: a campaign is running from
 * its start until its end time, if it has one, and counts as delivered after that (at its start
 * when it has none), each number Success if it has 10 digits, else Failed. Payments (add_fund and
 * the plan a sign-up charges) are declined unless setPaymentsApproved(true) was called.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    private static final String WRONG_LOGIN = "c_uid or c_password are wrong";
    private static final String AUDIO_NOT_FOUND = "Audio file not found.";
    private static final String NO_PAYMENT = "No payment information.";
    private static final String NO_LIST = "No phone list found.";
    private static final String NOT_FOUND = "Campaign not found.";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String ZONE = "US/Eastern";
    private static final Map<String, Object> PLANS = obj("$25", "500", "$45", "1000", "$80", "2000", "$180", "5000");
    /** Messages of the monthly sign-up plans; a pay-as-you-go code is its count. */
    private static final Map<String, Object> MONTHLY = obj("M8", "100", "M25", "300", "M100", "2000", "M250", "6000", "M500", "13000");
    private static final String SIGNUP_PAGE = "<!DOCTYPE html><html><head><title>Sign up</title></head><body>"
            + "<h1>Sign up</h1><form method=\"post\" enctype=\"multipart/form-data\""
            + " action=\"https://www.voicedrop.example/gateway/app.signup.php\">"
            + "<p><input name=\"first_name\" placeholder=\"First name\"> <input name=\"last_name\" placeholder=\"Last name\"></p>"
            + "<p><input name=\"email\" type=\"email\" placeholder=\"E-mail\"></p>"
            + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\">"
            + " <input name=\"confirm_password\" type=\"password\" placeholder=\"Confirm password\"></p>"
            + "<p><select name=\"plan\"><option>100</option><option>500</option><option>1000</option><option>5000</option>"
            + "<option>10000</option><option>M8</option><option>M25</option><option>M100</option><option>M250</option>"
            + "<option>M500</option></select></p>"
            + "<p><input name=\"card_extra\" placeholder=\"Card number\"></p>"
            + "<p><button type=\"submit\">Sign up</button></p></form></body></html>";

    private static final Map<String, Account> accounts = new HashMap<>();
    private static HttpsServer server;
    private static boolean paymentsApproved;
    private static int lastId;

    private static class Account {
        String password, name, cardType, last4;
        int messages;
        final Map<String, Recording> recordings = new LinkedHashMap<>();
        final Map<String, PhoneList> lists = new LinkedHashMap<>();
        final Map<String, Campaign> campaigns = new LinkedHashMap<>();
        final List<Object> payments = new ArrayList<>();
    }

    private static class Recording {
        String title, duration;
        long created;
        byte[] audio;
    }

    private static class PhoneList {
        String id, name;
        List<String> numbers;
    }

    private static class Campaign {
        String title, callerId, audioName;
        Recording audio;
        PhoneList list;
        long start, end;
        boolean paused, stopped, delivered;
    }

    private record Part(String text, String fileName, byte[] data) {}

    private ApiServer() {}

    /** Starts the server on 127.0.0.1:443 unless it runs already. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore())) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", ApiServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("API stand-in not started", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdown();
        server = null;
    }

    /** Forgets all accounts and their data; payments are declined again. */
    public static synchronized void reset() {
        accounts.clear();
        paymentsApproved = false;
    }

    public static synchronized void addAccount(String email, String password, String name) {
        Account a = new Account();
        a.password = password;
        a.name = name;
        accounts.put(email, a);
    }

    /** Adds a phone list to an account, as the service's website does; returns its c_listid. */
    public static synchronized String addPhoneList(String email, String listName, String... numbers) {
        PhoneList list = new PhoneList();
        list.id = "" + ++lastId;
        list.name = listName;
        list.numbers = new ArrayList<>(Arrays.asList(numbers));
        account(email).lists.put(list.id, list);
        return list.id;
    }

    /** Stores a recording as upload_audio does; returns its c_sys_audio_name. */
    public static synchronized String addRecording(String email, String title, byte[] audio) {
        return store(account(email), title, audio);
    }

    public static synchronized void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    public static synchronized boolean hasAccount(String email) {
        return accounts.containsKey(email);
    }

    public static synchronized int remainingMessages(String email) {
        return account(email).messages;
    }

    private static Account account(String email) {
        Account a = accounts.get(email);
        if (a == null) throw new IllegalArgumentException("no account " + email);
        return a;
    }

    private static Path keystore() {
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).toAbsolutePath();
        return hosts.getParent().resolveSibling("target").resolve("stubserver.p12");
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json";
        byte[] out;
        try {
            Object answer;
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                answer = path.endsWith("/signup.php") ? SIGNUP_PAGE : null;
                type = "text/html; charset=UTF-8";
            } else {
                Map<String, Part> form = parseMultipart(ex);
                synchronized (ApiServer.class) {
                    answer = path.endsWith("/app.signup.php") ? signUp(form) : call(form);
                }
            }
            if (answer == null) {
                status = 404;
                out = new byte[0];
            } else if (answer instanceof byte[]) {
                type = "audio/mp4";
                out = (byte[]) answer;
            } else {
                out = (answer instanceof String ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Object signUp(Map<String, Part> f) {
        String email = text(f, "email").trim(), password = text(f, "password");
        if (email.isEmpty() || password.isEmpty() || !password.equals(text(f, "confirm_password")))
            return error("Invalid sign-up data.");
        if (accounts.containsKey(email)) return error("Email already registered.");
        if (!paymentsApproved) return error("Declined");
        addAccount(email, password, (text(f, "first_name") + " " + text(f, "last_name")).trim());
        Account a = accounts.get(email);
        String plan = text(f, "plan"), card = text(f, "card_extra").replaceAll("\\D", "");
        a.messages = number(String.valueOf(MONTHLY.getOrDefault(plan, plan)), 0);
        if (card.length() >= 4) {
            a.last4 = card.substring(card.length() - 4);
            a.cardType = card.startsWith("4") ? "Visa" : card.startsWith("5") ? "MasterCard" : "Card";
        }
        return obj("OK", "Account created");
    }

    private static Object call(Map<String, Part> f) {
        String email = text(f, "c_uid");
        Account a = accounts.get(email);
        if (a == null || !a.password.equals(text(f, "c_password"))) return error(WRONG_LOGIN);
        Recording rec = a.recordings.get(text(f, "c_sys_audio_name"));
        Campaign c = a.campaigns.get(text(f, "campaign_id"));
        switch (text(f, "c_method")) {
            case "user_verify":
                return obj("OK", "Login successful", "name", a.name);
            case "remaining_messages":
                return obj("remaining_messages", "" + a.messages);
            case "get_timezone":
                return obj("timezone", ZONE, "timezone_code", "ET");
            case "get_plan_list":
                return obj("amount", PLANS);
            case "add_fund":
                return addFund(a, text(f, "plan"), text(f, "amount"));
            case "get_payment_info":
                return a.last4 == null ? error(NO_PAYMENT) : obj("cardType", a.cardType, "last4", a.last4);
            case "get_payment_history":
                return a.payments;
            case "get_audio_list_with_duration": {
                List<Object> list = new ArrayList<>();
                a.recordings.forEach((name, r) -> list.add(obj("c_sys_audio_name", name, "Audio file Title", r.title,
                        "Create Date", format(r.created), "Duration", r.duration)));
                return list;
            }
            case "upload_audio": {
                Part file = f.get("c_audio_file");
                if (file == null || file.fileName() == null || file.data().length == 0) return error("Can not upload file.");
                String title = file.fileName().replaceAll("\\.[^.]*$", "");
                return obj("OK", "Uploaded", "c_sys_audio_name", store(a, title, file.data()));
            }
            case "update_audio_title":
                if (rec == null) return error(AUDIO_NOT_FOUND);
                rec.title = text(f, "c_title");
                return obj("OK", "Updated");
            case "delete_audio":
                return a.recordings.remove(text(f, "c_sys_audio_name")) == null ? error(AUDIO_NOT_FOUND) : obj("OK", "Deleted");
            case "download_audio":
                return rec == null ? error(AUDIO_NOT_FOUND) : rec.audio;
            case "get_phone_list": {
                if (a.lists.isEmpty()) return error(NO_LIST);
                List<Object> list = new ArrayList<>();
                a.lists.values().forEach(l -> list.add(obj("c_listid", l.id, "list_name", l.name, "number_of_phone", "" + l.numbers.size())));
                return list;
            }
            case "view_phone_list": {
                PhoneList list = a.lists.get(text(f, "c_listid"));
                if (list == null) return error(NO_LIST);
                int from = Math.max(0, (number(text(f, "page"), 1) - 1) * 20);
                return new ArrayList<Object>(list.numbers.subList(Math.min(from, list.numbers.size()), Math.min(from + 20, list.numbers.size())));
            }
            case "new_campaign":
                return newCampaign(a, f);
            case "get_campaign_report": {
                List<Object> list = new ArrayList<>();
                a.campaigns.forEach((id, campaign) -> list.add(report(id, campaign)));
                return list;
            }
            case "get_one_campaign_result": {
                if (c == null) return error(NOT_FOUND);
                int[] counts = counts(c);
                return obj("Total recipients", "" + c.list.numbers.size(), "Success", "" + counts[0], "Failed", "" + counts[1],
                        "Start time", format(c.start), "Stop time", format(c.end > 0 ? c.end : c.start));
            }
            case "get_one_campaign_cdr": {
                if (c == null) return error(NOT_FOUND);
                List<Object> list = new ArrayList<>();
                if (delivered(c))
                    c.list.numbers.forEach(n -> list.add(obj("destination", n, "dial status", valid(n) ? "Success" : "Failed")));
                return list;
            }
            case "pause_campaign":
                if (c == null) return error(NOT_FOUND);
                if (status(c).equals("done")) return error("Campaign is done.");
                c.paused = true;
                return obj("OK", "Paused");
            case "resume_campaign":
                if (c == null) return error(NOT_FOUND);
                c.paused = false;
                return obj("OK", "Resumed");
            case "stop_campaign":
                if (c == null) return error(NOT_FOUND);
                c.stopped = true;
                return obj("OK", "Stopped");
            case "delete_campaign":
                return a.campaigns.remove(text(f, "campaign_id")) == null ? error("Campaign not deleted.") : obj("OK", "Deleted");
            case "reschedule_campaign": {
                if (c == null) return error(NOT_FOUND);
                Object bad = schedule(c, text(f, "c_date"), text(f, "c_endtime"));
                if (bad != null) return bad;
                c.delivered = c.stopped = false;
                return obj("OK", "Rescheduled");
            }
            case "delete_account":
                accounts.remove(email);
                return obj("OK", "Account deleted");
            default:
                return error("Unknown c_method.");
        }
    }

    private static Object addFund(Account a, String plan, String amount) {
        if (!amount.equals(PLANS.get(plan))) return error("amount: required;");
        if (a.last4 == null) return error(NO_PAYMENT);
        if (!paymentsApproved) return error("Declined");
        a.messages += Integer.parseInt(amount);
        a.payments.add(obj("status", "Approved", "amount", plan, "charge date", format(System.currentTimeMillis()),
                "transaction ID", "T" + ++lastId, "the number of messages purchased", amount));
        return obj("OK", "Approved");
    }

    private static Object newCampaign(Account a, Map<String, Part> f) {
        Campaign c = new Campaign();
        c.list = a.lists.get(text(f, "c_listid"));
        if (c.list == null) return error("c_listid is required.");
        c.callerId = text(f, "c_callerID");
        if (!valid(c.callerId)) return error("c_callerID: invalid;");
        c.audioName = text(f, "c_sys_audio_name");
        c.audio = a.recordings.get(c.audioName);
        if (c.audio == null) return error(AUDIO_NOT_FOUND);
        Object bad = schedule(c, text(f, "c_date"), text(f, "c_endtime"));
        if (bad != null) return bad;
        c.title = text(f, "c_title");
        String id = "" + ++lastId;
        a.campaigns.put(id, c);
        return obj("OK", "Campaign created", "campaign_id", id);
    }

    /** Sets the start ("now" or a time) and optional end of a campaign; an error answer if they are wrong. */
    private static Object schedule(Campaign c, String date, String endTime) {
        long start = date.equals("now") ? System.currentTimeMillis() : parse(date), end = endTime.isEmpty() ? 0 : parse(endTime);
        if (start < 0) return error("c_date: invalid;");
        if (endTime.length() > 0 && end <= start) return error("c_endtime: should be later than c_date");
        c.start = start;
        c.end = end;
        return null;
    }

    /** The campaign's status, delivering it once its end (without one, its start) has passed. */
    private static String status(Campaign c) {
        long now = System.currentTimeMillis();
        if (!c.delivered && !c.paused && !c.stopped && now >= Math.max(c.start, c.end)) c.delivered = true;
        return c.delivered || c.stopped ? "done" : c.paused ? "paused" : now >= c.start ? "running" : "scheduled";
    }

    private static boolean delivered(Campaign c) {
        status(c);
        return c.delivered;
    }

    /** Success and Failed numbers of a campaign; none before delivery. */
    private static int[] counts(Campaign c) {
        int[] counts = new int[2];
        if (delivered(c))
            c.list.numbers.forEach(n -> counts[valid(n) ? 0 : 1]++);
        return counts;
    }

    private static Object report(String id, Campaign c) {
        int total = c.list.numbers.size(), success = counts(c)[0];
        return obj("Campaign ID", id, "Campaign Title", c.title, "Number of destinations", "" + total,
                "Delivery time", format(c.start), "Caller ID", c.callerId, "Used List Name", c.list.name,
                "Used List ID", c.list.id, "Audio File", c.audio.title, "c_sys_audio_name", c.audioName,
                "Delivered", "" + success, "Success Percent", "" + (total == 0 ? 0 : success * 100 / total), "Status", status(c));
    }

    private static boolean valid(String number) {
        return number.replaceAll("\\D", "").length() == 10;
    }

    private static String store(Account a, String title, byte[] audio) {
        Recording r = new Recording();
        r.title = title;
        r.audio = audio;
        r.created = System.currentTimeMillis();
        r.duration = duration(audio);
        String name = "r" + ++lastId;
        a.recordings.put(name, r);
        return name;
    }

    /** Seconds from the movie header (mvhd inside moov) of MP4 bytes; "0" if there is none. */
    private static String duration(byte[] b) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(b);
            for (int i = 0; i + 8 <= b.length; ) {
                int size = buf.getInt(i);
                String box = new String(b, i + 4, 4, StandardCharsets.ISO_8859_1);
                if (box.equals("moov")) {
                    i += 8;
                } else if (box.equals("mvhd")) {
                    boolean v1 = b[i + 8] == 1;
                    long scale = buf.getInt(i + (v1 ? 28 : 20)), length = v1 ? buf.getLong(i + 32) : buf.getInt(i + 24) & 0xffffffffL;
                    return "" + (scale > 0 ? Math.round(length / (double) scale) : 0);
                } else if (size < 8) {
                    break;
                } else {
                    i += size;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // not an MP4 file
        }
        return "0";
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(ZONE));
        format.setLenient(false);
        return format;
    }

    private static String format(long millis) {
        return dateFormat(TIME).format(millis);
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss" (or of its minutes, whatever follows them), -1 if none. */
    private static long parse(String time) {
        try {
            return dateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return dateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
            } catch (ParseException e2) {
                return -1;
            }
        }
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(Map<String, Part> form, String name) {
        Part part = form.get(name);
        return part == null ? "" : part.text();
    }

    private static Map<String, Object> error(String text) {
        return obj("ERROR", text);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) o).forEach(v -> j.add(json(v)));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : String.valueOf(o).toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.append('"').toString();
    }

    /** The parts of a multipart/form-data body by name; text decoded by the part's charset (UTF-8 if none). */
    private static Map<String, Part> parseMultipart(HttpExchange ex) throws IOException {
        Map<String, Part> parts = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) return parts;
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(all, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length;
            next = indexOf(all, delimiter, start);
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(all, start, headEnd - start, StandardCharsets.ISO_8859_1);
            String name = find(head, "\\bname=\"([^\"]*)\""), charset = find(head, "charset=([^\\s;]+)");
            byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
            if (name != null) parts.put(name, new Part(new String(data, charset == null ? "UTF-8" : charset),
                    find(head, "filename=\"([^\"]*)\""), data));
        }
        return parts;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
