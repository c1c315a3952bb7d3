// Stand-in for Fabric Loader's Knot class loader: loads the game's and the mod's classes through Mixin.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransformingClassLoader extends ClassLoader {
    /** Packages of the host and the mod; everything else (JDK, libraries, the launcher) comes from the parent. */
    private static final String[] OWN = {"net.minecraft.", "net.fabricmc.", "com.mojang.", "de.ellalor."};
    /** Transformed classes, kept so a second run in the same JVM gets the same bytes without transforming again. */
    private static final Map<String, byte[]> TRANSFORMED = new ConcurrentHashMap<>();
    private static volatile TransformingClassLoader current;

    static {
        registerAsParallelCapable();
    }

    TransformingClassLoader(ClassLoader parent) {
        super("standin-game", parent);
        current = this;
    }

    static TransformingClassLoader current() { return current; }

    static byte[] readClassBytes(String name) throws IOException {
        try (InputStream in = TransformingClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static boolean own(String name) {
        for (String prefix : OWN) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!own(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = TRANSFORMED.get(name);
                if (bytes == null) {
                    try {
                        byte[] raw = readClassBytes(name);
                        if (raw == null) throw new ClassNotFoundException(name);
                        bytes = StandinMixinService.transformer().transformClassBytes(name, name, raw);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    TRANSFORMED.put(name, bytes);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
