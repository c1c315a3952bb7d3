// Stand-in for Minecraft's BlockState (class_2680): a block with its property values.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override class_2680 create(class_2248 owner, Map<class_2769<?>, Comparable<?>> values) {
        return new class_2680(owner, values);
    }

    @Override public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(owner);
        // Minecraft's prints Block{id}[name=value,...] instead of the id plus the map.
        return values.isEmpty() ? String.valueOf(id) : id + "" + values;
    }
}
