// Stand-in for Minecraft's Window: a 854x480 window at GUI scale 2. The handle is a real GLFW
// window when the host opened one, else 0.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;

    public Window(long handle) { this.handle = handle; }
    public long getWindow() { return handle; }
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
