// Stand-in for Minecraft's EntityType (class_1299): how an entity of one kind is made.
package net.minecraft;

/**
 * Registers each type with a factory, a spawn group and fixed dimensions.
 */
public class class_1299<T extends class_1297> {
    /** ZOMBIE */
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new, class_1311.MONSTER, 0.6f, 1.95f);
    static final class_1299<class_1542> ITEM = register("item", (type, world) -> new class_1542(world, 0, 0, 0, class_1799.field_8037), class_1311.field_17715, 0.25f, 0.25f);
    static final class_1299<class_1540> FALLING_BLOCK = register("falling_block", (type, world) -> new class_1540(world, 0, 0, 0, class_2246.field_10124.method_9564()), class_1311.field_17715, 0.98f, 0.98f);
    /**
     * Creating a player from its type throws here, while Minecraft's player type has a factory
     * that just gives null.
     */
    static final class_1299<class_3222> PLAYER = register("player", (type, world) -> {
        throw new UnsupportedOperationException("Players join, they are not created from their type");
    }, class_1311.field_17715, 0.6f, 1.8f);

    final class_4049<T> factory;
    final class_1311 spawnGroup;
    final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, class_1311 group, float width, float height) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", id),
                new class_1299<>(factory, group, class_4048.method_18385(width, height)));
    }

    /** create(world) */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    class_2960 id() { return class_7923.field_41177.method_10221(this); }

    @Override public String toString() { return String.valueOf(id()); }

    /** Stand-in for EntityType.EntityFactory (class_4049). */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
