package de.ellalor.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Defines and registers voice-related keybindings.
 */
public class VoiceKeybindings {
    /**
     * These stay null until init() runs, which must happen during client startup before any of
     * them is read.
     */
    public static class_304 KEY_PTT;
    public static class_304 KEY_MUTE;
    /**
     * The key codes passed in init() are only defaults that players can rebind.
     */
    public static class_304 KEY_VOICE_MENU;

    /**
     * Registers the keybindings with Fabric's helper.
     */
    public static void init() {
        // Push to Talk (Default Left Alt - 342)
        KEY_PTT = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ellalor.voice.ptt",
                class_3675.class_307.field_1668, // Keyboard category
                342,
                "category.ellalor.voice"
        ));

        // Mute Toggle (Default M - 77)
        KEY_MUTE = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ellalor.voice.mute",
                class_3675.class_307.field_1668, // Keyboard category
                77,
                "category.ellalor.voice"
        ));

        // Voice Menu Toggle (Default V - 86)
        KEY_VOICE_MENU = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ellalor.voice.menu",
                class_3675.class_307.field_1668, // Keyboard category
                86,
                "category.ellalor.voice"
        ));
    }
}
