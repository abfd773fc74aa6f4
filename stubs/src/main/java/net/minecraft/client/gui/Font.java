// Stand-in for Minecraft's Font: every character 6 pixels wide, lines 9 high, word-wrapped.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }
    public int width(FormattedText text) { return width(text.getString()); }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            if (para.isEmpty()) continue;
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                // Vanilla breaks an overlong word mid-word, but this stub keeps a word wider than
                // maxWidth whole on its own line.
                if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                    String done = line.toString();
                    out.add(() -> done);
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            String last = line.toString();
            out.add(() -> last);
        }
        return out;
    }
}
