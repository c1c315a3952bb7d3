// Stand-in for Minecraft's MobEntity (class_1308): a living entity with drop chances and a target.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1308 extends class_1309 {
    private final Map<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    boolean persistent;
    boolean aiDisabled;
    class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    /** createMobAttributes() */
    public static class_5132.class_5133 method_26828() { return new class_5132.class_5133(); }

    /** setPersistent() */ public void method_5971() { this.persistent = true; }
    /** setAiDisabled(flag) */ public void method_5977(boolean disabled) { this.aiDisabled = disabled; }
    /** setTarget(target) */ public void method_5980(class_1309 target) { this.target = target; }

    /** setEquipmentDropChance(slot, chance): above 1 always drops. */
    public void method_5946(class_1304 slot, float chance) { dropChances.put(slot, chance); }

    /** Each worn stack drops when a roll falls under its chance (0.085 unless set). */
    @Override void dropEquipment() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            if (!stack.method_7960() && Host.RANDOM.nextFloat() < dropChances.getOrDefault(slot, 0.085f)) {
                method_5775(stack);
                method_5673(slot, class_1799.field_8037);
            }
        }
    }
}
