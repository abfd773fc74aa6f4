// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * Vanilla's constructor takes the connection, level data and dimension; this one takes only
     * the set of solid block positions.
     */
    public ClientLevel(Set<List<Integer>> solid) { super(true, solid); }
}
