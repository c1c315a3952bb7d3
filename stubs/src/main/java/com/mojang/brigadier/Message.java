// Stand-in for Mojang Brigadier (message interface): own working code written from its callers.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
