// Stand-in for Minecraft's BossBar (class_1259): a titled bar with fill, colour and style.
package net.minecraft;

public abstract class class_1259 {
    class_2561 name;
    float percent = 1.0f;
    class_1260 color;
    class_1261 style;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

    abstract void changed();

    /** setName(name) */
    public void method_5413(class_2561 name) {
        this.name = name;
        changed();
    }

    /** setPercent(percent) */
    public void method_5408(float percent) {
        this.percent = percent;
        changed();
    }

    /** setColor(color) */
    public void method_5416(class_1260 color) {
        this.color = color;
        changed();
    }

    /** setStyle(style) */
    public void method_5409(class_1261 style) {
        this.style = style;
        changed();
    }

    /** Stand-in for BossBar.Color (class_1260). */
    public enum class_1260 {
        /** BLUE */ field_5780,
        /** GREEN */ field_5785,
        /** RED */ field_5784,
        /** YELLOW */ field_5782,
        /** PURPLE */ field_5783;

        @Override public String toString() { return new String[] {"blue", "green", "red", "yellow", "purple"}[ordinal()]; }
    }

    /** Stand-in for BossBar.Style (class_1261). */
    public enum class_1261 {
        /** PROGRESS */ field_5795,
        /** NOTCHED_10 */ field_5791;

        @Override public String toString() { return ordinal() == 0 ? "progress" : "notched_10"; }
    }
}
