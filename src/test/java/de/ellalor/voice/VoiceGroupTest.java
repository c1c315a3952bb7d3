/*
 * Tests voice groups at two levels. A scripted HostRun drives the group chat commands and checks
 * the chat replies, errors and the group list payloads the players get. Other tests call
 * VoicePacket and GroupListPayload's codec directly to pin the byte layout and the order of map
 * entries. The last test calls the VoiceGroupManager singleton directly for the password and
 * empty-group rules; its createGroup assertions need those names to be unused in that shared
 * instance.
 */
package de.ellalor.voice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;
import de.ellalor.voice.network.VoicePacket;
import de.ellalor.voice.network.VoiceTcpNetworking;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class VoiceGroupTest {
    @Test
    void groupCommandsCreateJoinAndLeaveAndEveryChangeIsSent() throws Exception {
        // Bob's second "crew" is a duplicate and must fail. "vault" gets a password, so Alice's
        // wrong password and the unknown "nope" both get the same error. Alice then joins vault,
        // leaves it, joins crew and leaves again, which empties both groups.
        String out = HostRun.runIn(VoiceServerTest.withFreePort(), "client Alice\njoin Alice\njoin Bob\n"
                + "Alice: /legenden voice group create crew\nBob: /legenden voice group create crew\n"
                + "Bob: /legenden voice group create vault secret\nAlice: /legenden voice group join vault wrong\n"
                + "Alice: /legenden voice group join nope\nAlice: /legenden voice group join vault secret\ntick\n"
                + "Alice: /legenden voice group leave\nAlice: /legenden voice group join crew\nAlice: /legenden voice group leave\ntick\n");
        assertTrue(out.contains("[chat -> Alice] Voice Group 'crew' created."), out);
        assertTrue(out.contains("[error -> Bob] Group 'crew' already exists."));
        assertTrue(out.contains("[chat -> Bob] Voice Group 'vault' created (Protected)."));
        assertTrue(out.contains("[error -> Alice] Could not join group 'vault'. Invalid password or group not found."));
        assertTrue(out.contains("[error -> Alice] Could not join group 'nope'. Invalid password or group not found."));
        assertTrue(out.contains("[chat -> Alice] Joined Voice Group 'vault'."));
        // Either order of the two map entries is accepted. Vault holds the one member who joined
        // and crew is still empty, so a new group with no members is kept until someone leaves it.
        assertTrue(out.contains("[payload -> Bob] ellalor:voice_group_list GroupListPayload[groups={vault=[10920508-d5d8-3eed-93d2-92f193afe7d7], crew=[]}]")
                || out.contains("[payload -> Bob] ellalor:voice_group_list GroupListPayload[groups={crew=[], vault=[10920508-d5d8-3eed-93d2-92f193afe7d7]}]"));
        assertTrue(out.contains("[chat -> Alice] Left Voice Group."));
        // Two groups, vault and crew, are counted here, which is the state before any leave has
        // removed a group.
        assertTrue(out.contains("[VoiceGroupManager] Client-side group list updated (2 groups)"));
        assertTrue(out.contains("[payload -> Bob] ellalor:voice_group_list GroupListPayload[groups={}]"), "groups left empty are deleted");
        assertTrue(out.contains("[VoiceGroupManager] Client-side group list updated (0 groups)"));
    }

    @Test
    void packetsKeepTheirLayoutAndAShortPacketIsRefused() {
        UUID sender = UUID.randomUUID();
        byte[] bytes = new VoicePacket(VoicePacket.TYPE_AUDIO_GROUP, sender, 1.5, -2, 3, new byte[] {7, 8}).toBytes();
        // The total size is pinned, so any change to the header layout fails here before the
        // round-trip checks run.
        assertEquals(43, bytes.length);
        VoicePacket back = VoicePacket.fromBytes(bytes, bytes.length);
        assertEquals(VoicePacket.TYPE_AUDIO_GROUP, back.type);
        assertEquals(sender, back.senderUuid);
        // The negative y coordinate must come back unchanged.
        assertEquals(-2, back.y);
        assertArrayEquals(new byte[] {7, 8}, back.data);
        // A packet cut to 40 bytes is shorter than the 43 written, so the buffer read runs out,
        // and fromBytes lets the underflow escape instead of returning a packet.
        assertThrows(java.nio.BufferUnderflowException.class, () -> VoicePacket.fromBytes(bytes, 40));
    }

    @Test
    void theGroupListCodecKeepsTheOrderOfGroupsAndMembers() {
        // A LinkedHashMap fixes the insertion order "zeta" then "alpha", which is not
        // alphabetical, so a decoder that sorted keys or used a hashed map would fail the
        // key-order check.
        Map<String, List<UUID>> groups = new LinkedHashMap<>();
        groups.put("zeta", List.of(UUID.randomUUID(), UUID.randomUUID()));
        groups.put("alpha", new ArrayList<>());
        // Encoding and decoding share one buffer, so decode reads back from where encode began.
        class_9129 buf = new class_9129();
        VoiceTcpNetworking.GroupListPayload.CODEC.encode(buf, new VoiceTcpNetworking.GroupListPayload(groups));
        Map<String, List<UUID>> back = VoiceTcpNetworking.GroupListPayload.CODEC.decode(buf).groups();
        assertEquals(List.of("zeta", "alpha"), List.copyOf(back.keySet()));
        // List equality also checks that the two members keep their order.
        assertEquals(groups.get("zeta"), back.get("zeta"));
    }

    @Test
    void passwordsAndEmptyGroups() {
        VoiceGroupManager groups = VoiceGroupManager.getInstance();
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        assertTrue(groups.createGroup("open-test", ""));
        // The password given is ignored because the group was created with an empty one.
        assertTrue(groups.joinGroup(a, "open-test", "anything"), "an empty password leaves the group open");
        assertTrue(groups.createGroup("locked-test", "pw"));
        // A null password is refused for a group that has one.
        assertFalse(groups.joinGroup(b, "locked-test", null));
        assertTrue(groups.joinGroup(b, "locked-test", "pw"));
        assertFalse(groups.areInSameGroup(a, b));
        assertTrue(groups.joinGroup(a, "locked-test", "pw"));
        assertTrue(groups.areInSameGroup(a, b));
        // When a joined locked-test it left open-test, which then had no members and was removed,
        // so a player holds one group at a time.
        assertFalse(groups.joinGroup(UUID.randomUUID(), "open-test", null), "the group left empty is gone");
        groups.leaveGroup(a);
        groups.leaveGroup(b);
        // Both members left, so locked-test was deleted and its name can be created again, this
        // time with a null password, which leaves it open.
        assertTrue(groups.createGroup("locked-test", null), "the name is free again");
        assertTrue(groups.joinGroup(a, "locked-test", null));
        assertTrue(groups.joinGroup(a, "locked-test", null), "the sole member joins their own group again");
        assertEquals("locked-test", groups.getPlayerGroup(a));
        // Two players with no group count as not in the same group, even though both lookups find
        // nothing.
        assertFalse(groups.areInSameGroup(UUID.randomUUID(), UUID.randomUUID()), "no group never matches");
    }
}
