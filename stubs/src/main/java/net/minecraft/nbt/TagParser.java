// Stand-in for Minecraft's SNBT parser: compounds, lists, quoted and bare values; the text must be a compound.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        p.skip();
        if (p.peek() != '{') throw p.error("Expected '{'");
        Tag tag = p.value();
        p.skip();
        if (p.i < text.length()) throw p.error("Trailing data");
        return (CompoundTag) tag;
    }

    static CompoundTag parseOrThrow(String text) {
        try { return parseTag(text); } catch (CommandSyntaxException e) { throw new IllegalStateException(e); }
    }

    private CommandSyntaxException error(String why) { return new CommandSyntaxException(why + " at position " + i + ": " + s); }
    private char peek() { return i < s.length() ? s.charAt(i) : '\0'; }
    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (peek() != c) throw error("Expected '" + c + "'");
        i++;
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        char c = peek();
        if (c == '{') {
            i++;
            CompoundTag tag = new CompoundTag();
            for (skip(); peek() != '}'; skip()) {
                String key = word();
                expect(':');
                tag.put(key, value());
                skip();
                if (peek() == ',') i++;
                else if (peek() != '}') throw error("Expected ',' or '}'");
            }
            i++;
            return tag;
        }
        // Typed arrays such as [I;1,2] fail here, while vanilla parses them into int arrays.
        if (c == '[') {
            i++;
            ListTag list = new ListTag();
            for (skip(); peek() != ']'; skip()) {
                list.add(value());
                skip();
                if (peek() == ',') i++;
                else if (peek() != ']') throw error("Expected ',' or ']'");
            }
            i++;
            return list;
        }
        // Numbers and booleans stay text tags; vanilla parses typed numeric tags like byte, int or
        // double.
        return new StringTag(word(), c == '"' || c == '\'');
    }

    private String word() throws CommandSyntaxException {
        skip();
        char q = peek();
        StringBuilder out = new StringBuilder();
        if (q == '"' || q == '\'') {
            for (i++; peek() != q; i++) {
                if (i >= s.length()) throw error("Unclosed quote");
                // Any character after a backslash is kept; vanilla rejects escapes other than
                // quotes and backslash.
                if (peek() == '\\') i++;
                out.append(peek());
            }
            i++;
            return out.toString();
        }
        while (i < s.length() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) out.append(s.charAt(i++));
        if (out.length() == 0) throw error("Expected a value");
        return out.toString();
    }
}
