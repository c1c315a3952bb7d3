// Stand-in for Minecraft's DyedColorComponent (class_9282): the dye colour of leather armour.
package net.minecraft;

public record class_9282(int rgb, boolean showInTooltip) {
    @Override public String toString() { return String.format("#%06X", rgb); }
}
