/*
 * Shows the client's known voice groups as a scrolling list, with buttons to create a group, leave
 * the current group and return to the parent screen. Each row shows the group name, its member
 * count and up to eight member heads. The list is filled from VoiceGroupManager's client group map
 * only when the list widget is created, which happens each time method_25426 runs. Groups that
 * change while the screen is open show up only after that method runs again. Clicking a row opens
 * VoiceGroupJoinScreen for that group name, with this screen as its parent.
 */
package de.ellalor.client.ui;

import com.mojang.authlib.GameProfile;

import de.ellalor.voice.VoiceGroupManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;

public class VoiceGroupScreen extends class_437 {
    private final class_437 parent;
    private GroupListWidget list;

    public VoiceGroupScreen(class_437 parent) {
        super(class_2561.method_43470("Voice Groups"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        
        // The list spans the full width and the screen height minus 110, starts at y 40 and uses
        // 36-pixel rows; a screen 240 tall gets a 130-pixel list. A row needs that height for the
        // name line at y+5 and the 8-pixel head row at y+18.
        this.list = new GroupListWidget(this.field_22787, this.field_22789, this.field_22790 - 110, 40, 36);
        // The list is drawn explicitly in method_25394 rather than through the super call there.
        this.method_25429(list);

        // Create and Leave sit 35 pixels above the bottom, at centerX-105 and centerX+5, which
        // leaves a 10-pixel gap between the two 100-pixel buttons.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Create Group"), b -> {
            this.field_22787.method_1507(new VoiceGroupCreateScreen(this));
        }).method_46434(centerX - 105, this.field_22790 - 35, 100, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Leave Group"), b -> {
             // Leave only hands the literal command text to the player's field_3944 handler when a
             // player exists. The list is not refreshed here, so the row stays until the list is
             // rebuilt.
             if (this.field_22787.field_1724 != null) this.field_22787.field_1724.field_3944.method_45731("legenden voice group leave");
        }).method_46434(centerX + 5, this.field_22790 - 35, 100, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> this.field_22787.method_1507(parent))
                .method_46434(centerX - 50, 10, 100, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the background and the buttons first; the list and the title paint over them.
        super.method_25394(context, mouseX, mouseY, delta);
        this.list.method_25394(context, mouseX, mouseY, delta);
        // The title is centred at y 32, just above the list's top edge at 40.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 32, 0xFFFFFF);
    }

    /**
     * This is an inner, non-static class, so each entry can reach VoiceGroupScreen.this and pass
     * it as the join screen's parent.
     */
    class GroupListWidget extends class_4280<GroupListWidget.GroupEntry> {
        public GroupListWidget(class_310 client, int width, int height, int top, int itemHeight) {
            super(client, width, height, top, itemHeight);
            refresh();
        }

        /**
         * Clears all entries, then adds one entry per map key in the map's iteration order; an
         * empty map leaves an empty list. Each entry keeps the member list it is given rather than
         * a copy made here.
         */
        public void refresh() {
            this.method_25339();
            // Client-side group data
            Map<String, List<UUID>> groups = VoiceGroupManager.getInstance().getClientGroups();
            
            for (var entry : groups.entrySet()) {
                this.method_25321(new GroupEntry(entry.getKey(), entry.getValue()));
            }
        }

        /**
         * Rows have a fixed width of 240 whatever the screen width is.
         */
        @Override
        public int method_25322() { return 240; }

        class GroupEntry extends class_4280.class_4281<GroupEntry> {
            private final String groupName;
            private final List<UUID> members;

            public GroupEntry(String name, List<UUID> members) {
                this.groupName = name;
                this.members = members;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                // A black backdrop with alpha 0x80 is painted under the whole row before the text
                // and the heads.
                context.method_25294(x, y, x + entryWidth, y + entryHeight, 0x80000000);
                context.method_27535(GroupListWidget.this.field_22740.field_1772, class_2561.method_43470(groupName + " (" + members.size() + ")"), x + 5, y + 5, 0xFFFFFF);
                
                int headX = x + 5;
                int headY = y + 18;
                // Heads step 10 pixels apart and stop at eight. A group with 12 members shows 8
                // heads across 80 pixels, while the label still reads "(12)".
                for (int i = 0; i < Math.min(members.size(), 8); i++) {
                    renderSmallHead(context, members.get(i), headX, headY);
                    headX += 10;
                }
            }
            
            /**
             * Starts from the skin that the skin provider gives for a profile with only the UUID
             * and an empty name. If the player is in the current connection's entry list, that
             * entry's skin replaces it. Two 8x8 regions of a 64x64 texture are drawn at 1:1: the
             * face at 8,8, then the overlay at 40,8 on top. Any exception skips this head
             * silently.
             */
            private void renderSmallHead(class_332 context, UUID uuid, int x, int y) {
                try {
                    class_2960 skin = GroupListWidget.this.field_22740.method_1582().method_52862(new GameProfile(uuid, "")).comp_1626();
                    if (GroupListWidget.this.field_22740.method_1562() != null) {
                        class_640 entry = GroupListWidget.this.field_22740.method_1562().method_2871(uuid);
                        if (entry != null) skin = entry.method_52810().comp_1626();
                    }
                    context.method_25293(skin, x, y, 8, 8, 8.0f, 8.0f, 8, 8, 64, 64);
                    context.method_25293(skin, x, y, 8, 8, 40.0f, 8.0f, 8, 8, 64, 64);
                } catch (Exception ignored) {}
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Open join screen on click
                if (GroupListWidget.this.field_22740.field_1724 != null) {
                    // Any mouse button opens the join screen, but only while a player exists.
                    GroupListWidget.this.field_22740.method_1507(new VoiceGroupJoinScreen(VoiceGroupScreen.this, groupName));
                }
                // Returns true even when no player exists, so the click counts as handled either
                // way.
                return true;
            }

            @Override
            public class_2561 method_37006() {
                // Returns the bare group name, without the member count that the row shows.
                return class_2561.method_43470(groupName);
            }
        }
        
        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }
    }
}
