// Stand-in for Minecraft's ServerBossBar (class_3213): a boss bar shown to chosen players.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();
    private final Map<class_3222, String> shown = new HashMap<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1260 color, class_1261 style) {
        super(name, color, style);
    }

    /** addPlayer(player) */
    public void method_14088(class_3222 player) {
        players.add(player);
        changed();
    }

    /** removePlayer(player) */
    public void method_14089(class_3222 player) {
        players.remove(player);
        hide(player);
    }

    /** setVisible(visible) */
    public void method_14091(boolean visible) {
        this.visible = visible;
        changed();
    }

    /** clearPlayers() */
    public void method_14094() {
        for (class_3222 p : Set.copyOf(players)) method_14089(p);
    }

    /** Changes are shown once the current host action or tick is over. */
    @Override void changed() { Host.barChanged(this); }

    /** What each player sees now; a line is printed only when it differs from what they saw. */
    void show() {
        for (class_3222 p : players) {
            if (!visible) {
                hide(p);
                continue;
            }
            String line = Host.render(name) + " (" + Math.round(percent * 100) + "%, " + color + ", " + style + ")";
            if (!line.equals(shown.put(p, line))) Host.out("[bossbar -> " + p.name() + "] " + line);
        }
    }

    private void hide(class_3222 player) {
        if (shown.remove(player) != null) Host.out("[bossbar -> " + player.name() + "] hidden");
    }
}
