// Stand-in for Minecraft's Entity (class_1297): position, motion, name, tags and saved data.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Holds an entity's position, motion, name, tags and data tracker in plain fields, and computes
 * its bounding box and eye position from its type's size on each call.
 */
public abstract class class_1297 implements class_9015 {
    private static int nextId = 1;

    final int id = nextId++;
    final class_1299<?> type;
    class_1937 world;
    double x;
    double y;
    double z;
    /** prevX */ public double field_6014;
    /** prevY */ public double field_6036;
    /** prevZ */ public double field_5969;
    float yaw;
    float pitch;
    private class_243 velocity = class_243.ZERO;
    /** velocityModified */ public boolean field_6037;
    /** age */ public int field_6012;
    boolean onGround = true;
    boolean removed;
    boolean noGravity;
    boolean sneaking;
    boolean sprinting;
    private boolean customNameVisible;
    UUID uuid = UUID.randomUUID();
    private class_2561 customName;
    private final Set<String> commandTags = new HashSet<>();
    /** dataTracker */ protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.build();
    }

    /** initDataTracker(builder) */
    protected abstract void method_5693(class_2945.class_9222 builder);

    /** writeCustomDataToNbt(nbt) */
    protected abstract void method_5652(class_2487 nbt);

    /** readCustomDataFromNbt(nbt) */
    protected abstract void method_5749(class_2487 nbt);

    /** tick() */
    public void method_5773() { field_6012++; }

    /** damage(source, amount): plain entities take no damage. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    /** kill() */
    public void method_5768() { method_31472(); }

    /** discard() */
    public void method_31472() {
        if (!removed) {
            removed = true;
            if (world instanceof class_3218 sw) sw.onRemoved(this);
        }
    }

    /** isRemoved() */
    public boolean method_31481() { return removed; }

    /** getWorld() */
    public class_1937 method_37908() { return world; }

    /** getServer() */
    public net.minecraft.server.MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    /** getRegistryManager() */
    public class_5455 method_56673() { return class_5455.INSTANCE; }

    /** hasPermissionLevel(level) */
    public boolean method_5687(int level) { return false; }

    /** getUuid() */
    public UUID method_5667() { return uuid; }

    /** getUuidAsString() */
    public String method_5845() { return uuid.toString(); }

    /** getX() */ public final double method_23317() { return x; }
    /** getY() */ public final double method_23318() { return y; }
    /** getZ() */ public final double method_23321() { return z; }

    /** getPos() */
    public final class_243 method_19538() { return new class_243(x, y, z); }

    /** getBoundingBox(): the type's width and height standing on the position. */
    public final class_238 method_5829() {
        double half = type.dimensions.width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.dimensions.height(), z + half);
    }

    /** getEyePos() */
    public final class_243 method_33571() { return new class_243(x, y + standingEyeHeight(), z); }

    /** The eye height of EntityDimensions.fixed: 0.85 of the height. */
    float standingEyeHeight() { return type.dimensions.height() * 0.85f; }

    /** getBlockPos() */
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    /** setPos(x, y, z) */
    public void method_23327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles(x, y, z, yaw, pitch) */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_23327(x, y, z);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** teleport(world, x, y, z, flags, yaw, pitch) */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
        // Only swaps the world reference and ignores the flags, whereas Minecraft moves a
        // non-player entity into another world by recreating it there.
        this.world = world;
        method_5808(x, y, z, yaw, pitch);
        return true;
    }

    /** getYaw() */ public float method_36454() { return yaw; }
    /** getPitch() */ public float method_36455() { return pitch; }

    /** squaredDistanceTo(x, y, z) */
    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getVelocity() */ public class_243 method_18798() { return velocity; }
    /** setVelocity(vec) */ public void method_18799(class_243 v) { this.velocity = v; }
    /** setVelocity(x, y, z) */ public void method_18800(double vx, double vy, double vz) { this.velocity = new class_243(vx, vy, vz); }
    /** setNoGravity(flag) */ public void method_5875(boolean flag) { this.noGravity = flag; }
    /** isOnGround() */ public boolean method_24828() { return onGround; }
    /** isSneaking() */ public boolean method_5715() { return sneaking; }
    /** isSprinting() */ public boolean method_5624() { return sprinting; }
    /** isSpectator() */ public boolean method_7325() { return false; }
    /** getVehicle(): nothing rides in the stand-in. */ public class_1297 method_5854() { return null; }
    /** isInLava(): the stand-in world has no lava. */ public boolean method_5771() { return false; }

    /** isTouchingWater() */
    public boolean method_5799() {
        // Counts as in water only when the block at the entity's block position is the water block
        // itself, whereas Minecraft measures fluid height over the bounding box each tick.
        return world != null && world.method_8320(method_24515()).method_26204() == class_2246.field_10382;
    }

    /** getCommandTags() */ public Set<String> method_5752() { return commandTags; }
    /** addCommandTag(tag) */ public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }

    /** setCustomName(name) */ public void method_5665(class_2561 name) { this.customName = name; }
    /** getCustomName() */ public class_2561 method_5797() { return customName; }
    /** setCustomNameVisible(flag) */ public void method_5880(boolean visible) { this.customNameVisible = visible; }

    /** getName(): the custom name, else the type's name. */
    public class_2561 method_5477() {
        if (customName != null) return customName;
        class_2960 typeId = type.id();
        return class_5250.translatable("entity." + typeId.namespace() + "." + typeId.path());
    }

    /** getDisplayName() */
    public class_2561 method_5476() { return method_5477(); }

    /** dropStack(stack) */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world == null) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    /** playSound(sound, volume, pitch) */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Prints a line instead of sending the sound to nearby players as Minecraft does.
        Host.out("[sound at " + method_5477().getString() + "] " + sound);
    }

    @Override public String scoreName() { return method_5845(); }

    String describe() {
        String name = customName != null || this instanceof class_1657 ? " \"" + method_5477().getString() + "\"" : "";
        return "#" + id + " " + type + name + String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f", x, y, z);
    }
}
