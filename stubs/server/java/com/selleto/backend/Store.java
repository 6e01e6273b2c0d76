/*
 * Backend stand-in: the server's data, kept in memory. It starts from stubs/server/data/seed.json (one top-level
 * array or object per kind of record) and changes as the app posts; __reset loads the seed again.
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {

    private JsonObject root;

    Store() {
        reset();
    }

    synchronized void reset() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    /** A top-level section of the data (null when the seed has none). */
    public JsonElement section(String name) {
        return root.get(name);
    }

    /** The records of a list section; an empty list section is made when there is none. */
    public JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The records of a list section that pass the test. */
    public List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first record of a list section whose field has this value (compared as text), or null. */
    public JsonObject find(String name, String field, Object value) {
        List<JsonObject> found = where(name, o -> o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().equals(String.valueOf(value)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the greatest value of the field in the section (1 for an empty section). */
    public int nextId(String name, String field) {
        int max = 0;
        for (JsonObject o : where(name, o -> o.has(field))) {
            try {
                max = Math.max(max, o.get(field).getAsInt());
            } catch (RuntimeException ignored) {
                // not a number
            }
        }
        return max + 1;
    }

    /** Appends a record to a list section and returns it. */
    public JsonObject add(String name, JsonObject record) {
        list(name).add(record);
        return record;
    }
}
