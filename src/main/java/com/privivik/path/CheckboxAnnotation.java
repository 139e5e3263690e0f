package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;

/**
 * A sign-field checkbox (element type 100). Its state travels in the "sign-checkbox-value"
 * attribute: "0" is unchecked, anything else checked.
 */
public class CheckboxAnnotation extends RectAnnotation {
    private boolean checked = true;
    private Paint checkPaint;

    public CheckboxAnnotation() {
        super();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }
        attributes.put("sign-checkbox-value", checked ? "1" : "0");
    }

    @Override
    public String getAttributesString() {
        // The base strips geometry keys; the checkbox value must survive the round trip.
        String base = super.getAttributesString();
        if (attributes != null && !attributes.containsKey("sign-checkbox-value")) {
            return base + String.format(" sign-checkbox-value=\"%s\" ", checked ? "1" : "0");
        }
        return base;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!checked) {
            return;
        }
        RectF b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        if (checkPaint == null) {
            checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            checkPaint.setStyle(Paint.Style.STROKE);
            checkPaint.setStrokeCap(Paint.Cap.ROUND);
            checkPaint.setColor(Color.parseColor("#5252E5"));
        }
        checkPaint.setStrokeWidth(Math.max(2f, size / 10f));
        float left = b.centerX() - size / 2;
        float top = b.centerY() - size / 2;
        canvas.drawLine(left + size * 0.2f, top + size * 0.55f, left + size * 0.42f, top + size * 0.75f, checkPaint);
        canvas.drawLine(left + size * 0.42f, top + size * 0.75f, left + size * 0.8f, top + size * 0.28f, checkPaint);
    }

    @Override
    public int getZIndex() {
        return 100;
    }
}
