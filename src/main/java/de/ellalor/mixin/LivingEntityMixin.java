package de.ellalor.mixin;

import de.ellalor.core.EllaLorMod;
import de.ellalor.core.admin.VanishManager;
import de.ellalor.core.life.CombatManager;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    @Shadow
    public abstract void method_6033(float health);

    @Shadow
    public abstract boolean method_6012();

    @Shadow
    public abstract boolean method_6092(class_1293 effect);

    /**
     * Runs before tryUseTotem. Returning true skips the rest of the method and the death is
     * treated as prevented; a plain return leaves the normal totem handling in place.
     */
    @Inject(method = "tryUseTotem", at = @At("HEAD"), cancellable = true)
    private void tryUseTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;

        // Damage that bypasses invulnerability (the void, the kill command) is left to the vanilla
        // method, which lets no totem save from it.
        if (source.method_48789(class_8103.field_42242)) return;

        // Non-player entities always keep the unmodified behaviour.
        if (entity instanceof class_3222 player) {

            // 1. Check Combat Tag
            if (!CombatManager.isInCombat(player)) {
                return; // Only work if combat tagged
            }

            // 2. Search Inventory for Herzretter
            class_1799 foundTotem = class_1799.field_8037;

            // Scans slot indices from 0 upward and stops at the first match, so with several
            // stacks only the lowest-index one is used.
            for (int i = 0; i < player.method_31548().method_5439(); ++i) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_31574(EllaLorMod.LIFE_TOTEM)) {
                    foundTotem = stack;
                    break;
                }
            }

            // foundTotem keeps its field_8037 starting value when nothing matched. Only a real
            // match takes over the death handling.
            if (!foundTotem.method_7960()) {
                // 3. Consume Totem
                foundTotem.method_7934(1); // Consume the found stack

                // 4. Apply Effects (Mimic Vanilla Totem)
                this.method_6033(1.0f);
                this.method_6012(); // Clear all status effects
                this.method_6092(new class_1293(class_1294.field_5924, 900, 1)); // Regen II, 45s
                this.method_6092(new class_1293(class_1294.field_5898, 100, 1)); // Absorption II, 5s
                // 800 ticks is 40 s at 20 ticks per second, and amplifier 0 is level I.
                this.method_6092(new class_1293(class_1294.field_5918, 800, 0)); // Fire Res

                // 5. Visuals
                // 35 is the totem status code
                player.method_37908().method_8421(player, (byte)35);

                // 6. Message
                player.method_7353(class_2561.method_43470("\u00a76The Herzretter saved you!"), true);

                // Set only after one item is consumed and the effects are applied.
                cir.setReturnValue(true); // Cancel death
            }
        }
    }

    /**
     * Vanished server players send no equipment changes. Other entities and visible players are
     * unaffected.
     */
    @Inject(method = "sendEquipmentChanges", at = @At("HEAD"), cancellable = true)
    private void onSendEquipmentChanges(CallbackInfo ci) {
        if ((Object)this instanceof class_3222 player) {
            if (VanishManager.isVanished(player)) {
                ci.cancel();
            }
        }
    }
}
