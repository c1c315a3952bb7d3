/*
 * Pairs a player in the linked phase with a random other stored player who has no partner. It
 * writes the link on both records, then notifies and syncs whoever is online. It also resolves a
 * partner's display name for LifeManager's client syncs.
 */
package de.ellalor.core.life;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class LinkManager {
    private final LifeManager lifeManager;

    public LinkManager(LifeManager lifeManager) {
        this.lifeManager = lifeManager;
    }

    /**
     * Runs only for a player with isLinked true and no partner yet. Any other stored record with a
     * null partnerUuid qualifies, whatever its lives or isLinked value.
     */
    public void tryLink(class_3222 player) {
        LifeStorage storage = lifeManager.getStorage();
        LifeStorage.PlayerLifeData data = storage.getData(player);
        if (!data.isLinked || data.partnerUuid != null) return;

        Set<String> allUuids = storage.getAllKnownUuids();
        List<String> potentialPartners = new ArrayList<>();
        
        for (String uuidStr : allUuids) {
            if (uuidStr.equals(player.method_5845())) continue;
            
            // getData is called only for keys already in the set, so it adds nothing and the key
            // set is not changed during this loop.
            LifeStorage.PlayerLifeData otherData = storage.getData(UUID.fromString(uuidStr));
            // Must not be already matched
            if (otherData.partnerUuid == null) { 
                potentialPartners.add(uuidStr);
            }
        }
        
        if (!potentialPartners.isEmpty()) {
            // Shuffling and taking the first entry gives each candidate an equal chance.
            Collections.shuffle(potentialPartners);
            String partnerUuidStr = potentialPartners.get(0);
            
            linkPlayers(player.method_5667(), UUID.fromString(partnerUuidStr));
            
            String partnerName = getPartnerName(UUID.fromString(partnerUuidStr), player);
            player.method_7353(class_2561.method_43470("§aYou have been linked to " + partnerName + "!"), false);
            
            // Sync immediately
            LifeManager.syncData(player);
            
            // Sync partner if online
            class_3222 partner = player.method_5682().method_3760().method_14602(UUID.fromString(partnerUuidStr));
            if (partner != null) {
                partner.method_7353(class_2561.method_43470("§eYou have been linked with " + player.method_5477().getString() + "! Protect them!"), false);
                LifeManager.syncData(partner);
            }
        } else {
            // No retry is scheduled here. The player stays unpaired until tryLink is called again.
            player.method_7353(class_2561.method_43470("§eNo eligible partners found (everyone is already linked!). Waiting..."), true);
        }
    }

    /**
     * Sets partnerUuid on both records and saves. isLinked is not touched, so the chosen partner
     * keeps whatever isLinked value it had.
     */
    private void linkPlayers(UUID uuid1, UUID uuid2) {
        LifeStorage.PlayerLifeData data1 = lifeManager.getStorage().getData(uuid1);
        LifeStorage.PlayerLifeData data2 = lifeManager.getStorage().getData(uuid2);
        data1.partnerUuid = uuid2.toString();
        data2.partnerUuid = uuid1.toString();
        lifeManager.getStorage().save(); // AUTO SAVE LINKS
    }

    /**
     * Tries the online player's name first, then the server's cached profile name, then "Unknown
     * (Offline)".
     */
    public String getPartnerName(UUID partnerUuid, class_3222 player) {
        class_3222 partner = player.method_5682().method_3760().method_14602(partnerUuid);
        if (partner != null) return partner.method_5477().getString();
        return player.method_5682().method_3793().method_14512(partnerUuid)
                .map(GameProfile::getName)
                .orElse("Unknown (Offline)");
    }
}
