/*
 * Groups child elements so they are drawn, bounded and written to SVG together under one rotation
 * and one uniform scale about the centre of their combined bounds. getContentBounds supplies that
 * centre to applyTransform for drawing, to toSvgString for the transform attribute, and to
 * getBounds; the latter two also store it in pivot. translate moves the pivot and every child, and
 * collectStrings gathers ids and types from the children recursively.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class represents SVG group.
 */
public class SvgGroup extends SvgElement {

    /**
     * Degrees, as used alike by Canvas.rotate, SVG rotate() and Matrix.postRotate.
     */
    private float rotation = 0f;
    /**
     * pivot point for transformation.
     */
    protected PointF pivot = new PointF();
    /**
     * The group's uniform scale; getScale returns this value.
     */
    private float scale2 = 1.0f;

    private View view = null;

    @Override
    public void copyFrom(SvgElement e) {
        // A null source, or one that is not a group, is ignored without error.
        if (e == null || !(e instanceof SvgGroup))
            return;

        SvgGroup g = (SvgGroup) e;
        super.copyFrom(g);
        this.rotation = g.rotation;
        // The pivot gets a fresh PointF so the two groups do not share it, while the view
        // reference is shared.
        this.pivot = new PointF(g.pivot.x, g.pivot.y);
        this.scale2 = g.scale2;
        this.view = g.view;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgGroup;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setPivot(PointF pivot) {
        this.pivot = pivot;
    }

    public PointF getPivot() {
        return pivot;
    }

    public void setScale2(float scale2) {
        this.scale2 = scale2;
    }

    public float getScale() {
        return scale2;
    }

    public RectF getContentBounds() {
        // RectF.union adopts the first non-empty child rectangle and skips empty ones, so with no
        // usable children the result stays (0,0,0,0) and its centre is the origin. SvgAudio
        // children never count.
        RectF bounds = new RectF();
        for (SvgElement p : getChildren()) {
            try {
                if (p instanceof SvgAudio)
                    continue;
                bounds.union(p.getBounds());
            } catch (Exception e) {
                // elements without valid bounds are left out
            }
        }

        return bounds;
    }

    @Override
    public void translate(float dx, float dy) {
        // The pivot is replaced, not changed in place, so a PointF taken earlier from getPivot
        // keeps its old coordinates.
        this.pivot = new PointF(pivot.x + dx, pivot.y + dy);

        for (SvgElement p : getChildren()) {
            p.translate(dx, dy);
        }
    }

    protected void applyTransform(Canvas canvas) {
        RectF bounds = getContentBounds();

        PointF pivot = new PointF(bounds.centerX(), bounds.centerY());

        // Read in reverse, points move so the pivot is at the origin, rotate, scale and move back,
        // so both act about the content centre and a point on the pivot stays put.
        canvas.translate(pivot.x, pivot.y);
        canvas.scale(scale2, scale2);
        canvas.rotate(rotation);
        canvas.translate(-pivot.x, -pivot.y);
    }

    @Override
    public boolean hasContent() {
        ArrayList<String> childrenIds = new ArrayList<String>();
        ArrayList<String> childrenTypes = new ArrayList<String>();
        collectStrings(childrenIds, childrenTypes);

        return childrenIds.size() > 0;
    }

    @Override
    public boolean collectStrings(ArrayList<String> ids, ArrayList<String> types) {

        if (ids == null || types == null)
            return false;

        boolean hasContent = false;
        List<SvgElement> children = getChildren();
        if (children == null || children.size() == 0)
            return false;

        for (SvgElement c : children) {
            ArrayList<String> childrenIds = new ArrayList<String>();
            ArrayList<String> childrenTypes = new ArrayList<String>();
            c.collectStrings(childrenIds, childrenTypes);
            if (childrenTypes.size() > 0) {
                ids.addAll(childrenIds);
                types.addAll(childrenTypes);
            }
        }

        // Entries the caller's list already held count too, so a non-empty types list passed in
        // yields true even when no child adds anything.
        if (types.size() > 0) {
            hasContent = true;
        }

        return hasContent;
    }

    @Override
    public String getAttributesString() {

        // Removing transform alters the stored attributes map itself; toSvgString writes its own
        // transform instead.
        if (attributes == null || attributes.size() == 0)
            return "";

        // remove the transform
        attributes.remove("transform");

        if (attributes.size() == 0)
            return "";

        Boolean flag = true;
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> entries = attributes.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            String attr = "";

            // Only the first pair gets a leading space, giving for example ' fill="red"
            // stroke="blue" '.
            if (flag) {
                flag = false;
                attr = String.format(Locale.US, " %s=\"%s\" ", key, value);
            } else {
                attr = String.format(Locale.US, "%s=\"%s\" ", key, value);
            }
            sb.append(attr);
        }

        return sb.toString();
    }

    @Override
    public String toSvgString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<g ");

        String attrs = getAttributesString();
        if (attrs.length() > 0)
            sb.append(attrs);

        RectF bounds = getContentBounds();
        PointF pivot = new PointF(bounds.centerX(), bounds.centerY());
        setPivot(pivot);

        // Scaling by s about pivot p equals translate(p·(1−s)) then scale(s): with p=(100,50) and
        // s=2 the translate is (−100,−50), and x=100 maps to 200−100=100. Uniform scale and
        // rotation about one point commute, so this matches applyTransform.
        String trans = String.format(Locale.US,
                " transform=\"rotate(%.3f, %.3f, %.3f) "
                        + "translate(%.3f, %.3f) "
                        + "scale(%.3f)\"",
                getRotation(), getPivot().x, getPivot().y,
                getPivot().x * (1.0 - getScale()), getPivot().y * (1.0 - getScale()),
                getScale());
        sb.append(trans);

        if (getId() != null && getId().length() > 0) {
            sb.append(" id=\"").append(getId()).append("\" ");
        }

        sb.append(">");

        // go through every subitems
        if (getChildren() != null && getChildren().size() > 0) {
            for (SvgElement struct : getChildren()) {
                String str = struct.toSvgString();
                if (str != null && str.length() != 0)
                    sb.append(str);
            }
        }

        sb.append(" </g>");
        return sb.toString();
    }

    @Override
    public void draw(Canvas canvas) {
        drawChildren(canvas, false);
    }

    /**
     * draw passes false; when true, image children are drawn with their fill paint through
     * drawWithPaint instead of draw.
     */
    protected void drawChildren(Canvas canvas, boolean usePaint) {
        if (!this.isVisible())
            return;

        // save and restore keep the group transform from reaching anything drawn after the group.
        canvas.save();

        applyTransform(canvas);

        List<SvgElement> children = this.getChildren();
        for (SvgElement p : children) {
            // Each child is marked visible while being drawn and then restored to its wasVisible
            // state.
            boolean visible = p.wasVisible();
            // Forcing true lets children such as SvgEllipse, whose draw returns early when hidden,
            // paint inside a visible group.
            p.setVisible(true);
            if (p.getAnnotationType() == AnnotationTool.Image && usePaint) {
                SvgImageElement img = (SvgImageElement) p;
                img.drawWithPaint(canvas, p.getFillPaint());
            } else {
                p.draw(canvas);
            }
            p.setVisible(visible);
        }

        canvas.restore();
    }

    @Override
    public RectF getBounds() {
        RectF contentBounds = this.getContentBounds();

        RectF bounds = new RectF();

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // getBounds moves the stored pivot to the content centre in place, so a PointF handed to
        // setPivot changes as well.
        this.pivot.x = contentBounds.centerX();
        this.pivot.y = contentBounds.centerY();
        matrix.postTranslate(this.getPivot().x, this.getPivot().y);
        matrix.postScale(scale2, scale2);

        // Only the mapped width and height are kept, so the translation has no effect: content
        // 100×50 centred at (200,100) with rotation 90 and scale 1 gives (175,50,225,150).
        matrix.mapRect(bounds, contentBounds);

        float w = bounds.width();
        float h = bounds.height();
        bounds = new RectF(this.getPivot().x - w / 2, this.getPivot().y - h / 2, this.getPivot().x + w / 2,
                this.getPivot().y + h / 2);
        return bounds;
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.None;
    }

    public AudioBubble duplicate() {
        // Returns a new AudioBubble filled from this group through its copyFrom.
        AudioBubble pd = new AudioBubble();
        pd.copyFrom(this);
        return pd;
    }

}
