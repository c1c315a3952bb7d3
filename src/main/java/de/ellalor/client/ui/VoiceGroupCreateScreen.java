/*
 * Lets the player create a voice group by typing a name and an optional password, with the
 * password entered twice. Pressing Create checks the input and, if it passes, sends a "legenden
 * voice group create" command and returns to the parent screen. Input that fails a check is
 * dropped without any message and the screen stays open. The three text fields are created in
 * method_25426, so createGroup only works after the screen has been initialised.
 */
package de.ellalor.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class VoiceGroupCreateScreen extends class_437 {
    /**
     * The screen that both Create and Cancel return to.
     */
    private final class_437 parent;
    /**
     * Null until method_25426 runs; all three fields are created again on each init.
     */
    private class_342 nameField;
    private class_342 passwordField;
    private class_342 repeatPasswordField;
    
    public VoiceGroupCreateScreen(class_437 parent) {
        super(class_2561.method_43470("Create Voice Group"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        // Labels in method_25394 use the same height / 4 base, so they stay lined up with these
        // fields at any screen size.
        int startY = this.field_22790 / 4;
        
        // Name
        this.nameField = new class_342(this.field_22793, centerX - 100, startY, 200, 20, class_2561.method_43470("Group Name"));
        // Each field accepts at most 32 characters.
        this.nameField.method_1880(32);
        this.method_37063(this.nameField);
        
        // Password
        this.passwordField = new class_342(this.field_22793, centerX - 100, startY + 40, 200, 20, class_2561.method_43470("Password (Optional)"));
        this.passwordField.method_1880(32);
        this.method_37063(this.passwordField);
        
        // Repeat Password
        this.repeatPasswordField = new class_342(this.field_22793, centerX - 100, startY + 80, 200, 20, class_2561.method_43470("Repeat Password"));
        this.repeatPasswordField.method_1880(32);
        this.method_37063(this.repeatPasswordField);
        
        // Buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Create"), btn -> createGroup())
                .method_46434(centerX - 105, startY + 120, 100, 20).method_46431());
        
        // Cancel returns to the parent without sending anything.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> this.field_22787.method_1507(parent))
                .method_46434(centerX + 5, startY + 120, 100, 20).method_46431());
    }
    
    private void createGroup() {
        // Only the name is trimmed; the password is used exactly as typed, including leading or
        // trailing spaces.
        String name = this.nameField.method_1882().trim();
        String pass = this.passwordField.method_1882();
        String repeat = this.repeatPasswordField.method_1882();
        
        // The command's parts are split on spaces, so a name with an inner space would be read as
        // extra words; such names, and empty ones, are dropped here.
        if (name.isEmpty() || name.contains(" ")) {
            return;
        }
        
        // If the two password entries differ, nothing is sent and the fields keep their text.
        if (!pass.equals(repeat)) {
            return; // Mismatch
        }
        
        // Without a player, nothing is sent and the screen stays open.
        if (this.field_22787.field_1724 != null) {
            // For example, name "Crew" with password "abc" gives "legenden voice group create Crew
            // abc"; with no password the command ends after the name.
            String command = "legenden voice group create " + name;
            if (!pass.isEmpty()) {
                command += " " + pass;
            }
            // The command text has no leading slash and is passed through the player's field_3944.
            this.field_22787.field_1724.field_3944.method_45731(command);
            this.field_22787.method_1507(parent);
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The widgets are drawn first, so the title and labels below appear on top of them.
        super.method_25394(context, mouseX, mouseY, delta);
        
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        
        // Labels
        context.method_27535(this.field_22793, class_2561.method_43470("Group Name:"), this.field_22789 / 2 - 100, this.field_22790 / 4 - 12, 0xA0A0A0);
        // Each label sits 12 pixels above its field: the fields are at +40 and +80, the labels at
        // +28 and +68.
        context.method_27535(this.field_22793, class_2561.method_43470("Password:"), this.field_22789 / 2 - 100, this.field_22790 / 4 + 28, 0xA0A0A0);
        context.method_27535(this.field_22793, class_2561.method_43470("Repeat Password:"), this.field_22789 / 2 - 100, this.field_22790 / 4 + 68, 0xA0A0A0);
    }
}
