/*
 * Declares the mod's server-side config layout with one shared ModConfigSpec.Builder, in five
 * sections (cinematic, ui, difficulty, kits, compat) plus one top-level switch. Each section opens
 * with push on its first value and closes with pop in a following static block, so later keys are
 * not nested under the earlier section. Static initializers run in source order, so every define
 * runs before the final block that builds SPEC. Other code reads a value through its get() once
 * the spec is loaded, as ClientIntro does with MCA_WAIT_SECONDS.
 */
package com.example.introjourney;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Assigned only in the last static block, after every value has been defined on B; a value
     * declared below that block would not be part of the built spec.
     */
    public static final ModConfigSpec SPEC;

    private Config() {}

    /**
     * The one builder every value below is defined on; its push/pop calls form the section path of
     * each key.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    // General
    public static final ModConfigSpec.BooleanValue INTRO_ENABLED = B
            .comment("Master switch for the whole intro (cinematic + selections).")
            .define("introEnabled", true);

    // Cinematic
    public static final ModConfigSpec.BooleanValue CINEMATIC_ENABLED = B.push("cinematic")
            .comment("false = skip the cinematic and go straight to the selection screens.")
            .define("enabled", true);
    /**
     * The range 0 to 400 caps a skip hold at 20 seconds; the default 40 means a 2-second hold, and
     * 0 turns the skip off.
     */
    public static final ModConfigSpec.IntValue SKIP_HOLD_TICKS = B
            .comment("How long (in ticks, 20 = 1 second) Space must be held to skip. 0 disables skipping.")
            .defineInRange("skipHoldTicks", 40, 0, 400);
    /**
     * Placed before the pop below, so its key sits inside the cinematic section.
     */
    public static final ModConfigSpec.BooleanValue NAME_PROMPT = B
            .comment("Ask each player for a name before the cinematic; the name is used in the subtitles and saved on the player.")
            .define("namePrompt", true);
    static { B.pop(); }

    // UI
    public static final ModConfigSpec.IntValue MAX_VISIBLE_ENTRIES = B.push("ui")
            .comment("Most rows the difficulty/kit lists show before turning into a scrollable list.")
            .defineInRange("maxVisibleEntries", 5, 2, 12);
    static { B.pop(); }

    // Difficulty
    public static final ModConfigSpec.ConfigValue<String> PREDEFINED_TIER = B.push("difficulty")
            .comment("Tier id to apply automatically (for example \"introjourney:heroic\"). Empty = first player chooses.")
            .define("predefinedTier", "");
    /**
     * The validator accepts only String elements, so a non-string entry in the file fails
     * validation for this list.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_TIERS = B
            .comment("Tier ids hidden from the select screen, e.g. [\"introjourney:mythic\"].")
            .defineList("disabledTiers", List.of(), o -> o instanceof String);
    /**
     * Defaults to true, so the rule summary lines show unless this is switched off.
     */
    public static final ModConfigSpec.BooleanValue SHOW_RULE_SUMMARY = B
            .comment("Auto-generate the 'what does this tier do' lines from each tier's rules.")
            .define("showRuleSummary", true);
    /**
     * Defaults to false, so only hostile mobs get the tier multipliers.
     */
    public static final ModConfigSpec.BooleanValue AFFECT_PASSIVE_MOBS = B
            .comment("Apply tier mob multipliers to passive mobs too (default: hostile mobs only).")
            .define("affectPassiveMobs", false);
    /**
     * Entries are entity type ids as strings; any non-string element fails the same validator as
     * the other lists.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST = B
            .comment("Entity type ids never touched by tier multipliers (useful for scripted bosses).")
            .defineList("mobBlacklist", List.of(), o -> o instanceof String);
    static { B.pop(); }

    // Kits
    public static final ModConfigSpec.ConfigValue<String> PREDEFINED_KIT = B.push("kits")
            .comment("Kit id given to everyone automatically (for example \"introjourney:warrior\"). Empty = players choose.")
            .define("predefinedKit", "");
    /**
     * Same string-only validator as disabledTiers; the default is an empty list, so no kit is
     * hidden.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_KITS = B
            .comment("Kit ids hidden from the select screen.")
            .defineList("disabledKits", List.of(), o -> o instanceof String);
    /**
     * Defaults to true, so kit commands run unless this is turned off.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_KIT_COMMANDS = B
            .comment("Allow kits to run the commands listed in their JSON (as the player, permission level 2).")
            .define("allowKitCommands", true);
    static { B.pop(); }

    // Compat
    public static final ModConfigSpec.BooleanValue MCA_CONTROLS_NAME = B.push("compat")
            .comment(new String[]{
                    "When Minecraft Comes Alive (MCA) is installed: skip this mod's name prompt, wait for MCA's own character",
                    "screen, and use the name MCA stores for the player (its custom name). false = keep this mod's prompt and",
                    "feed the name into MCA instead."
            })
            .define("mcaControlsName", true);
    /**
     * Read live by ClientIntro, which multiplies it by 1000L; the default 8 gives an 8000 ms grace
     * period, and 0 ends the grace at once.
     */
    public static final ModConfigSpec.IntValue MCA_WAIT_SECONDS = B
            .comment("How long the intro waits for MCA's screen to appear before starting without it (seconds).")
            .defineInRange("mcaWaitSeconds", 8, 0, 60);
    /**
     * A screen counts as MCA's when its class name contains any of these substrings; the default
     * list has one entry.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MCA_SCREEN_CLASSES = B
            .comment("Substrings of MCA screen class names that mean 'MCA is still asking for the player's name'.")
            .defineList("mcaScreenClasses", List.of("DestinyScreen"), o -> o instanceof String);
    /**
     * Off by default, since it only adds log output for troubleshooting.
     */
    public static final ModConfigSpec.BooleanValue LOG_SCREENS = B
            .comment("Log the class name of every screen that opens in the first seconds after joining (for troubleshooting).")
            .define("logScreens", false);
    /**
     * %spell% and %level% are the placeholders this command string carries.
     */
    public static final ModConfigSpec.ConfigValue<String> IRONS_SCROLL_COMMAND = B
            .comment("Iron's Spells command that creates a scroll. Placeholders: %spell% %level%.")
            .define("ironsScrollCommand", "createScroll %spell% %level%");
    /**
     * %spells% stands for a run of spell and level pairs, as the comment string shows.
     */
    public static final ModConfigSpec.ConfigValue<String> IRONS_BOOK_COMMAND = B
            .comment("Iron's Spells command that creates a spellbook. Placeholders: %item% %spells% (\"spell level spell level ...\").")
            .define("ironsBookCommand", "createspellbook %item% %spells%");
    /**
     * Takes three placeholders: %item%, %spell% and %level%.
     */
    public static final ModConfigSpec.ConfigValue<String> IRONS_IMBUE_COMMAND = B
            .comment("Iron's Spells command that creates an imbued weapon. Placeholders: %item% %spell% %level%.")
            .define("ironsImbueCommand", "createImbuedSword %item% %spell% %level%");
    static { B.pop(); }

    static { SPEC = B.build(); }
}
