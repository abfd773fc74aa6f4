// Stand-in for Minecraft's ResourceManager: the data/ (server) or assets/ (client) folders found on
// the classpath, then an optional pack folder, whose files override those with the same id.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> roots = new ArrayList<>();

    /** type is "data" or "assets"; pack is a pack folder holding that type's folder, or null. */
    public ResourceManager(String type, Path pack) {
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(type))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
                }
                roots.add(Path.of(uri));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (pack != null && Files.isDirectory(pack.resolve(type))) roots.add(pack.resolve(type));
    }

    /** Every {@code <ns>/<directory>/**.json}, keyed {@code ns:path} without the extension, as text. */
    public Map<ResourceLocation, String> listJson(String directory) {
        Map<ResourceLocation, String> out = new TreeMap<>();
        for (Path root : roots) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(directory);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String rel = dir.relativize(f).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryParse(ns.getFileName().toString().replace("/", "") + ":" + rel.substring(0, rel.length() - 5));
                            if (id != null) out.put(id, Files.readString(f));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
