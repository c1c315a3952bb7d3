/*
 * Defines an item type holding only its settings chain and a fixed tooltip, whose text says the
 * item is consumed on death to save a heart.
 */
package de.ellalor.core.event;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class LifeTotemItem extends class_1792 {
    public LifeTotemItem() {
        // Besides the 1 passed to method_7889, as in the other event items, it also passes
        // class_1814.field_8903 to method_7894.
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903));
    }

    /**
     * Adds three fixed lines regardless of stack or context; only the last combines two
     * formattings.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43470("If you die with this in your inventory,").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("it will be consumed to save a heart!").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Event Item").method_27695(class_124.field_1065, class_124.field_1056));
    }
}
