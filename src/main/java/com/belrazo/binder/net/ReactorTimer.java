/*
 * Base for repeating or limited-count work. The reactor loop compares getNextRunTime with the
 * clock and calls fire, and each firing runs onTimer through a queued event.
 */
package com.belrazo.binder.net;

/**
 * A timer works only in reactor-thread
 */
public abstract class ReactorTimer {
    private static final String TAG = "e";

    private long lastRunMillis = -1;
    private String name;
    private long interval;
    private int remaining;

    public ReactorTimer(String name, long interval, int count) {
        this.name = name;
        this.interval = interval < 0 ? 0 : interval;
        // A count of zero or less becomes -1, which fire never decrements, so the timer repeats
        // forever; a count of 1 fires once.
        this.remaining = count <= 0 ? -1 : count;
        this.lastRunMillis = System.currentTimeMillis();
    }

    int getRemaining() {
        return remaining;
    }

    void fire(long currentMillis) {
        if (remaining > 0) {
            remaining--;
        }

        lastRunMillis = currentMillis;

        Event event = new BaseEvent(name) {
            @Override
            public void run() {
                onTimer();
            }
        };

        Reactor.getInstance().dispatchEvent(event, true);
    }

    long getNextRunTime() {
        return (lastRunMillis + interval);
    }

    public abstract void onTimer();

}
