// Stand-in for Minecraft's DataComponentTypes (class_9334): the item components the mod uses.
package net.minecraft;

public final class class_9334 {
    /** CUSTOM_DATA */ public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    /** CUSTOM_NAME */ public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
    /** LODESTONE_TRACKER */ public static final class_9331<class_9291> field_49614 = new class_9331<>("minecraft:lodestone_tracker");
    /** PROFILE */ public static final class_9331<class_9296> field_49617 = new class_9331<>("minecraft:profile");
    /** DYED_COLOR */ public static final class_9331<class_9282> field_49644 = new class_9331<>("minecraft:dyed_color");

    private class_9334() {
    }
}
