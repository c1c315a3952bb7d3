/*
 * Reads and writes JSON config objects through one shared pretty-printing Gson instance. Both
 * loadConfig overloads save and return the supplied default when the file is missing. Otherwise
 * they parse the file and fall back to the default when parsing gives null, the read fails or the
 * JSON is malformed. saveConfig creates missing parent folders before writing and reports I/O
 * failures only through the log, so neither path throws on them.
 */
package de.ellalor.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("ellalor-config");
    /**
     * disableHtmlEscaping keeps characters such as <, > and & literal in saved files instead of
     * writing them as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Versucht eine Config zu laden. Wenn sie fehlt, wird die Default-Instanz gespeichert und genutzt.
     * Ist sie leer oder nicht lesbar, wird ebenfalls die Default-Instanz genutzt.
     */
    public static <T> T loadConfig(File file, Class<T> clazz, T defaultInstance) {
        if (!file.exists()) {
            // A first run leaves an editable file on disk; if that write fails, it is only logged
            // and the default is still returned.
            saveConfig(file, defaultInstance);
            return defaultInstance;
        }

        try (FileReader reader = new FileReader(file)) {
            T config = GSON.fromJson(reader, clazz);
            // Gson returns null for an empty file, so that case also yields the default, which is
            // not written back.
            return config != null ? config : defaultInstance;
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load config " + file.getName(), e);
            return defaultInstance;
        }
    }

    /**
     * Überladene Methode, die einen Java Type (z.B. eine generische Liste) erwartet.
     */
    public static <T> T loadConfig(File file, Type type, T defaultInstance) {
        if (!file.exists()) {
            saveConfig(file, defaultInstance);
            return defaultInstance;
        }

        try (FileReader reader = new FileReader(file)) {
            // Same flow as the Class overload; the Type lets Gson build generic targets such as a
            // List of elements, and the result is assigned to T unchecked.
            T config = GSON.fromJson(reader, type);
            return config != null ? config : defaultInstance;
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load config " + file.getName(), e);
            return defaultInstance;
        }
    }

    public static void saveConfig(File file, Object instance) {
        // Ordner erstellen, falls er fehlt
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(instance, writer);
            LOGGER.info("ConfigHelper: Successfully saved " + file.getName());
        } catch (IOException e) {
            LOGGER.error("Failed to save config " + file.getName(), e);
        }
    }
}
