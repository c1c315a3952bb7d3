/*
 * Stops a player from taking a stack out of a slot that is also a class_1734 when ItemBanManager's
 * storage marks the stack's method_7909 value as banned. It does this by injecting at the head of
 * canTakeItems and forcing a false result. Slots without a stack, unbanned items and players
 * passing method_5687(2) keep the vanilla answer. Server players who are refused also get a
 * message and a method_7623 call on both handlers.
 */
package de.ellalor.mixin;

import de.ellalor.core.itemban.ItemBanManager;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1735.class)
public abstract class CraftingResultSlotMixin {

    @Shadow
    public abstract boolean method_7681(); // hasStack

    @Shadow
    public abstract class_1799 method_7677(); // getStack

    @Inject(method = "canTakeItems", at = @At("HEAD"), cancellable = true)
    public void canTakeItems(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        // Casting through Object lets Java accept the mixin instance as the target slot type.
        class_1735 slot = (class_1735)(Object)this;
        if (slot instanceof class_1734 && method_7681()) {
            class_1799 stack = method_7677();

            // With no storage loaded yet, nothing counts as banned and vanilla decides.
            if (ItemBanManager.getStorage() == null) return;
            
            if (ItemBanManager.getStorage().isBanned(stack.method_7909())) {
                // Check if player is Admin (Level 2)
                if (player.method_5687(2)) {
                     return; // Admin can craft
                }

                // Static Item Ban (Permanent)
                cir.setReturnValue(false);
                
                if (player instanceof class_3222 serverPlayer) {
                    serverPlayer.method_7353(class_2561.method_43470("\u00a7cThis item is banned! You cannot craft it."), true);
                    serverPlayer.field_7512.method_7623();
                    serverPlayer.field_7498.method_7623();
                }
            }
        }
    }

}
