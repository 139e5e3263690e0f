package com.obvivex.tordara.worktable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download ring of the app store: a circle filled clockwise with the progress, showing a pause mark
 * while downloading (Starting) and a play mark while stopped (End), so a tap toggles them.
 */
public class NSWorktableCustomCircleProgress extends View {

    public enum Status {
        Starting,
        End
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private Status status = Status.End;
    private int color = Color.parseColor("#2D8CF0");

    public NSWorktableCustomCircleProgress(Context context) {
        this(context, null);
    }

    public NSWorktableCustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Progress in percent; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, getWidth() / 16f);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(color);
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float mark = size / 5f;
        paint.setStyle(Paint.Style.FILL);
        if (status == Status.Starting) {
            canvas.drawRect(cx - mark, cy - mark, cx - mark / 3f, cy + mark, paint);
            canvas.drawRect(cx + mark / 3f, cy - mark, cx + mark, cy + mark, paint);
        } else {
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(cx - mark / 2f, cy - mark);
            path.lineTo(cx + mark, cy);
            path.lineTo(cx - mark / 2f, cy + mark);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
