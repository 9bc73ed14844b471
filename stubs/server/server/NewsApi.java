// Stands in for the app's backend (which cannot be had): the member's messages (jobs F1-F3).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.obj;
import static server.Store.s;

/**
 * Msg/systemNotice, msgList, msgInfo, readMsg, delMsg over the "msg" table the events fill (Store.message).
 * Stored is_read is "0" unread (as written) or "2" read; the app is sent "1" unread / "2" read.
 */
public class NewsApi implements Api {

    @Override
    public void register(AppServer s) {
        s.on("Msg/systemNotice", r -> {
            JsonObject m = r.member();
            JsonArray a = new JsonArray();
            for (String type : new String[]{"1", "2", "3", "4"}) {
                List<JsonObject> rows = r.store.where("msg", "member_id", s(m, "id"), "type", type);
                int unread = 0;
                for (JsonObject x : rows) if (!"2".equals(s(x, "is_read"))) unread++;
                JsonObject last = rows.isEmpty() ? new JsonObject() : rows.get(rows.size() - 1);
                a.add(obj("type", type, "count", unread, "create_time", s(last, "create_time"), "content", s(last, "msg_content")));
            }
            return r.ok(a);
        });
        s.on("Msg/msgList", r -> {
            JsonObject m = r.member();
            List<JsonObject> rows = r.store.where("msg", "member_id", s(m, "id"), "type", r.field("type"));
            JsonArray a = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) a.add(out(rows.get(i)));
            return r.ok(a);
        });
        s.on("Msg/msgInfo", r -> r.ok(out(mine(r, "msg_id"))));
        s.on("Msg/readMsg", r -> {
            mine(r, "id").addProperty("is_read", "2");
            return r.msg("已读");
        });
        s.on("Msg/delMsg", r -> {
            r.store.table("msg").remove(mine(r, "id"));
            return r.msg("删除成功");
        });
    }

    /** The member's message of the id field, or a refusal. */
    private static JsonObject mine(Req r, String idField) {
        JsonObject m = r.member(), x = r.store.byId("msg", r.field(idField));
        if (x == null || !s(x, "member_id").equals(s(m, "id"))) r.fail("消息不存在");
        return x;
    }

    private static JsonObject out(JsonObject x) {
        return obj("id", s(x, "id"), "type", s(x, "type"), "msg_title", s(x, "msg_title"), "msg_content", s(x, "msg_content"),
                "create_time", s(x, "create_time"), "is_read", "2".equals(s(x, "is_read")) ? "2" : "1");
    }
}
