// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with duration and level.
package net.minecraft;

public class class_1293 {
    final class_6880<class_1291> effect;
    final int duration;
    final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    /**
     * Drops the ambient, showParticles and showIcon flags, which the game's StatusEffectInstance
     * keeps.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override public String toString() {
        return effect.comp_349() + " " + (amplifier + 1) + " for " + duration + " ticks";
    }
}
