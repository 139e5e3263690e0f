package com.belrazo.binder.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton that grabs the screen once a second on the ticker and hands the latest bitmap to the
 * listener from a worker thread every 100 ms. capturedBitmap passes between the two: onTick fills
 * it, and captureFrame consumes it and clears it.
 */
public class ScreenCapture implements PeriodicTicker.Tickable {
    final static String TAG = "c";
    private static ScreenCapture instance;
    private boolean capturing = false;
    private View sharedView;
    private Bitmap capturedBitmap;
    private Rect lastRect;
    private boolean busy = false;
    private List<String> excludedClassNames;
    private List<View> windowViews = null;
    private CaptureListener listener;
    private Thread captureThread;
    private PeriodicTicker scheduler;

    /**
     * The listener is only applied when the instance is created. Later calls return the existing
     * instance unchanged.
     */
    public static ScreenCapture getInstance(CaptureListener listener) {
        if (instance == null) {
            instance = new ScreenCapture(listener);
        }

        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.capturing) {
                instance.stopCapture();
            }
            instance.listener = null;
            instance = null;
        }
    }

    private ScreenCapture(CaptureListener listener) {
        this.listener = listener;
        this.lastRect = new Rect();
    }

    public void setListener(CaptureListener listener) {
        this.listener = listener;
    }

    public boolean startCapture(View sharedView) {
        Log.d(TAG, "startCapture sharedView=" + sharedView);
        this.capturing = true;
        this.sharedView = sharedView;
        if (captureThread == null) {
            createThread();
        }
        // A thread that has finished cannot be restarted, and start() on it throws. stopCapture
        // clears captureThread only when it judges the thread stopped.
        if (!captureThread.isAlive()) {
            captureThread.start();
        }

        if (scheduler == null) {
            scheduler = new PeriodicTicker();
        }
        scheduler.start(this, 1000);
        return true;
    }

    private void createThread() {
        Log.d(TAG, "createCaptureThread");
        // The listener is captured once here, so onCaptureStopped goes to the listener set when
        // the thread was created, even if setListener is called later.
        final CaptureListener callback = this.listener;
        this.captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (capturing) {
                    captureFrame();
                    // A lock created fresh on every pass is never shared, so it excludes no other
                    // thread. The effective pacing is the 100 ms sleep.
                    Lock lock = new ReentrantLock();
                    lock.lock();
                    try {
                        Thread.sleep(100); //Sleep for 100ms
                    } catch (InterruptedException ex) {
                    }
                    lock.unlock();
                }
                capturing = false;
                if (callback != null) {
                    callback.onCaptureStopped();
                }
            }
        });
        Log.w(TAG, "createCaptureThread end");
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean stopCapture() {
        Log.w(TAG, "stopCapture");
        if (scheduler != null) {
            scheduler.stop();
        }
        scheduler = null;
        disableDrawingCache();
        Log.w(TAG, "stopCapture clear mStartCapture");
        // Clearing capturing ends the worker loop. The interrupt below cuts short its sleep.
        capturing = false;
        sharedView = null;
        if (captureThread != null) {
            Log.w(TAG, "stopCapture interrupt");
            captureThread.interrupt();
            // Returns false when the thread still appears alive, and then keeps captureThread so a
            // later startCapture does not start a second thread.
            if (!captureThread.isInterrupted() && captureThread.isAlive()) {
                Log.w(TAG, "stopCapture thread isAlive");
                return false;
            } else {
                captureThread = null;
            }
        }
        Log.w(TAG, "stopCapture thread stopped");
        return true;
    }

    private void captureFrame() {
        if (sharedView == null) return;
        Bitmap bitmap = capturedBitmap;
        if (bitmap == null) return;
        if (!busy) {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // When the bitmap size changes, the new frame layout is sent before the tile, so
            // receivers can size their buffers first.
            if (!lastRect.equals(rect)) {
                // Screen size changed: report the new frame layout first
                if ((listener != null) && capturing) {
                    Geometry.PageState frame = buildFrame(bitmap.getWidth(), bitmap.getHeight());
                    listener.onFrameReady(frame);
                }

                lastRect = rect;
            }

            Geometry.Tile tile = new Geometry.Tile();
            tile.index = 1;
            tile.srcRect.left = 0;
            tile.srcRect.top = 0;
            tile.srcRect.right = bitmap.getWidth();
            tile.srcRect.bottom = bitmap.getHeight();
            // The fields here carry the 32 bpp value and the byte size of a full frame, for
            // example 1080x1920x4 = 8294400.
            tile.cacheIndex = 32; //BPP
            tile.alpha = bitmap.getWidth() * bitmap.getHeight() * 4;
            tile.dirtyRect = new Rect(tile.srcRect);
            tile.bitmap = bitmap;

            if ((listener != null) && capturing) {
                listener.onScreenData(tile);
            }

            // Clearing the bitmap lets onTick capture the next one. The same bitmap is therefore
            // delivered only once.
            capturedBitmap = null;
        }
    }

    /**
     * Describes a single monitor that spans the whole captured bitmap, with rcMonitor equal to the
     * frame bounds.
     */
    private Geometry.PageState buildFrame(int width, int height) {
        Geometry.PageState frame = new Geometry.PageState();
        frame.zoom = 2;
        frame.position = new Geometry.Span(128L, 128L);
        frame.visible = true;
        frame.bounds = new Rect(0, 0, width, height);
        frame.monitors.count = 1;
        frame.monitors.items[0] = new Geometry.MonitorInfo();
        frame.monitors.items[0].monitorId = 1;
        frame.monitors.items[0].flags = 1;
        frame.monitors.items[0].deviceName = "Android";
        frame.monitors.items[0].displayName = "Android";
        frame.monitors.items[0].scale = 32; //BPP
        frame.monitors.items[0].index = 0;
        frame.monitors.items[0].rcMonitor = new Rect(frame.bounds);

        return frame;
    }


    @Override
    public void onTick() {
        if (sharedView == null) return;
        if (isBusy()) return;
        disableDrawingCache();
        if (capturedBitmap == null) {
            enableDrawingCache();
            long start = System.currentTimeMillis();
            capturedBitmap = captureViewBitmap();
            long end = System.currentTimeMillis();
            Log.w(TAG, "Screen Capture took time=" + (end - start));
            if (capturedBitmap == null) {
                disableDrawingCache();
            }
        }
    }

    public void setExcludedClassNames(List<String> names) {
        excludedClassNames = names;
    }

    /**
     * Before Ice Cream Sandwich, only the shared view's drawing cache is used. Later versions read
     * the window manager's private view list through reflection and composite every window into
     * one display-sized bitmap. If the reflection fails, it falls back to the shared view's cache.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap captureViewBitmap() {
        if (sharedView == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return sharedView.getDrawingCache();
        }
        Bitmap bitmapResult = null;
        WindowManager wm = (WindowManager) sharedView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Reflection logic
        windowViews = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Class<?> wmg1 = wm.getClass();
                //amazon.view.AmazonWindowManagerImpl
                if (wmg1.getName().equals("amazon.view.AmazonWindowManagerImpl")) {
                    Field fDelegate = wmg1.getDeclaredField("mDelegate");
                    fDelegate.setAccessible(true);
                    wm = (WindowManager) fDelegate.get(wm);
                    wmg1 = wm.getClass();
                }
                Field fG = wmg1.getDeclaredField("mGlobal");
                fG.setAccessible(true);
                Object obj = fG.get(wm);
                Field f = obj.getClass().getDeclaredField("mViews");
                f.setAccessible(true);
                // The mViews field is a List from KitKat on and an array before it, so the cast
                // must match the platform version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    windowViews = (List<View>) f.get(obj);
                } else {//Jelly Bean compatible
                    windowViews = Arrays.asList((View[]) f.get(obj));
                }
            } else {
                Field f = wm.getClass().getDeclaredField("mViews");
                f.setAccessible(true);
                windowViews = Arrays.asList((View[]) f.get(wm));
            }
        } catch (NoSuchFieldException ex) {
            Log.w(TAG, ex.getMessage());
        } catch (IllegalAccessException ex) {
            Log.w(TAG, ex.getMessage());
        }

        if (windowViews != null) {
            int[] locs = new int[2];
            Canvas canvas = null;
            List<Integer> indexArray = new ArrayList<>(windowViews.size());
            for (int i = 0; i < windowViews.size(); i++) {
                indexArray.add(i);
            }

            // Sort the window views by their mDefaultOpacity value.
            Collections.sort(indexArray, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareViews(((Integer) lhs).intValue(), ((Integer) rhs).intValue());
                }

                public int compareViews(Integer lhs, Integer rhs) {
                    View l = windowViews.get(lhs.intValue());
                    View r = windowViews.get(rhs.intValue());
                    if (l.getClass().getName().contains("DecorView") && r.getClass().getName().contains("DecorView")) {
                        try {
                            Field f = l.getClass().getDeclaredField("mDefaultOpacity");
                            f.setAccessible(true);
                            int lvalue = ((Integer) f.get(l)).intValue();
                            int rvalue = ((Integer) f.get(r)).intValue();
                            if (lvalue == rvalue) {
                                // With equal opacity, the main activity's window goes first
                                if (l.getContext().getClass().getName().equals("com.belrazo.binder.tabs.MainActivity")) {
                                    return -1;
                                }
                                if (r.getContext().getClass().getName().equals("com.belrazo.binder.tabs.MainActivity")) {
                                    return 1;
                                }
                                return 0;
                            }
                            if (lvalue < rvalue) {
                                return 1;
                            } else if (lvalue > rvalue) {
                                return -1;
                            }
                        } catch (NoSuchFieldException ex) {
                            Log.w(TAG, ex.getMessage());
                        } catch (IllegalArgumentException ex) {
                            Log.w(TAG, ex.getMessage());
                        } catch (IllegalAccessException ex) {
                            Log.w(TAG, ex.getMessage());
                        }
                    }
                    return 0;
                }
            });

            for (Integer ii : indexArray) {
                View view = windowViews.get(ii.intValue());
                if (excludedClassNames != null) {
                    if (excludedClassNames.contains(view.getClass().getSimpleName()))
                        continue;
                }
                // The exclusion check above already calls view.getClass(), so a null view throws
                // there before this check is reached.
                if (view == null) continue;
                // The first window drawn becomes the base. locs keeps its screen position, and
                // later windows are offset by it so they land relative to the base window.
                if (canvas == null) {
                    bitmapResult = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmapResult);
                    // Turning the cache off and back on forces a fresh drawing cache rather than a
                    // stale one.
                    if (view.isDrawingCacheEnabled()) {
                        view.setDrawingCacheEnabled(false);
                    }
                    view.setDrawingCacheEnabled(true);
                    Bitmap bitmapToDraw = view.getDrawingCache();
                    view.getLocationOnScreen(locs);
                    try {
                        canvas.drawBitmap(bitmapToDraw, locs[0], locs[1], new Paint());
                    } catch (Exception ex) {
                        //sometime this bitmapToDraw may be recycled, so here we need catch the exception
                        Log.w(TAG, "bitmapToDraw may be recycled");
                    }
                    continue;
                }

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (view.isDrawingCacheEnabled()) {
                    view.setDrawingCacheEnabled(false);
                }
                view.setDrawingCacheEnabled(true);
                Bitmap bitmapToDraw = view.getDrawingCache();
                if (bitmapToDraw != null) {
                    canvas.drawBitmap(bitmapToDraw, location[0] - locs[0], location[1] - locs[1], new Paint());
                }

            }
            return bitmapResult;
        } else {
            return sharedView.getDrawingCache();
        }
    }

    public interface CaptureListener {
        void onScreenData(Geometry.Tile screenData);

        void onFrameReady(Geometry.PageState frameData);

        void onCaptureStopped();
    }

    /**
     * Drops the drawing cache of the old view before switching, so the old view does not keep its
     * cache enabled.
     */
    public void setSharedView(View view) {
        if (view != sharedView) {
            disableDrawingCache();
            sharedView = view;
        }
    }

    private void enableDrawingCache() {
        if (sharedView == null)
            return;
        if (!sharedView.isDrawingCacheEnabled())
            sharedView.setDrawingCacheEnabled(true);
    }

    private void disableDrawingCache() {
        if (sharedView == null)
            return;
        if (sharedView.isDrawingCacheEnabled())
            sharedView.setDrawingCacheEnabled(false);
    }
}
