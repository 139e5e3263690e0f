package com.belrazo.binder.ui.annotation.pageview.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Recognises the two-finger gestures used while drawing on a page: a two-finger tap, and a
 * two-finger swipe in one of four directions. The listener is told when one completes and reads
 * what it was from this helper.
 */
public class DrawGestureHelper {

    public interface Listener {
        void onDrawGesture(DrawGestureHelper helper);
    }

    public enum Gesture {
        NONE, TWO_FINGER_TAP, SWIPE_LEFT, SWIPE_RIGHT, SWIPE_UP, SWIPE_DOWN
    }

    private static final long TAP_TIMEOUT_MS = 300;
    private static final float TAP_SLOP_PX = 24f;
    private static final float SWIPE_MIN_PX = 120f;

    private final Listener listener;
    private Gesture gesture = Gesture.NONE;
    private boolean tracking;
    private long downTime;
    private final PointF start = new PointF();
    private final PointF end = new PointF();

    public DrawGestureHelper(Listener listener) {
        this.listener = listener;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public PointF getStartPoint() {
        return new PointF(start.x, start.y);
    }

    public PointF getEndPoint() {
        return new PointF(end.x, end.y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = false;
                gesture = Gesture.NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    tracking = true;
                    downTime = event.getEventTime();
                    midpoint(event, start);
                    end.set(start);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && event.getPointerCount() == 2) {
                    midpoint(event, end);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (tracking) {
                    tracking = false;
                    gesture = classify(event.getEventTime() - downTime);
                    if (gesture != Gesture.NONE && listener != null) {
                        listener.onDrawGesture(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return tracking;
    }

    private Gesture classify(long duration) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        if (Math.abs(dx) < TAP_SLOP_PX && Math.abs(dy) < TAP_SLOP_PX) {
            return duration <= TAP_TIMEOUT_MS ? Gesture.TWO_FINGER_TAP : Gesture.NONE;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (Math.abs(dx) < SWIPE_MIN_PX) {
                return Gesture.NONE;
            }
            return dx < 0 ? Gesture.SWIPE_LEFT : Gesture.SWIPE_RIGHT;
        }
        if (Math.abs(dy) < SWIPE_MIN_PX) {
            return Gesture.NONE;
        }
        return dy < 0 ? Gesture.SWIPE_UP : Gesture.SWIPE_DOWN;
    }

    private static void midpoint(MotionEvent event, PointF out) {
        out.set((event.getX(0) + event.getX(1)) / 2f, (event.getY(0) + event.getY(1)) / 2f);
    }
}
