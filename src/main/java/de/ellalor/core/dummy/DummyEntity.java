/*
 * A mob that keeps a snapshot of a player's name, UUID, skin texture, health, inventory and
 * equipment, and shows a countdown before it despawns. DummyManager creates it and calls
 * setPlayerInfo; the getters then read that data back, and on death the inventory list goes to the
 * grave. Each tick it first waits out a grace period, then removes itself if the owner is back
 * online; otherwise it lowers the remaining ticks and despawns at zero. Only player attackers can
 * hurt it, and its death is passed to DummyManager.onDummyDeath. Owner data, skin, combat-log flag
 * and inventory are written to and read from NBT.
 */
package de.ellalor.core.dummy;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class DummyEntity extends class_1314 {
    /**
     * Owner, logout type, skin and timer are kept in field_6011 entries registered with defaults
     * in method_5693: empty, "", 0, "" and 1200 until setPlayerInfo overwrites them.
     */
    private static final class_2940<Optional<UUID>> OWNER_UUID = class_2945.method_12791(DummyEntity.class,
            class_2943.field_13313);
    private static final class_2940<String> OWNER_NAME = class_2945.method_12791(DummyEntity.class, class_2943.field_13326);
    private static final class_2940<Integer> LOGOUT_TYPE = class_2945.method_12791(DummyEntity.class, class_2943.field_13327);
    private static final class_2940<String> SKIN_TEXTURE = class_2945.method_12791(DummyEntity.class,
            class_2943.field_13326);
    private static final class_2940<Integer> REMAINING_TICKS = class_2945.method_12791(DummyEntity.class,
            class_2943.field_13327);

    /**
     * Fixed at 41 slots; setPlayerInfo writes the player's slots at the same indices, and
     * onDummyDeath hands the whole list to the grave.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(41, class_1799.field_8037);
    private long spawnTime;
    /**
     * Mirrored in LOGOUT_TYPE as 1 or 0; only this field goes into NBT, and on load the entry is
     * rebuilt from it.
     */
    private boolean isCombatLog;

    public DummyEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(false); // Keep gravity
        this.spawnTime = System.currentTimeMillis();
    }

    public static class_5132.class_5133 createDummyAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(OWNER_UUID, Optional.empty());
        builder.method_56912(OWNER_NAME, "");
        builder.method_56912(LOGOUT_TYPE, 0);
        builder.method_56912(SKIN_TEXTURE, "");
        builder.method_56912(REMAINING_TICKS, 1200);
    }

    /**
     * Called by spawnDummy before the entity is added to the world; it also restarts spawnTime.
     */
    public void setPlayerInfo(class_3222 player, boolean isCombatLog) {
        this.field_6011.method_12778(OWNER_UUID, Optional.of(player.method_5667()));
        this.field_6011.method_12778(OWNER_NAME, player.method_5477().getString());
        this.field_6011.method_12778(LOGOUT_TYPE, isCombatLog ? 1 : 0);

        // Set duration based on state
        int ticks = isCombatLog ? 600 : 1200; // 30s vs 60s
        // Counted down by one per tick in method_5773, which removes the dummy once the value has
        // reached 0.
        this.field_6011.method_12778(REMAINING_TICKS, ticks);
        this.spawnTime = System.currentTimeMillis();

        // Copy skin
        GameProfile profile = player.method_7334();
        // Only the first textures property is kept; without one, SKIN_TEXTURE stays at its empty
        // default.
        if (profile.getProperties().containsKey("textures")) {
            Property property = profile.getProperties().get("textures").iterator().next();
            this.field_6011.method_12778(SKIN_TEXTURE, property.value());
        }

        this.isCombatLog = isCombatLog;
        this.method_6033(player.method_6032()); // Copy health

        // Copy Inventory
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // Each player slot goes to the same index in the 41-slot list, keeping the slot layout
            // that the grave receives.
            this.inventory.set(i, player.method_31548().method_5438(i).method_7972());
        }

        // Copy Equipment (Armor & Items)
        this.method_5673(class_1304.field_6173, player.method_6047());
        this.method_5673(class_1304.field_6171, player.method_6079());
        this.method_5673(class_1304.field_6169, player.method_6118(class_1304.field_6169));
        this.method_5673(class_1304.field_6174, player.method_6118(class_1304.field_6174));
        this.method_5673(class_1304.field_6172, player.method_6118(class_1304.field_6172));
        this.method_5673(class_1304.field_6166, player.method_6118(class_1304.field_6166));
    }

    public UUID getOwnerUUID() {
        return this.field_6011.method_12789(OWNER_UUID).orElse(null);
    }

    public String getOwnerName() {
        return this.field_6011.method_12789(OWNER_NAME);
    }

    public String getSkinTexture() {
        return this.field_6011.method_12789(SKIN_TEXTURE);
    }

    public int getRemainingTicks() {
        return this.field_6011.method_12789(REMAINING_TICKS);
    }

    public boolean isCombatLog() {
        return this.field_6011.method_12789(LOGOUT_TYPE) == 1;
    }

    private int gracePeriod = 60; // 3 second grace period

    @Override
    public void method_5773() {
        super.method_5773(); // Ensure standard ticks happen

        // Nothing below runs when the world's field_9236 flag is set, so the countdown and removal
        // happen only where it is false.
        if (this.method_37908().field_9236)
            return;

        // Grace Period Check
        if (gracePeriod > 0) {
            // For the first 60 ticks the owner check is skipped, so a dummy is not removed
            // straight after spawning. After that it is removed as soon as the owner resolves to a
            // connected player, and the countdown is skipped for that tick.
            gracePeriod--;
        }

        // After the grace period, remove the dummy once the owner is back online
        if (gracePeriod <= 0 && this.getOwnerUUID() != null) {
            class_3222 player = this.method_5682().method_3760().method_14602(this.getOwnerUUID());
            if (player != null && !player.method_14239()) { // Owner still connected
                this.method_31472(); // Remove dummy
                return;
            }
        }

        // Timer Decrement
        int remainingTicks = this.field_6011.method_12789(REMAINING_TICKS);
        // The name shows the value from before this tick's decrement and is refreshed only when
        // that value is a multiple of 5. For 130 ticks that is 130 / 20.0 = 6.5, shown as 6.5s.
        // Starting from 600, the dummy is removed on the 601st tick, the first one that finds 0.
        if (remainingTicks > 0) {
            this.field_6011.method_12778(REMAINING_TICKS, remainingTicks - 1);

            // Visual Timer Update (every 5 ticks)
            if (remainingTicks % 5 == 0) {
                float seconds = remainingTicks / 20.0f;
                String timeText = String.format("§c§l%.1fs", seconds);

                this.method_5665(class_2561.method_43470(timeText));
                this.method_5880(true); // Ensure it's visible
            }
        } else {
            this.method_31472(); // Despawn if time runs out
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Only players can damage the dummy
        if (source.method_5529() instanceof class_1657) {
            return super.method_5643(source, amount);
        }
        // Non-player sources return false without reaching the superclass, so they deal no damage
        // and lead to no death handling.
        return false;
    }

    @Override
    public void method_6078(class_1282 source) {
        // The superclass death runs first; the owner consequences then run once, only where
        // field_9236 is false.
        super.method_6078(source);
        if (this.method_37908().field_9236)
            return;

        // Handle Death Logic
        DummyManager.onDummyDeath(this, source);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // OwnerUUID is written only when set, matching the presence check on load, while OwnerName
        // and SkinTexture are always written.
        nbt.method_10556("IsCombatLog", this.isCombatLog);
        nbt.method_10544("SpawnTime", this.spawnTime);
        if (this.getOwnerUUID() != null) {
            nbt.method_25927("OwnerUUID", this.getOwnerUUID());
        }
        nbt.method_10582("OwnerName", this.getOwnerName());
        nbt.method_10582("SkinTexture", this.getSkinTexture());
        class_1262.method_5426(nbt, this.inventory, this.method_56673());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Loading only ever raises LOGOUT_TYPE to 1; a non-combat dummy keeps the registered
        // default 0.
        this.isCombatLog = nbt.method_10577("IsCombatLog");
        this.spawnTime = nbt.method_10537("SpawnTime");
        if (nbt.method_10545("OwnerUUID")) {
            this.field_6011.method_12778(OWNER_UUID, Optional.of(nbt.method_25926("OwnerUUID")));
        }
        this.field_6011.method_12778(OWNER_NAME, nbt.method_10558("OwnerName"));
        if (nbt.method_10545("SkinTexture")) {
            this.field_6011.method_12778(SKIN_TEXTURE, nbt.method_10558("SkinTexture"));
        }

        // Sync Logout Type
        if (this.isCombatLog)
            this.field_6011.method_12778(LOGOUT_TYPE, 1);

        // Load Inventory
        class_1262.method_5429(nbt, this.inventory, this.method_56673());
    }

    public class_2371<class_1799> getInventory() {
        return inventory;
    }

    @Override
    public class_1306 method_6068() {
        return class_1306.field_6183; // Default right handed
    }
}
