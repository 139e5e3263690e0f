/*
 * Repeats a callback on the main thread at a fixed interval in milliseconds. start replaces any
 * running loop and posts a fresh task at once; each run calls onTick and then re-posts itself
 * after the interval, until stop removes the pending run.
 */
package com.belrazo.binder.cache;

import android.os.Handler;
import android.os.Looper;

public class PeriodicTicker extends Handler {
    private Tickable tickable;
    private int interval;

    private TickTask tickTask;

    private class TickTask implements Runnable {
        @Override
        public void run() {
            if (tickable != null) {
                tickable.onTick();
            }
            // The task re-posts itself even when tickable is null, so the loop continues until
            // stop is called.
            postDelayed(this, interval);
        }
    }

    public interface Tickable {
        public void onTick();
    }

    public PeriodicTicker() {
        super(Looper.getMainLooper());
    }

    public void start(Tickable tickable, int anInterval) {
        if (tickTask != null) {
            // Stopping first keeps a restart from leaving two loops running.
            stop();
        }
        this.tickable = tickable;
        this.interval = anInterval;
        if (tickTask == null) {
            tickTask = new TickTask();
        }
        post(tickTask);
    }

    public void stop() {
        removeCallbacks(tickTask);
        tickTask = null;
    }
}
