// Stand-in for Minecraft's MutableComponent. A translation fills %s and %n$s with its arguments;
// a missing key shows its fallback, else the raw key.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    final String text, key, fallback;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String literal) { return append(Component.literal(literal)); }
    @Override public List<Component> getSiblings() { return siblings; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, fallback, args);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    private String format() {
        String pattern = Language.getInstance().getOrDefault(key, fallback == null ? key : fallback);
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            if (m.group(2).equals("%")) { m.appendReplacement(sb, "%"); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An index past the given arguments yields an empty string here; vanilla instead fails
            // the format and shows the whole translated pattern as plain text.
            Object arg = index < args.length ? args[index] : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(sb).toString();
    }

    @Override public String toString() { return getString(); }
}
