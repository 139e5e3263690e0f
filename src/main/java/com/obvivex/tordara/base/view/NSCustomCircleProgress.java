package com.obvivex.tordara.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obvivex.tordara.sdk.R;

/**
 * Transfer button of the document up/download lists: a ring filled to the progress (0-100) with
 * a pause sign while the transfer runs (Starting) and a play sign while it stands (End).
 */
public class NSCustomCircleProgress extends View {

    public enum Status {
        Starting, End
    }

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();
    private Status status = Status.End;
    private int progress;

    public NSCustomCircleProgress(Context context) {
        this(context, null);
    }

    public NSCustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int blue = getResources().getColor(R.color.ns_sdk_blue_color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(getResources().getColor(R.color.ns_sdk_divider_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(blue);
        signPaint.setStyle(Paint.Style.FILL);
        signPaint.setColor(blue);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    /** Values outside 0-100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, ringPaint);
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        float cx = oval.centerX();
        float cy = oval.centerY();
        float s = oval.width() / 6;
        if (status == Status.Starting) {
            // pause: two bars
            canvas.drawRect(cx - s, cy - s, cx - s / 3, cy + s, signPaint);
            canvas.drawRect(cx + s / 3, cy - s, cx + s, cy + s, signPaint);
        } else {
            // play: a triangle pointing right
            path.reset();
            path.moveTo(cx - s * 0.7f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.7f, cy + s);
            path.close();
            canvas.drawPath(path, signPaint);
        }
    }
}
