/* Backend stand-in: the answers' common shape, {"status": 1|0, "msg": ..., ...}, as the app's response classes read it. */
package com.selleto.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {

    private Reply() {
    }

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    /** status 1 with the data under the given field (e.g. "datas"). */
    public static JsonObject ok(String field, JsonElement data) {
        JsonObject o = ok("成功");
        o.add(field, data);
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }
}
