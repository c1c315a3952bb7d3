/*
 * Keeps an in-memory, newest-first list of recent PvP kill lines, capped at fifty and shared
 * through static state; logKill adds and trims, getLogs hands out a copy.
 */
package de.ellalor.core.pvp;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

public class KillLogSystem {
    private static final int MAX_LOGS = 50;
    private static final ConcurrentLinkedDeque<String> killLogs = new ConcurrentLinkedDeque<>();
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    public static void logKill(String killerName, String victimName) {
        String logEntry = String.format("[%s] ⚔ %s killed %s",
                LocalDateTime.now().format(TIME_FORMAT),
                killerName,
                victimName);

        // New entries go to the head, so the tail holds the oldest; the loop then drops from the
        // tail until at most MAX_LOGS remain, meaning the 51st entry evicts the first.
        killLogs.addFirst(logEntry);

        while (killLogs.size() > MAX_LOGS) {
            killLogs.pollLast();
        }
    }

    public static List<String> getLogs() {
        return new ArrayList<>(killLogs);
    }
}
