// Stand-in for Minecraft's Entity: position, rotation, custom name and NeoForge's persistent data.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public double xo, yo, zo;
    public float xRotO, yRotO;
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    private Component customName;
    private final CompoundTag persistentData = new CompoundTag();
    private final SynchedEntityData entityData = new SynchedEntityData();

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * This stub always uses the type's fixed value, while vanilla takes the eye height from the
     * current pose's dimensions.
     */
    public float getEyeHeight() { return type.eyeHeight; }
    /** The stand-in draws no entity and moves none by gravity, so neither flag changes anything. */
    public void setInvisible(boolean invisible) {}
    public void setNoGravity(boolean noGravity) {}
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public CompoundTag getPersistentData() { return persistentData; }
    public SynchedEntityData getEntityData() { return entityData; }
    /**
     * The key always uses the minecraft namespace here, while vanilla uses the type's own
     * namespace.
     */
    public Component getName() { return customName != null ? customName : Component.translatable("entity.minecraft." + EntityType.getKey(type).getPath()); }
}
