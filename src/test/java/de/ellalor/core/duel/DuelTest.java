/*
 * Plays duels through scripted host runs and checks what each player is told. The tests cover a
 * duel won without a heart lost and a duel voided by another death, which costs the heart. They
 * also cover a voided duel whose opponent had left, requests blocked because one side already
 * duels, and requests freed by leaving or by a reset. Finally they check the refusals: self-duels,
 * unknown players, resets by non-operators, denials and duels during the Finale.
 */
package de.ellalor.core.duel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import org.junit.jupiter.api.Test;

class DuelTest {
    /**
     * A shared opening: afterwards Alice and Bob are dueling, and Carol only sees the broadcasts.
     */
    private static final String DUEL = "client Alice\njoin Alice op\njoin Bob\njoin Carol\nAlice: /legenden duel Bob\nBob: /legenden duel accept Alice\n";

    @Test
    void anAcceptedDuelEndsWithTheWinnerAndNoHeartLost() throws Exception {
        String out = HostRun.run(DUEL + "attack Bob Alice 100\n");
        assertTrue(out.contains("[chat -> Alice] Duel request sent to Bob"), out);
        assertTrue(out.contains("[chat -> Bob] Alice wants to duel you!"));
        assertTrue(out.contains("[chat -> Bob]    [ACCEPT]{click: /legenden duel accept Alice}   [DENY]{click: /legenden duel deny Alice}"));
        assertTrue(out.contains("[actionbar -> Bob] Duel Started! Fight!"));
        assertTrue(out.contains("[chat -> Carol] ⚔ DUEL: Alice vs Bob STARTED!"));
        assertFalse(out.contains("Combat Tag: Alice attacked by Bob"), "duellists are not tagged");
        assertTrue(out.contains("[chat -> Carol] 🏆 DUEL WON by Bob against Alice!"));
        // Alice still gets a grave, but she loses no heart because her death settled the duel.
        assertTrue(out.contains("[broadcast] A grave for Alice has appeared"));
        assertFalse(out.contains("You lost a heart!"));
    }

    @Test
    void anotherDeathVoidsTheDuelAndCostsTheHeart() throws Exception {
        // Bob's 5 damage does not kill Alice, so the lava does. The duel is voided and she drops
        // from 3 lives to 2.
        String out = HostRun.run(DUEL + "attack Bob Alice 5\nkill Alice lava\n");
        assertTrue(out.contains("[chat -> Carol] ✖ DUEL VOIDED: Alice died to external causes!"), out);
        assertTrue(out.contains("[chat -> Bob] Your opponent died to something else. The duel is cancelled."));
        assertTrue(out.contains("[chat -> Alice] You lost a heart! Lives remaining: 2"));
    }

    @Test
    void aVoidedDuelAlsoEndsForAnOpponentWhoLeft() throws Exception {
        // Bob leaves before Alice dies. After rejoining he may challenge Carol, so the voided duel
        // was cleared for him too.
        String out = HostRun.run(DUEL + "leave Bob\nkill Alice lava\njoin Bob\nBob: /legenden duel Carol\n");
        assertTrue(out.contains("[chat -> Carol] ✖ DUEL VOIDED: Alice died to external causes!"), out);
        assertTrue(out.contains("[chat -> Bob] Duel request sent to Carol"));
    }

    @Test
    void aRequestFromOrToAPlayerNowInADuelCannotBeAccepted() throws Exception {
        // Alice accepts Carol while her own request to Bob is pending, so Bob's later accept finds
        // her dueling and is refused. Once Alice kills Carol, Bob is free to challenge Carol.
        String out = HostRun.run("join Alice\njoin Bob\njoin Carol\nAlice: /legenden duel Bob\nCarol: /legenden duel Alice\n"
                + "Alice: /legenden duel accept Carol\nBob: /legenden duel accept Alice\nattack Alice Carol 100\nBob: /legenden duel Carol\n");
        assertTrue(out.contains("[chat -> Bob] One of you is already in a duel!"), out);
        assertFalse(out.contains("DUEL: Alice vs Bob STARTED!"));
        assertTrue(out.contains("[chat -> Bob] 🏆 DUEL WON by Alice against Carol!"));
        assertTrue(out.contains("[chat -> Bob] Duel request sent to Carol"), "Bob was never in a duel");
    }

    @Test
    void aRequestToAPlayerWhoLeftOrAResetSenderNoLongerBlocks() throws Exception {
        // Alice's request to Bob stops counting once Bob leaves, and the console reset clears
        // Carol's request, so every new request is sent.
        String out = HostRun.run("join Alice\njoin Bob\njoin Carol\nAlice: /legenden duel Bob\nleave Bob\nAlice: /legenden duel Carol\n"
                + "Carol: /legenden duel Alice\nconsole: /legenden duel reset Carol\nCarol: /legenden duel Alice\n");
        assertTrue(out.contains("[chat -> Alice] Duel request sent to Carol"), out);
        // The first and last positions differ only if Carol's confirmation printed at least twice.
        assertTrue(out.indexOf("[chat -> Carol] Duel request sent to Alice") != out.lastIndexOf("[chat -> Carol] Duel request sent to Alice"));
        assertFalse(out.contains("You already have a pending request"));
    }

    @Test
    void requestsAreCheckedDeniedAndReset() throws Exception {
        // Order matters. The self-duel and Carol's challenge to Bob come while Alice and Bob still
        // duel. After Alice, as an operator, resets Bob, Carol can challenge both of them. Once
        // the Finale starts, Alice's challenge is refused.
        String out = HostRun.run(DUEL + "Alice: /legenden duel Alice\nCarol: /legenden duel Bob\nCarol: /legenden duel Zed\n"
                + "Carol: /legenden duel accept Zed\nCarol: /legenden duel reset Bob\nAlice: /legenden duel reset Bob\n"
                + "Carol: /legenden duel Alice\nAlice: /legenden duel deny Carol\nCarol: /legenden duel Bob\n"
                + "console: /legenden finale start instant\nCarol: /legenden duel reset Alice\nAlice: /legenden duel Carol\n");
        assertTrue(out.contains("[chat -> Alice] You cannot duel yourself."), out);
        assertTrue(out.contains("[chat -> Carol] Target is already in a duel!"));
        // The challenge form fails already in argument parsing, while the accept form reaches the
        // mod's own lookup and message.
        assertTrue(out.contains("[error -> Carol] No player was found"));
        assertTrue(out.contains("[chat -> Carol] Player 'Zed' not found or offline."));
        assertTrue(out.contains("[error -> Carol] Incorrect argument for command"), "reset is for operators");
        assertTrue(out.contains("[chat -> Alice] Reset duel state for Bob"));
        assertTrue(out.contains("[chat -> Alice] Duel denied."));
        assertTrue(out.contains("[chat -> Carol] Alice denied your duel request."));
        assertTrue(out.contains("[chat -> Carol] Duel request sent to Bob"), "the duel state of both was reset");
        assertTrue(out.contains("[chat -> Alice] Duels are disabled during the Finale!"));
    }
}
