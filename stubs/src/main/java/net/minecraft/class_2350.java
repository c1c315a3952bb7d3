// Stand-in for Minecraft's Direction (class_2350): the four horizontal directions.
package net.minecraft;

public enum class_2350 {
    /** NORTH */ field_11043(180f),
    /** SOUTH */ field_11035(0f),
    /** WEST */ field_11039(90f),
    /** EAST */ field_11034(270f);

    private final float rotation;

    class_2350(float rotation) { this.rotation = rotation; }

    /** asRotation(): the yaw in degrees that faces this way. */
    public float method_10144() { return rotation; }

    /** getOpposite() */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    static class_2350 fromYaw(float yaw) {
        int quarter = Math.floorMod(Math.round(yaw / 90f), 4);
        return new class_2350[] {field_11035, field_11039, field_11043, field_11034}[quarter];
    }

    @Override public String toString() {
        return switch (this) {
            case field_11043 -> "north";
            case field_11035 -> "south";
            case field_11039 -> "west";
            case field_11034 -> "east";
        };
    }
}
