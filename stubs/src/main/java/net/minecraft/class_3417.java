// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    /** BLOCK_NOTE_BLOCK_PLING */
    public static final class_6880.class_6883<class_3414> field_14622 = reference("block.note_block.pling");
    /** ENTITY_ENDER_DRAGON_GROWL */ public static final class_3414 field_14671 = of("entity.ender_dragon.growl");
    /** ENTITY_FIREWORK_ROCKET_LAUNCH */ public static final class_3414 field_14702 = of("entity.firework_rocket.launch");
    /** ENTITY_PLAYER_LEVELUP */ public static final class_3414 field_14709 = of("entity.player.levelup");
    /** UI_TOAST_CHALLENGE_COMPLETE */ public static final class_3414 field_15195 = of("ui.toast.challenge_complete");

    private class_3417() {
    }

    /**
     * Builds the sound without putting it in any registry here, whereas the game's SoundEvents
     * registers each vanilla sound it declares.
     */
    private static class_3414 of(String id) { return new class_3414(class_2960.method_60655("minecraft", id)); }

    private static class_6880.class_6883<class_3414> reference(String id) {
        class_3414 sound = of(id);
        return new class_6880.class_6883<>(sound.id, sound);
    }
}
