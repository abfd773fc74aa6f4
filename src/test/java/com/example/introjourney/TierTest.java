/*
 * Tests difficulty tiers. It covers loading tier files from a datapack with defaults for missing
 * fields, sorting and disabling tiers, and the summary lines shown for a tier. It also checks how
 * the world's tier multiplies mob health and damage when mobs join the level.
 */
package com.example.introjourney;

import static org.junit.jupiter.api.Assertions.*;

import com.example.introjourney.tier.TierDef;
import com.example.introjourney.tier.TierManager;
import com.example.introjourney.tier.WorldTier;

import host.Host;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TierTest {
    /**
     * Returns the ids of the enabled tiers in their sorted order.
     */
    private static List<String> ids() {
        return TierManager.INSTANCE.enabled().stream().map(TierDef::id).toList();
    }

    @Test
    void loadsRulesAndDefaultsLeavesBrokenFilesOutAndSorts(@TempDir Path dir) {
        // Only order and mob_damage are given here; every other field comes from defaults.
        Game.write(dir, "data/t/introjourney_tiers/easy.json", "{\"order\": -1, \"mob_damage\": 0.5}");
        // A string where a number is expected rejects the whole file.
        Game.write(dir, "data/t/introjourney_tiers/broken.json", "{\"mob_health\": \"lots\"}");
        new Host(Set.of(), dir, null);
        TierDef easy = TierManager.INSTANCE.get("t:easy");
        // The given order, -1, and damage, 0.5, appear beside default values for every field the
        // file left out.
        assertEquals(new TierDef("t:easy", "easy", "", "minecraft:paper", -1, 1f, 0.5f, List.of()), easy);
        assertNull(TierManager.INSTANCE.get("t:broken"));
        // Order -1 sorts the new tier ahead of the three built-in ones.
        assertEquals(List.of("t:easy", "introjourney:normal", "introjourney:heroic", "introjourney:mythic"), ids());
        Config.DISABLED_TIERS.set(List.of("introjourney:mythic"));
        assertFalse(ids().contains("introjourney:mythic"));
    }

    @Test
    void summaryLinesFollowShowRuleSummary() {
        Game.start();
        TierDef heroic = TierManager.INSTANCE.get("introjourney:heroic");
        // Heroic's multipliers of 1.5 and 1.25 are shown as percentages, followed by its
        // description line.
        assertEquals(List.of("Mobs have 150% health", "Mobs deal 125% damage", "For seasoned players"),
                heroic.lines().stream().map(Component::getString).toList());
        Config.SHOW_RULE_SUMMARY.set(false);
        assertEquals(List.of("For seasoned players"), heroic.lines().stream().map(Component::getString).toList());
    }

    @Test
    void mobMultipliersFollowTheWorldTier() {
        Host h = Game.start();
        // With no world tier set, a zombie keeps its base health of 20.
        assertEquals(20, h.spawn("minecraft:zombie").getMaxHealth(), "no tier yet");
        WorldTier.set(h.server, "introjourney:heroic");
        LivingEntity zombie = h.spawn("minecraft:zombie");
        // Heroic multiplies the maximum of 20 by 1.5 to give 30, raises current health to match,
        // and multiplies the zombie's base attack damage of 3 by 1.25 to give 3.75.
        assertEquals(30, zombie.getMaxHealth());
        assertEquals(30, zombie.getHealth());
        assertEquals(3.75, zombie.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-6);
        // Joining again as a chunk load must not apply the multiplier a second time.
        h.addEntity(zombie, true);
        assertEquals(30, zombie.getMaxHealth(), "a mob loaded again is not multiplied twice");
        assertEquals(10, h.spawn("minecraft:cow").getMaxHealth(), "passive mobs are left alone");
        Config.AFFECT_PASSIVE_MOBS.set(true);
        // A cow's 10 health becomes 15 once passive mobs are affected.
        assertEquals(15, h.spawn("minecraft:cow").getMaxHealth());
        Config.MOB_BLACKLIST.set(List.of("minecraft:zombie"));
        // A blacklisted zombie keeps its 20 health even under heroic.
        assertEquals(20, h.spawn("minecraft:zombie").getMaxHealth());
    }
}
