// Stand-in for Minecraft's WorldSavePath (class_5218): a place inside the world's save folder.
package net.minecraft;

import java.nio.file.Path;

public final class class_5218 {
    /** ROOT */ public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    public Path resolveIn(Path saveDir) { return saveDir.resolve(relativePath).normalize(); }
}
