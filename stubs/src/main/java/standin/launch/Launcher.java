// Stand-in for Fabric Loader's launch: applies the mod's mixins, then starts the stand-in host with the mod.
package standin.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static boolean mixinReady;

    private Launcher() {
    }

    /** Reads host actions from the file named by the first argument, or from standard input. */
    public static void main(String[] args) throws Exception {
        try (Reader script = args.length > 0 ? Files.newBufferedReader(Path.of(args[0])) : new InputStreamReader(System.in, StandardCharsets.UTF_8)) {
            run(script, Map.of());
        }
        System.exit(0);
    }

    /**
     * One run of the host: settings given here win over the system properties "standin.NAME"
     * (config, save, dedicated, preset, seed, discord).
     */
    public static void run(Reader script, Map<String, String> settings) throws Exception {
        JsonObject mod;
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the class path");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        prepareMixin(strings(mod.get("mixins")));

        Map<String, String> all = new HashMap<>();
        System.getProperties().forEach((k, v) -> {
            if (k.toString().startsWith("standin.")) all.put(k.toString().substring(8), v.toString());
        });
        all.putAll(settings);
        Path configDir = Path.of(all.getOrDefault("config", "run/config"));
        try (DiscordReceiver discord = DiscordReceiver.start(configDir, all.getOrDefault("discord", "on"))) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            List<String> main = strings(entrypoints.get("main"));
            List<String> client = strings(entrypoints.get("client"));
            TransformingClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
            Method run = Class.forName("net.minecraft.Host", true, loader)
                    .getMethod("run", Reader.class, Map.class, String.class, List.class, List.class);
            Throwable[] failure = new Throwable[1];
            // A daemon thread, as the game's own threads are: anything the mod starts and never stops ends with the JVM.
            Thread game = new Thread(() -> {
                try {
                    run.invoke(null, script, all, mod.get("id").getAsString(), main, client);
                } catch (InvocationTargetException e) {
                    failure[0] = e.getCause();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "Server thread");
            game.setDaemon(true);
            game.setContextClassLoader(loader);
            game.start();
            game.join();
            if (failure[0] instanceof Exception e) throw e;
            if (failure[0] instanceof Error e) throw e;
        }
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element == null) return list;
        if (element.isJsonArray()) {
            for (JsonElement e : (JsonArray) element) list.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
        } else {
            list.add(element.getAsString());
        }
        return list;
    }

    /** Mixin starts once per JVM: the service, the mod's configurations, then its INIT and DEFAULT phases. */
    private static synchronized void prepareMixin(List<String> configs) throws Exception {
        if (mixinReady) return;
        MixinBootstrap.init();
        for (String config : configs) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        mixinReady = true;
    }
}
