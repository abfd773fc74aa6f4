/*
 * Turns a kit item and its list of spell ids into Iron's Spells stacks, reaching the mod's API
 * only through reflection. infuse resolves each id with findSpell, then chooses the scroll,
 * spellbook or imbuable-weapon branch, and each branch writes a spell container back onto a copy
 * of the item through persist. Every reflective call goes through invoke, which returns the NONE
 * sentinel when no method matches, so callers can try other signatures in turn. tryGiveByCommand
 * fills the configured command templates and runs them through the server dispatcher until one
 * returns a positive result. The static dumped flag is the only state shared across calls.
 */
package com.example.introjourney.compat;

import com.example.introjourney.Config;
import com.example.introjourney.kit.KitDef;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Iron's Spells 'n Spellbooks infusion, with no compile-time dependency on the mod.
 * <p>
 * Scrolls, spellbooks and imbued weapons are built through {@code ISpellContainer}, which is
 * reached reflectively so that no Iron's Spells jar is needed to build against this mod.
 * <p>
 * If the direct route fails, the method list of the class involved is dumped once. The
 * command path in {@link #tryGiveByCommand} is the fallback ({@link Config#ALLOW_KIT_COMMANDS}).
 */
public final class IronsSpells {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Used three ways: for the mod-loaded check, as the namespace of the scroll item id, and as
     * the namespace added to bare spell ids.
     */
    private static final String MOD_ID = "irons_spellbooks";
    private static final String CONTAINER_CLASS = "io.redspace.ironsspellbooks.api.spells.ISpellContainer";
    private static final String REGISTRY_CLASS = "io.redspace.ironsspellbooks.api.registry.SpellRegistry";

    /**
     * Compared by identity only, so it can tell "no method with that name and signature" apart
     * from a method that ran and returned null or void.
     */
    private static final Object NONE = new Object();
    /**
     * Set by the first dump and never reset, so later failures log only their reason line.
     */
    private static boolean dumped;

    /* ---------- direct route ---------- */

    /**
     * Finished stacks for this kit item, or an empty list when it should be given plain.
     */
    public static List<ItemStack> infuse(ItemStack base, KitDef.SpellInscription ins) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(base.getItem());
        // An empty result tells the caller to give the item plain. The same applies to every early
        // return below.
        if (ins.spells().isEmpty()) return List.of();
        if (!ModList.get().isLoaded(MOD_ID)) {
            LOGGER.warn("[introjourney] irons: kit item {} asks for spells but Iron's Spells 'n Spellbooks "
                    + "is not installed; giving it plain", id);
            return List.of();
        }

        // Declared outside the try so the generic catch can dump the container's methods when the
        // failure came after the class had loaded.
        Class<?> container = null;
        try {
            container = Class.forName(CONTAINER_CLASS);
            Class<?> registry = Class.forName(REGISTRY_CLASS);

            List<Object> spells = new ArrayList<>();
            List<Integer> levels = new ArrayList<>();
            // A spell and its level are added together, so the two lists stay index-aligned even
            // when ids are skipped. For example, ids [a, bad, c] give spells [A, C] and levels
            // [levelFor(0), levelFor(2)].
            for (int i = 0; i < ins.spells().size(); i++) {
                Object spell = findSpell(registry, ins.spells().get(i));
                if (spell == null) {
                    LOGGER.warn("[introjourney] irons: unknown spell id '{}'", ins.spells().get(i));
                    continue;
                }
                spells.add(spell);
                levels.add(ins.levelFor(i));
            }
            if (spells.isEmpty()) {
                return List.of();
            }

            if (id.getNamespace().equals(MOD_ID) && id.getPath().equals("scroll")) {
                // A scroll carries one spell and a level of its own, so each spell needs its
                // own scroll.
                List<ItemStack> out = new ArrayList<>();
                for (int i = 0; i < spells.size(); i++) {
                    ItemStack scroll = base.copy();
                    // Each copy is forced to a count of one, so the result holds one scroll per
                    // resolved spell, whatever the base stack's count.
                    scroll.setCount(1);
                    Object created = callStatic(container, "createScrollContainer",
                            spells.get(i), levels.get(i), scroll);
                    // If the method is missing, scrolls already built in earlier iterations are
                    // dropped along with the rest.
                    if (created == NONE) {
                        dump(container, "createScrollContainer(spell, level, stack) is missing");
                        return List.of();
                    }
                    persist(container, created, scroll);
                    out.add(scroll);
                }
                LOGGER.info("[introjourney] irons: made {} scroll(s) for {}", out.size(), id);
                return out;
            }
            // Books are checked before weapons, so an item that passes both tests is inscribed
            // rather than imbued.
            if (isSpellBook(base)) {
                ItemStack book = base.copy();
                if (inscribe(container, book, spells, levels)) return List.of(book);
                return List.of();
            }
            if (canImbue(base)) {
                ItemStack weapon = base.copy();
                // A weapon takes only the first resolved spell and its level; any further spells
                // are ignored.
                if (imbue(container, weapon, spells.get(0), levels.get(0))) return List.of(weapon);
                return List.of();
            }
            LOGGER.warn("[introjourney] irons: {} is not a scroll, a spellbook or an imbuable weapon, "
                    + "so it cannot hold spells", id);
        } catch (ClassNotFoundException e) {
            // No dump here, because the container class may be the one that failed to load.
            LOGGER.warn("[introjourney] irons: Iron's Spells API class not found ({}); "
                    + "this ISB version is not supported by the direct route", e.getMessage());
        } catch (Throwable t) {
            // Catching Throwable also catches linkage errors that reflection into a different mod
            // version can raise.
            LOGGER.warn("[introjourney] irons: direct route failed for {}: {}", id, t.toString());
            if (container != null) dump(container, "after an exception");
        }
        return List.of();
    }

    /** Writes spells into a copy of the book's container and saves it back onto the item. */
    private static boolean inscribe(Class<?> container, ItemStack book, List<Object> spells, List<Integer> levels)
            throws Exception {
        // Both NONE (no get(stack) method) and null (no container) end the book route.
        Object current = callStatic(container, "get", book);
        if (current == NONE || current == null) {
            dump(container, "ISpellContainer.get(stack) is missing");
            return false;
        }
        // If there is no mutableCopy, or it returns null, the spells are written into the fetched
        // container itself.
        Object work = call(current, "mutableCopy");
        if (work == NONE || work == null) work = current;

        int added = 0;
        for (int i = 0; i < spells.size(); i++) {
            // Try addSpell without and with the stack, then fall back to the first free index.
            Object ok = call(work, "addSpell", spells.get(i), levels.get(i), false);
            if (ok == NONE) ok = call(work, "addSpell", spells.get(i), levels.get(i), false, book);
            if (ok == NONE) ok = addAtFirstFreeIndex(work, spells.get(i), levels.get(i), book);
            if (ok == NONE) {
                dump(work.getClass(), "no addSpell/addSpellAtIndex method on the container");
                return false;
            }
            if (Boolean.FALSE.equals(ok)) {
                LOGGER.info("[introjourney] irons: the book rejected a spell "
                        + "(already present, or no free slot)");
                continue;
            }
            added++;
        }
        // Nothing is persisted when every spell was rejected, so the book stays an untouched copy
        // and the caller gets an empty list.
        if (added == 0) return false;

        persist(container, work, book);
        LOGGER.info("[introjourney] irons: inscribed {} spell(s) into {}", added,
                BuiltInRegistries.ITEM.getKey(book.getItem()));
        return true;
    }

    /**
     * Tries each slot in turn until one accepts the spell. Returns NONE when no
     * addSpellAtIndex method fits, otherwise the last result.
     */
    private static Object addAtFirstFreeIndex(Object work, Object spell, int level, ItemStack book) throws Exception {
        Object last = NONE;
        // Slots 0 to 31 are tried. If neither signature exists, NONE is returned at once. If every
        // slot answers false, that last false is returned and the caller logs a rejection.
        for (int index = 0; index < 32; index++) {
            Object ok = call(work, "addSpellAtIndex", spell, level, index, false);
            if (ok == NONE) ok = call(work, "addSpellAtIndex", spell, level, index, false, book);
            if (ok == NONE) return NONE;
            last = ok;
            // Any result other than false, null included, is taken as acceptance and stops the
            // scan.
            if (!Boolean.FALSE.equals(ok)) return ok;
        }
        return last;
    }

    /** Looks for a static three-argument method with "imbue" in its name on ISpellContainer. */
    private static boolean imbue(Class<?> container, ItemStack weapon, Object spell, int level) throws Exception {
        // getMethods returns methods in no fixed order, so if several static imbue-like methods
        // match, which one runs is not predictable.
        for (Method m : container.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 3) continue;
            if (!m.getName().toLowerCase().contains("imbue")) continue;
            // The level is boxed to Integer here, and accepts matches it against an int or Integer
            // parameter.
            if (!accepts(m.getParameterTypes(), new Object[]{spell, level, weapon})) continue;
            Object created = m.invoke(null, spell, level, weapon);
            // If the imbue method returns null, persist writes nothing, yet the weapon is still
            // reported as imbued.
            persist(container, created, weapon);
            LOGGER.info("[introjourney] irons: imbued {} via {}",
                    BuiltInRegistries.ITEM.getKey(weapon.getItem()), m.getName());
            return true;
        }
        dump(container, "no static imbue method found (the Arcane Anvil's imbue step "
                + "is not exposed under a name I know)");
        return false;
    }

    /**
     * Prefers a static set(stack, container). If that is absent, calls save(stack) on the
     * container itself. If neither exists, the stack is left unchanged and no error is raised.
     */
    private static void persist(Class<?> container, Object created, ItemStack stack) throws Exception {
        if (created == null || created == NONE) return;
        if (callStatic(container, "set", stack, created) == NONE) {
            call(created, "save", stack);
        }
    }

    private static Object findSpell(Class<?> registry, String spellId) throws Exception {
        // Both forms are tried, with the namespaced one first.
        LinkedHashSet<String> forms = new LinkedHashSet<>();
        // For "fireball" the forms are "irons_spellbooks:fireball" then "fireball". For "x:y" the
        // set collapses both to one entry.
        forms.add(spellId.contains(":") ? spellId : MOD_ID + ":" + spellId);
        forms.add(spellId);
        for (String form : forms) {
            // tryParse gives null for an id that is not valid, and then only the String overload
            // of getSpell is tried.
            ResourceLocation rl = ResourceLocation.tryParse(form);
            Object spell = rl == null ? NONE : callStatic(registry, "getSpell", rl);
            if (spell == NONE) spell = callStatic(registry, "getSpell", form);
            if (spell == NONE || spell == null) continue;
            // A result whose class is named NoneSpell is treated as not found, and the next form
            // is tried.
            if (spell.getClass().getSimpleName().equals("NoneSpell")) continue;
            return spell;
        }
        return null;
    }

    /** Walks the class hierarchy looking for a class named SpellBook. */
    private static boolean isSpellBook(ItemStack stack) {
        // The match is by simple name, so a class called SpellBook anywhere in the hierarchy
        // qualifies, whatever its package.
        for (Class<?> c = stack.getItem().getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals("SpellBook")) return true;
        }
        return false;
    }

    /** Swords and whitelisted items can be imbued, unless they are blacklisted. */
    private static boolean canImbue(ItemStack stack) {
        ResourceLocation white = ResourceLocation.tryParse("irons_spellbooks:imbue_whitelist");
        ResourceLocation black = ResourceLocation.tryParse("irons_spellbooks:imbue_blacklist");
        // The blacklist is checked first, so it overrides both the sword test and the whitelist.
        // In the return, && binds tighter than ||.
        if (black != null && stack.is(TagKey.create(Registries.ITEM, black))) return false;
        return stack.getItem() instanceof SwordItem
                || white != null && stack.is(TagKey.create(Registries.ITEM, white));
    }

    /* ---------- reflection helpers ---------- */

    private static Object call(Object target, String name, Object... args) throws Exception {
        // Lookup uses the runtime class of the target, and through getMethods it sees only public
        // methods.
        return invoke(target, target.getClass(), name, args);
    }

    private static Object callStatic(Class<?> type, String name, Object... args) throws Exception {
        return invoke(null, type, name, args);
    }

    /**
     * Returns the result of the first method that matches on name, parameter count, static-ness
     * and argument types. A null target selects static methods only, and a non-null target selects
     * instance methods only.
     */
    private static Object invoke(Object target, Class<?> type, String name, Object[] args) throws Exception {
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name)) continue;
            if (m.getParameterCount() != args.length) continue;
            if (Modifier.isStatic(m.getModifiers()) != (target == null)) continue;
            if (!accepts(m.getParameterTypes(), args)) continue;
            try {
                m.setAccessible(true);
            } catch (RuntimeException ignored) {
                // Public methods are callable either way.
            }
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the cause so the caller sees the mod's own exception. A cause that is an
                // Error stays wrapped in InvocationTargetException.
                if (e.getCause() instanceof Exception ex) throw ex;
                throw e;
            }
        }
        // No candidate matched, as opposed to a method that returned null.
        return NONE;
    }

    /** Whether each argument fits its parameter type, with primitives boxed; null never fits a primitive. */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        // Relies on the caller having already checked that the two arrays are the same length, as
        // invoke and imbue both do.
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each primitive to its boxed class so isInstance can test boxed arguments. Any primitive
     * not listed is char.
     */
    private static Class<?> wrap(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == boolean.class) return Boolean.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == byte.class) return Byte.class;
        if (t == short.class) return Short.class;
        return Character.class;
    }

    /** Logs why the route failed, and the method list of the type only the first time. */
    private static void dump(Class<?> type, String why) {
        // This reason line is logged on every call; the method list that follows appears only once
        // per run.
        LOGGER.warn("[introjourney] irons: {}. Methods on {}:", why, type.getName());
        if (dumped) return;
        dumped = true;
        List<String> lines = new ArrayList<>();
        for (Method m : type.getMethods()) {
            // Methods inherited from Object are left out because they say nothing about the API.
            if (m.getDeclaringClass() == Object.class) continue;
            StringBuilder sb = new StringBuilder(Modifier.isStatic(m.getModifiers()) ? "  static " : "  ");
            sb.append(m.getReturnType().getSimpleName()).append(' ').append(m.getName()).append('(');
            Class<?>[] p = m.getParameterTypes();
            for (int i = 0; i < p.length; i++) sb.append(i > 0 ? ", " : "").append(p[i].getSimpleName());
            lines.add(sb.append(')').toString());
        }
        // Sorted because getMethods gives no fixed order, so the dump reads the same from run to
        // run.
        Collections.sort(lines);
        for (String line : lines) LOGGER.warn("[introjourney] irons:{}", line);
    }

    /* ---------- command route ---------- */

    /**
     * Gives the item by running the configured commands as the player with permission level 2.
     * Only the stack's item id is used; the command decides what the player receives.
     */
    public static boolean tryGiveByCommand(ServerPlayer p, ItemStack stack, KitDef.SpellInscription ins) {
        MinecraftServer server = p.getServer();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Fails without running anything when the player has no server or the kit lists no spells.
        if (server == null || ins.spells().isEmpty()) return false;
        if (!ModList.get().isLoaded(MOD_ID)) return false;
        if (!Config.ALLOW_KIT_COMMANDS.get()) return false;

        if (id.getNamespace().equals(MOD_ID) && id.getPath().equals("scroll")) {
            // One scroll per spell, as above.
            boolean any = false;
            for (int i = 0; i < ins.spells().size(); i++) {
                // The |= runs every scroll command, even after one has failed, and returns true if
                // at least one succeeded.
                any |= runTemplate(server, p, Config.IRONS_SCROLL_COMMAND.get(), id, ins, i);
            }
            return any;
        }

        // Items whose path looks like a book try the book command first, others the imbue command.
        String path = id.getPath();
        // Only the item path is examined, so a non-book item whose path contains one of these
        // words still tries the book command first.
        boolean looksLikeBook = path.contains("book") || path.contains("tome") || path.contains("grimoire")
                || path.contains("necronomicon") || path.contains("bible") || path.contains("manual");
        List<String> order = looksLikeBook
                ? List.of(Config.IRONS_BOOK_COMMAND.get(), Config.IRONS_IMBUE_COMMAND.get())
                : List.of(Config.IRONS_IMBUE_COMMAND.get(), Config.IRONS_BOOK_COMMAND.get());

        for (String template : order) {
            // Index 0 means %spell% and %level% come from the first spell only, while %spells%
            // still lists every spell.
            if (runTemplate(server, p, template, id, ins, 0)) return true;
        }
        LOGGER.warn("[introjourney] irons: no command accepted {} with {}. Giving it plain.",
                id, ins.spells());
        return false;
    }

    /** The spell in its namespaced form first, then as written. */
    private static List<String> spellForms(String spell) {
        LinkedHashSet<String> forms = new LinkedHashSet<>();
        forms.add(spell.contains(":") ? spell : MOD_ID + ":" + spell);
        forms.add(spell);
        return new ArrayList<>(forms);
    }

    /** {@code %item%} forms: the full id, the bare path, and the path without a spellbook suffix. */
    private static List<String> itemForms(ResourceLocation id) {
        // For irons_spellbooks:diamond_spell_book the forms are the full id, "diamond_spell_book"
        // and "diamond". The longer suffixes are tried first, so "_book" never leaves
        // "diamond_spell", and only one suffix is removed.
        LinkedHashSet<String> forms = new LinkedHashSet<>();
        forms.add(id.toString());
        forms.add(id.getPath());
        String type = id.getPath();
        for (String suffix : List.of("_spell_book", "_spellbook", "_book")) {
            if (type.endsWith(suffix)) {
                type = type.substring(0, type.length() - suffix.length());
                break;
            }
        }
        forms.add(type);
        return new ArrayList<>(forms);
    }

    /**
     * Runs the template with each spell form and each item form until a command succeeds.
     */
    private static boolean runTemplate(MinecraftServer server, ServerPlayer p, String template,
                                       ResourceLocation id, KitDef.SpellInscription ins, int index) {
        // Pass 0 uses namespaced spell ids and pass 1 uses them as written. Math.min reuses the
        // single form when deduplication left only one, so an already-namespaced id runs the same
        // commands twice.
        for (int form = 0; form < 2; form++) {
            List<String> own = spellForms(ins.spells().get(index));
            String spell = own.get(Math.min(form, own.size() - 1));
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ins.spells().size(); i++) {
                List<String> forms = spellForms(ins.spells().get(i));
                if (i > 0) all.append(' ');
                // Each spell is written as "id level", separated by spaces. For example, fireball
                // at level 3 becomes "irons_spellbooks:fireball 3".
                all.append(forms.get(Math.min(form, forms.size() - 1)))
                        .append(' ').append(ins.levelFor(i));
            }
            for (String itemArg : itemForms(id)) {
                // Each template can run up to six commands: two spell passes times as many as
                // three item forms.
                String cmd = template
                        .replace("%item%", itemArg)
                        .replace("%path%", id.getPath())
                        .replace("%spells%", all)
                        .replace("%spell%", spell)
                        .replace("%level%", Integer.toString(ins.levelFor(index)));
                if (execute(server, p, cmd)) return true;
            }
        }
        return false;
    }

    private static boolean execute(MinecraftServer server, ServerPlayer p, String cmd) {
        // Runs as the player with permission level 2 and no chat output.
        CommandSourceStack src = p.createCommandSourceStack().withPermission(2).withSuppressedOutput();
        try {
            CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
            ParseResults<CommandSourceStack> parse = dispatcher.parse(cmd, src);
            // Parse errors surface here as a thrown exception, which the catch turns into a
            // failure. Only a result above zero counts as success.
            int result = dispatcher.execute(parse);
            LOGGER.info("[introjourney] irons: command '{}' returned {}", cmd, result);
            return result > 0;
        } catch (Exception ex) {
            LOGGER.info("[introjourney] irons: command '{}' failed: {}", cmd, ex.getMessage());
            return false;
        }
    }

    /**
     * Private, so the class serves only as a holder for static methods.
     */
    private IronsSpells() {
    }
}
