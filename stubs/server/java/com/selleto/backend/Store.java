/*
 * Backend stand-in: the server's data, kept in memory. It starts from stubs/server/data/seed.json (one top-level
 * array or object per kind of record) and changes as the app posts; __reset loads the seed again.
 * It also keeps the files the app uploads, served under the addresses saveFile hands out (the backend's own base URL
 * + "files/" + name). A file address in the seed is written "files/<name>": it is handed out the same way and served
 * as a placeholder picture (stubs/server/data/seed-file.png).
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;

public class Store {

    private static final String FILES = "files/";

    private JsonObject root;
    /** The backend's own address, e.g. "http://127.0.0.1:8080/". */
    private final String baseUrl;
    /** The files kept, by their name under "files/". */
    private final Map<String, byte[]> files = new HashMap<>();
    private final byte[] seedFile;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("/seed-file.png")) {
            seedFile = in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("seed-file.png not readable", e);
        }
        reset();
    }

    synchronized void reset() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        files.clear();
        seedFiles(root);
    }

    /** Keeps a file the app uploaded and answers the address it is served under. */
    public synchronized String saveFile(String name, byte[] content) {
        files.put(name, content == null ? new byte[0] : content);
        return baseUrl + FILES + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20").replace("%2F", "/");
    }

    /** A kept file by its name under "files/" (null when there is none). */
    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Gives each seed file address ("files/<name>") the backend's base URL and keeps the placeholder under it. */
    private JsonElement seedFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(seedFiles(field.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, seedFiles(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(FILES)) {
            return new JsonPrimitive(saveFile(e.getAsString().substring(FILES.length()), seedFile));
        }
        return e;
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
