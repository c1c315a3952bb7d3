// Stand-in for Fabric API's KeyBindingHelper: adds a key binding to the client's controls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.Host;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        Host.registerKey(keyBinding);
        return keyBinding;
    }
}
