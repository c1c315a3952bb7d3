/*
 * Scripted runs check the heart system stored in config/ellalor/player_lives.json. Deaths cost
 * hearts, and the death that takes the last one starts a linked phase with an unlinked partner. A
 * linked death bans the player with a game-over message and costs the partner the linked chance. A
 * player without that chance is banned at zero hearts. Heart commands, fake pairs for finale
 * testing and the life HUD with its frame-by-frame videos are also checked, and a second run in
 * the same folder shows that stored data lasts.
 */
package de.ellalor.core.life;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LivesTest {
    /** Three deaths: two hearts lost, then the linked phase with the only unlinked stored player. */
    private static final String THREE_DEATHS = "client Alice\njoin Alice op\njoin Bob\n"
            + "give Alice minecraft:diamond 5\nkill Alice fall\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\n";

    @Test
    void deathsCostHeartsThenLinkThenALinkedDeathBans() throws Exception {
        Path dir = Files.createTempDirectory("lives");
        // Alice's fourth death is a linked death, so she is banned and Bob loses his linked
        // chance. The wait, respawn and later join let the disconnect and ban messages appear.
        String out = HostRun.runIn(dir, THREE_DEATHS + "kill Alice\nwait 1000\nrespawn Alice\ntick\njoin Alice\n");
        assertTrue(out.contains("[broadcast] A grave for Alice has appeared at 0, 65, 0"), out);
        assertTrue(out.contains("[chat -> Alice] You lost a heart! Lives remaining: 2"));
        assertTrue(out.contains("[payload -> Alice] ellalor:video_play VideoPlayPayload[videoId=heart_loss]"));
        assertTrue(out.contains("[chat -> Alice] You lost a heart! Lives remaining: 1"));
        assertTrue(out.contains("[chat -> Alice] ⚠ YOU HAVE LOST ALL HEARTS! ⚠"));
        assertTrue(out.contains("[chat -> Alice] You are now in LINKED PHASE. Searching for a partner..."));
        assertTrue(out.contains("[chat -> Alice] You have been linked to Bob!"));
        assertTrue(out.contains("[chat -> Bob] You have been linked with Alice! Protect them!"));
        assertTrue(out.contains("[chat -> Bob] Your linked partner Alice died!"));
        assertTrue(out.contains("[chat -> Bob] You have lost your chance for a Linked Heart phase!"));
        assertTrue(out.contains("[banlist] banned Alice: You lost your Linked Heart! Game Over."));
        assertTrue(out.contains("[payload -> Alice] ellalor:video_play VideoPlayPayload[videoId=linked_loss]"));
        assertTrue(out.contains("[discord] 💔 **Alice** lost a heart! Lives remaining: **2**"));
        assertTrue(out.contains("[discord] ⛔ **Alice** has been eliminated: You lost your Linked Heart! Game Over."));
        assertTrue(out.contains("[disconnect -> Alice] GAME OVER"));
        assertTrue(out.contains("[disconnect -> Alice] You are banned from this server. | Reason: You lost your Linked Heart! Game Over."));
        // The stored file must hold a linked entry and an entry whose linked chance is gone.
        String stored = Files.readString(dir.resolve("config/ellalor/player_lives.json"));
        assertTrue(stored.contains("\"isLinked\": true") && stored.contains("\"canEnterLinkedPhase\": false"), stored);
    }

    @Test
    void withNobodyToLinkTheActionBarSaysSo() throws Exception {
        String out = HostRun.run("join Alice\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\n");
        assertTrue(out.contains("[actionbar -> Alice] No eligible partners found (everyone is already linked!). Waiting..."), out);
    }

    @Test
    void aPlayerWithoutChanceIsBannedAtZeroAndStorageSurvivesARestart() throws Exception {
        Path dir = Files.createTempDirectory("lives");
        // Bob's chance was spent by Alice's linked death, so his third death bans him instead of
        // linking him.
        String out = HostRun.runIn(dir, THREE_DEATHS + "kill Alice\nkill Bob\nrespawn Bob\nkill Bob\nrespawn Bob\nkill Bob\n");
        assertTrue(out.contains("[banlist] banned Bob: You lost all hearts and had no Linked Heart chance remaining!"), out);
        assertFalse(out.contains("[chat -> Bob] You are now in LINKED PHASE"));
        // A fresh run in the same folder still knows Bob, and setting his lives to 1 from the
        // console lifts his ban.
        String again = HostRun.runIn(dir, "join Carol\nconsole: /legenden sethearts 1 Bob\n");
        assertTrue(again.contains("[banlist] unbanned Bob"), again);
        assertTrue(again.contains("[chat -> console] Set lives for Bob to 1."));
    }

    @Test
    void heartCommandsSetAndResetBothPartners() throws Exception {
        // Bob lacks the permission, and 4 is above the allowed maximum of 3. Resetting Alice also
        // resets her partner Bob to 3 lives with no link. A UUID that does not parse is refused,
        // while a well-formed one with no player behind it is still reset.
        String out = HostRun.run(THREE_DEATHS + "Bob: /legenden sethearts 2 Alice\nAlice: /legenden sethearts 4 Alice\n"
                + "Alice: /legenden sethearts 2 Bob\nAlice: /legenden resethearts Alice\nAlice: /legenden resethearts uuid nope\n"
                + "Alice: /legenden resethearts uuid 00000000-0000-0000-0000-000000000001\n");
        assertTrue(out.contains("[error -> Bob] Incorrect argument for command"), out);
        assertTrue(out.contains("[error -> Alice] Integer must not be more than 3, found 4"));
        assertTrue(out.contains("[chat -> Bob] Your lives have been set to 2."));
        assertTrue(out.contains("[chat -> Alice] Set lives for Bob to 2."));
        assertTrue(out.contains("[chat -> Bob] Your life stats and link have been reset because your partner was reset!"));
        assertTrue(out.contains("[chat -> Alice] Your hearts and life stats have been fully RESET!"));
        assertTrue(out.contains("Fully reset hearts and link status for Alice (10920508-d5d8-3eed-93d2-92f193afe7d7)"));
        assertTrue(out.contains("[chat -> Alice] Invalid UUID"));
        assertTrue(out.contains("[chat -> Alice] UUID reset: 00000000-0000-0000-0000-000000000001"));
        // Only the last sync to Bob is checked: full lives, no link and an empty partner.
        String lastSync = out.substring(out.lastIndexOf("[payload -> Bob] ellalor:sync_life"));
        assertTrue(lastSync.startsWith("[payload -> Bob] ellalor:sync_life LifeSyncPayload[lives=3, isLinked=false, partnerUuid=,"), lastSync);
    }

    @Test
    void aResetClearsTheForcedDeathOfAKilledDummy() throws Exception {
        // Killing the dummy marks Bob for a death on his return. The asserts require the UUID
        // reset to clear that, so he joins alive with three lives.
        String out = HostRun.run("join Alice op\njoin Bob\nattack Alice Bob 2\nleave Bob\nattack Alice @dummy 100\n"
                + "console: /legenden resethearts uuid faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b\njoin Bob\n");
        assertTrue(out.contains("[broadcast] Bob's dummy was destroyed! They lost a heart!"), out);
        assertFalse(out.contains("[death] Bob died"), "the reset player joins alive");
        assertTrue(out.contains("[payload -> Bob] ellalor:sync_life LifeSyncPayload[lives=3"));
    }

    @Test
    void fakePairsAreCreatedAndEveryLinkedEntryCleared() throws Exception {
        // Two fake pairs add four linked entries, and 11 is above the limit of 10. The clear count
        // covers linked entries: the four fake ones plus Alice, but not Bob.
        String out = HostRun.run(THREE_DEATHS + "console: /legenden test fakepair 2\nconsole: /legenden test fakepair 11\n"
                + "console: /legenden test clearfake\n");
        assertTrue(out.matches("(?s).*Created fake pair #2: [0-9a-f]{8} <-> [0-9a-f]{8}.*"), out);
        assertTrue(out.contains("[chat -> console] 2 fake linked pairs created for finale testing!"));
        assertTrue(out.contains("[error -> console] Integer must not be more than 10, found 11"));
        assertTrue(out.contains("[chat -> console] Cleared 5 fake linked pairs."), "both fake pairs and Alice, not Bob who is not linked himself");
    }

    @Test
    void lifeHudShowsHeartsOrTheLinkAndVideosPlayFrameByFrame() throws Exception {
        // The first HUD shows full hearts. Three ticks after a death, the heart_loss video draws
        // frame 04 over the hearts, and after 57 more ticks it has ended. The third death leads to
        // the linked heart or an empty heart, and no texture may be missing.
        String out = HostRun.run("client Alice\njoin Alice\ntick\nhud\nkill Alice\ntick 3\nhud\ntick 54\nhud\nrespawn Alice\n"
                + "kill Alice\nrespawn Alice\nkill Alice\ntick 70\nhud\n");
        // Splitting on each echoed hud command leaves the earlier log at index 0 and the four HUD
        // outputs at 1 to 4.
        String[] huds = out.split("> hud");
        assertEquals(3, count(huds[1], "heart_full.png"));
        assertFalse(huds[1].contains("heart_empty.png"));
        assertTrue(huds[2].contains("[hud] texture ellalor:textures/video/heart_loss/04.png at 0,0 427x240"), huds[2]);
        assertFalse(huds[2].contains("heart_full.png"), "the video hides the hearts");
        assertEquals(3, count(huds[3], "heart_full.png"), "heart_loss stops after 57 ticks");
        assertEquals(1, count(huds[3], "heart_empty.png"));
        assertTrue(huds[4].contains("heart_linked.png") || huds[4].contains("heart_empty.png"), huds[4]);
        assertFalse(huds[4].contains("(missing)"));
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a match at the end of the text still
        // counts.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
