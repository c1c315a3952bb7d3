/*
 * Defines an item type whose only custom behaviour is the tooltip override below, built with item
 * settings that pass 1 to method_7889.
 */
package de.ellalor.core.event;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class EventCompassItem extends class_1792 {
    public EventCompassItem() {
        super(new class_1792.class_1793().method_7889(1));
    }

    /**
     * Appends two fixed literal lines, each with one formatting, to the supplied list; stack,
     * context and type are ignored, so every stack shows the same text.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43470("Points to the Event Location").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Follow it to find glory!").method_27692(class_124.field_1065));
    }
}
