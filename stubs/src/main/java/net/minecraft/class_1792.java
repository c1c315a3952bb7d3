// Stand-in for Minecraft's Item (class_1792): an item type.
package net.minecraft;

import java.util.List;

public class class_1792 {
    final int maxCount;
    final class_1814 rarity;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
    }

    /** getName(): the translated item name. */
    public class_2561 method_7848() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_5250.translatable("item." + id.namespace() + "." + id.path());
    }

    /** appendTooltip(stack, context, tooltip, type) */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Stand-in for Item.Settings (class_1793). */
    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.COMMON;

        /** maxCount(int) */
        public class_1793 method_7889(int count) {
            this.maxCount = count;
            return this;
        }

        /** rarity(Rarity) */
        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    /** Stand-in for Item.TooltipContext (class_9635). */
    public interface class_9635 {
    }
}
