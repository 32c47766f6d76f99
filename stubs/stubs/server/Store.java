/*
 * Part of the stand-in for the app's backend (see StubServer): the in-memory data, tables of JSON
 * objects keyed by "id", seeded from stubs/seed.json (read from the working directory, the path in
 * -Dstubs.seed, or the class path) and changed by the calls the server receives.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Uploaded file contents by file id. */
    public final Map<String, byte[]> blobs = new LinkedHashMap<>();

    static Store fromSeed() {
        Store store = new Store();
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (!table.getValue().isJsonArray()) continue;
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                store.insert(table.getKey(), row.getAsJsonObject());
            }
        }
        return store;
    }

    private static String readSeed() {
        try {
            Path path = Paths.get(System.getProperty("stubs.seed", "stubs/seed.json"));
            if (Files.exists(path)) return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            try (InputStream in = Store.class.getResourceAsStream("/stubs/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed not readable", e);
        }
        throw new IllegalStateException("stubs/seed.json not found (run from the project root or set -Dstubs.seed)");
    }

    /** The rows of a table (the live list; an unknown table is created empty). */
    public List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return all(table).stream().filter(test).collect(Collectors.toList());
    }

    /** Rows whose field equals the value (or, for an array field, contains it). */
    public List<JsonObject> where(String table, String field, String value) {
        return where(table, row -> has(row, field, value));
    }

    public JsonObject find(String table, String id) {
        for (JsonObject row : all(table)) {
            if (has(row, "id", id)) return row;
        }
        return null;
    }

    /** The row, or a 404 answer. */
    public JsonObject get(String table, String id) {
        JsonObject row = find(table, id);
        if (row == null) throw new StubServer.HttpError(404, table + " " + id + " not found");
        return row;
    }

    /** Adds a row, giving it the next number of its table as id when it has none; returns it. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) row.addProperty("id", nextId(table));
        all(table).add(row);
        return row;
    }

    public boolean remove(String table, String id) {
        return all(table).removeIf(row -> has(row, "id", id));
    }

    /** One more than the largest numeric id in the table (1 for an empty one). */
    public long nextId(String table) {
        long max = 0;
        for (JsonObject row : all(table)) {
            JsonElement id = row.get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) max = Math.max(max, id.getAsLong());
            JsonElement seq = row.get("seq");
            if (seq != null && seq.isJsonPrimitive() && seq.getAsJsonPrimitive().isNumber()) max = Math.max(max, seq.getAsLong());
        }
        return max + 1;
    }

    public List<String> usernames() {
        return all("users").stream().map(u -> str(u, "username")).collect(Collectors.toList());
    }

    public static boolean has(JsonObject row, String field, String value) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull() || value == null) return false;
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive() && item.getAsString().equals(value)) return true;
            }
            return false;
        }
        return e.isJsonPrimitive() && e.getAsString().equals(value);
    }

    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static List<String> strings(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = row.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsString());
        }
        return out;
    }

    /** A copy of the row without the named fields (e.g. the password). */
    public static JsonObject without(JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String f : fields) copy.remove(f);
        return copy;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
