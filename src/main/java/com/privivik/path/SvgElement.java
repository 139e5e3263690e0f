package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.sync.entity.Member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The base element of Svg.
 */
public abstract class SvgElement extends SvgNode implements Serializable {
    private static final String TAG = "SvgElement";

    private String id;
    private String uniqueId;
    private Style style;

    private Integer stroke;
    private float strokeWidth = 2f;
    private Integer opacity = 255;
    private Integer fill;
    private Paint.Cap strokeCap = Paint.Cap.ROUND;

    private RectF bounds;
    private float scale = 1;
    protected Path path = null;
    protected Paint selectPaint;
    protected Paint ghostPaint;
    private boolean hidden = false;

    protected Map<String, String> attributes = null;    // Original attributes, written out with the svg string.

    private SvgGroup parent = null;
    protected Boolean locked = false;
    private List<SvgElement> children = null;        // One element may contains multiple elements.

    private Paint controlPaint = new Paint();
    private static int HANDLE_STROKE_WIDTH = 2;
    private static int HANDLE_CENTER_SIZE = 10;
    protected static int HANDLE_SIZE = 16;
    protected Paint defaultPaint = new Paint();

    protected PointF hitPoint;
    protected com.belrazo.binder.ui.annotation.pageview.tool.listener.ServerApi pageListener;

    protected LabelAnnotation transform;

    protected int zIndex = -1;

    /**
     * Rebuilds the path.
     */
    public void updatePath() {
        // Sub-classes rebuild the path.
    }

    /**
     * Get the annotation type of this element.
     */
    public abstract com.belrazo.binder.ui.annotation.model.AnnotationTool getAnnotationType();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone() makes a shallow copy first, and copyFrom then deep-copies the children,
        // the attribute map, the transform, the path and the bounds. The style stays shared with
        // the source.
        SvgElement element = (SvgElement) super.clone();
        if (null != element) {
            element.copyFrom(this);
        }
        return element;
    }

    /**
     * Clones itself, or returns null when cloning fails.
     */
    public SvgElement copy() {
        try {
            Object o = this.clone();
            return (SvgElement) o;
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "cloneElement: ", e);
        }

        return null;
    }

    /**
     * Copy fields from other element.
     *
     * @param o
     */
    public void copyFrom(SvgElement o) {
        super.copyFrom(o);

        // The id and the unique id are copied as they are, so a copy is equal to its source under
        // equals().
        this.id = o.id;

        this.uniqueId = o.uniqueId;

        this.style = o.style;

        this.bounds = o.bounds != null ? new RectF(o.bounds) : null;

        this.stroke = o.stroke;
        this.opacity = o.opacity;
        this.strokeCap = o.strokeCap;
        this.strokeWidth = o.strokeWidth;
        this.fill = o.fill;
        // The path and bounds are duplicated, so a rewind() in one element's updatePath() does
        // not change the path the other element holds.
        this.path = o.path != null ? new Path(o.path) : null;
        this.hidden = o.hidden;

        if (o.children != null) {
            // Each child is copied and then re-parented to this element, so a copied child does
            // not point back to the source group.
            this.children = new ArrayList<SvgElement>();
            for (SvgElement item : o.children) {
                SvgElement newitem = item.copy();
                // This cast assumes that only an SvgGroup has children. If any other subclass has
                // a non-null children list, copyFrom throws ClassCastException. If a child's
                // copy() returns null, it throws NullPointerException.
                newitem.setParent((SvgGroup) this);
                this.children.add(newitem);
            }
        }

        if (o.attributes != null) {
            this.attributes = new HashMap<String, String>(o.attributes);
        } else {
            this.attributes = null;
        }

        this.locked = o.locked;
        // When the source has no transform, this element keeps its current transform and does not
        // clear it. If cloning the transform fails, it is logged and the old value stays.
        if (o.transform != null) {
            try {
                this.transform = (LabelAnnotation) o.transform.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "Error when clone element", e);
            }
        }
    }

    public void setParent(SvgGroup parent) {
        this.parent = parent;
    }

    public SvgGroup getParent() {
        return parent;
    }

    /**
     * Locks or unlocks this element and its children.
     *
     * @param locked
     */
    public void setLocked(boolean locked) {
        this.locked = locked;

        // Lock all the children as well.
        if (getChildren() != null) {
            // The children are locked along with this element. isLocked() already takes ancestors
            // into account, so unlocking a parent does not unlock a child whose own flag is still
            // set.
            for (SvgElement item : children) {
                item.setLocked(locked);
            }
        }
    }

    /**
     * Whether this element or one of its parents is locked.
     */
    public Boolean isLocked() {
        // The element is locked if its own flag or any ancestor's flag is set. The check walks up
        // the parent chain to the root.
        if (getParent() != null) {
            return locked || getParent().isLocked();
        }

        return locked;
    }

    public void setChildren(ArrayList<SvgElement> children) {
        this.children = children;
    }

    public List<SvgElement> getChildren() {
        return children;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Style getStyle() {
        return style;
    }

    public Integer getFill() {
        // An explicit fill set through setFill takes precedence over the style attribute's "fill".
        // Null means no fill, so createFillPaint then returns null and the element is drawn
        // without fill.
        if (fill != null) {
            return fill;
        }

        if (style != null) {
            return style.parseColor("fill");
        }

        return null;
    }

    public void setFill(Integer fill) {
        this.fill = fill;
    }

    public Integer getStroke() {
        // An explicit stroke takes precedence over the style's "stroke". Null means no stroke is
        // drawn and no stroke-width padding is added to the bounds.
        if (stroke != null) {
            return stroke;
        }

        if (style != null) {
            return style.parseColor("stroke");
        }

        return null;
    }

    public void setStroke(Integer stroke) {
        this.stroke = stroke;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public void setOpacity(Integer opacity) {
        this.opacity = opacity;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public Paint.Cap getStrokeCap() {
        return strokeCap;
    }

    public void setStrokeCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
    }

    public void setStyle(String style) {
        this.style = new Style(style);
    }

    public String getText() {
        return "";
    }

    public void setPath(Path path) {
        this.path = path;
        if (this.path != null) {
            if (this.bounds == null) {
                this.bounds = new RectF();
            }
            // The bounds are recomputed from getBounds(), which includes the stroke-width inset. A
            // null path leaves an empty rect rather than a null one.
            this.bounds.set(getBounds());
        } else if (this.bounds != null) {
            this.bounds.setEmpty();
        }
    }

    /**
     * Return the type of current element.
     */
    public ElementType getType() {
        return ElementType.svgPath;
    }

    public enum ElementType {
        svgGroup, svgPath, svgRect, svgCircle, svgEllipse, svgLine, svgPolyline, svgPolygon, svgText, svgImage, svgAudio
    }

    public static class Style implements Serializable {
        HashMap<String, String> attributes = new HashMap<String, String>();

        /**
         * The style text is split into "key:value" pairs at ';'. If a segment does not have
         * exactly one ':', the code tries "key=value" instead. Segments that match neither form,
         * for example ones with two ':', are dropped. A null style gives an empty map.
         */
        private Style(String style) {
            if (style == null) {
                return;
            }

            String[] attrs = style.split(";");
            for (String item : attrs) {
                String[] keyvalue = item.split(":");
                if (keyvalue.length == 2) {
                    attributes.put(keyvalue[0].trim(), keyvalue[1].trim());
                } else {

                    keyvalue = item.split("=");
                    if (keyvalue.length == 2) {
                        attributes.put(keyvalue[0].trim(), keyvalue[1].trim());
                    }
                }
            }
        }

        public String getAttribute(String key) {
            return attributes.get(key);
        }

        public Integer parseColor(String colorReference) {
            String color = attributes.get(colorReference);
            if (color == null) {
                return null;
            }

            // For "#rrggbb", an alpha of 0 is promoted to opaque by withAlpha. For example,
            // "#ff0000" gives 0xFFFF0000.
            if (color.startsWith("#")) {
                try {
                    return withAlpha(Integer.parseInt(color.substring(1), 16));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (color.startsWith("rgb(")) {
                color = color.substring(4);
                color = color.replace(")", "")
                        .replace(" ", "")
                        .replace("\t", "")
                        .replace("\n", "");
                try {
                    String[] values = color.split(",");
                    if (values.length != 3) {
                        return null;
                    }
                    int r = Integer.parseInt(values[0], 10);
                    int g = Integer.parseInt(values[1], 10);
                    int b = Integer.parseInt(values[2], 10);

                    // rgb() components are not clamped. A value above 255 bleeds into the
                    // neighbouring channel.
                    return withAlpha(r << 16
                            | g << 8
                            | b);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (color.startsWith("rgba(")) {
                color = color.substring(5);
                color = color.replace(")", "")
                        .replace(" ", "")
                        .replace("\t", "")
                        .replace("\n", "");

                try {
                    String[] values = color.split(",");
                    if (values.length != 4) {
                        return null;
                    }

                    int r = Integer.parseInt(values[0], 10);
                    int g = Integer.parseInt(values[1], 10);
                    int b = Integer.parseInt(values[2], 10);
                    int a = Integer.parseInt(values[3], 10);

                    // rgba() takes alpha as an integer from 0 to 255 and uses it unchanged. An
                    // alpha of 0 here stays fully transparent, unlike the '#' and rgb() forms. Any
                    // unrecognised color format returns null.
                    return a << 24
                            | r << 16
                            | g << 8
                            | b;
                } catch (NumberFormatException e) {
                    return null;
                }
            }

            return null;
        }

        private Integer withAlpha(int color) {
            // This treats a value with no alpha bits as opaque RGB. The catch is that a color
            // meant to be fully transparent cannot be expressed this way.
            if ((color & 0xff000000) == 0) {
                color |= 0xff000000;
            }
            return color;
        }

        public static String toRgbString(Integer color) {
            if (color == null) {
                // A missing color is written out as black. Alpha is always dropped.
                return "rgb(0,0,0)";
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            return String.format(Locale.US, "rgb(%d,%d,%d)", red, green, blue);
        }
    }

    Paint createFillPaint() {
        Integer fill = getFill();
        if (fill != null) {
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(fill);
            return fillPaint;
        }

        return null;
    }

    Paint createStrokePaint() {
        Integer stroke = getStroke();
        if (stroke != null) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(stroke);
            strokePaint.setStrokeWidth(strokeWidth);
            // The opacity overrides the alpha of the stroke color. The fill paint keeps its
            // color's own alpha.
            strokePaint.setAlpha(opacity);
            strokePaint.setStrokeCap(strokeCap);
            return strokePaint;
        }

        return null;
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Rebuilds the path through updatePath().
     */
    public void refresh() {
        updatePath();
    }

    @Override
    public RectF getBounds() {
        // The path is built lazily. Subclasses that do not override updatePath() keep a null path
        // and get an empty rect.
        if (path == null) {
            updatePath();
        }

        RectF canvasBounds = new RectF();

        if (path != null) {
            path.computeBounds(canvasBounds, true);
        }

        if (getStroke() != null) {
            // The rect is grown by a full strokeWidth on every side, which is more than half the
            // stroke actually covers. For example, a 10x10 path with width 2 gives 14x14.
            canvasBounds.inset(-strokeWidth, -strokeWidth);
        }

        return canvasBounds;
    }

    /**
     * Get a rounded bounds which is suitable for dirty rect.
     */
    public Rect getRoundedBounds() {
        Rect rect = new Rect();
        getBounds().roundOut(rect);
        // The dirty rect also has to cover the handle circles drawn around the element, plus one
        // extra pixel for rounding. For example, at scale 1.5 the margin is round(24)+1 = 25.
        int handleSize = Math.round(HANDLE_SIZE * scale) + 1;   // Set one more for outsize.
        rect.left -= handleSize;
        rect.top -= handleSize;
        rect.bottom += handleSize;
        rect.right += handleSize;
        return rect;
    }

    /**
     * set the scaling (including stroke-width) for renderization and selection
     *
     * @param scale
     */
    public void setScale(float scale) {
        this.scale = scale;
        // The stroke width is multiplied by the scale on every call, not set from a base value.
        // Calling this twice with 2 leaves the width 4 times the original.
        strokeWidth *= scale;
    }

    /**
     * Move the path unconditionally.
     *
     * @param dx
     * @param dy
     * @param bForce
     */
    public void translateIgnoringFlag(float dx, float dy, boolean bForce) {
        translate(dx, dy);
    }

    /**
     * Translate the path.
     * Need to implement in sub-classes.
     *
     * @param dx
     * @param dy
     */
    public void translate(float dx, float dy) {
    }

    /**
     * If drawable. Will ignore deleted or hidden ones.
     */
    public boolean isDrawable() {
        return !isDeleted() && !hidden;
    }

    /**
     * Distance between two points.
     *
     * @param p1
     * @param p2
     */
    private float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    // return if the point is inside path boundaries
    public boolean containsPoint(float x, float y) {
        return getBounds().contains(x, y);
    }

    /**
     * The edit handles of this element, or null if it has none.
     */
    public List<PointF> getHandles() {

        return null;
    }

    public boolean hitTestHandle(PointF point) {
        List<PointF> handles = getHandles();
        if (handles != null) {
            for (PointF pointF : handles) {
                // A touch counts as a hit within twice the handle radius, which is 32 units. This
                // value is not scaled. The first handle in list order wins and is remembered in
                // hitPoint.
                if (distance(point, pointF) <= HANDLE_SIZE * 2) {
                    hitPoint = pointF;  // Record the point
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Layer index.
     */
    public int getZIndex() {
        return 0;
    }

    /**
     * Render the element and its handles.
     *
     * @param canvas
     */
    public void render(Canvas canvas) {
        draw(canvas);
        drawHandles(canvas);
    }

    /**
     * Draw.
     * Sub-classes should implement its own.
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {

    }

    /**
     * Draw all the handles used to edit.
     *
     * @param canvas
     */
    protected void drawHandles(Canvas canvas) {
        List<PointF> handles = getHandles();
        if (handles != null) {
            for (PointF pointF : handles) {
                // Each handle is drawn as a blue ring, then a white disc inside it, then a blue
                // center dot. The order matters, because each layer paints over the one before it.
                controlPaint.setAntiAlias(true);
                controlPaint.setAlpha(200);
                controlPaint.setStyle(Paint.Style.STROKE);
                controlPaint.setColor(0xFF0000FF);
                controlPaint.setStrokeWidth(HANDLE_STROKE_WIDTH * scale);
                canvas.drawCircle(pointF.x, pointF.y, HANDLE_SIZE * scale, controlPaint);
                controlPaint.setStyle(Paint.Style.FILL);
                controlPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(pointF.x, pointF.y, (HANDLE_SIZE - HANDLE_STROKE_WIDTH) * scale, controlPaint);

                controlPaint.setStyle(Paint.Style.FILL);
                controlPaint.setColor(0xFF0000FF);
                canvas.drawCircle(pointF.x, pointF.y, HANDLE_CENTER_SIZE * scale, controlPaint);
            }
        }
    }

    /**
     * Move the element.
     * Does nothing here; sub-classes override it.
     *
     * @param dx
     * @param dy
     */
    public void onMove(float dx, float dy) {
    }

    @Override
    public String toString() {
        return "uniqueId = " + getUniqueId() + ", " + getType();
    }

    /**
     * Get the paint for the selection.
     */
    protected Paint getSelectPaint() {

        if (null == selectPaint) {
            selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectPaint.setStyle(Paint.Style.FILL);

            selectPaint.setColor(Color.CYAN);

        }

        return selectPaint;
    }

    /**
     * Get the ghost paint.
     */
    protected Paint getGhostPaint() {

        if (null == ghostPaint) {
            ghostPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ghostPaint.setStyle(Paint.Style.FILL);

            ghostPaint.setColor(Color.GRAY);
            ghostPaint.setAlpha(127);
        }

        return ghostPaint;
    }

    /**
     * Adjust layer index.
     *
     * @param layerIndex
     */
    public void onLayerChange(int layerIndex) {
        // Empty method.
    }

    /**
     * Zoom the element.
     *
     * @param zoom
     */
    public void onZoom(float zoom) {
        // Do nothing.
    }

    public void setPageListener(com.belrazo.binder.ui.annotation.pageview.tool.listener.ServerApi listener) {
        pageListener = listener;
        if (children != null) {
            for (SvgElement child : children) {
                child.setPageListener(listener);
            }
        }
    }

    /**
     * Get the string of attributes.
     */
    public String getAttributesString() {
        return "";
    }

    /**
     * Convert current element to string.
     */
    public String toSvgString() {
        return "";
    }

    /**
     * Initializes the children and calls back once all of them have completed.
     * Calls back at once when there are no children.
     *
     * @param callback
     */
    public void initChildren(final AsyncResult.Callback2<Void> callback) {
        List<SvgElement> children = this.children;
        if (children != null && children.size() > 0) {
            // The counter is shared by the element, so only one initChildren round may run at a
            // time. The callback fires only when every child has completed. A child that reports
            // onError passes the error on to the callback.
            completedChildren = 0;
            for (SvgElement child : this.children) {
                child.initChildren(new AsyncResult.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        SvgElement.this.completedChildren++;
                        // The comparison uses the live children list. Changing that list during
                        // initialisation can make the count never match.
                        if (SvgElement.this.completedChildren == SvgElement.this.children.size()) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.d(TAG, "onError() called with: errorCode = [" + errorCode + "], message = [" + message + "]");
                        callback.onError(errorCode, message);
                    }
                });
            }
            return;
        }
        callback.onSuccess(null);
    }

    private int completedChildren = 0;

    /**
     * Sub-classes override it.
     */
    public void syncEditor() {
        // Nothing here. Sub-classes overrides it.
    }

    /**
     * Check if the element is resizable.
     * Sub-classes overrides it.
     */
    public boolean isResizable() {
        return false;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        // An element with no id of its own takes its unique id from the nearest ancestor that has
        // one, so children of a group compare equal to the group.
        return uniqueId != null ? uniqueId : ((getParent() != null) ? getParent().getUniqueId() : uniqueId);    // For parent's ones.
    }

    /**
     * Elements are equal when their unique ids match.
     *
     * @param o
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SvgElement)) {
            return false;
        }

        // Elements without any unique id are equal only to themselves. hashCode is overridden to
        // match.
        if (getUniqueId() == null) {
            return false;
        }

        return o != null && getUniqueId().equals(((SvgElement) o).getUniqueId());
    }

    @Override
    public int hashCode() {
        String u = getUniqueId();
        return u != null ? u.hashCode() : System.identityHashCode(this);
    }

    /**
     * If can edit it.
     *
     * @param id
     */
    protected boolean canEdit(String id) {
        boolean result = false;

        // Edit mode 1 allows editing when the author is unknown, or when the author is the current
        // member. If there is no current member, the result is false.
        if (com.belrazo.binder.ui.annotation.model.AnnotationConfig.getInstance().getCount() == 1) {
            Member me = com.belrazo.binder.ui.annotation.model.AnnotationConfig.getInstance().getBrush();
            Member sender = com.belrazo.binder.ui.annotation.model.AnnotationConfig.getInstance().findBrush(id);
            if (sender == null) {
                return true;
            }
            if (me != null) {
                return me.equals(sender);
            }
        } else if (com.belrazo.binder.ui.annotation.model.AnnotationConfig.getInstance().getCount() == 3) {
            // Not editable
            result = false;

        } else if (com.belrazo.binder.ui.annotation.model.AnnotationConfig.getInstance().getCount() == 2) {
            // In mode 2, an unknown author is not editable. Modes other than 1, 2 and
            // 3 allow editing.
            Member member = com.belrazo.binder.ui.annotation.model.AnnotationConfig.getInstance().findBrush(id);
            if (member != null && member.isMyself()) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }
    // ---- state and helpers the annotation layers and tools use ----

    private boolean visible = true;
    private boolean deleted = false;

    /**
     * Shown unless hidden through setVisible(false) or the hidden flag.
     */
    public boolean isVisible() {
        return visible && !hidden;
    }

    /**
     * The visibility last set through setVisible, whatever the hidden flag says.
     */
    public boolean wasVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getFillColor() {
        return getFill();
    }

    public Integer getStrokeColor() {
        return getStroke();
    }

    Paint getFillPaint() {
        return createFillPaint();
    }

    Paint getStrokePaint() {
        return createStrokePaint();
    }

    /**
     * The linked resource, read from the xlink:href attribute; image elements keep their own.
     */
    public String getHref() {
        return attributes != null ? attributes.get("xlink:href") : null;
    }

    public boolean hasText() {
        return false;
    }

    public boolean isScalable() {
        return false;
    }

    /**
     * Builds the label shown over this element, covering its bounds, and keeps it as transform.
     */
    public void createLabel() {
        LabelAnnotation label = new LabelAnnotation(this);
        RectF b = getBounds();
        label.setX(b.left);
        label.setY(b.top);
        label.setWidth(b.width());
        label.setHeight(b.height());
        label.updatePath();
        transform = label;
    }

    /**
     * Adds the id and type of this element; groups add their children instead.
     */
    public boolean collectStrings(ArrayList<String> ids, ArrayList<String> types) {
        if (ids == null || types == null) {
            return false;
        }
        ids.add(getUniqueId() != null ? getUniqueId() : (getId() != null ? getId() : ""));
        types.add(getType().name());
        return true;
    }

    /**
     * Adds the resource names and local files this element refers to; plain shapes have none.
     */
    public boolean collectFiles(ArrayList<String> names, ArrayList<String> files) {
        return false;
    }

    /**
     * Whether this element refers to files that travel with it.
     */
    public boolean hasContent() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> files = new ArrayList<String>();
        collectFiles(names, files);
        return !names.isEmpty();
    }
}
