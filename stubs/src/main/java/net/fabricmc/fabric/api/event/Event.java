// Stand-in for Fabric API's Event: keeps listeners and calls them through one invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Unlike Fabric API's Event, this has no listener phases, so calls follow registration order.
 */
public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private volatile T invoker;

    public Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        rebuild();
    }

    public synchronized void register(T listener) {
        listeners.add(listener);
        rebuild();
    }

    public T invoker() { return invoker; }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        T[] array = listeners.toArray((T[]) Array.newInstance(type, 0));
        invoker = invokerFactory.apply(array);
    }
}
