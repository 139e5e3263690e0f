/*
 * Hosts the monitor views and one cursor overlay for a screen share, laying them out under a
 * shared scale factor. showMonitor, updateMonitor and hideMonitor add, refresh and remove
 * MonitorView children by monitor id, keeping monitorViews, the base class's pageViews and the
 * child list in step. updateCursor creates a CursorView on first use and places it at a position
 * shifted into the combined monitor space and scaled. layoutMonitors stretches each monitor view
 * over the whole container and fits the cursor view to the scaled content rectangle centered in
 * it. allMonitorsRect caches the union of monitor bounds, so the last value remains when no
 * monitors are left.
 */
package com.belrazo.meetsdk.screenshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belrazo.binder.cache.Geometry;
import com.belrazo.binder.ui.annotation.pageview.PageContainerView;
import com.belrazo.binder.ui.annotation.pageview.layer.Layer;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ScreenShareContainer extends PageContainerView implements Layer.Transformable
{
    private static final String TAG = "a";
    /**
     * A second pointer going down sets this flag, and a fresh first-pointer down clears it.
     */
    private boolean touching = false;
    private CursorView cursorView;
    private List<MonitorView> monitorViews = new ArrayList<>();
    private Geometry.Span allViewsSize = new Geometry.Span();
    private Rect contentRect = new Rect();
    private Point cursorPos = new Point();
    private Rect layoutRect = new Rect();

    private SizeListener eventListener;

    /**
     * Scale from content to view. It stays 0 until setScaleFactor is called, and until then
     * centerScaledRect returns a zero-size rectangle.
     */
    private float scale = 0f;
    private Geometry.Span clientSize = new Geometry.Span();

    /**
     * Union of monitor bounds from the last getAllMonitorsRect call; it is returned unchanged
     * while the list is empty.
     */
    private Rect allMonitorsRect = new Rect();

    public interface SizeListener{

        public void onViewsSizeChanged(Geometry.Span viewsSize);
    }

    public ScreenShareContainer(Context context) {
        super(context);
        initBackground();
    }

    public void setEventListener(SizeListener type){
         this.eventListener = type;
    }

    public void releaseViews() {
        Log.d(TAG, "releaseChildViews");
        if( monitorViews != null ) {
            // Walks backwards because removeMonitorView removes each entry from monitorViews
            // during the loop.
            for (int i = monitorViews.size() - 1; i >= 0; i--) {
                MonitorView view = monitorViews.get(i);
                if( view != null ) {
                    view.release();
                    removeMonitorView(view);
                }
            }
        }
    }

    @Override
    public boolean handleTouch(MotionEvent ev) {

        if( ev.getAction() == MotionEvent.ACTION_DOWN ){
            touching = false;
        }else if( ev.getAction() == MotionEvent.ACTION_POINTER_DOWN || ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN ){
            touching = true;
        }
        // Every event goes on to the base class and to gesture handling, and false is returned, so
        // touches are never consumed here.
        super.handleTouch(ev);
        handleGesture(ev);
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e(TAG, "onSizeChanged w=" + w + " h=" + h + " oldW="+oldw+" oldh="+ oldh);

        // A zero width or height keeps the previous client size.
        if( (w!=0) && (h!=0)){
           clientSize.start = w;
           clientSize.end = h;
           Log.e(TAG, "onSizeChanged mMyClientSize=" + clientSize.toString());
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void showMonitor(ScreenShareSession.MonitorInfo monInfo, int[] pixels){
        Log.e(TAG, "shareMointor the monitor id=" + monInfo.id + " total monitorViews=" + this.monitorViews.size());
        MonitorView monitorView = findMonitorView(monInfo.id);

        if (monitorView == null)
        {// don't have the share mointor view

            // Only the first monitor is shown.
            if( this.monitorViews.size() >= 1 )
                return;


            Log.w(TAG, "shareMointor doesn't have the monitor id=" + monInfo.id);
            monitorView  = new MonitorView(monInfo, this.getContext());
            this.monitorViews.add(monitorView);
            monitorView.addMatrixTransform(this);
            // The new view first gets the container's current size; layoutMonitors later stretches
            // it over the full layout area.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(getWidth(), getHeight());
            monitorView.setLayoutParams(layoutParam);

            super.addView(monitorView);
            // Added to pageViews as well as monitorViews so the base class tracks it; hideMonitor
            // removes it from both.
            pageViews.add(monitorView);
        }

        // The cache is refreshed before initView. The container then lays itself out at once with
        // its current size instead of waiting for the requested pass.
        allMonitorsRect = getAllMonitorsRect();
        monitorView.initView(monInfo,pixels);

        super.requestLayout();
        layoutMonitors(0,0,getWidth(),getHeight());
        // The listener receives the unscaled union size of all monitors.
        if(eventListener !=null){
              eventListener.onViewsSizeChanged(getAllViewsSize());
        }
    }

    public void hideMonitor(ScreenShareSession.MonitorInfo monInfo){

        Log.e(TAG, "unsharedMonitor the monitor id=" + monInfo.id + " total Monitor Views=" + this.monitorViews.size());
        MonitorView monView = findMonitorView(monInfo.id);
        // The cache is taken before removal, so it still includes the departing monitor. When the
        // last monitor goes it stays that way, because getAllMonitorsRect returns the cache for an
        // empty list.
        allMonitorsRect = getAllMonitorsRect();

        if( monView != null ){
            if (this.monitorViews.size() == 0 ){
                this.setVisibility(INVISIBLE);
            }

            removeMonitorView(monView);
            pageViews.remove(monView);

            // Re-lays itself out at the rectangle stored by the last layoutMonitors call.
            layout(layoutRect.left , layoutRect.top, layoutRect.right , layoutRect.bottom);
            this.setVisibility(VISIBLE);
        }

    }

    /**
     * Multiplies the content size by the scale field and centers it inside the holder on each axis
     * where it is smaller; on any other axis it starts at 0. The result is relative to the
     * holder's origin. Example: content 1920x1080, scale 0.5 and holder 1280x720 give 960x540 at
     * (160,90).
     */
    protected Rect centerScaledRect(Rect contentRect, Rect holderRect)
    {
        Rect r = new Rect();
        int width = (int)(contentRect.width()*scale);
        int height = (int)(contentRect.height()*scale);
        int startY = 0;
        int startX = 0;

        if ((width < holderRect.width()))
        {
            startX = 0 + (holderRect.width()
                    - width) / 2;
        }

        if (height < holderRect.height())
            startY = 0 + (holderRect.height()
                    - height) / 2;

        r.set(startX, startY, startX + width, startY + height);
        return r;
    }

    @Override
    protected void onLayout(boolean flag, int l, int t, int r, int b) {
        layoutMonitors(l, t, r, b);
    }

    private void layoutMonitors(int left, int top, int right, int bottom){

        Rect allRect =  getAllMonitorsRect();
        // Layout is skipped until the container has a width and there is at least one monitor with
        // non-empty bounds.
        if( right == 0 || allRect.width() == 0 || allRect.height() == 0) {
            return;
        }

         float scale = this.scale;
        clientSize.start = right;
        clientSize.end = bottom;
        layoutRect.set(left,top,right,bottom);
        Rect targetRect = centerScaledRect(allRect,layoutRect);
        // Every monitor view covers the whole layout rectangle. Only the cursor view is confined
        // to the centered, scaled content, so cursor coordinates count from the scaled content's
        // top-left.
        for( MonitorView view : monitorViews){
            view.layout(left,top,right,bottom);
        }

        if( cursorView != null ) {
            cursorView.setScaleFactor(scale);
            cursorView.layout(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
        }
    }


    public void initBackground(){
        this.setBackgroundColor(Color.rgb(88,95, 97)); // 0x585F61
    }


    public void updateMonitor(ScreenShareSession.MonitorInfo monitorInfo, Rect rcUpdated, int[] pixels)
    {

        MonitorView monView = findMonitorView(monitorInfo.id);
        if( monView != null )
        {
            monView.updateView(rcUpdated,pixels);
        }else{
            Log.e(TAG, "updateMonitor can't find monView id=" + monitorInfo.id);
        }

    }

    public void updateCursor( ScreenShareSession.MouseInfo mouseInfo )
    {
        if( mouseInfo == null ){
            if( cursorView != null ){
                cursorView.hideCursor();
             }
             return;
        }

        if( cursorView == null ){
            cursorView = new CursorView(this.getContext());
            cursorView.setScaleFactor(this.scale);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2,-2);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin  = 0;
            cursorView.setLayoutParams(layoutParams);
            addView(cursorView);
        }

        // The image is decoded only when imageLength fits within the byte array. Otherwise the
        // existing bitmap is kept, only the position changes, and placeCursor re-attaches the
        // image if it was hidden. BitmapFactory returns null for bytes it cannot decode, which
        // leaves the view with no image.
        if( (mouseInfo.cursor.imageBytes!=null) && (mouseInfo.cursor.imageLength>=0)
                && (mouseInfo.cursor.imageLength<=mouseInfo.cursor.imageBytes.length) ) {
            if( cursorView != null ) {
                // Hiding first detaches the image so that setCursor attaches it again with fresh
                // layout params.
                cursorView.hideCursor();

                Bitmap cursorBmp = BitmapFactory.decodeByteArray(mouseInfo.cursor.imageBytes, 0, mouseInfo.cursor.imageLength);
                cursorView.setCursor(cursorBmp);

            }
        }

        //adjust the pos by monitor id, since some times, the cursor in the none-first monitor
        Point offsetedPos = offsetCursor(mouseInfo.position, mouseInfo.monitorId);
        // The unscaled position is stored so later layouts can rescale it, and a scaled copy
        // places the cursor now. Example: (100,50) on a monitor whose left edge is 1920 past the
        // union's left, at scale 0.5, is stored as (2020,50) and placed at (1010,25).
        cursorView.setCursorPos(offsetedPos);

        // Scaling pos in place leaves the stored position unchanged, because setCursorPos copied
        // the coordinates.
        Point pos = offsetedPos;
        pos.x = (int)(pos.x*scale);
        pos.y = (int)(pos.y*scale);

        cursorView.placeCursor(pos.x,pos.y);

    }

    /**
     * Moves a monitor-relative point into union space by adding the monitor's offset from the
     * union's top-left. An unknown id gives an empty rectangle at 0,0, so the offset becomes minus
     * the union origin.
     */
    private Point offsetCursor( Point cursorPos, int monitorId){

        Point pos = new Point();
        Rect rectById = getMonitorRectById(monitorId);

        Rect allMonitorRect = getAllMonitorsRect();
        int startX =  rectById.left - allMonitorRect.left  ;
        int startY = rectById.top - allMonitorRect.top ;

        pos.x = cursorPos.x + startX;
        pos.y = cursorPos.y + startY;

        return pos;
    }

    private MonitorView findMonitorView( int monitorId )
    {
        for(int i = 0; i < monitorViews.size(); i++ )
        {
            if( monitorViews.get(i).getMonitorId() == monitorId )
            {
                return monitorViews.get(i);
            }
        }
        return null;
    }

    private void removeMonitorView(MonitorView monitorView)
    {
        monitorView.release();
        // Removes the view from the list, then removes at most one child view by identity.
        monitorViews.remove(monitorView);
        for(int i = 0;i < getChildCount();i++)
        {
            View localView = getChildAt(i);
            if (localView == monitorView)
            {
                removeViewAt(i);
                break;
            }
        }
    }

    public Geometry.Span getAllViewsSize() {

         Rect allMonitorRect = getAllMonitorsRect();
         return new Geometry.Span(allMonitorRect.width()  , allMonitorRect.height() );
    }
    /**
     * Recomputes the union of all monitor bounds on each call and caches it; with a single monitor
     * it is a copy of that monitor's bounds.
     */
    public Rect getAllMonitorsRect(){
        if( monitorViews.size() == 0  )
            return allMonitorsRect;
        Rect monitorRect = new Rect(monitorViews.get(0).getMonitorRect());
        for( int i = 1; i < monitorViews.size(); i++ ){
            monitorRect.union(monitorViews.get(i).getMonitorRect());
        }
        allMonitorsRect = monitorRect;
        return monitorRect;
    }

    /**
     * Returns an empty rectangle when no view has the id.
     */
    private Rect getMonitorRectById(int monitorId){
        Rect monitorRect = new Rect();
        for( int i = 0; i < monitorViews.size(); i++ ){
            MonitorView monitorView = monitorViews.get(i);
            if( monitorView.getMonitorId() == monitorId )
            {
                monitorRect.set(monitorView.getMonitorRect());
                break;
            }
        }
        return monitorRect;
    }


    public float getScale() {
        return scale;
    }

    /**
     * Passes the new scale on to the cursor; the container's own layout uses it at the next
     * layoutMonitors.
     */
    public void setScaleFactor(float scale) {
        Log.e(TAG, "setScaleFactor factor=" + scale);
        this.scale = scale;
        if(cursorView!=null){
             cursorView.setScaleFactor(this.scale);
        }
    }

   @Override
   public void applyMatrix(Matrix m) {
       // The cursor image is not affected by the matrix.
   }

}
