// Stand-in for Minecraft's ServerScoreboard (class_2995): the server's scoreboard.
package net.minecraft;

public class class_2995 extends class_269 {
    public class_2995() {
    }
}
