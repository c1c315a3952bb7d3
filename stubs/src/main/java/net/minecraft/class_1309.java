// Stand-in for Minecraft's LivingEntity (class_1309): health, equipment, effects, damage and death.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Keeps health, worn stacks and effect timers in maps, and routes damage through the Fabric
 * allow-damage and after-death events.
 */
public abstract class class_1309 extends class_1297 {
    private float health;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> lastSentEquipment = new EnumMap<>(class_1304.class);
    private final List<class_1293> effects = new ArrayList<>();
    private final Map<class_1293, Integer> effectTicksLeft = new java.util.IdentityHashMap<>();
    private class_1282 recentDamageSource;
    boolean dead;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = method_6063();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override protected void method_5652(class_2487 nbt) {
        // Saves health as a whole number and reads it back with getInt, so fractions are lost,
        // whereas Minecraft stores it as a float.
        nbt.putInt("Health", (int) health);
    }

    @Override protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = nbt.getInt("Health");
    }

    /** getHealth() */
    public float method_6032() { return health; }

    /** setHealth(health) */
    public void method_6033(float health) { this.health = Math.max(0f, Math.min(health, method_6063())); }

    /** getMaxHealth() */
    public float method_6063() { return (float) Host.defaultAttributes(type).get(class_5134.field_23716); }

    boolean isDead() { return dead || health <= 0f; }

    /**
     * damage(source, amount): the game's path. ALLOW_DAMAGE may refuse the hit; lethal damage tries
     * the totem before the entity dies.
     */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (world.field_9236 || isDead() || method_7325()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        recentDamageSource = source;
        method_6033(health - amount);
        Host.out("[damage] " + method_5477().getString() + " took " + (amount >= 1e6f ? "lethal damage" : amount)
                + " (" + source + "), health " + health);
        if (isDead() && !method_6095(source)) {
            method_6078(source);
        }
        return true;
    }

    @Override public void method_5768() {
        method_5643(new class_1282("genericKill", null, null), Float.MAX_VALUE);
    }

    /** tryUseTotem(source): the stand-in has no vanilla totem item, so nothing saves the entity here. */
    private boolean method_6095(class_1282 source) {
        return false;
    }

    /** onDeath(source): drops, the death notice and AFTER_DEATH; a dead mob is then removed. */
    public void method_6078(class_1282 source) {
        if (dead) return;
        dead = true;
        Host.out("[death] " + method_5477().getString() + " died (" + source + ")");
        dropEquipment();
        world.method_8421(this, (byte) 3);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // A dead mob is removed at once, whereas Minecraft keeps it for its death animation before
        // removing it.
        if (!(this instanceof class_1657)) method_31472();
    }

    void dropEquipment() {
    }

    /** getRecentDamageSource() */
    public class_1282 method_6081() { return recentDamageSource; }

    /** getStackInHand(hand) */
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** getMainHandStack() */
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }

    /** getOffHandStack() */
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }

    /** getEquippedStack(slot) */
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    /** equipStack(slot, stack) */
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    /** getMainArm() */
    public class_1306 method_6068() { return class_1306.field_6183; }

    /** addStatusEffect(effect) */
    public boolean method_6092(class_1293 effect) {
        // Always adds a new entry, so the same effect can be held twice, whereas Minecraft merges
        // it into an existing effect of that type.
        effects.add(effect);
        effectTicksLeft.put(effect, effect.duration);
        if (this instanceof class_3222) Host.out("[effect -> " + method_5477().getString() + "] " + effect);
        return true;
    }

    /** clearStatusEffects() */
    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        effects.clear();
        effectTicksLeft.clear();
        return any;
    }

    List<class_1293> effects() { return effects; }

    /** isClimbing(): the stand-in world has no ladders. */
    public boolean method_6101() { return false; }

    /** isFallFlying(): nobody glides in the stand-in. */
    public boolean method_6128() { return false; }

    @Override public void method_5773() {
        super.method_5773();
        effects.removeIf(e -> effectTicksLeft.merge(e, -1, Integer::sum) <= 0);
        if (!world.field_9236) method_30128();
    }

    /** sendEquipmentChanges(): tells the other players in the world what this entity now wears or holds. */
    private void method_30128() {
        StringBuilder changes = new StringBuilder();
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot);
            class_1799 before = lastSentEquipment.getOrDefault(slot, class_1799.field_8037);
            if (!String.valueOf(now).equals(String.valueOf(before))) {
                lastSentEquipment.put(slot, now.method_7972());
                changes.append(' ').append(slot).append('=').append(now);
            }
        }
        // Changes go out as printed lines rather than the equipment packets Minecraft sends.
        if (changes.length() == 0 || !(world instanceof class_3218 serverWorld)) return;
        for (class_3222 viewer : serverWorld.method_18456()) {
            if (viewer != this) Host.out("[equipment -> " + viewer.method_5477().getString() + "] " + method_5477().getString() + ":" + changes);
        }
    }
}
