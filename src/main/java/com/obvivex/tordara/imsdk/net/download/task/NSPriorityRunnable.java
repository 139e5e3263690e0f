package com.obvivex.tordara.imsdk.net.download.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A queued download: higher priority runs first, equal priorities in the order they came.
 */
public class NSPriorityRunnable implements Runnable, Comparable<NSPriorityRunnable> {

    private static final AtomicLong SEQ = new AtomicLong();

    private final int priority;
    private final long serial;
    private final Runnable runnable;

    public NSPriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
        this.serial = SEQ.getAndIncrement();
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(NSPriorityRunnable other) {
        if (priority != other.priority) {
            return other.priority - priority;
        }
        return Long.compare(serial, other.serial);
    }
}
