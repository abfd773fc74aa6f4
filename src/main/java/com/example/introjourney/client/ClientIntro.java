/*
 * Runs the client side of the intro as a static state machine driven by Phase. start takes the
 * server's StartIntroPayload and either jumps to selection or goes through a name screen, or a
 * wait for MCA's screen, before the cinematic. During the cinematic, each render frame moves an
 * invisible armor stand used as the camera along the preset's path, which is shrunk to fit the
 * space around the player. When the path ends or Space is held long enough, the difficulty and kit
 * screens follow, and submit sends the choices and calls end to give back the camera. While any
 * phase other than NONE is active, the event handlers block movement, hide the hand, the HUD and
 * usually the player, and a logout clears all the shared state.
 */
package com.example.introjourney.client;

import com.example.introjourney.Config;
import com.example.introjourney.NameRules;
import com.example.introjourney.network.ModNetwork;
import com.example.introjourney.network.StartIntroPayload;
import com.example.introjourney.network.SubmitChoicesPayload;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "introjourney", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientIntro {

    /**
     * NAME waits on NameScreen, WAIT_MCA polls each frame for MCA's screen, CINEMATIC moves the
     * camera, and SELECT shows the choice screens with the camera parked at the final pose.
     */
    public enum Phase { NONE, NAME, WAIT_MCA, CINEMATIC, SELECT }

    public static final ResourceLocation OVERLAY_ID =
            ResourceLocation.fromNamespaceAndPath("introjourney", "intro");
    /**
     * The pivot for path scaling, 1.62 above the feet; with scale 0 every pose collapses onto this
     * point.
     */
    private static final Vec3 EYE = new Vec3(0, 1.62, 0);

    private static Phase phase = Phase.NONE;
    /**
     * Both are counted in game ticks as floats, one unit being 50 ms, so they compare directly
     * with preset tick values and skipHoldTicks.
     */
    private static float time, holdTime;
    private static long lastNanos;
    private static int skipHoldTicks;
    /**
     * Stays at 5 until a payload from start overwrites it.
     */
    private static int maxVisible = 5;
    /**
     * submitted makes submit send at most once per intro; sawMcaScreen records that an MCA screen
     * was open at some point during WAIT_MCA.
     */
    private static boolean needsDifficulty, submitted, askName, useMcaName, sawMcaScreen;
    private static long waitStartMillis;
    private static String worldTierId = "";
    private static String fixedKitId = "";
    private static String playerName = "";
    private static java.util.List<ModNetwork.TierInfo> tiers = java.util.List.of();
    private static java.util.List<ModNetwork.KitInfo> kits = java.util.List.of();
    private static CinematicPreset preset = CinematicPreset.FALLBACK;

    /**
     * Used only as the camera entity; it is null outside a running cinematic, and the handlers
     * check that.
     */
    private static net.minecraft.world.entity.decoration.ArmorStand camera;
    private static Vec3 origin = Vec3.ZERO;
    /**
     * originYaw is the player's yaw when the cinematic began and is used to rotate the whole path;
     * camYaw and camPitch are the angles of the current pose.
     */
    private static float originYaw, camYaw, camPitch;
    /**
     * Saved in beginCinematic so reset can put back the player's third-person or first-person
     * choice.
     */
    private static net.minecraft.client.CameraType cameraType;
    /**
     * Set by findClearScale; onRenderPlayer also reads it to decide whether the player may show.
     */
    private static double pathScale = 1.0;

    public static java.util.List<ModNetwork.TierInfo> tiers() { return tiers; }

    public static int maxVisible() { return maxVisible; }

    public static boolean isActive() { return phase != Phase.NONE; }
    /**
     * Kits whose allowedFor accepts the tier; an empty result makes proceedToGear submit with no
     * kit.
     */
    public static java.util.List<ModNetwork.KitInfo> kitsFor(String tierId) {
        return kits.stream().filter(k -> k.allowedFor(tierId)).toList();
    }

    /**
     * Copies every payload field before any branch, and clears submitted so the new intro can send
     * its choices.
     */
    public static void start(StartIntroPayload msg) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        needsDifficulty = msg.needsDifficulty();
        askName = msg.askName();
        useMcaName = msg.useMcaName();
        skipHoldTicks = msg.skipHoldTicks();
        maxVisible = msg.maxVisible();
        worldTierId = msg.worldTierId();
        fixedKitId = msg.fixedKitId();
        tiers = msg.tiers();
        kits = msg.kits();
        submitted = false;
        // This skip goes past the name prompt and the MCA wait as well, so playerName keeps
        // whatever it currently holds.
        if (msg.skipCinematic()) { openSelection(); return; }
        preset = CinematicManager.INSTANCE.active();
        // askName takes priority over useMcaName; either prompt happens only while no name is held
        // yet.
        if (askName && playerName.isEmpty()) {
            phase = Phase.NAME;
            mc.setScreen(new NameScreen(mc.player.getGameProfile().getName()));
        } else if (useMcaName && playerName.isEmpty()) {
            // MCA asks the player's name itself: hold off and let the MCA screen in front of us.
            phase = Phase.WAIT_MCA;
            waitStartMillis = Util.getMillis();
            sawMcaScreen = false;
        } else {
            // Without a prompt, the account's profile name is used.
            if (playerName.isEmpty()) playerName = mc.player.getGameProfile().getName();
            beginCinematic();
        }
    }

    /**
     * An empty entry falls back to the profile name; the name screen closes before the camera
     * switches.
     */
    public static void onNameChosen(String name) {
        var mc = Minecraft.getInstance();
        playerName = name.isEmpty() ? mc.player.getGameProfile().getName() : name;
        mc.setScreen(null);
        beginCinematic();
    }

    /** MCA stores the name it saves on the entity's custom name. */
    private static String mcaName(Minecraft mc) {
        // An entity with no custom name yields "", the same value the callers read as "no MCA
        // name".
        if (mc.player == null || mc.player.getCustomName() == null) return "";
        return NameRules.sanitize(mc.player.getCustomName().getString());
    }

    /**
     * While an MCA screen is open nothing advances, however long it stays open; with the default 8
     * seconds and no MCA screen and no name, the cinematic starts once more than 8000 ms have
     * passed.
     */
    private static void tickWaitForMca() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) { reset(false); return; }
        boolean open = ScreenGuard.isMcaScreen(mc.screen);
        if (open) sawMcaScreen = true;
        long waited = Util.getMillis() - waitStartMillis;
        boolean haveName = !mcaName(mc).isEmpty();
        boolean graceOver = waited > Config.MCA_WAIT_SECONDS.get() * 1000L;
        // Move on once MCA has been and gone, its name is already known, or the grace period ran out.
        if (!open && (sawMcaScreen || haveName || graceOver)) {
            // Read again here because the name may appear only as the MCA screen closes.
            String name = mcaName(mc);
            playerName = name.isEmpty() ? mc.player.getGameProfile().getName() : name;
            beginCinematic();
        }
    }

    /**
     * Captures the origin and yaw first, because worldPos, used by findClearScale and place,
     * depends on them; pathScale must be set before the first place call.
     */
    private static void beginCinematic() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) { reset(false); return; }
        origin = mc.player.position();
        originYaw = mc.player.getYRot();
        pathScale = findClearScale(mc);
        camera = new net.minecraft.world.entity.decoration.ArmorStand(
                net.minecraft.world.entity.EntityType.ARMOR_STAND, mc.level);
        camera.setInvisible(true);
        camera.setNoGravity(true);
        place(preset.sample(0));
        mc.setCameraEntity(camera);
        // Saved before first person is forced, so the restore brings back the player's own choice.
        cameraType = mc.options.getCameraType();
        mc.options.setCameraType(net.minecraft.client.CameraType.FIRST_PERSON);
        phase = Phase.CINEMATIC;
        time = 0;
        holdTime = 0;
        // Resets the frame clock so the first frame's dt covers only the time since now.
        lastNanos = Util.getNanos();
    }

    public static void end() { reset(true); Minecraft.getInstance().setScreen(null); }

    /**
     * Called with false when the player is gone or logging out, where switching the camera back to
     * the player is not possible; it leaves submitted and sawMcaScreen as they are.
     */
    private static void reset(boolean restoreCamera) {
        Minecraft mc = Minecraft.getInstance();
        // The view the player had before the cinematic, if one ran.
        if (restoreCamera && mc.player != null && camera != null) {
            mc.setCameraEntity(mc.player);
            mc.options.setCameraType(cameraType);
        }
        camera = null;
        phase = Phase.NONE;
        time = 0;
        holdTime = 0;
        playerName = "";
        tiers = java.util.List.of();
        kits = java.util.List.of();
    }

    /**
     * When no difficulty choice is needed, the world's tier goes straight to the kit step.
     */
    private static void openSelection() {
        phase = Phase.SELECT;
        if (needsDifficulty) {
            Minecraft.getInstance().setScreen(new IntroScreens.DifficultyScreen());
        } else {
            proceedToGear(worldTierId);
        }
    }

    public static void onTierChosen(String tierId) { proceedToGear(tierId); }

    /**
     * Example: with a fixed kit not allowed for the tier, the player still chooses, unless the
     * tier allows no kits at all, in which case the submit carries an empty kit id.
     */
    private static void proceedToGear(String tierId) {
        // A configured fixed kit skips the player's choice (and its screen).
        var fixed = kits.stream().filter(k -> k.id().equals(fixedKitId)).findFirst().orElse(null);
        if (fixed != null) {
            if (fixed.allowedFor(tierId)) submit(tierId, fixed.id());
            else if (kitsFor(tierId).isEmpty()) submit(tierId, "");
            else Minecraft.getInstance().setScreen(new IntroScreens.GearScreen(tierId));
            return;
        }
        if (kitsFor(tierId).isEmpty()) submit(tierId, "");
        else Minecraft.getInstance().setScreen(new IntroScreens.GearScreen(tierId));
    }

    /**
     * The flag blocks a second send from repeated clicks; end then clears the state and restores
     * the camera.
     */
    public static void submit(String tierId, String kitId) {
        if (submitted) return;
        submitted = true;
        Minecraft.getInstance().setScreen(null);
        PacketDistributor.sendToServer(new SubmitChoicesPayload(tierId, kitId, playerName));
        // The choices are sent, so the intro is over: camera, HUD and movement come back.
        end();
    }

    /** Maps an offset in the preset's frame into the world: scaled about the eye, then
     *  rotated by the player's yaw around the position the player stood at. */
    private static Vec3 worldPos(Vec3 offset, double scale) {
        // Example: offset (0, 1.62, 2) at scale 0.5 becomes EYE + (0, 0, 1) = (0, 1.62, 1), which
        // is then rotated about the Y axis by the negated yaw in radians and added to origin.
        Vec3 local = EYE.add(offset.subtract(EYE).scale(scale));
        return origin.add(local.yRot(-originYaw * Mth.DEG_TO_RAD));
    }

    /** Finds the largest path scale the surroundings allow. Falls back to 0 (camera stays at the eye). */
    private static double findClearScale(Minecraft mc) {
        // Tries scales from largest to smallest and keeps the first whose whole path is clear.
        for (double s : new double[]{1.0, 0.75, 0.5, 0.3, 0.15}) {
            if (pathClear(mc, s)) return s;
        }
        return 0;
    }

    private static boolean pathClear(Minecraft mc, double scale) {
        Vec3 prev = null;
        // Samples every 4 ticks from 0; a 0.6-block cube at each point must be free of colliders,
        // and a ray between consecutive points must hit no block, which catches walls between
        // samples.
        for (int t = 0; t <= preset.totalTicks(); t += 4) {
            Vec3 p = worldPos(preset.sample(t).offset(), scale);
            net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(
                    p.x - 0.3, p.y - 0.3, p.z - 0.3, p.x + 0.3, p.y + 0.3, p.z + 0.3);
            if (!mc.level.noCollision(box)) return false;
            if (prev != null) {
                var hit = mc.level.clip(new net.minecraft.world.level.ClipContext(prev, p,
                        net.minecraft.world.level.ClipContext.Block.COLLIDER,
                        net.minecraft.world.level.ClipContext.Fluid.NONE, mc.player));
                if (hit.getType() != net.minecraft.world.phys.HitResult.Type.MISS) return false;
            }
            prev = p;
        }
        return true;
    }

    /**
     * Also sets the previous-position and previous-rotation fields, so render interpolation starts
     * from this pose and not from where the stand was last frame.
     */
    private static void place(CinematicPreset.Pose pose) {
        Vec3 pos = worldPos(pose.offset(), pathScale);
        camYaw = originYaw + pose.yaw();
        camPitch = pose.pitch();
        // Position at the camera's eye height so first-person view lands on `pos`.
        camera.setPos(pos.x, pos.y - camera.getEyeHeight(), pos.z);
        camera.xo = camera.getX(); camera.yo = camera.getY(); camera.zo = camera.getZ();
        camera.setXRot(camPitch); camera.setYRot(camYaw);
        camera.xRotO = camPitch; camera.yRotO = camYaw;
    }

    /** Keeps the real player facing its starting yaw with level pitch. */
    private static void lockPlayerFacing(Minecraft mc) {
        var p = mc.player;
        if (p == null) return;
        p.setYRot(originYaw);
        p.setXRot(0);
        // The previous-frame angles are pinned too, so interpolation cannot blend back toward the
        // player's own mouse turn.
        p.yRotO = originYaw;
        p.xRotO = 0;
        p.setYHeadRot(originYaw);
        p.yHeadRotO = originYaw;
        p.yBodyRot = originYaw;
        p.yBodyRotO = originYaw;
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderFrame(net.neoforged.neoforge.client.event.RenderFrameEvent.Pre e) {
        // Waiting for MCA is polled here each frame, since no screen or tick drives it.
        if (phase == Phase.WAIT_MCA) { tickWaitForMca(); return; }
        if (phase != Phase.CINEMATIC) return;
        Minecraft mc = Minecraft.getInstance();
        // Losing the player or the camera mid-cinematic aborts the intro without restoring the
        // view.
        if (mc.player == null || camera == null) { reset(false); return; }
        lockPlayerFacing(mc);
        long now = Util.getNanos();
        // 50,000,000 ns is one tick, so a 16.7 ms frame adds about 0.33 ticks.
        float dt = (now - lastNanos) / 50_000_000f;
        lastNanos = now;
        // When paused, neither timer grows, but lastNanos still moves on, so unpausing causes no
        // jump.
        if (!mc.isPaused()) {
            // Capped at 2 ticks so a long stall cannot leap far along the path.
            dt = Math.min(dt, 2f);
            time += dt;
            // Hold-to-skip: holding Space builds up hold time; releasing resets it.
            boolean spaceDown = skipHoldTicks > 0
                    && org.lwjgl.glfw.GLFW.glfwGetKey(mc.getWindow().getWindow(),
                    org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
            holdTime = spaceDown ? holdTime + dt : 0;
        }
        // Example: with skipHoldTicks 40, about 2 seconds of held Space ends the cinematic early;
        // it snaps to the last pose and stays there during SELECT.
        if (time >= preset.totalTicks() || (skipHoldTicks > 0 && holdTime >= skipHoldTicks)) {
            place(preset.sample(preset.totalTicks()));
            openSelection();
            return;
        }
        place(preset.sample(time));
    }

    /** Forces the view angles to the cinematic camera's while the intro runs. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onCameraAngles(net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles e) {
        // In SELECT the camera is still set, so the view stays fixed on the final pose behind the
        // screens.
        if (phase == Phase.NONE || camera == null) return;
        if (phase == Phase.CINEMATIC) lockPlayerFacing(Minecraft.getInstance());
        e.setYaw(camYaw);
        e.setPitch(camPitch);
        e.setRoll(0);
    }

    /** Blocks movement, jumping and sneaking while the intro runs. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onMovementInput(net.neoforged.neoforge.client.event.MovementInputUpdateEvent e) {
        // Applies to every phase other than NONE, including the name and MCA waits.
        if (phase == Phase.NONE) return;
        var in = e.getInput();
        in.forwardImpulse = 0;
        in.leftImpulse = 0;
        in.jumping = false;
        in.shiftKeyDown = false;
    }

    /** Hides the first-person hand while the intro runs. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderHand(net.neoforged.neoforge.client.event.RenderHandEvent e) {
        if (phase != Phase.NONE) e.setCanceled(true);
    }

    /** Hides the local player during the intro, except in the cinematic on a path of at least half
     *  scale once the preset lets the player show. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderPlayer(net.neoforged.neoforge.client.event.RenderPlayerEvent.Pre e) {
        // Example: at scale 0.3 the player stays hidden for the whole cinematic, because the path
        // is too close to show the body.
        if (phase == Phase.NONE || e.getEntity() != Minecraft.getInstance().player) return;
        boolean show = phase == Phase.CINEMATIC && pathScale >= 0.5
                && time >= preset.playerVisibleFrom();
        if (!show) e.setCanceled(true);
    }

    /** Hides the name tag of the preview player. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onNameTag(net.neoforged.neoforge.client.event.RenderNameTagEvent e) {
        // Matches only the entity held in PlayerPreview.current.
        if (e.getEntity() == PlayerPreview.current) {
            e.setCanRender(net.neoforged.neoforge.common.util.TriState.FALSE);
        }
    }

    /** Hides every HUD layer except the intro overlay while the intro runs. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onGuiLayerPre(net.neoforged.neoforge.client.event.RenderGuiLayerEvent.Pre e) {
        // OVERLAY_ID is the only layer let through, so renderOverlay's bars and subtitles still
        // draw.
        if (phase != Phase.NONE && !e.getName().equals(OVERLAY_ID)) {
            e.setCanceled(true);
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onLoggingOut(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut e) {
        // The player is leaving, so the camera is not switched back to the player.
        reset(false);
    }

    /**
     * Black letterbox bars each take 12% of the height in CINEMATIC and SELECT; at a height of 240
     * each bar is 28 pixels.
     */
    public static void renderOverlay(GuiGraphics g) {
        if (phase == Phase.NONE || phase == Phase.NAME || phase == Phase.WAIT_MCA) return;
        Minecraft mc = Minecraft.getInstance();
        int w = g.guiWidth(), h = g.guiHeight();
        int bar = (int) (h * 0.12f);
        g.fill(0, 0, w, bar, 0xFF000000);
        g.fill(0, h - bar, w, h, 0xFF000000);
        if (phase != Phase.CINEMATIC) return;

        // Example: with fadeInTicks 20 at time 5, fade is 0.75, giving a black cover of alpha 191;
        // Math.max guards against a zero fade length.
        float fade = Mth.clamp(1f - time / Math.max(1, preset.fadeInTicks()), 0f, 1f);
        if (fade > 0) g.fill(0, 0, w, h, ((int) (fade * 255) << 24));

        for (CinematicPreset.Line line : preset.lines()) {
            // Each subtitle fades in over 10 ticks after its start and out over 10 before its end;
            // with start 20 and end 80, at time 25 the alpha is 0.5.
            float a = Math.min(Mth.clamp((time - line.start()) / 10f, 0f, 1f),
                    Mth.clamp((line.end() - time) / 10f, 0f, 1f));
            int alpha = (int) (a * 255);
            // Lines at alpha 8 or below are skipped; playerName fills the translation's argument.
            if (alpha > 8)
                g.drawCenteredString(mc.font, Component.translatable(line.text(), playerName),
                        w / 2, h - bar - 30, alpha << 24 | 0xFFFFFF);
        }
        // The skip hint appears only after the first 20 ticks (one second).
        if (skipHoldTicks > 0 && time > 20) {
            g.drawCenteredString(mc.font, Component.translatable("intro.introjourney.skip"),
                    w / 2, bar + 8, 0x99FFFFFF);
            if (holdTime > 0) { // hold progress bar fills as Space is held
                int barW = 80, x0 = w / 2 - barW / 2;
                // Example: holdTime 20 of 40 fills half of the 80-pixel bar, 40 pixels.
                int fill = (int) (barW * Math.min(1f, holdTime / skipHoldTicks));
                g.fill(x0, bar + 22, x0 + fill, bar + 25, 0xCCFFFFFF);
            }
        }
    }
}
