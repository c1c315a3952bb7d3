// Stand-in for Minecraft's Scoreboard (class_269): objectives and the scores in them.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_266, Map<String, Integer>> scores = new HashMap<>();
    private final Map<class_8646, class_266> slots = new HashMap<>();

    /** getNullableObjective(name) */
    public class_266 method_1170(String name) { return objectives.get(name); }

    /** addObjective(name, criterion, displayName, renderType, displayAutoUpdate, numberFormat) */
    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
            boolean displayAutoUpdate, class_9022 numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        // Keeps only the name and display name, while Minecraft's objective also stores the
        // criterion, render type, auto-update flag and number format.
        class_266 objective = new class_266(name, displayName);
        objectives.put(name, objective);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    /** setObjectiveSlot(slot, objective) */
    public void method_1158(class_8646 slot, class_266 objective) { slots.put(slot, objective); }

    /** getOrCreateScore(holder, objective) */
    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        Map<String, Integer> column = scores.get(objective);
        String name = holder.scoreName();
        column.putIfAbsent(name, 0);
        return new class_9014() {
            @Override public int method_55409() { return column.get(name); }

            @Override public int method_55413() {
                int score = column.merge(name, 1, Integer::sum);
                // Logs each increment through Host, which Minecraft's scoreboard does not do.
                Host.out("[scoreboard] " + objective.name + " " + name + " = " + score);
                return score;
            }
        };
    }
}
