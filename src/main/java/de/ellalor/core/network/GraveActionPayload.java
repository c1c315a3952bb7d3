/*
 * Client-to-server message naming an action for the grave screen. The server receiver in
 * Networking acts only on "sort" and "clear" and ignores every other string.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record GraveActionPayload(String action) implements class_8710 {
    public static final class_9154<GraveActionPayload> ID = new class_9154<>(class_2960.method_60655("ellalor", "grave_action"));
    public static final class_9139<class_9129, GraveActionPayload> CODEC = class_9139.method_56434(class_9135.field_48554, GraveActionPayload::action, GraveActionPayload::new);
    @Override public class_9154<? extends class_8710> method_56479() { return ID; }
}
