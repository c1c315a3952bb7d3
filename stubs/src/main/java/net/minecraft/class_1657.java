// Stand-in for Minecraft's PlayerEntity (class_1657): a player's inventory, profile and screens.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

/**
 * Maps the hand, offhand and armour slots onto the inventory's lists, with the main hand following
 * the selected hotbar slot.
 */
public abstract class class_1657 extends class_1309 {
    final GameProfile profile;
    final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    /** playerScreenHandler */ public final class_1723 field_7498;
    /** currentScreenHandler */ public class_1703 field_7512;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
        this.field_7498 = new class_1723(this);
        this.field_7512 = field_7498;
    }

    /** getGameProfile() */ public GameProfile method_7334() { return profile; }
    /** getInventory() */ public class_1661 method_31548() { return inventory; }
    /** getAbilities() */ public class_1656 method_31549() { return abilities; }
    /** getHungerManager() */ public class_1702 method_7344() { return hungerManager; }
    /** isCreative() */ public boolean method_7337() { return false; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /** The player type's eye height. */
    @Override float standingEyeHeight() { return 1.62f; }

    @Override public String scoreName() { return profile.getName(); }

    @Override public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.mainHandStack();
            case field_6171 -> inventory.field_7544.get(0);
            default -> inventory.field_7548.get(slot.armorIndex());
        };
    }

    @Override public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.selectedSlot, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            default -> inventory.field_7548.set(slot.armorIndex(), stack);
        }
    }

    /** getScoreboard() */
    public class_269 method_7327() { return method_5682().method_3845(); }

    /** sendMessage(text, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** dropItem(stack, retainOwnership) */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        // Drops at the player's feet and ignores retainOwnership, whereas Minecraft throws the
        // stack from near eye height.
        return method_5775(stack);
    }

    /** openHandledScreen(factory) */
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

    /** closeHandledScreen() */
    public void method_7346() { this.field_7512 = field_7498; }
}
