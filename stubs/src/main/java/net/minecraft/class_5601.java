// Stand-in for Minecraft's EntityModelLayer (class_5601): the name of a model layer.
package net.minecraft;

public record class_5601(String id) {
}
