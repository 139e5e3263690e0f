package com.obvivex.tordara.base.view.recyclerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView cut to rounded corners (chat pictures, app icons), with click and long-click
 * listeners of its own so that message handlers can tell the picture from the bubble.
 */
public class NSShapeImageView extends ImageView {

    /** Which corners are rounded; the app rounds all four. */
    public enum CornerType {
        ALL
    }

    public interface OnMyClickListener {
        void onMyClick(View view);
    }

    public interface OnMyLongClickListener {
        void onMyLongClick(View view);
    }

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private CornerType cornerType = CornerType.ALL;

    public NSShapeImageView(Context context) {
        super(context);
    }

    public NSShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in dp. */
    public void setCornerRadius(int radiusDp) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType;
        invalidate();
    }

    public void setOnMyClickListener(final OnMyClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMyClick(v);
            }
        });
    }

    public void setOnMyLongClickListener(final OnMyLongClickListener listener) {
        setOnLongClickListener(listener == null ? null : new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onMyLongClick(v);
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
