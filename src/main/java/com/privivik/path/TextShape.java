/*
 * Holds a text box (position, size, font, alignment and text) that draws itself onto a Canvas and
 * writes itself out as an SVG textArea element. applyPaint turns the font fields into a TextPaint.
 * draw then lays the text out with StaticLayout inside the box, with an outline pass when a stroke
 * is set followed by a fill pass. toConfig and applyConfig move the style to and from a
 * TextTagData. syncEditor creates a LabelAnnotation overlay stored in transform, which translate
 * and setScale keep aligned through syncEditorFields.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.TextTagData;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class TextShape extends SvgElement {
    float x;
    float y;
    float width;
    float height;
    String fontFamily = null;
    String textAlign = null;
    String fontWeight = null;
    String fontStyle = null;
    float fontSize;
    String text = null;
    /**
     * Derived from textAlign only inside setTextAlign; assigning textAlign elsewhere leaves this
     * value as it was.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private boolean verticalCenter = false;

    protected TextPaint textPaint;
    private boolean strokeEnabled;

    protected Paint fillPaint;
    protected Paint strokePaint;
    protected int cornerRadius = 20;
    protected boolean autoWidth = false;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void copyFrom(SvgElement e) {
        super.copyFrom(e);
        // e must be a TextShape, otherwise the cast throws ClassCastException; alignment and the
        // paints are not copied.
        TextShape that = (TextShape) e;
        x = that.x;
        y = that.y;
        width = that.width;
        height = that.height;
        fontFamily = that.fontFamily;
        textAlign = that.textAlign;
        fontWeight = that.fontWeight;
        fontStyle = that.fontStyle;
        fontSize = that.fontSize;
        text = that.text;
        verticalCenter = that.verticalCenter;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgText;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getTextAlign() {
        return textAlign;
    }

    /**
     * null is stored as start. start maps to normal alignment and center to centred. right, or end
     * in any letter case, maps to opposite. Any other value is kept in textAlign but leaves
     * alignment unchanged.
     */
    public void setTextAlign(String align) {
        textAlign = align;
        if (textAlign == null) {
            textAlign = "start";
        }
        if (textAlign == null) {
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (textAlign.equals("start")) {
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (textAlign.equals("center")) {
            this.alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (textAlign.equals("right")) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (textAlign.equalsIgnoreCase("end")) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public float getFontSize() {
        // Reads as 13 whenever the stored size is zero or less, e.g. before any setter runs or
        // after a zero scale. setFontSize itself turns such values into 20.
        return fontSize <= 0 ? 13 : fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        if (this.fontSize <= 0) {
            this.fontSize = 20;
        }
    }

    /**
     * @return the text
     */
    public String getText2() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        StringBuffer sb = new StringBuffer();

        String strokeStr = "none";
        // Integer.MIN_VALUE is treated like a null colour, matching applyConfig. A zero stroke
        // width also writes stroke:none.
        if (getStrokeWidth() > 0f
                && getStroke() != null && getStroke() != Integer.MIN_VALUE) {
            strokeStr = Style.toRgbString(getStroke());
        }

        // The stroke width is written in its own string form with px appended, and the font size
        // is truncated (13.8 gives 13). Null font fields become empty strings.
        sb.append(String.format(Locale.US,
                "style=\"fill:%s;stroke:%s;stroke-width:%s;"
                        + "stroke-opacity:%f;font-family:%s;"
                        + "font-weight:%s;font-style:%s;font-size:%d;"
                        + "text-align:%s\"",
                Style.toRgbString(getFillColor()),
                strokeStr,
                getStrokeWidth() + "px",
                (float) getOpacity() / 255f,
                nonNull(getFontFamily()),
                nonNull(getFontWeight()),
                nonNull(getFontStyle()),
                (int) getFontSize(),
                nonNull(getTextAlign())));
        return sb.toString();
    }

    @Override
    public String getAttributesString() {
        // Removes x, y, width and height from the attributes map itself, and the removal persists;
        // toSvgString writes those from the fields. Each remaining pair is written as key="value"
        // followed by a space, with one leading space before the first.
        if (attributes == null || attributes.size() == 0) {
            return "";
        }

        attributes.remove("x");
        attributes.remove("y");
        attributes.remove("width");
        attributes.remove("height");
        if (attributes.size() == 0) {
            return "";
        }

        Boolean empty = true;
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            Object key = entry.getKey();
            String val = entry.getValue();
            if (empty) {
                empty = false;
                sb.append(String.format(Locale.US, " %s=\"%s\" ", key, val));
            } else {
                sb.append(String.format(Locale.US, "%s=\"%s\" ", key, val));
            }
        }

        return sb.toString();
    }

    @Override
    public String toSvgString() {
        StringBuffer sb = new StringBuffer();
        // Box values are truncated to ints. The text body is XML-escaped, and null or empty text
        // gives an empty element.
        sb.append(String.format(Locale.US,
                "<textArea x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" ",
                (int) x,
                (int) y,
                (int) width,
                (int) height));
        sb.append(getText());
        String attr = getAttributesString();
        if (attr.length() > 0) {
            sb.append(" ");
            sb.append(attr);
        }
        sb.append(">");
        String content = getText2();
        if (!TextUtils.isEmpty(content)) {
            sb.append(StringEscapeUtils.escapeXml(content));
        }
        sb.append("</textArea>");
        return sb.toString();
    }

    @Override
    public void updatePath() {
        // Reuses the existing Path after rewind instead of allocating a new one; the outline is
        // the box rectangle.
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }

        path.addRect(x, y, x + width, y + height, Path.Direction.CCW);
        setPath(path);
    }

    public boolean isBold() {
        return "Bold".equalsIgnoreCase(fontWeight);
    }

    public boolean isItalic() {
        return "italic".equalsIgnoreCase(fontStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        // applyPaint runs before the early returns, so the paint reflects the current fields even
        // when nothing is drawn. Nothing is drawn while the shape is invisible, when width is zero
        // or less, when there is no text, or when the path is empty.
        applyPaint();

        if (!this.isVisible()) {
            return;
        }

        if (width <= 0) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (path == null) {
            updatePath();
        }

        if (path.isEmpty()) {
            return;
        }

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float txtW = textPaint.measureText(text);
        float top = y;
        // Centres using the height of the whole string measured as one line. Example: height 40
        // with text bounds 14 tall moves the top down by 13.
        if (verticalCenter) {
            top += (height - bounds.height()) / 2;
        }
        float w = width;
        // Uses the measured single-line text width plus 5 as the layout width instead of the box
        // width.
        if (autoWidth) {
            w = txtW + 5;
        }

        // The outline pass is drawn first, so the fill pass drawn over it covers the part of the
        // outline inside the glyphs. Each pass is wrapped in save/restore so its translation does
        // not carry over to later drawing.
        if (strokeEnabled) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(getStrokeWidth());
            textPaint.setColor(getStroke());
            StaticLayout s1 = new StaticLayout(text,
                    textPaint, (int) w,
                    alignment, 1f, 0f, true);
            canvas.save();
            canvas.translate(x, top);
            s1.draw(canvas);
            canvas.restore();
        }

        canvas.save();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getFillColor());
        StaticLayout s2 = new StaticLayout(text,
                textPaint, (int) w,
                alignment, 1f, 0f, true);
        canvas.translate(x, top);
        s2.draw(canvas);
        canvas.restore();
    }

    protected void applyPaint() {
        // Bold plus italic gives BOLD_ITALIC; otherwise whichever of the two is set is used. The
        // colour falls back to the stroke only if getFillColor is null. strokeEnabled is
        // recomputed on every call and is true only for a non-null stroke with a positive width.
        int textMode = Typeface.NORMAL;
        if ((isBold() && isItalic())) textMode = Typeface.BOLD_ITALIC;
        else if ((isBold())) textMode = Typeface.BOLD;
        else if ((isItalic())) textMode = Typeface.ITALIC;

        strokeEnabled = false;
        if (textPaint == null) {
            textPaint = new TextPaint();
        }

        Integer color = getFillColor();
        if (color == null) {
            color = getStroke();
        }
        if (color != null) {
            textPaint.setColor(color);
        }

        Integer stroke = getStroke();
        if (stroke != null && getStrokeWidth() > 0) {
            strokeEnabled = true;
        }

        // A named family also gets fake bold, and a -0.25 skew when italic, on top of the
        // requested style. Without a name the default typeface is used with the style alone.
        if (fontFamily != null && !fontFamily.equals("")) {
            Typeface tf = Typeface.create(fontFamily, textMode);
            textPaint.setTypeface(tf);
            textPaint.setFakeBoldText(isBold());
            textPaint.setTextSkewX(isItalic() ? -0.25f : 0);
        } else {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, textMode));
        }
        textPaint.setTextSize(getFontSize());
        textPaint.setAntiAlias(true);
    }

    @Override
    public void translate(float dx, float dy) {
        // Keeps the path and, when present, the editor overlay in step with the new position.
        x += dx;
        y += dy;
        updatePath();
        syncEditorFields();
    }


    @Override
    public void setScale(float scale) {
        // Font size is multiplied directly, bypassing setFontSize, so a zero scale leaves it at 0,
        // which getFontSize then reports as 13.
        super.setScale(scale);
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        fontSize *= scale;
        updatePath();
        syncEditorFields();
    }


    /**
     * Gets a paint for filling this view.
     */
    protected Paint getFillPaint() {
        // Created once, grey 0x888888 at alpha 0x40. The stroke width is read only at creation, so
        // later width changes do not reach this paint.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setStrokeWidth(getStrokeWidth());
            fillPaint.setColor(0xff888888);
            fillPaint.setAlpha(0x40);
        }
        return fillPaint;
    }

    /**
     * Gets a paint for stroking this view.
     */
    @Override
    protected Paint getStrokePaint() {
        return strokePaint;
    }


    @Override
    public void render(Canvas canvas) {
        // Fills the rounded background over getBounds with cornerRadius, then draws the text on
        // top.
        RectF bounds = getBounds();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, getFillPaint());
        draw(canvas);
    }

    public void drawBackground(Canvas canvas) {
        // Rebuilds the path from the current box before reading the bounds, and draws only the
        // background.
        updatePath();
        RectF bounds = getBounds();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, getFillPaint());
    }

    @Override
    public boolean isSelectable() {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Text;
    }

    public Typeface getTypeface() {
        return toConfig().buildTypeface();
    }

    public void setVerticalCenter(boolean verticalCenter) {
        this.verticalCenter = verticalCenter;
    }

    public TextTagData toConfig() {
        TextTagData c = new TextTagData();
        c.fontColor = getFillColor();
        c.outlineColor = getStroke();
        c.fontBold = isBold();
        c.fontItalic = isItalic();
        c.fontName = fontFamily;
        c.fontSize = getFontSize();
        // A null alignment is reported as center here, although setTextAlign stores start for
        // null.
        c.align = textAlign != null ? textAlign : "center";
        c.outlineWidth = getStrokeWidth();
        return c;
    }

    public void applyConfig(TextTagData config) {
        setFill(config.fontColor);
        // A null or Integer.MIN_VALUE outline clears the stroke. Bold and italic are written as
        // bold/normal and italic/normal, which isBold and isItalic read back ignoring case. A size
        // of zero or less becomes 20.
        if (config.outlineColor == null || config.outlineColor == Integer.MIN_VALUE) {
            setStroke((Integer) null);
        } else {
            setStroke(config.outlineColor);
        }
        setFontWeight(config.fontBold ? "bold" : "normal");
        setFontStyle(config.fontItalic ? "italic" : "normal");
        setFontSize(config.fontSize);
        setFontFamily(config.fontName);
        setTextAlign(config.align);
        setStrokeWidth(config.outlineWidth);
    }

    @Override
    public Integer getFillColor() {
        // Never returns null: an unset fill reads as opaque black.
        return super.getFillColor() == null ? Integer.valueOf(0xFF000000) : super.getFillColor();
    }

    public TextSnapshot copy() {
        TextSnapshot shot = new TextSnapshot();
        shot.copyFrom(this);
        return shot;
    }

    public TextStamp copyEditor() {
        TextStamp editor1 = new TextStamp();
        editor1.copyFrom(this);
        return editor1;
    }

    @Override
    public void syncEditor() {
        // Builds a fresh LabelAnnotation overlay over the same box and font size, with a fixed
        // grey #646466 fill, zero stroke width, start alignment, top placement and no auto width.
        // Z-index 80 takes the primary text and 90 the secondary text from AnnotationConfig; any
        // other value sets no text here.
        LabelAnnotation shape = new LabelAnnotation(this);
        shape.autoWidth = false;
        shape.setVerticalCenter(false);
        shape.setFontSize(fontSize);
        shape.setX(this.x);
        shape.setY(this.y);
        shape.setWidth(this.width);
        shape.setHeight(this.height);
        shape.setTextAlign("start");
        shape.updatePath();
        shape.setFill(Color.parseColor("#646466"));
        shape.setStrokeWidth(0);
        switch (getZIndex()) {
            case 80:
                shape.setText(AnnotationConfig.getInstance().getPrimaryText());
                break;
            case 90:
                shape.setText(AnnotationConfig.getInstance().getSecondaryText());
                break;
            default:
                break;
        }
        this.transform = shape;
    }

    private void syncEditorFields() {
        // Does nothing while transform is null. Copies the box and the raw font size, not the 13
        // fallback from getFontSize.
        if (this.transform != null) {
            transform.setX(this.x);
            transform.setY(this.y);
            transform.setWidth(this.width);
            transform.setHeight(this.height);
            transform.setFontSize(this.fontSize);
        }
    }

    private String nonNull(String value) {
        if (value == null) return "";
        return value;
    }
}
