// Stand-in for Minecraft's GameOptions (class_315).
package net.minecraft;

public class class_315 {
    /** hudHidden */ public boolean field_1842;
}
