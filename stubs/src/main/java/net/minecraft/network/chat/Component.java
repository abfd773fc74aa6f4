// Stand-in for Minecraft's Component: literal and translatable text, resolved through Language when read.
package net.minecraft.network.chat;

import java.util.List;

/**
 * Unstyled text, unlike vanilla components, which carry a Style.
 */
public interface Component extends FormattedText {
    MutableComponent copy();
    List<Component> getSiblings();

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
