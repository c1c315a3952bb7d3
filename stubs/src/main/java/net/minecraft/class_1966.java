// Stand-in for Minecraft's BiomeSource (class_1966): which biome lies where.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

public abstract class class_1966 {
    /** CODEC: dispatches on "type" through the biome source registry. */
    public static final Codec<class_1966> field_24713 = json -> {
        com.google.gson.JsonObject object = json.getAsJsonObject();
        class_2960 type = class_2960.method_12829(object.get("type").getAsString());
        MapCodec<? extends class_1966> codec = class_7923.field_41156.method_10223(type);
        if (codec == null) throw new IllegalArgumentException("Unknown biome source type " + type);
        return codec.decode(object);
    };

    protected class_1966() {
    }

    /** getCodec() */
    protected abstract MapCodec<? extends class_1966> method_28442();

    /** biomeStream() */
    protected abstract Stream<class_6880<class_1959>> method_49494();

    /** getBiome(biomeX, biomeY, biomeZ, noise): coordinates in quarter blocks. */
    public abstract class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);

    class_6880<class_1959> biomeAt(class_2338 pos) {
        return method_38109(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2, new class_6544.class_6552());
    }
}
