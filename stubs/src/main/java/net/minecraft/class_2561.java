// Stand-in for Minecraft's Text (class_2561): chat text made of literal and translated parts.
package net.minecraft;

public interface class_2561 {
    /** The plain string a player reads, without styles. */
    String getString();

    /** copy() */
    class_5250 method_27661();

    /** literal(String) */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }
}
