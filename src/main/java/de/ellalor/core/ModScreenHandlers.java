/*
 * Holds two screen handler types, grave and supply drop, each built from its handler's constructor
 * reference plus class_7699.method_45397() and passed to method_10230 when the class loads. The
 * grave id reuses the block's path "grave", but under class_7923.field_41187 instead of
 * field_41175.
 */
package de.ellalor.core;

import de.ellalor.core.grave.GraveScreenHandler;
import de.ellalor.core.supply.SupplyDropScreenHandler;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7699;
import net.minecraft.class_7923;

public class ModScreenHandlers {
    public static final class_3917<GraveScreenHandler> GRAVE_SCREEN_HANDLER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655(EllaLorMod.MOD_ID, "grave"),
            new class_3917<>(GraveScreenHandler::new, class_7699.method_45397()));

    public static final class_3917<SupplyDropScreenHandler> SUPPLY_DROP_SCREEN_HANDLER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655(EllaLorMod.MOD_ID, "supply_drop"),
            new class_3917<>(SupplyDropScreenHandler::new, class_7699.method_45397()));

    public static void register() {
        // Handlers are registered statically
    }
}
