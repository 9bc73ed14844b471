// Stands in for the app's backend (which cannot be had): one request as the handlers see it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/** The fields and files of one request, the member of its token, and the envelope helpers. */
public class Req {
    /** A refused request: the envelope {"code":code,"message":reason}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** An uploaded file of a multipart request. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        public Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final AppServer server;
    public final Store store;
    public final String path;
    final Map<String, String> fields;
    final Map<String, Upload> files;
    final String host;

    Req(AppServer server, String path, Map<String, String> fields, Map<String, Upload> files, String host) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.fields = fields;
        this.files = files;
        this.host = host;
    }

    /** The value of a field, "" when it was not sent. */
    public String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    /** An uploaded file, or null. */
    public Upload file(String name) {
        return files.get(name);
    }

    /** Keeps an uploaded file and returns the URL it is served at, or null when no such file was sent. */
    public String saveFile(String name) {
        Upload u = files.get(name);
        return u == null ? null : url(server.saveUpload(u.fileName, u.bytes));
    }

    /** The URL of a kept upload, built from the request's Host header. */
    public String url(String uploadName) {
        return "http://" + host + "/uploads/" + uploadName;
    }

    /** The member owning the "token" field; a missing or unknown token refuses with code -1 (login expired). */
    public JsonObject member() {
        JsonObject m = store.memberByToken(field("token"));
        if (m == null) throw new Fail(-1, "登录已失效，请重新登录");
        return m;
    }

    public JsonObject ok() {
        return ok("操作成功", null);
    }

    public JsonObject ok(JsonElement data) {
        return ok("请求成功", data);
    }

    public JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    /** Success with a message and no data. */
    public JsonObject msg(String message) {
        return ok(message, null);
    }

    /** Refuses the request with code 0 and the reason; declared to return so handlers can write return req.fail(..). */
    public JsonObject fail(String reason) {
        throw new Fail(0, reason);
    }

    static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.add("code", new JsonPrimitive(code));
        o.addProperty("message", message);
        return o;
    }
}
