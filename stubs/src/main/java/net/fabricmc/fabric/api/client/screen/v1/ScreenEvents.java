// Stand-in for Fabric API's ScreenEvents: a screen was set up; a screen was drawn.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    private static final Map<class_437, Event<AfterRender>> RENDER_EVENTS = new WeakHashMap<>();

    /** Fired after every screen init; the screen's own render events start empty at each init. */
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class,
            listeners -> (client, screen, width, height) -> {
                RENDER_EVENTS.put(screen, newAfterRender());
                for (AfterInit l : listeners) l.afterInit(client, screen, width, height);
            });

    private ScreenEvents() {
    }

    private static Event<AfterRender> newAfterRender() {
        return EventFactory.createArrayBacked(AfterRender.class,
                listeners -> (screen, context, mouseX, mouseY, delta) -> { for (AfterRender l : listeners) l.afterRender(screen, context, mouseX, mouseY, delta); });
    }

    /** The after-render event of one screen. */
    public static Event<AfterRender> afterRender(class_437 screen) {
        return RENDER_EVENTS.computeIfAbsent(screen, s -> newAfterRender());
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
