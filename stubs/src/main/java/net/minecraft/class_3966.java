// Stand-in for Minecraft's EntityHitResult (class_3966): the entity a player aims at.
package net.minecraft;

public class class_3966 {
    final class_1297 entity;

    class_3966(class_1297 entity) { this.entity = entity; }
}
