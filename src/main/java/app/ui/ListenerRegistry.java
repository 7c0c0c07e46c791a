package app.ui;

import com.evdevel.gps.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CopyOnWriteArrayList lets listeners be iterated from a snapshot while others are added or
 * removed. closed starts false.
 */
public final class ListenerRegistry {
    public final CopyOnWriteArrayList listeners;
    public final int capacity;
    public final MainActivity activity;
    public boolean closed;
    public kotlin.jvm.functions.Function0 callback;

    public ListenerRegistry(MainActivity activity, int capacity) {
        this.capacity = capacity;
        this.activity = activity;
        this.closed = false;
        this.listeners = new CopyOnWriteArrayList();
    }
}
