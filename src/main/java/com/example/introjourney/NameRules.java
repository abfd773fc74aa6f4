package com.example.introjourney;

/**
 * The one rule for player names, applied to MCA's name, to the name screen's text and again on
 * the server, so every side keeps the same name.
 */
public final class NameRules {
    /** Longest name kept; also the name box's maximum. */
    public static final int MAX_LENGTH = 24;

    private NameRules() {}

    /**
     * Strips formatting codes ('§' and the character after it) and control characters, trims,
     * folds runs of spaces into one and caps the length. Null gives "".
     */
    public static String sanitize(String raw) {
        if (raw == null) return "";
        // Formatting codes go first, so a control character right after '§' leaves with it.
        String s = raw.replaceAll("(?s)§.?", "").replaceAll("\\p{Cntrl}", "").trim().replaceAll(" {2,}", " ");
        // Trimmed again, so a cut that ends on a space leaves no trailing space.
        return s.length() > MAX_LENGTH ? s.substring(0, MAX_LENGTH).trim() : s;
    }
}
