// The host's part, played by the stand-in: loads the mod as FML does (neoforge.mods.toml, its @Mod
// class, its @EventBusSubscriber classes on the right bus for Dist.CLIENT), posts the registration
// events, loads data and assets, and runs one world with an integrated server and one client.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import io.redspace.ironsspellbooks.IronsSpellbooks;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import mca.DestinyScreen;
import net.minecraft.Util;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.Configuration;

public final class Host {
    /** Vanilla's HUD, drawn before the layers mods register. */
    private static final List<String> VANILLA_LAYERS = List.of("camera_overlays", "crosshair", "hotbar", "experience_bar", "selected_item_name", "chat");
    private static final Map<ResourceLocation, LayeredDraw.Layer> LAYERS = new LinkedHashMap<>();
    private static final List<PreparableReloadListener> CLIENT_LISTENERS = new ArrayList<>();
    /** Every config the loaded mods registered. */
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final Set<String> MOD_IDS = new HashSet<>();
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static long nanos = 1_000_000_000_000L, window;
    private static Host current;

    public final Minecraft mc;
    public final MinecraftServer server = new MinecraftServer();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    public ServerPlayer player;
    /** Stand-in for holding the forward key. */
    public boolean walk;
    public List<String> lastFrame = List.of();
    private int mouseX, mouseY;

    /** mods: the other mods present (irons_spellbooks, mca); packs may be null. */
    public Host(Set<String> mods, Path datapack, Path resourcepack) {
        if (current != null && current.player != null) current.leave();
        current = this;
        bootstrap();
        Set<String> loaded = new HashSet<>(mods);
        loaded.addAll(MOD_IDS);
        ModList.get().setLoaded(loaded);
        if (mods.contains("irons_spellbooks")) {
            IronsSpellbooks.registerItems();
            IronsSpellbooks.registerCommands(server.getCommands().getDispatcher());
        }
        for (ModConfig c : CONFIGS) c.getSpec().acceptConfig(readConfig(Path.of("config", c.getFileName())));
        mc = new Minecraft(new com.mojang.blaze3d.platform.Window(window));
        ResourceManager assets = new ResourceManager("assets", resourcepack);
        assets.listJson("lang").forEach((id, text) -> {
            if (id.getPath().equals("en_us")) Language.getInstance().putAll(new Gson().fromJson(text, Map.class));
        });
        CLIENT_LISTENERS.forEach(l -> l.reload(assets));
        ResourceManager data = new ResourceManager("data", datapack);
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(l -> l.reload(data));
    }

    private static Config readConfig(Path file) {
        if (!Files.exists(file)) return Config.inMemory();
        try (var reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** Once per run, as the game starts once: registries, the clock, the window, then the mods. */
    private static void bootstrap() {
        if (!MOD_IDS.isEmpty()) return;
        Util.timeSource = () -> nanos;
        // Without a window GLFW stays uninitialised and reads every key as released; the handle 0
        // would fail LWJGL's argument checks, which the game never meets.
        Configuration.DISABLE_CHECKS.set(true);
        if (System.getenv("DISPLAY") != null && GLFW.glfwInit()) {
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            window = GLFW.glfwCreateWindow(854, 480, "introjourney", 0, 0);
        }
        for (String c : List.of("net.minecraft.world.item.Items", "net.minecraft.world.item.alchemy.Potions", "net.minecraft.world.level.material.Fluids",
                "net.minecraft.world.entity.EntityType", "net.minecraft.core.component.DataComponents")) {
            try { Class.forName(c); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
        for (String v : VANILLA_LAYERS) LAYERS.put(ResourceLocation.withDefaultNamespace(v), null);
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) loadMods(url);
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        CLIENT_LISTENERS.addAll(MOD_BUS.post(new RegisterClientReloadListenersEvent()).getListeners());
        MOD_BUS.post(new RegisterGuiLayersEvent(LAYERS));
    }

    private static void loadMods(URL toml) throws Exception {
        List<String> ids = new ArrayList<>();
        try (var in = toml.openStream()) {
            for (Config mod : new TomlParser().parse(new java.io.InputStreamReader(in)).<List<Config>>get("mods")) ids.add(mod.get("modId"));
        }
        MOD_IDS.addAll(ids);
        String u = toml.toString();
        URI root = URI.create(u.substring(0, u.length() - "META-INF/neoforge.mods.toml".length()));
        if (root.getScheme().equals("jar")) {
            try { FileSystems.newFileSystem(root, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
        }
        Path base = Path.of(root);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = base.relativize(f).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !ids.contains(mod.value())) continue;
            ModContainer container = new ModContainer(mod.value());
            Constructor<?> ctor = c.getConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> t = ctor.getParameterTypes()[i];
                // Any parameter other than the bus and the container gets Dist.CLIENT, so mods are
                // only ever loaded as on a client, whereas FML passes the running dist.
                args[i] = t == IEventBus.class ? MOD_BUS : t == ModContainer.class ? container : Dist.CLIENT;
            }
            ctor.newInstance(args);
            CONFIGS.addAll(container.configs);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(Dist.CLIENT))
                (sub.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(c);
        }
    }

    private static <E extends Event & ICancellableEvent> boolean shown(E e) { return !NeoForge.EVENT_BUS.post(e).isCanceled(); }

    public void join(String name) {
        if (player != null) leave();
        player = players.computeIfAbsent(name, n -> new ServerPlayer(server, server.overworld(), new GameProfile(n)));
        mc.level = new ClientLevel(server.overworld().solidCells());
        mc.player = new LocalPlayer(mc.level, player.getGameProfile());
        mc.player.setPos(player.position());
        mc.player.setYRot(player.getYRot());
        mc.player.setCustomName(player.getCustomName());
        mc.setCameraEntity(mc.player);
        PacketDistributor.connected = player;
        addEntity(player, false);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        if (ModList.get().isLoaded("mca")) DestinyScreen.onJoin(mc, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void leave() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        mc.setCameraEntity(null);
        PacketDistributor.connected = null;
        player = null;
    }

    /** The entity joins the server level, as a spawn or (fromDisk) a chunk load would add it. */
    public void addEntity(Entity e, boolean fromDisk) {
        e.setLevel(server.overworld());
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, server.overworld(), fromDisk));
    }

    public LivingEntity spawn(String id) {
        var type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(id));
        if (type == null || !(type.create(server.overworld()) instanceof LivingEntity mob)) throw new IllegalArgumentException("Unknown mob " + id);
        addEntity(mob, false);
        return mob;
    }

    public void block(int x, int y, int z) { server.overworld().setSolid(x, y, z); }

    /** One tick and one rendered frame. */
    public void frame() {
        // Each frame advances the clock by one 50 ms tick and draws exactly once, so ticks and
        // frames stay in lockstep, unlike the game, where several frames can fall between ticks.
        nanos += 50_000_000L;
        if (window != 0) GLFW.glfwPollEvents();
        // The tick first: the server's name for the player reaches the client, as entity data would.
        if (mc.player != null) mc.player.setCustomName(player.getCustomName());
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        GuiGraphics g = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        if (mc.player != null) {
            Input in = new Input();
            in.forwardImpulse = walk ? 1 : 0;
            mc.player.input = NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(in)).getInput();
            // Movement here is a flat 0.2 blocks a tick along the yaw, with no physics or
            // collision.
            mc.player.setPos(mc.player.position().add(new Vec3(0, 0, 0.2 * mc.player.input.forwardImpulse).yRot(-mc.player.getYRot() * (float) Math.PI / 180)));
            Entity cam = mc.getCameraEntity();
            var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(cam.getYRot(), cam.getXRot(), 0));
            g.record(String.format("camera %s at %s yaw %.1f pitch %.1f", cam == mc.player ? "player" : "entity", cam.position(), angles.getYaw(), angles.getPitch()));
            if ((cam != mc.player || !mc.options.getCameraType().isFirstPerson()) && shown(new RenderPlayerEvent.Pre(mc.player))) g.record("player " + mc.player.getName().getString());
            if (mc.options.getCameraType().isFirstPerson() && shown(new RenderHandEvent())) g.record("hand");
            LAYERS.forEach((id, layer) -> {
                if (!shown(new RenderGuiLayerEvent.Pre(id, g))) return;
                // Vanilla layers draw nothing here; only their id is recorded.
                if (layer == null) g.record("layer " + id);
                else layer.render(g, DeltaTracker.ONE);
            });
        }
        if (mc.screen != null) mc.screen.render(g, mouseX, mouseY, 1f);
        lastFrame = g.drawn;
    }

    public void frames(int n) { for (int i = 0; i < n; i++) frame(); }

    private static final Map<String, Integer> KEYS = Map.of("enter", 257, "escape", 256, "up", 265, "down", 264, "pageup", 266,
            "pagedown", 267, "home", 268, "end", 269, "backspace", 259);

    public void key(String name) {
        Integer code = KEYS.get(name);
        if (code == null) throw new IllegalArgumentException("Unknown key " + name + "; known: " + KEYS.keySet());
        // Keys reach only an open screen; with none open they are dropped, so no keybinding or
        // game input ever sees them.
        if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
    }

    public void type(String text) { for (char c : text.toCharArray()) if (mc.screen != null) mc.screen.charTyped(c, 0); }

    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        // A click sends a press and a release at the same point with button 0, with no dragging
        // between them.
        if (mc.screen != null) mc.screen.mouseClicked(x, y, 0);
        if (mc.screen != null) mc.screen.mouseReleased(x, y, 0);
    }

    public void scroll(int x, int y, double amount) {
        mouseX = x;
        mouseY = y;
        if (mc.screen != null) mc.screen.mouseScrolled(x, y, 0, amount);
    }

    public List<String> inventory() {
        List<String> out = new ArrayList<>();
        if (player == null) return out;
        out.add("name " + (player.getCustomName() == null ? "(none)" : player.getCustomName().getString()));
        for (EquipmentSlot s : EquipmentSlot.values())
            if (s != EquipmentSlot.MAINHAND && !player.getItemBySlot(s).isEmpty()) out.add(s.getName() + ": " + player.getItemBySlot(s));
        for (int i = 0; i < player.getInventory().items.size(); i++)
            if (!player.getInventory().getItem(i).isEmpty()) out.add("slot " + i + ": " + player.getInventory().getItem(i));
        player.dropped.forEach(s -> out.add("dropped: " + s));
        return out;
    }
}
