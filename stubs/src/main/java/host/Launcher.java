// The launcher: starts the stand-in game with the mods on the classpath and runs one game from
// commands on standard input, one a line, printing what happens.
package host;

import java.io.*;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class Launcher {
    private static final String HELP = "commands: join NAME | leave | frame [N] | key enter|escape|up|down|pageup|pagedown|home|end|backspace"
            + " | type TEXT | click X Y | scroll X Y AMOUNT | screen | inventory | spawn ENTITY_ID | block X Y Z | walk on|off | quit";

    public static void main(String[] args) throws Exception {
        Set<String> mods = new HashSet<>();
        Path datapack = null, resourcepack = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--mods" -> mods.addAll(List.of(args[i + 1].split(",")));
                case "--datapack" -> datapack = Path.of(args[i + 1]);
                case "--resourcepack" -> resourcepack = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Host host = new Host(mods, datapack, resourcepack);
        System.out.println("Stand-in game started with introjourney and " + mods + "; " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 2);
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            try {
                switch (w[0]) {
                    case "" -> { continue; }
                    case "quit" -> { return; }
                    case "join" -> host.join(w[1]);
                    case "leave" -> host.leave();
                    case "frame" -> host.frames(a.length > 0 ? Integer.parseInt(a[0]) : 1);
                    case "key" -> host.key(a[0]);
                    case "type" -> host.type(w[1]);
                    case "click" -> host.click(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                    case "scroll" -> host.scroll(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Double.parseDouble(a[2]));
                    case "screen" -> host.lastFrame.forEach(System.out::println);
                    case "inventory" -> host.inventory().forEach(System.out::println);
                    case "block" -> host.block(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                    case "walk" -> host.walk = a[0].equals("on");
                    case "spawn" -> {
                        LivingEntity mob = host.spawn(a[0]);
                        var damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
                        System.out.printf("%s: max health %.1f, health %.1f, attack damage %s%n", a[0], mob.getMaxHealth(), mob.getHealth(),
                                damage == null ? "none" : String.format("%.1f", damage.getValue()));
                    }
                    default -> System.out.println(HELP);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            Screen s = host.mc.screen;
            System.out.println("> screen: " + (s == null ? "none" : s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"")
                    + (host.player == null ? "" : " | camera: " + (host.mc.getCameraEntity() == host.mc.player ? "player" : "cinematic")));
        }
    }
}
