// Stand-in for Minecraft: JSON reading helpers.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.Reader;
import javax.annotation.Nullable;

public final class GsonHelper {
    private GsonHelper() {}

    public static JsonObject convertToJsonObject(JsonElement e, String name) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
    }

    public static String convertToString(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive()) return e.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
    }

    public static String getAsString(JsonObject o, String m) {
        if (o.has(m)) return convertToString(o.get(m), m);
        throw new JsonSyntaxException("Missing " + m + ", expected to find a string");
    }

    @Nullable
    public static String getAsString(JsonObject o, String m, @Nullable String fallback) {
        return o.has(m) ? convertToString(o.get(m), m) : fallback;
    }

    public static int convertToInt(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsInt();
        throw new JsonSyntaxException("Expected " + name + " to be a Int, was " + e);
    }

    public static int getAsInt(JsonObject o, String m) {
        if (o.has(m)) return convertToInt(o.get(m), m);
        throw new JsonSyntaxException("Missing " + m + ", expected to find a Int");
    }

    public static int getAsInt(JsonObject o, String m, int fallback) {
        return o.has(m) ? convertToInt(o.get(m), m) : fallback;
    }

    public static boolean convertToBoolean(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive()) return e.getAsBoolean();
        throw new JsonSyntaxException("Expected " + name + " to be a Boolean, was " + e);
    }

    public static boolean getAsBoolean(JsonObject o, String m) {
        if (o.has(m)) return convertToBoolean(o.get(m), m);
        throw new JsonSyntaxException("Missing " + m + ", expected to find a Boolean");
    }

    public static boolean getAsBoolean(JsonObject o, String m, boolean fallback) {
        return o.has(m) ? convertToBoolean(o.get(m), m) : fallback;
    }

    public static JsonObject parse(Reader reader) {
        // JsonParser reads leniently, so malformed input such as unquoted names can pass in this
        // stub; Minecraft's parse reads strictly by default.
        JsonElement e = JsonParser.parseReader(reader);
        if (!e.isJsonObject()) throw new JsonParseException("Expected a JsonObject");
        return e.getAsJsonObject();
    }

    public static JsonObject parse(String s) { return parse(new java.io.StringReader(s)); }
}
