package com.obvivex.tordara.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) strip beside the contact-card picker; touching a letter reports it.
 */
public class NSSideBar extends View {

    public interface indexChangeListener {
        void indexChanged(String s);
    }

    private static final String INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private indexChangeListener listener;
    private int selected = -1;

    public NSSideBar(Context context) {
        this(context, null);
    }

    public NSSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x66, 0x66, 0x66));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
    }

    public void setIndexChangeListener(indexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The letters in the order shown.
     */
    public String getIndexStr() {
        return INDEX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) INDEX.length();
        for (int i = 0; i < INDEX.length(); i++) {
            paint.setColor(i == selected ? Color.rgb(0x2D, 0x8C, 0xF0) : Color.rgb(0x66, 0x66, 0x66));
            canvas.drawText(String.valueOf(INDEX.charAt(i)), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * INDEX.length());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < INDEX.length() && index != selected) {
                    selected = index;
                    if (listener != null) {
                        listener.indexChanged(String.valueOf(INDEX.charAt(index)));
                    }
                    invalidate();
                }
                return true;
            default:
                selected = -1;
                invalidate();
                return true;
        }
    }
}
