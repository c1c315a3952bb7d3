/*
 * Round-trips a dummy entity through its nbt read and write methods. Owner, name, skin and
 * combat-log flag come from a hand-built compound, and one inventory stack is set directly. All of
 * this is written out, read into a fresh entity, and must come back unchanged, except the tick
 * timer. A third entity read from an empty compound checks the defaults for owner and flag.
 */
package de.ellalor.core.dummy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.core.ModEntities;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

class DummyEntityTest {
    @Test
    void savedDataRestoresOwnerSkinLogoutTypeAndInventoryButNotTheTimer() {
        DummyEntity saved = new DummyEntity(ModEntities.DUMMY_ENTITY, null);
        class_2487 nbt = new class_2487();
        UUID owner = UUID.randomUUID();
        nbt.method_25927("OwnerUUID", owner);
        nbt.method_10582("OwnerName", "Alice");
        nbt.method_10582("SkinTexture", "skin-data");
        nbt.method_10556("IsCombatLog", true);
        // Reading the compound fills the owner fields before the stack goes into slot 3, so the
        // written compound must carry values from both sources.
        saved.method_5749(nbt);
        saved.getInventory().set(3, new class_1799(class_1802.field_8477, 4));
        class_2487 written = new class_2487();
        saved.method_5652(written);

        DummyEntity loaded = new DummyEntity(ModEntities.DUMMY_ENTITY, null);
        loaded.method_5749(written);
        assertEquals(owner, loaded.getOwnerUUID());
        assertEquals("Alice", loaded.getOwnerName());
        assertEquals("skin-data", loaded.getSkinTexture());
        assertTrue(loaded.isCombatLog());
        assertEquals(1200, loaded.getRemainingTicks(), "the timer restarts at its default");
        assertEquals("4 minecraft:diamond", loaded.getInventory().get(3).toString());

        DummyEntity ownerless = new DummyEntity(ModEntities.DUMMY_ENTITY, null);
        // An empty compound must yield a null owner and a false combat-log flag rather than fail.
        ownerless.method_5749(new class_2487());
        assertEquals(null, ownerless.getOwnerUUID());
        assertFalse(ownerless.isCombatLog());
    }
}
