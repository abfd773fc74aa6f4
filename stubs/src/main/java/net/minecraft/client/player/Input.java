// Stand-in for Minecraft's movement Input.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse, forwardImpulse;
    public boolean jumping, shiftKeyDown;
}
