// Stand-in for Minecraft's TextFieldWidget (class_342): a one-line text input.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    /** setMaxLength(length) */
    public void method_1880(int length) {
        this.maxLength = length;
        // Truncating here notifies no listener, whereas the game's text field calls its change
        // listener with the shortened text.
        if (text.length() > length) text = text.substring(0, length);
    }

    /** getText() */
    public String method_1882() { return text; }

    void type(String typed) { this.text = typed.length() > maxLength ? typed.substring(0, maxLength) : typed; }

    @Override void press() {
    }

    @Override void render(class_332 context) {
        context.drawn.add("field \"" + message().getString() + "\" = \"" + text + "\" at " + x + "," + y);
    }
}
