/*
 * Scripted runs check combat tags, combat-log dummies and the life totem. A hit tags both players
 * and syncs a seconds countdown to each client and HUD. A player who leaves while tagged leaves a
 * dummy that times out, vanishes when the owner returns, or, when killed, costs the owner a heart
 * and a forced death on return. The Herzretter totem saves only a tagged player and is taken from
 * the first slot.
 */
package de.ellalor.core.life;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import org.junit.jupiter.api.Test;

class CombatTest {
    /**
     * Alice is an operator with a client, so her HUD can be rendered. Bob is a plain second
     * player.
     */
    private static final String TWO = "client Alice\njoin Alice op\njoin Bob\n";

    @Test
    void hitsTagBothPlayersStackAndCountDownOnTheHud() throws Exception {
        // Each later hit lengthens a running tag by five seconds: 29 or 30 left after 20 ticks
        // becomes 34 or 35. Alice hitting herself then adds five once, giving 39 or 40, not 44 or
        // 45.
        String out = HostRun.run(TWO + "attack Bob Alice 2\ntick 20\nhud\nattack Bob Alice 2\nattack Alice Alice 1\n");
        assertTrue(out.contains("Combat Tag: Alice attacked by Bob"), out);
        // Seconds are whole and truncated from real time, so a tag of 30 s may already read 29.
        assertTrue(out.matches("(?s).*\\[payload -> Bob\\] ellalor:sync_combat CombatSyncPayload\\[inCombat=true, durationSeconds=(29|30)\\].*"));
        assertTrue(out.matches("(?s).*\\[payload -> Alice\\] ellalor:sync_combat CombatSyncPayload\\[inCombat=true, durationSeconds=(29|30)\\].*"));
        assertTrue(out.matches("(?s).*\\[actionbar -> Alice\\] ❤️❤️❤️ \\| ⚔ (28|29)s.*"));
        assertTrue(out.matches("(?s).*\\[hud\\] text \"⚔ (28|29)s ⚔\".*"));
        assertTrue(out.matches("(?s).*\\[payload -> Alice\\] ellalor:sync_combat CombatSyncPayload\\[inCombat=true, durationSeconds=3[45]\\].*"));
        String selfHarm = out.substring(out.indexOf("> attack Alice Alice 1"));
        assertTrue(selfHarm.matches("(?s).*durationSeconds=(39|40)\\].*"), selfHarm);
        assertFalse(selfHarm.matches("(?s).*durationSeconds=(44|45)\\].*"), "self-harm stacks once");
    }

    @Test
    void aCombatLogLeavesADummyThatTimesOutOrVanishesWhenTheOwnerReturns() throws Exception {
        // Bob leaves while tagged, so a 30 s dummy with his sword and skin appears. kill @dummy
        // must not hurt it, and the 600 ticks remove it. Carol leaves untagged and gets a 60 s
        // dummy, which is removed with time left once she rejoins.
        String out = HostRun.run(TWO + "give Bob minecraft:diamond_sword\nattack Alice Bob 2\nleave Bob\ntick 5\nentities\nrender\n"
                + "kill @dummy\ntick 600\nentities\njoin Carol\nleave Carol\ntick 5\nentities\njoin Carol\ntick 60\nentities\n");
        assertTrue(out.contains("[broadcast] Bob combat logged! A dummy has spawned."), out);
        // Health 18.0 is Bob's 20 after the 2-point hit.
        assertTrue(out.contains("[entities] #") && out.contains("ellalor:dummy \"30.0s\" at 0.5 65.0 0.5 health 18.0"));
        assertTrue(out.contains("] held mainhand 1 minecraft:diamond_sword"));
        assertTrue(out.contains("] label \"30.0s\""));
        assertTrue(out.matches("(?s).*\\] model minecraft:player#main \\(wide\\) texture minecraft:skins/[0-9a-f]+\n.*"), "the absent player's own skin");
        assertFalse(out.contains("Combat Log Dummy took"), "only players hurt a dummy");
        assertTrue(out.matches("(?s).*> tick 600.*\\[entity\\] removed #\\d+ ellalor:dummy.*> join Carol.*"), "combat-log dummy lasts 30 s");
        assertFalse(out.contains("Carol combat logged"));
        assertTrue(out.contains("ellalor:dummy \"60.0s\""), "a normal logout leaves a 60 s dummy");
        assertTrue(out.matches("(?s).*> tick 60\\n.*\\[entity\\] removed #\\d+ ellalor:dummy \"57.3s\".*"), "owner back after the grace");
    }

    @Test
    void aKilledDummyCostsAHeartAndKillsTheOwnerOnReturn() throws Exception {
        // Killing Bob's dummy drops his seven diamonds into a grave and costs a heart. His rejoin
        // then forces a death that costs no second heart. With one heart left, a second killed
        // dummy bans him. Carol leaves untagged and keeps her golden apple.
        String out = HostRun.run(TWO + "give Bob minecraft:diamond 7\nattack Alice Bob 2\nleave Bob\nattack Alice @dummy 100\n"
                + "block 0 65 0\njoin Bob\ntick\ninventory Bob\n"
                + "console: /legenden sethearts 1 Bob\nrespawn Bob\nattack Alice Bob 1\nleave Bob\nattack Alice @dummy 100\njoin Bob\n"
                + "join Carol\ngive Carol minecraft:golden_apple\nleave Carol\njoin Carol\ninventory Carol\n");
        assertTrue(out.contains("[broadcast] A grave for Bob has appeared at 0, 65, 0"), out);
        assertTrue(out.contains("[block 0, 65, 0]   slot 0: 7 minecraft:diamond"));
        assertTrue(out.contains("[broadcast] Bob's dummy was destroyed! They lost a heart!"));
        assertTrue(out.contains("[death] Bob died (genericKill)"));
        assertTrue(out.contains("[payload -> Bob] ellalor:video_play VideoPlayPayload[videoId=linked_loss]"));
        assertTrue(out.contains("[payload -> Bob] ellalor:sync_life LifeSyncPayload[lives=2"), "the forced death costs no heart");
        assertFalse(out.contains("[inventory Bob]"), "the killed dummy's owner rejoins empty-handed");
        assertTrue(out.contains("[inventory Carol] 0: 1 minecraft:golden_apple"), "a player who left rejoins with his items");
        assertTrue(out.contains("[banlist] banned Bob: You died via Combat Log Dummy."));
        assertTrue(out.contains("[disconnect -> Bob] You are banned from this server."));
    }

    @Test
    void theLifeTotemSavesOnlyATaggedPlayerAndIsConsumedFromTheFirstSlot() throws Exception {
        // Bob's 100-point hit tags Alice and would kill her, but the totem in slot 0 saves her
        // while slot 1 keeps the other one. Carol is never hit, so her totem does not save her.
        String out = HostRun.run(TWO + "give Alice ellalor:life_totem\ngive Alice ellalor:life_totem\nattack Bob Alice 100\ninventory Alice\n"
                + "join Carol\ngive Carol ellalor:life_totem\nkill Carol\n");
        assertTrue(out.contains("[actionbar -> Alice] The Herzretter saved you!"), out);
        assertTrue(out.contains("[effect -> Alice] minecraft:regeneration 2 for 900 ticks"));
        assertTrue(out.contains("[effect -> Alice] minecraft:absorption 2 for 100 ticks"));
        assertTrue(out.contains("[effect -> Alice] minecraft:fire_resistance 1 for 800 ticks"));
        assertTrue(out.contains("[entity-status Alice] 35"));
        assertTrue(out.contains("[inventory Alice] 1: 1 ellalor:life_totem"));
        assertFalse(out.contains("[inventory Alice] 0:"));
        assertFalse(out.contains("[death] Alice"));
        assertFalse(out.contains("A grave for Alice"));
        assertTrue(out.contains("[death] Carol died (generic)"), "untagged, the totem does not save");
        // A tagged player killed from below the world still dies.
        String voidDeath = HostRun.run(TWO + "give Alice ellalor:life_totem\nattack Bob Alice 1\nkill Alice outOfWorld\n");
        assertTrue(voidDeath.contains("[death] Alice died (outOfWorld)"), voidDeath);
        assertFalse(voidDeath.contains("The Herzretter saved you!"), "no totem saves from damage that bypasses invulnerability");
    }
}
