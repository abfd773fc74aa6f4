// Stand-in for Minecraft's Language: en_us strings from every assets/*/lang/en_us.json the host loads.
package net.minecraft.locale;

import java.util.*;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }
    public String getOrDefault(String key, String fallback) { return strings.getOrDefault(key, fallback); }
    public boolean has(String key) { return strings.containsKey(key); }
    /** Host side: a lang file's entries. */
    public void putAll(Map<String, String> entries) { strings.putAll(entries); }
}
