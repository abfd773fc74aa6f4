// Stand-in for Minecraft's GsonHelper: typed reads that throw JsonSyntaxException on a wrong or missing member.
package net.minecraft.util;

import com.google.gson.*;

public final class GsonHelper {
    public static JsonObject convertToJsonObject(JsonElement e, String name) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
    }

    private static JsonElement member(JsonObject o, String name) {
        if (!o.has(name)) throw new JsonSyntaxException("Missing " + name);
        return o.get(name);
    }

    private static JsonElement primitive(JsonObject o, String name) {
        JsonElement e = member(o, name);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + name + " to be a value, was " + e);
        return e;
    }

    public static String getAsString(JsonObject o, String name) { return primitive(o, name).getAsString(); }
    public static String getAsString(JsonObject o, String name, String fallback) { return o.has(name) ? getAsString(o, name) : fallback; }

    /**
     * A string member such as "7" is parsed and accepted here and in getAsFloat, while vanilla
     * only accepts a JSON number and throws otherwise.
     */
    public static int getAsInt(JsonObject o, String name) {
        try { return primitive(o, name).getAsInt(); } catch (NumberFormatException e) { throw new JsonSyntaxException("Expected " + name + " to be an int", e); }
    }
    public static int getAsInt(JsonObject o, String name, int fallback) { return o.has(name) ? getAsInt(o, name) : fallback; }

    public static float getAsFloat(JsonObject o, String name) {
        try { return primitive(o, name).getAsFloat(); } catch (NumberFormatException e) { throw new JsonSyntaxException("Expected " + name + " to be a float", e); }
    }
    public static float getAsFloat(JsonObject o, String name, float fallback) { return o.has(name) ? getAsFloat(o, name) : fallback; }

    public static JsonArray getAsJsonArray(JsonObject o, String name) {
        JsonElement e = member(o, name);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
    public static JsonArray getAsJsonArray(JsonObject o, String name, JsonArray fallback) { return o.has(name) ? getAsJsonArray(o, name) : fallback; }
}
