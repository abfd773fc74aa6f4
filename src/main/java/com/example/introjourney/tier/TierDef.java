package com.example.introjourney.tier;

import com.example.introjourney.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * One difficulty tier, read from a {@code data/<ns>/introjourney_tiers/*.json} resource file.
 * The rules are multipliers on mobs' stats; 1 leaves a stat as vanilla has it.
 */
public record TierDef(
        String id,
        String name,
        String description,
        String icon,
        int order,
        float mobHealth,
        float mobDamage,
        List<String> extraLines) {

    /**
     * What the tier does: with showRuleSummary on, one line per rule that changes something, then
     * the extra lines; with it off, the extra lines alone.
     */
    public List<Component> lines() {
        List<Component> out = new ArrayList<>();
        if (Config.SHOW_RULE_SUMMARY.get()) {
            if (mobHealth != 1) out.add(Component.translatable("introjourney.tier.mob_health", percent(mobHealth)));
            if (mobDamage != 1) out.add(Component.translatable("introjourney.tier.mob_damage", percent(mobDamage)));
        }
        for (String line : extraLines) {
            out.add(Component.translatable(line));
        }
        return out;
    }

    /** 1.5 gives "150%". */
    private static String percent(float multiplier) {
        return Math.round(multiplier * 100) + "%";
    }
}
