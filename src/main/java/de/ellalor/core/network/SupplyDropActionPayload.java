/*
 * Client-to-server message carrying an action string for the supply drop screen. The server
 * receiver in Networking acts on "RANDOMIZE" and "START" only while a SupplyDropScreenHandler is
 * open.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SupplyDropActionPayload(String action) implements class_8710 {
    public static final class_9154<SupplyDropActionPayload> ID = new class_9154<>(class_2960.method_60655("ellalor", "supply_drop_action"));
    public static final class_9139<class_9129, SupplyDropActionPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, SupplyDropActionPayload::action, SupplyDropActionPayload::new
    );
    @Override public class_9154<? extends class_8710> method_56479() { return ID; }
}
