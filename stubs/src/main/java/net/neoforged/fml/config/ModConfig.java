// Stand-in for FML's ModConfig.
package net.neoforged.fml.config;

public record ModConfig(Type getType, IConfigSpec getSpec, String getFileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
