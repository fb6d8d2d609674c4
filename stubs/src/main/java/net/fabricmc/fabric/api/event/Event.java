// Stand-in for Fabric API (not served here): an event that src/ registers listeners on and the stand-in server fires through invoker().
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    /** Calls every listener registered so far, with the semantics chosen by the event. */
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
