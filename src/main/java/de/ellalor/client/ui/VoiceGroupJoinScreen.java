/*
 * Asks for an optional password to join the voice group named in the constructor, then sends a
 * "legenden voice group join" command. Join performs no checks, and a blank password is simply
 * left out of the command. Joining closes the whole menu, while Cancel returns to the parent
 * screen.
 */
package de.ellalor.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class VoiceGroupJoinScreen extends class_437 {
    private final class_437 parent;
    /**
     * Fixed at construction and placed into the command and the title exactly as given.
     */
    private final String groupName;
    private class_342 passwordField;
    
    public VoiceGroupJoinScreen(class_437 parent, String groupName) {
        super(class_2561.method_43470("Join Voice Group"));
        this.parent = parent;
        this.groupName = groupName;
    }
    
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int startY = this.field_22790 / 4;
        
        // Password
        this.passwordField = new class_342(this.field_22793, centerX - 100, startY + 40, 200, 20, class_2561.method_43470("Password (Optional)"));
        this.passwordField.method_1880(32);
        this.method_37063(this.passwordField);
        
        // Buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Join"), btn -> joinGroup())
                .method_46434(centerX - 105, startY + 80, 100, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> this.field_22787.method_1507(parent))
                .method_46434(centerX + 5, startY + 80, 100, 20).method_46431());
    }
    
    /**
     * Unlike createGroup, nothing about the input is checked before sending.
     */
    private void joinGroup() {
        String pass = this.passwordField.method_1882();
        
        if (this.field_22787.field_1724 != null) {
            // For example, group "Crew" with password "abc" gives "legenden voice group join Crew
            // abc".
            String command = "legenden voice group join " + groupName;
            if (!pass.isEmpty()) {
                command += " " + pass;
            }
            this.field_22787.field_1724.field_3944.method_45731(command);
            // Sets the screen to null rather than going back to the parent, so the whole menu
            // closes after joining.
            this.field_22787.method_1507(null); // Close the UI right after sending
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        
        context.method_27534(this.field_22793, class_2561.method_43470("Join Group: " + groupName), this.field_22789 / 2, 20, 0xFFFFFF);
        
        // The label sits 12 pixels above the password field, at +28 against the field's +40.
        context.method_27535(this.field_22793, class_2561.method_43470("Password (if any):"), this.field_22789 / 2 - 100, this.field_22790 / 4 + 28, 0xA0A0A0);
    }
}
