// Stands in for the app's backend (which cannot be had): the HTTP server of the replacement.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The app's backend, in memory: answers form and multipart posts at /Area/action with the envelope
 * {"code":1,"message":..,"data":..} or {"code":0|-1,"message":reason}, and serves uploads at /uploads/name.
 * Started by the runner and by tests: AppServer.start(port) ... stop().
 */
public class AppServer {
    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** Paths whose requests get no reply: the connection closes, as when the network is lost (a test's own call). */
    public final java.util.Set<String> offline = Collections.synchronizedSet(new java.util.HashSet<String>());
    private HttpServer http;
    private ExecutorService pool;

    /** Starts a server on localhost with every Api of package server registered. */
    public static AppServer start(int port) {
        AppServer s = new AppServer();
        for (Api api : findApis()) api.register(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("server port " + port + ": " + e, e);
        }
        s.http.createContext("/", s::serve);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** Registers the handler of a path such as "Member/login". */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Keeps file bytes; returns the name they are served under at /uploads/. */
    public String saveUpload(String fileName, byte[] bytes) {
        String ext = fileName == null || fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        uploads.put(name, bytes);
        return name;
    }

    // ---- operator and test hooks ----

    /** The last SMS code "sent" to the phone for the send type (register, retrieve, mod_pass, mod_bind, re_bind), or null. */
    public String smsCode(String phone, String sendType) {
        return store.smsCode(phone, sendType);
    }

    /** A pending Alipay/WeChat payment becomes paid and takes effect; false when there is no such pending order. */
    public boolean confirmPayment(String orderNo) {
        synchronized (store) {
            return store.settle(store.find("pay_order", "order_no", orderNo));
        }
    }

    /** The last payment order of a member (to confirm it), or null. */
    public String lastOrderNo(String memberId) {
        List<JsonObject> rows;
        synchronized (store) {
            rows = store.where("pay_order", "member_id", memberId);
        }
        return rows.isEmpty() ? null : Store.s(rows.get(rows.size() - 1), "order_no");
    }

    /** The operator approves a member's video verification. */
    public void approveVerification(String memberId) {
        synchronized (store) {
            JsonObject m = store.member(memberId);
            m.addProperty("identification", "2");
            m.addProperty("auth_status", "2");
            store.message(memberId, "1", "认证通过", "您的视频认证已通过审核");
        }
    }

    /** The operator grants a member a voucher (red envelope) of the amount, to be claimed on Main. */
    public void grantVoucher(String memberId, String amount) {
        synchronized (store) {
            store.insert("voucher", Store.obj("member_id", memberId, "money", Store.money(new BigDecimal(amount)), "status", "0"));
        }
    }

    /** The operator answers a member's application for an invitation code with a fresh code that binds once. */
    public String grantInvitation(String memberId) {
        synchronized (store) {
            String code = "Y" + (100000 + new java.util.Random().nextInt(900000));
            store.insert("invitation", Store.obj("member_id", memberId, "invite_code", code, "invite_time", Store.now(), "used", "0"));
            for (JsonObject a : store.where("apply", "member_id", memberId, "status", "0")) a.addProperty("status", "1");
            store.message(memberId, "1", "邀请码", "您申请的邀请码：" + code);
            return code;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("uploads/") && uploads.containsKey(path.substring(8))) {
                byte[] b = uploads.get(path.substring(8));
                ex.getResponseHeaders().set("Content-Type", contentType(path));
                send(ex, 200, b);
                return;
            }
            if (offline.contains(path)) return;
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, ("{\"code\":0,\"message\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, Req.Upload> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, fields, files);
            else parseForm(new String(body, StandardCharsets.UTF_8), fields);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "localhost:" + http.getAddress().getPort();
            JsonObject reply;
            try {
                synchronized (store) {
                    reply = h.handle(new Req(this, path, fields, files, host));
                }
            } catch (Req.Fail f) {
                reply = Req.envelope(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Req.envelope(0, "服务器错误：" + e);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] b) throws IOException {
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> fields) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            fields.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Req.Upload> files) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = param(head, "name"), fileName = param(head, "filename");
            if (name != null) {
                if (fileName != null) files.put(name, new Req.Upload(fileName, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** Every class of package server implementing Api, found beside this class (directory or jar). */
    private static List<Api> findApis() {
        List<String> names = new ArrayList<>();
        try {
            // Found through the class's own resource: under a test sandbox the code source may be unset.
            URL self = AppServer.class.getResource("AppServer.class");
            if ("jar".equals(self.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith("server/") && n.indexOf('/', 7) < 0) names.add(n.substring(7));
                    }
                }
            } else {
                String[] list = new File(self.toURI()).getParentFile().list();
                if (list != null) Collections.addAll(names, list);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the server's classes: " + e, e);
        }
        Collections.sort(names);
        List<Api> apis = new ArrayList<>();
        for (String f : names) {
            if (!f.endsWith(".class") || f.contains("$")) continue;
            try {
                Class<?> c = Class.forName("server." + f.substring(0, f.length() - 6));
                if (Api.class.isAssignableFrom(c) && !c.isInterface()) apis.add((Api) c.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("server area " + f + ": " + e, e);
            }
        }
        return apis;
    }
}
