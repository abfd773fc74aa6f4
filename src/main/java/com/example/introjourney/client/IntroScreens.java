package com.example.introjourney.client;

import com.example.introjourney.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/** Holds the two intro choice screens. */
public final class IntroScreens {
    /**
     * One choice row: id is what gets confirmed, lines become the bullet rows under the
     * description, and preview is the kit handed to the player preview (empty for tiers).
     */
    record Entry(String id, Component name, Component desc, List<Component> lines, ItemStack icon,
            List<ModNetwork.PreviewItem> preview) {}

    /** Shared base for the two intro choice screens: a selectable, scrollable list with a
     *  scrollable detail panel beside it, and a player preview in the free space to the left.
     *  Long lists scroll with the mouse wheel and a draggable scrollbar. */
    abstract static class ChoiceScreen extends Screen {
        /**
         * Vertical distance between list rows; BTN_H is the row height, so 4 px separate
         * neighbouring buttons.
         */
        private static final int STEP = 26;
        private static final int BTN_H = 22;

        /**
         * init() and refresh() read entries.get(selected) unguarded, so the list must hold at
         * least one entry.
         */
        private final List<Entry> entries;
        private final List<StyledButton> buttons = new ArrayList<>();
        private final PlayerPreview preview = new PlayerPreview();
        private StyledButton confirm;
        private int selected = 0;
        // Layout, set in init().
        private int listX, listW, panelX, panelW, contentX, contentW, top;
        private int previewX; // centre of the player preview (-1 = no room)
        private int barX, visibleRows, listHeight, maxScroll;
        private float scroll, scrollTarget;

        // Panel (detail-text) scroll: same smooth model as the list.
        private float panelScroll, panelScrollTarget;
        private int panelMax, panelViewTop, panelViewBottom, panelBarX;
        private boolean draggingPanelBar;

        /**
         * Start time for every fade(); the intro animations are timed from screen construction,
         * not from init(), so a resize does not replay them.
         */
        private final long openMillis = Util.getMillis();

        private record Row(FormattedCharSequence seq, int color) {}

        private long lastFrame = Util.getMillis();
        private boolean draggingBar;

        ChoiceScreen(Component title, List<Entry> entries) {
            super(title);
            this.entries = entries;
        }

        /** Called when the confirm button (or enter) is pressed for the selected entry. */
        protected abstract void onConfirm(Entry entry);

        /** Called each time the highlighted entry changes — lets the gear screen swap the
         *  preview's kit instead of re-opening the whole screen. */
        protected void onSelectionChanged(Entry entry, PlayerPreview preview) {}

        @Override
        protected void init() {
            // init() runs again on resize: drop stale buttons before re-adding.
            buttons.clear();

            // List and detail panel sit side by side, right-aligned; the panel width scales
            // with the screen and is clamped so it stays readable.
            int gap = 22;
            listW = 140;
            // Example: width 427 gives 153, clamped up to 160; width 854 gives 307, clamped down
            // to 260.
            panelW = Mth.clamp((int) (this.width * 0.36F), 160, 260);
            contentW = listW + gap + panelW;
            contentX = this.width - 24 - contentW;
            // On narrow screens contentX can go below 8; the list is then pinned at 8 and the
            // content overflows to the right.
            listX = Math.max(8, contentX);
            panelX = listX + listW + gap;
            barX = listX + listW + 5; // scrollbar slot, drawn only while the list scrolls
            top = Math.max(40, this.height / 2 - 90);
            // Centred in the free strip left of the content; -1 = not drawn when too narrow.
            previewX = contentX >= 70 ? contentX / 2 : -1;

            // Visible rows are limited by the config and the screen height; the rest scrolls.
            int n = entries.size();
            // Rows that fit between top and the reserved bottom strip. Example: height 240, top 40
            // gives (240-56-40-22)/26+1 = 5.
            int fit = Math.max(1, (this.height - 56 - top - BTN_H) / STEP + 1);
            visibleRows = Math.max(1, Math.min(n, Math.min(ClientIntro.maxVisible(), fit)));
            // Example: 5 entries with 3 visible rows gives listHeight 2*26+22 = 74 and maxScroll
            // 4*26+22-74 = 52, exactly two rows of travel.
            listHeight = (visibleRows - 1) * STEP + BTN_H;
            maxScroll = Math.max(0, (n - 1) * STEP + BTN_H - listHeight);
            // Kept rather than reset so a resize preserves the scroll position, clamped to the new
            // range.
            scrollTarget = Mth.clamp(scrollTarget, 0, maxScroll);
            scroll = Mth.clamp(scroll, 0, maxScroll);

            for (int i = 0; i < n; i++) {
                int index = i;
                StyledButton b = new StyledButton(listX, top + i * STEP, listW, BTN_H,
                        entries.get(i).name(), false, false, 28, () -> {
                    selected = index;
                    refresh();
                });
                // Added with addWidget, not addRenderableWidget, so super.render() never draws
                // them; render() draws them itself inside the list scissor, while they still
                // receive input.
                buttons.add(addWidget(b));
            }
            // Anchored to the panel column, at the bottom of the screen.
            confirm = addRenderableWidget(new StyledButton(panelX - 10, this.height - 40, panelW + 20,
                    BTN_H, Component.translatable("screen.introjourney.confirm"), true, true, 0,
                    () -> onConfirm(entries.get(selected))));

            refresh();
        }

        /**
         * Pushes the selection to the buttons and the preview; callers must set selected first.
         */
        private void refresh() {
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setSelected(i == selected);
            }
            onSelectionChanged(entries.get(selected), preview);
            panelScroll = 0;         // a new selection starts its detail text at the top
            panelScrollTarget = 0;
        }

        /**
         * The panel takes the wheel when the pointer is over its column or when the list cannot
         * scroll; otherwise the list does. Panel moves 30 px per notch, the list one row.
         */
        private boolean scrollBy(double mouseX, double amount) {
            boolean overPanel = mouseX >= panelX - 10 && mouseX <= panelX + panelW + 10;
            if (panelMax > 0 && (overPanel || maxScroll <= 0)) {
                panelScrollTarget = Mth.clamp(panelScrollTarget - (float) amount * 30, 0, panelMax);
                return true;
            }
            if (maxScroll > 0) {
                scrollTarget = Mth.clamp(scrollTarget - (float) amount * STEP, 0, maxScroll);
                return true;
            }
            return false;
        }

        /**
         * Moves the list target only as far as needed. Example: listHeight 74, row 3 spans
         * 78..100, so a target of 0 becomes 26.
         */
        private void ensureVisible(int index) {
            int rowTop = index * STEP, rowBottom = rowTop + BTN_H;
            if (rowTop < scrollTarget) {
                scrollTarget = rowTop;
            } else if (rowBottom > scrollTarget + listHeight) {
                scrollTarget = rowBottom - listHeight;
            }
            scrollTarget = Mth.clamp(scrollTarget, 0, maxScroll);
        }

        private int thumbHeight() {
            // Thumb shrinks with the share of content visible, minimum 14 px. Example: listHeight
            // 74, maxScroll 52 gives 74*74/126 = 43.
            return Math.max(14, (int) (listHeight * ((float) listHeight / (listHeight + maxScroll))));
        }

        private int panelThumbHeight() {
            int viewH = Math.max(10, panelViewBottom - panelViewTop);
            return Math.max(12, (int) (viewH * ((float) viewH / (viewH + panelMax))));
        }

        private void dragPanelTo(double mouseY) {
            int viewH = Math.max(10, panelViewBottom - panelViewTop);
            int th = panelThumbHeight();
            // Centres the thumb on the pointer and maps its travel to 0..1; Math.max(1, ...)
            // avoids dividing by zero when the thumb fills the track.
            float f = Mth.clamp((float) (mouseY - panelViewTop - th / 2f) / Math.max(1, viewH - th), 0f, 1f);
            panelScrollTarget = f * panelMax;
            // Sets the current position as well so the thumb follows the pointer without easing
            // lag.
            panelScroll = panelScrollTarget;
        }

        private void dragTo(double mouseY) {
            int th = thumbHeight();
            float f = Mth.clamp((float) (mouseY - top - th / 2f) / Math.max(1, listHeight - th), 0f, 1f);
            scrollTarget = f * maxScroll;
            scroll = scrollTarget;
        }

        @Override
        public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
            if (scrollBy(mx, scrollY)) return true;
            return super.mouseScrolled(mx, my, scrollX, scrollY);
        }

        /**
         * The hit zones are a few pixels wider than the 3 px bars so they are easy to grab.
         */
        @Override
        public boolean mouseClicked(double mx, double my, int button) {
            // Scrollbar grabs are handled first.
            if (panelMax > 0 && button == 0 && mx >= panelBarX - 4 && mx <= panelBarX + 7
                    && my >= panelViewTop && my <= panelViewBottom) {
                draggingPanelBar = true;
                dragPanelTo(my);
                return true;
            }
            if (maxScroll > 0 && button == 0 && mx >= barX - 3 && mx <= barX + 6
                    && my >= top && my <= top + listHeight) {
                draggingBar = true;
                dragTo(my);
                return true;
            }
            // Clicks in the list column outside the viewport must not reach buttons that
            // are scrolled into the clipped-away region.
            if (mx >= listX - 18 && mx <= listX + listW + 4 && (my < top || my > top + listHeight)) {
                // Returning false leaves the click unhandled for the whole list column above and
                // below the viewport.
                return false;
            }
            return super.mouseClicked(mx, my, button);
        }

        @Override
        public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
            if (draggingPanelBar) {
                dragPanelTo(my);
                return true;
            }
            if (draggingBar) {
                dragTo(my);
                return true;
            }
            return super.mouseDragged(mx, my, button, dx, dy);
        }

        @Override
        public boolean mouseReleased(double mx, double my, int button) {
            // Both drags end on release of any button.
            draggingBar = false;
            draggingPanelBar = false;
            return super.mouseReleased(mx, my, button);
        }

        @Override
        public boolean keyPressed(int key, int scan, int mods) {
            // panelMax is computed in render(), so these keys act on the last drawn frame and do
            // nothing before the first frame or when the text fits.
            if (panelMax > 0) {
                int page = Math.max(20, panelViewBottom - panelViewTop - 12);
                if (key == GLFW.GLFW_KEY_PAGE_DOWN) {
                    panelScrollTarget = Mth.clamp(panelScrollTarget + page, 0, panelMax);
                    return true;
                }
                if (key == GLFW.GLFW_KEY_PAGE_UP) {
                    panelScrollTarget = Mth.clamp(panelScrollTarget - page, 0, panelMax);
                    return true;
                }
                if (key == GLFW.GLFW_KEY_END) {
                    panelScrollTarget = panelMax;
                    return true;
                }
                if (key == GLFW.GLFW_KEY_HOME) {
                    panelScrollTarget = 0;
                    return true;
                }
            }
            // Arrow up/down move the selection.
            if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_UP) {
                // The clamp stops at the ends without wrapping.
                selected = Mth.clamp(selected + (key == GLFW.GLFW_KEY_DOWN ? 1 : -1), 0, entries.size() - 1);
                ensureVisible(selected);
                refresh();
                return true;
            }
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { // confirms the current pick
                onConfirm(entries.get(selected));
                return true;
            }
            return super.keyPressed(key, scan, mods);
        }

        /** Eased 0 -> 1 progress of one fade, delayed by {@code delay} seconds. */
        private float fade(float delay) {
            float t = (Util.getMillis() - openMillis) / 1000f;
            float x = Mth.clamp((t - delay) / 0.5f, 0f, 1f);
            // Cubic ease-out over 0.5 s. Example: halfway through (x = 0.5) gives 1 - 0.125 =
            // 0.875.
            return 1f - (1f - x) * (1f - x) * (1f - x);
        }

        /** Draws text only when enough alpha survives quantisation into the vertex colour. */
        private static void text(GuiGraphics g, Font font, FormattedCharSequence s, int x, int y,
                int color, float alpha) {
            int c = Theme.mulAlpha(color, alpha);
            // The unsigned shift takes the alpha byte; below 8 of 255 the draw is skipped.
            if (c >>> 24 >= 8) {
                g.drawString(font, s, x, y, c, false);
            }
        }

        @Override
        public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            long now = Util.getMillis();
            // dt is capped at 0.1 s so a long stall, or the first frame, does not jump the scroll
            // in one step.
            float dt = Math.min(0.1f, (now - lastFrame) / 1000f);
            lastFrame = now;
            // Framerate-independent ease of the scroll position toward its target.
            scroll += (scrollTarget - scroll) * (1f - (float) Math.exp(-dt * 16f));
            // Snaps once close, since the exponential approach never reaches the target by itself.
            if (Math.abs(scrollTarget - scroll) < 0.05f) scroll = scrollTarget;
            int scrollPx = Math.round(scroll);

            // The target layout stays authoritative; these offsets only animate appearance.
            float panelP = fade(0.0f);
            float titleP = fade(0.05f);
            float previewP = fade(0.15f);
            float textP = fade(0.22f);
            int slideX = Math.round((1f - panelP) * 16f);

            // Cascade the buttons in (slide + fade), top to bottom.
            for (int i = 0; i < buttons.size(); i++) {
                // Rows past the seventh share one delay, so long lists do not take ever longer to
                // appear.
                float bp = fade(0.10f + Math.min(i, 6) * 0.06f);
                StyledButton b = buttons.get(i);
                int y = top + i * STEP - scrollPx;
                b.alphaMul = bp;
                b.setX(listX - Math.round((1f - bp) * 14f));
                b.setY(y);
                // Hidden rows are skipped by the icon pass below.
                b.visible = y + BTN_H > top && y < top + listHeight;
            }
            // The confirm button fades in after the last cascaded row (at most seven rows are
            // counted).
            confirm.alphaMul = fade(0.14f + Math.min(entries.size(), 7) * 0.06f);
            // Backdrop plate behind the detail panel, sliding in with it.
            Theme.box(g, panelX - 10 + slideX, top - 8, panelW + 20, this.height - 48 - top + 8,
                    Theme.mulAlpha(0xCC0D1220, panelP), Theme.mulAlpha(0xFF2E3B58, panelP));

            // Title, centred over the list and panel. Preview: centred in the free strip on
            // the left, sized to the screen, feet on a small pedestal, sliding and fading in.
            int titleColor = Theme.mulAlpha(0xFFFFFFFF, titleP);
            if (titleColor >>> 24 >= 8) {
                g.drawCenteredString(this.font, this.title, contentX + contentW / 2, top - 26,
                        titleColor);
            }
            if (previewX >= 0 && previewP > 0.25f) {
                // Example: height 480 and contentX 200 give min(141, 100) = 100, the upper clamp.
                int scale = Mth.clamp(Math.min((int) (this.height / 3.4f), (int) (contentX * 0.5f)), 28, 100);
                int feetY = (int) (this.height * 0.8f);
                int half = (int) (scale * 0.70f);
                int px = previewX - Math.round((1f - previewP) * 40f); // slide in from the left
                g.fill(px - half, feetY + 1, px + half, feetY + 2, Theme.withAlpha(0x00E8B84A, 0.55f * previewP));
                g.fill(px - half / 2, feetY + 3, px + half / 2, feetY + 4, Theme.withAlpha(0x00E8B84A, 0.25f * previewP));
                preview.render(g, px, feetY, scale, mouseX, mouseY);
            }

            // The scrollable cells (clipped to the viewport), then their item icons.
            g.enableScissor(listX - 18, top - 2, listX + listW + 4, top + listHeight + 2);
            for (StyledButton b : buttons) {
                b.render(g, mouseX, mouseY, partialTick);
            }
            for (int i = 0; i < buttons.size(); i++) {
                StyledButton b = buttons.get(i);
                if (!b.visible) continue;
                float bp = b.alphaMul;
                int ix = b.getX() + 7, iy = b.getY() + 3;
                g.renderItem(entries.get(i).icon(), ix, iy);
                if (bp < 1f) {
                    // The item renderer takes no alpha, so a square in the backing colour with
                    // alpha 1-bp is laid over the icon to fade it.
                    g.fill(ix, iy, ix + 16, iy + 16, Theme.withAlpha(0x00161C2B, 1f - bp));
                }
            }
            g.disableScissor();

            if (maxScroll > 0) {
                float a = fade(0.2f);
                g.fill(barX, top, barX + 3, top + listHeight, Theme.withAlpha(0xFFFFFF, 0.08f * a));
                int th = thumbHeight();
                // Only reached with maxScroll > 0, so the division is safe.
                int ty = top + Math.round((listHeight - th) * (scroll / maxScroll));
                g.fill(barX, ty, barX + 3, ty + th, Theme.mulAlpha(0xFFE8B84A, (draggingBar ? 1f : 0.8f) * a));
            }

            // Draws the confirm button, the only renderable widget.
            super.render(g, mouseX, mouseY, partialTick);

            // Detail column: name, then the wrapped description, then the bullets — all one
            // scrollable flow with a draggable scrollbar.
            Entry e = entries.get(selected);
            int tx = panelX + slideX;

            int nameColor = Theme.mulAlpha(0xFFFFE08A, textP);
            if (nameColor >>> 24 >= 8) {
                g.drawString(this.font, e.name(), tx, top, nameColor, false);
            }

            List<Row> rows = new ArrayList<>();
            for (var l : this.font.split(e.desc(), panelW)) rows.add(new Row(l, 0xFFDDE3F0));
            // A blank spacer row separates the description from the bullets, only when there is a
            // description.
            if (!rows.isEmpty()) rows.add(new Row(FormattedCharSequence.EMPTY, 0));
            for (Component line : e.lines()) {
                String plain = line.getString();
                if (plain.isBlank()) continue;
                // Blank lines are dropped; a line starting with a space is shown unchanged,
                // without a bullet.
                Component shown = plain.startsWith(" ") ? line : Component.literal("• ").append(line);
                for (var l : this.font.split(shown, panelW)) rows.add(new Row(l, 0xFFA9B4CC));
            }
            int viewTop = top + 14;
            int viewBottom = this.height - 54; // above the confirm button
            int viewH = Math.max(10, viewBottom - viewTop);
            panelViewTop = viewTop;
            panelViewBottom = viewBottom;
            panelBarX = panelX + panelW + 4;
            // Rows are 10 px apart. Example: 20 rows in a 150 px view give panelMax 50.
            panelMax = Math.max(0, rows.size() * 10 - viewH);
            // Re-clamped each frame because panelMax depends on the selected entry and the screen
            // height.
            panelScrollTarget = Mth.clamp(panelScrollTarget, 0, panelMax);
            panelScroll += (panelScrollTarget - panelScroll) * (1f - (float) Math.exp(-dt * 16f));
            if (Math.abs(panelScrollTarget - panelScroll) < 0.05f) panelScroll = panelScrollTarget;

            g.enableScissor(tx - 2, viewTop, tx + panelW + 6, viewBottom);
            int ry = viewTop - Math.round(panelScroll);
            for (Row r : rows) {
                if (ry + 10 > viewTop && ry < viewBottom) text(g, this.font, r.seq(), tx, ry, r.color(), textP);
                ry += 10;
            }
            g.disableScissor();

            if (panelMax > 0) {
                int bx = panelBarX;
                int th = panelThumbHeight();
                int ty = viewTop + Math.round((viewH - th) * (panelScroll / panelMax));
                g.fill(bx, viewTop, bx + 3, viewBottom, Theme.withAlpha(0xFFFFFF, 0.10f * textP));
                g.fill(bx, ty, bx + 3, ty + th, Theme.mulAlpha(0xFFE8B84A, (draggingPanelBar ? 1f : 0.85f) * textP));
                // Fade hints at whichever end has content beyond it.
                if (panelScroll < panelMax - 1) {
                    g.fillGradient(tx - 2, viewBottom - 14, tx + panelW + 2, viewBottom, 0x000D1220,
                            Theme.mulAlpha(0xCC0D1220, textP));
                    g.drawCenteredString(this.font, "▼", tx + panelW / 2, viewBottom - 9,
                            Theme.mulAlpha(0xFFE8B84A, textP));
                }
                if (panelScroll > 1) {
                    g.fillGradient(tx - 2, viewTop, tx + panelW + 2, viewTop + 12,
                            Theme.mulAlpha(0xCC0D1220, textP), 0x000D1220);
                    g.drawCenteredString(this.font, "▲", tx + panelW / 2, viewTop + 1,
                            Theme.mulAlpha(0xFFE8B84A, textP));
                }
            }
        }

        @Override
        public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // Intentionally empty: no default background is drawn.
        }

        @Override
        public void removed() {
            preview.dispose();
        }

        @Override
        public boolean shouldCloseOnEsc() {
            // Escape does not close the screen; leaving goes through confirm.
            return false;
        }

        @Override
        public boolean isPauseScreen() {
            return false;
        }
    }

    /** Icon id -> item stack; unknown or empty ids show paper. */
    private static ItemStack icon(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        Item item = rl == null ? null : BuiltInRegistries.ITEM.getOptional(rl).orElse(null);
        // AIR is replaced as well because its stack is empty and would draw nothing.
        return new ItemStack(item != null && item != Items.AIR ? item : Items.PAPER);
    }

    /** Parses {@code key|fallback} into a translatable component with that fallback; a bare
     *  key is translated as is. */
    private static Component text(String s) {
        if (s.isEmpty()) return Component.empty();
        int bar = s.indexOf('|');
        // Only the first '|' splits, so the fallback may contain further bars; bar > 0 means a
        // leading '|' is part of a bare key. Example: "a.b|Hello" gives key a.b with fallback
        // Hello.
        return bar > 0
                ? Component.translatableWithFallback(s.substring(0, bar), s.substring(bar + 1))
                : Component.translatable(s);
    }

    /** Step 1 of 2: choose a difficulty. The preview shows the plain player here. */
    public static class DifficultyScreen extends ChoiceScreen {
        public DifficultyScreen() {
            super(Component.translatable("screen.introjourney.difficulty"), tierEntries());
        }

        private static List<Entry> tierEntries() {
            List<Entry> out = new ArrayList<>();
            for (ModNetwork.TierInfo t : ClientIntro.tiers()) {
                out.add(new Entry(t.id(), IntroScreens.text(t.name()), IntroScreens.text(t.description()),
                        t.lines(), IntroScreens.icon(t.icon()), List.of()));
            }
            return out;
        }

        @Override
        protected void onSelectionChanged(Entry entry, PlayerPreview preview) {
            // Every tier shows the same empty kit.
            preview.setKit(List.of()); // nothing chosen yet: plain player until a kit exists
        }

        @Override
        protected void onConfirm(Entry entry) {
            ClientIntro.onTierChosen(entry.id());
        }
    }

    /** Step 2 of 2: choose a class. The preview shows the kit of the highlighted entry —
     *  every option is visible as soon as it is selected, not only after confirming. */
    public static class GearScreen extends ChoiceScreen {
        /**
         * Kept so confirming the kit submits it together with the chosen tier.
         */
        private final String tierId;

        public GearScreen(String tierId) {
            super(Component.translatable("screen.introjourney.gear"), kitEntries(tierId));
            this.tierId = tierId;
        }

        private static List<Entry> kitEntries(String tierId) {
            List<Entry> out = new ArrayList<>();
            for (ModNetwork.KitInfo k : ClientIntro.kitsFor(tierId)) {
                out.add(new Entry(k.id(), IntroScreens.text(k.name()), IntroScreens.text(k.description()),
                        k.lines(), IntroScreens.icon(k.icon()), k.preview()));
            }
            return out;
        }

        @Override
        protected void onSelectionChanged(Entry entry, PlayerPreview preview) {
            preview.setKit(entry.preview());
        }

        @Override
        protected void onConfirm(Entry entry) {
            ClientIntro.submit(tierId, entry.id());
        }
    }

    private IntroScreens() {}
}
