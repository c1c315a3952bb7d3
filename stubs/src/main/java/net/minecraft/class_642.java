// Stand-in for Minecraft's ServerInfo (class_642): a remote server's entry.
package net.minecraft;

public class class_642 {
    /** address */ public String field_3761;
}
