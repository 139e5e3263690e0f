/*
 * Shows a remote cursor image as one ImageView child inside a FrameLayout, placed by margins and
 * by an explicit layout call. Callers pass a bitmap to setCursor, an unscaled remote position to
 * setCursorPos and a scale to setScaleFactor. Each layout pass multiplies the stored position by
 * the scale and hands it to placeCursor. The ImageView and one shared LayoutParams object are
 * created once and reused, and imageAdded records whether the child is attached, so hideCursor and
 * both show paths add or remove it only once.
 */
package com.belrazo.meetsdk.screenshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CursorView extends FrameLayout {

    private Bitmap cursorBitmap;
    private ImageView imageView;
    /**
     * True only while imageView is a child of this view; it stops addView from adding the same
     * child twice.
     */
    private boolean imageAdded = false;

    private Point cursorPos = new Point();

    private float scale = 1.0f;
    public CursorView(Context context) {
        super(context);
        initImage(context);
    }


    protected void initImage(Context context) {
        imageView = new ImageView(context);
        params.leftMargin= 10;
        params.topMargin = 10;
        imageView.setLayoutParams(params);
        imageAdded = false;
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2,-2);
    public void setCursor(Bitmap bmpCursor) {

         // The previous bitmap is recycled before it is replaced, so a caller must stop using a
         // bitmap once it has passed in a newer one.
         if(cursorBitmap != null && !cursorBitmap.isRecycled()){
             cursorBitmap.recycle();
         }
         cursorBitmap = null;
         cursorBitmap = bmpCursor;
        params.height = -2;
        params.width  = -2;

        if(!imageAdded){
             imageView.setLayoutParams(params);
             addView(imageView);
             imageAdded = true;
        }
        imageView.setImageBitmap(cursorBitmap);
        imageView.setLayoutParams(params);
    }

    public  void placeCursor(int startX, int startY) {

        params.leftMargin = startX;
        params.topMargin = startY;
        if( cursorBitmap != null ) {
            params.width = (int)(cursorBitmap.getWidth() * scale);
            params.height = (int)(cursorBitmap.getHeight() * scale);
        }

        if(!imageAdded){
            imageView.setLayoutParams(params);
            addView(imageView);
            imageAdded = true;
        }
        // Lays the child out directly at the computed box. Example: position (100,40), a 32x32
        // bitmap and scale 0.5 give the box (100,40)-(116,56).
        imageView.layout(startX,startY,params.width + startX, params.height + startY);
    }

    public void setScaleFactor( float scaleFactor ){
          this.scale = scaleFactor;
    }

    public  void setCursorPos(Point cPos)
    {
        cursorPos.set(cPos.x,cPos.y);
    }
    public void hideCursor(){
          if(imageAdded) {
              removeView(imageView);
              imageAdded  = false;
          }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The position is stored unscaled, so a scale change moves the cursor at the next layout
        // without a new setCursorPos call.
        placeCursor( (int)(cursorPos.x *scale), (int)(cursorPos.y * scale));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }



}
