/*
 * Runs adapter refreshes on one background thread that starts in the constructor and lives until
 * destroy interrupts it. Callers add tasks to a blocking deque. The thread takes the head task,
 * drops everything else queued, calls processLoadData on that task's adapter, then sleeps 200 ms,
 * so a burst of requests collapses into one refresh per pass. When the deque is empty the thread
 * waits on its own monitor, and add wakes it. After the loop ends, the action given to
 * onThreadDead runs on that thread.
 */
package com.obvivex.tordara.message.engine;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSSwipeMessageAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class NSAsyncTaskRefreshQueue<T extends NSAsyncTaskRefreshQueue.MessageRefreshTask> {
    
    private static final String TAG = "NSAsyncTaskQueue";
    public List<Long> receiveMessage = new ArrayList<>();
    private LinkedBlockingDeque<T> mMessageQueue;
    private LoopThread mLooperThread;
    private Runnable mThreadDeadAction;
    private OnAllFinishListener mAllListener;
    
    public NSAsyncTaskRefreshQueue() {
        mMessageQueue = new LinkedBlockingDeque<>();
        mLooperThread = new LoopThread();
        mLooperThread.start();
    }
    
    
    /**
     * Skips a task equal to one still queued. After enqueuing, it notifies only if the thread is
     * WAITING, checked under the same lock that waiting() holds.
     */
    public void add(T task) {
        if (this.mMessageQueue.contains(task)) {
            return;
        }
        this.mMessageQueue.add(task);
        synchronized (mLooperThread) {
            if (isWaiting()) {
                mLooperThread.notify();
            }
        }
    }
    
    public void addAll(Collection<T> tasks) {
        for (T task : tasks) {
            add(task);
        }
    }
    
    public boolean remove(NSIMCommNormalMessage message) {
        if (message == null) {
            return true;
        }
        if (mMessageQueue.remove(message)) {
            return true;
        }
        return false;
    }
    
    public void destroy() {
        mLooperThread.interrupt();
    }
    
    public void setAllListener(OnAllFinishListener mAllListener) {
        this.mAllListener = mAllListener;
    }
    
    public void onThreadDead(Runnable mThreadDeadAction) {
        this.mThreadDeadAction = mThreadDeadAction;
    }
    
    
    /**
     * Drops pending tasks only. A task the thread has already taken still finishes.
     */
    public void stop() {
        mMessageQueue.clear();
    }
    
    public boolean isAllTaskFinish() {
        // The thread is TIMED_WAITING during its 200 ms sleep after a task and WAITING while the
        // queue is empty; both states are treated here as finished.
        return mLooperThread.getState() == Thread.State.TIMED_WAITING || isWaiting();
    }
    
    public boolean isWaiting() {
        return mLooperThread.getState() == Thread.State.WAITING;
    }
    
    private class LoopThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                if (mMessageQueue == null || mMessageQueue.isEmpty()) {
                    waiting();
                } else {
                    // 只处理最新取出的任务，其余积压的刷新请求直接丢弃
                    T task = mMessageQueue.poll();
                    // Everything behind the polled head is discarded. With A, B and C queued, only
                    // A's adapter is refreshed.
                    if (mMessageQueue.size() > 0) {
                        mMessageQueue.clear();
                    }
                    if (task != null) {
                        working(task);
                        try {
                            // Requests added during this pause pile up and are reduced to one on
                            // the next pass.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag cleared by the exception, so the while
                            // condition ends the loop.
                            interrupt();
                            e.printStackTrace();
                        }
                    } else {
                        waiting();
                    }
                }
            }
            if (mThreadDeadAction != null) {
                mThreadDeadAction.run();
            }
        }
        
        private void waiting() {
            synchronized (mLooperThread) {
                // Re-checking the size under the monitor picks up a task added just before the
                // lock was taken. Without this check, the thread would wait for a notify that add
                // skipped because the thread was not yet WAITING.
                if (mMessageQueue.size() <= 0) {
                    try {
                        mLooperThread.wait();
                    } catch (InterruptedException e) {
                        if (e instanceof InterruptedException) {
                            interrupt();
                        }
                        e.printStackTrace();
                    }
                }
            }
        }
        
        private void working(T task) {
            // Any exception from processLoadData is swallowed, so one failed refresh does not stop
            // the thread.
            try {
                if (task.nsSwipeMessageAdapter != null) {
                    task.nsSwipeMessageAdapter.processLoadData();
                }
            } catch (Exception e) {
            }
        }
    }
    
    public interface Task {
        void run() throws Exception; // 执行任务
    }
    
    /**
     * The loop thread never calls run. It uses only the adapter field, and a null adapter makes
     * the task do nothing.
     */
    public static class MessageRefreshTask<T> implements Task {
        NSSwipeMessageAdapter nsSwipeMessageAdapter;
        
        public NSSwipeMessageAdapter getNsSwipeMessageAdapter() {
            return nsSwipeMessageAdapter;
        }
        
        public void setNsSwipeMessageAdapter(NSSwipeMessageAdapter nsSwipeMessageAdapter) {
            this.nsSwipeMessageAdapter = nsSwipeMessageAdapter;
        }
        
        @Override
        public void run() throws Exception {
        }
        
        
    }
    
    public interface OnAllFinishListener {
        void onAllFinish();
    }
}
