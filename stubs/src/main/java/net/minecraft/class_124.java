// Stand-in for Minecraft's Formatting (class_124): colour and style codes.
package net.minecraft;

public enum class_124 {
    /** GREEN */ field_1060('a'),
    /** RED */ field_1061('c'),
    /** DARK_GRAY */ field_1063('8'),
    /** GOLD */ field_1065('6'),
    /** BOLD */ field_1067('l'),
    /** GRAY */ field_1080('7'),
    /** ITALIC */ field_1056('o');

    final char code;

    class_124(char code) { this.code = code; }
}
