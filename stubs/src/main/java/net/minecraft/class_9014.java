// Stand-in for Minecraft's ScoreAccess (class_9014): one holder's score in one objective.
package net.minecraft;

public interface class_9014 {
    /** getScore() */
    int method_55409();

    /** incrementScore(): returns the new score. */
    int method_55413();
}
