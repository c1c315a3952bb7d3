/*
 * Defines an item type whose one custom behaviour is a three-line tooltip that presents the item
 * as powerful, then labels it a fake event item.
 */
package de.ellalor.core.event;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class FakeLifeTotemItem extends class_1792 {
    public FakeLifeTotemItem() {
        super(new class_1792.class_1793().method_7889(1)); // Not fire resistant
    }

    /**
     * Adds fixed lines regardless of stack or context; the last line combines two formattings
     * through method_27695.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
            class_1836 type) {
        tooltip.add(class_2561.method_43470("It looks powerful, but...").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("It feels cold and empty.").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43470("Fake Event Item").method_27695(class_124.field_1061, class_124.field_1056));
    }
}
