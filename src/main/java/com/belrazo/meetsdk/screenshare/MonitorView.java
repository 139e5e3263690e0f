/*
 * Renders one shared remote monitor into a bitmap and shows it through the BackgroundLayer2 base
 * class. initView stores the monitor info and its pixel array. initBitmap then fetches the target
 * bitmap from the active session's screen-share provider, wraps it in a Canvas and copies the
 * pixels into it. updateView repeats that copy and invalidates, or retries initBitmap if there is
 * no canvas yet. Remote desktop coordinates are shifted into the monitor's own space by
 * toLocalRect before drawing, and release drops the pixel arrays, bitmap reference, canvas and
 * monitor info.
 */
package com.belrazo.meetsdk.screenshare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.belrazo.binder.ui.annotation.pageview.layer.BackgroundLayer2;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.meetsdk.share.FrameSize;
import com.belrazo.util.Log;

public class MonitorView extends BackgroundLayer2 {

    private static final String TAG = "c";
    /**
     * Source frame as ARGB ints in row-major order, with the monitor bounds width as the row
     * stride. The array is held by reference, not copied.
     */
    private int[] pixels   ;
    private int[] halfPixels;
    /**
     * Chooses between the full-size and half-size drawing paths in drawRect; it starts false.
     */
    private boolean halfScale = false;

    private ScreenShareSession.MonitorInfo monitorInfo;
    private Bitmap screenBitmap ;
    private Canvas canvas;
    private FrameSize frameSize = new FrameSize(0L,0L);


    public MonitorView(ScreenShareSession.MonitorInfo monInfo, Context context){
        super(context);
        this.monitorInfo = monInfo;

    }

    /**
     * Returns -1 once release has cleared monitorInfo, so the container's lookup by id no longer
     * matches a released view.
     */
    public int getMonitorId() {

        if(monitorInfo != null){
            return monitorInfo.id;
        }
        return -1;
    }

    /**
     * Returns an empty rectangle rather than null after release, so callers can union it or
     * measure it without a null check.
     */
    public Rect getMonitorRect() {

        if(monitorInfo != null){
            return monitorInfo.bounds;
        }
        return new Rect(0,0,0,0);
    }

    @Override
    @SuppressLint("NewApi")
    public Matrix getImageMatrix()
    {
        return(getMatrix());
    }

    public void release()
    {
        Log.d(TAG, "release");
        this.pixels = null;
        releaseBitmap();
        screenBitmap = null;
        monitorInfo = null;
        canvas = null;
        halfPixels = null;

    }


    private void releaseBitmap()
    {
        Log.d(TAG, "releaseBitmap");
    }


    public void initView(ScreenShareSession.MonitorInfo monInfo, int[] bytes)
    {
        Log.d(TAG, "initView");
        this.monitorInfo = monInfo;
        // The frame size comes from the monitor bounds. Example: bounds (1920,0)-(3840,1080) give
        // a 1920 by 1080 frame. initBitmap does nothing while either side is zero or less.
        frameSize = new FrameSize((long)monInfo.bounds.width(), (long)monInfo.bounds.height());
        this.pixels = bytes;
        initBitmap();
    }

    private void initBitmap()
    {

        if ((this.frameSize.width <= 0L)
                || (this.frameSize.height <= 0L)) {
            return;
        }


        // The bitmap is owned by the session's screen-share provider and is not allocated here.
        // With no session, no provider, or a recycled bitmap, the view stays without a canvas and
        // a later updateView tries again.
        if( SessionManager2.getInstance().getSession()!=null) {
            ScreenShareSession shareSession = SessionManager2.getInstance().getSession().getScreenShareProvider();
            if( shareSession != null ){
                screenBitmap = shareSession.getScreenBitmap();
            }
        }

        if( screenBitmap == null || screenBitmap.isRecycled() ){
            Log.d(TAG,"initBitmap ScreenShare Monitor Bitmap is NULL");
            screenBitmap  = null;
            return;
        }

        if( canvas != null ){
            canvas = null;
            System.gc();
        }
        // The draw covers the whole monitor bounds, not a smaller dirty area.
        canvas = new Canvas(screenBitmap);
        drawRect(canvas, monitorInfo.bounds);
        setImageBitmap(screenBitmap,true,0);
        this.setBackgroundColor(Color.parseColor("#E6E6EB"));
    }

    public void updateView(Rect rcUpdated, int[] data )
    {

        Log.d(TAG, "updateView rcUpdated=" + rcUpdated.toString());

        // The full monitor bounds are redrawn from the pixels array stored at initView, not only
        // the area given by rcUpdated.
        if( canvas != null ) {
            drawRect(canvas, monitorInfo.bounds);
            invalidate();
        }else{
            initBitmap();
        }

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawing is skipped while there is no live bitmap, so the base class never draws a
        // recycled one.
        if ((this.screenBitmap == null) ||  this.screenBitmap.isRecycled() ){
            return;
        }

        super.onDraw(canvas);

    }


    private void drawRect(Canvas canvas, Rect dirtyRect) {
        if( halfScale ){
            drawHalfPixels(canvas,dirtyRect);
        }
        else {
            drawPixels(canvas, dirtyRect);
        }
     }


    private void drawPixels( Canvas canvas, Rect dirtyRect) {
        if(screenBitmap.isRecycled()){
            return;
        }
        int originWidth = monitorInfo.bounds.width();

        Rect localRect = toLocalRect(dirtyRect);
        int width = localRect.width();
        int height = localRect.height();
        int left = localRect.left;
        int top = localRect.top;

         int startPos = top*width + left;
        // The check uses 64-bit arithmetic so height times stride cannot overflow. The last row,
        // starting at startPos + (height-1)*originWidth, plus width ints must fit in pixels.
        // Example: a 1920x1080 monitor at the origin gives startPos 0 and needs 1079*1920+1920 =
        // 2,073,600 ints, exactly one frame.
        if( pixels == null || width <= 0 || height <= 0 || startPos < 0 || originWidth < width
                || (long)startPos + (long)(height - 1) * originWidth + width > pixels.length ){
            Log.d(TAG, "drawPixels pixel data does not match monitor bounds");
            return;
        }
        canvas.save();
        // Copies the int rows straight onto the canvas with stride originWidth, treating them as
        // opaque (hasAlpha false) and using no paint.
        canvas.drawBitmap(pixels, startPos,originWidth, left, top, width, height, false, null);
        canvas.restore();
    }

    private void drawHalfPixels(Canvas canvas, Rect sourceRect)
    {
        if(  halfPixels == null ){
            return;
        }

        canvas.save();

        // Runs only when halfPixels has already been allocated, and refills it from the full frame
        // before each draw.
        fillHalfPixels(sourceRect);

        int originWidth = monitorInfo.bounds.width()/2;
        Rect localRect = toLocalRect(sourceRect);
        int halfWidth = localRect.width()/2;
        int halfHeight = localRect.height()/2;
        int left = localRect.left;
        int top = localRect.top;

        int startPos =  top*halfWidth/2+ left;
        canvas.drawBitmap(halfPixels, startPos,originWidth, left, top, halfWidth, halfHeight, false, null);
        canvas.restore();
    }


    // Takes every second pixel of every second row into halfPixels.
    private  void fillHalfPixels(Rect dirtyRect){

        if( pixels == null ){
            return;
        }
        int indexOfHalf = 0;
        Rect localRect = toLocalRect(dirtyRect);
        int width = localRect.width();
        int height = localRect.height();

        // Steps two rows and two columns at a time. Each break leaves only the inner loop, so
        // later rows are still visited even after the source index or the half buffer runs out.
        for(int i = 0; i < height; i+=2) {
            for (int j = 0; j < width; j+=2) {

                long index = (long)i*width+j;
                if( index < 0 || index + 1 >= pixels.length || indexOfHalf >= halfPixels.length )
                {
                    break;
                }
                long pxlLeft = pixels[i*width+j];
                long intlColor = pixels[i*width+j+1];
                if( indexOfHalf >= pixels.length/4)
                {
                    Log.d(TAG, "i="+i +"j="+j + " indexOfHalf="+indexOfHalf);
                    break;
                }
                halfPixels[indexOfHalf++] = (int)(intlColor);
            }
        }
    }

    /**
     * Shifts the top-left corner by the monitor origin and takes the size from the monitor bounds.
     * Example: (1920,0)-(2000,50) with bounds (1920,0)-(3840,1080) becomes (0,0)-(1920,1080).
     */
    private Rect toLocalRect(Rect rect){

        final Rect boundsRect = monitorInfo.bounds;
        final Rect localRect = new Rect(rect);
        localRect.left = localRect.left - boundsRect.left;
        localRect.top = localRect.top - boundsRect.top;
        localRect.right = localRect.left + boundsRect.width();
        localRect.bottom = localRect.top + boundsRect.height();

        return localRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e(TAG, "onSizeChanged w=" + w + " h=" + h + " oldW="+oldw+" oldh="+ oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        Log.e(TAG, "onLayout left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);
        super.onLayout(changed, left, top, right, bottom);

    }
}
