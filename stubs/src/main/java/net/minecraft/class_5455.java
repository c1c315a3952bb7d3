// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the registries of a running game.
package net.minecraft;

public final class class_5455 implements class_7225.class_7874 {
    static final class_5455 INSTANCE = new class_5455();

    private class_5455() {
    }
}
