/*
 * Runs one daemon thread that loops forever. On each pass it fires due timers, waits on the
 * selector no longer than the time until the next timer, and then runs every event queued since
 * the previous pass. Other threads hand work over through postEvent or addTimer, which append to
 * locked lists and wake the selector so the loop reacts at once. Firing a timer only queues an
 * event, so all timer and event bodies run one after another on the reactor thread.
 */
package com.belrazo.binder.net;

import android.os.Process;

import com.belrazo.util.Log;

import java.io.IOException;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Reactor implements Runnable {
    private static final String TAG = "d";

    /**
     * Created eagerly when the class loads, which also starts the loop thread.
     */
    private static Reactor INSTANCE = new Reactor();
    /**
     * Upper bound, in milliseconds, on one selector wait when no timer is due sooner.
     */
    private static long selectTimeout = 1000;

    private Thread thread = null;
    private Selector selector = null;
    private List<Event> pendingEvents = new ArrayList<Event>();
    private List<ReactorTimer> timers = new ArrayList<ReactorTimer>();

    public static Reactor getInstance() {
        return INSTANCE;
    }

    private Reactor() {
        try {
            selector = Selector.open();
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        }

        thread = new Thread(this, "ReactorThread");
        // As a daemon, the thread never keeps the process alive on its own.
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY + 2);

        thread.start();
    }

    @Override
    public void run() {
       long t1 = 0;
       long t2 = 0;

        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

        long lastRunTime = System.currentTimeMillis();
        while (true) {
            long timeout = selectTimeout;
            long currentTime = System.currentTimeMillis();
            // Time since the previous pass began. Above 5000 ms the log shows that pass's t1
            // (timers plus select) and t2 (running events).
            long ts = currentTime - lastRunTime;
            if (ts  > 5000)
                Log.e(TAG, "last run is slow, ts=" + ts + ", t1="+t1+", t2="+t2);


            synchronized (timers) {

                Iterator<ReactorTimer> timerIter = timers.iterator();
                while (timerIter.hasNext()) {
                    ReactorTimer timer = timerIter.next();

                    long nextRunTime = timer.getNextRunTime();

                    if (nextRunTime <= currentTime) {
                        // Firing enqueues an event and wakes the selector, so the select below
                        // returns at once and onTimer runs in this same pass.
                        timer.fire(currentTime);
                        // Timers built with a count of zero or less keep -1 here, so they stay
                        // registered until removeTimer.
                        if (timer.getRemaining() == 0) {
                            timerIter.remove();
                        }
                    } else {
                        // Shrinks the wait to the nearest future timer. With the default 1000 ms
                        // and a timer due in 300 ms, select waits 300 ms.
                        long t = nextRunTime - currentTime;
                        if (t < timeout) {
                            timeout = t;
                        }
                    }
                }
            }

            try {
                selector.select(timeout);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
                // An IOException from select ends the loop, and with it the thread.
                break;
            }

            t1 = System.currentTimeMillis() - currentTime;
            // Events are copied out under the lock and run without it, so an event can post
            // further events; those run on the next pass.
            ArrayList<Event> events = new ArrayList<Event>();
            synchronized (pendingEvents) {
                events.addAll(pendingEvents);
                pendingEvents.clear();
            }

            Iterator<Event> iter = events.iterator();
            while (iter.hasNext()) {
                Event event = iter.next();
                long begin = System.currentTimeMillis();
                try {
                    event.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, e.toString(), e);
                }
                long delta = System.currentTimeMillis() - begin;
                if (delta >= 5000) {
                    Log.e(TAG, "run event, name=" + event.getName());
                }
                iter.remove();
            }
            t2 = System.currentTimeMillis() - currentTime - t1;
            lastRunTime = currentTime;
        }
    }

    public void postEvent(Event event) {
        dispatchEvent(event, false);
    }

    /**
     * Both branches enqueue in the same way; the flag only decides which thread mismatch gets
     * logged.
     */
    public void dispatchEvent(Event event, boolean isTimerEvent) {
        if (isTimerEvent) {
            if (Thread.currentThread() != thread) {
                Log.e(TAG, "timer event should always in reactor thread");
            }

            enqueue(event);
        } else {
            if (Thread.currentThread() == thread) {
                Log.w(TAG, "posting in reactor thread, event=" + event.getName());
            }

            enqueue(event);
        }
    }

    private void enqueue(Event event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
        }
        selector.wakeup();
    }

    public void addTimer(ReactorTimer timer) {

        synchronized (timers) {
            // contains uses equals, which the shown ReactorTimer does not override, so adding the
            // same instance twice leaves one entry.
            if (!timers.contains(timer)) {
                timers.add(timer);
            }
        }

        // Wakes the loop so the wait is recomputed with this timer's due time.
        selector.wakeup();
    }

    public void removeTimer(ReactorTimer timer) {
        synchronized (timers) {
            timers.remove(timer);
        }
    }
}
