/*
 * Places a bitmap loaded from a local file inside a box given by its top-left corner, its size and
 * a rotation in degrees about the box centre. The geometry methods translate, setScale, onZoom,
 * onLayerChange and resetToOriginal change the fields, recompute the centre and rebuild the hit
 * path through updatePath; all but onLayerChange also move the label held in transform. Drawing
 * decodes the file, or reuses a bitmap that is cached only while the element is locked, and paints
 * it rotated about the centre. When the file is missing, drawing first turns href into a path
 * through the element's tool or its parent's. toSvgString writes the box back as an SVG image tag
 * with the href and any extra attributes.
 */
package com.privivik.path;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.ui.annotation.model.AnnotationSettings;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class SvgImageElement extends SvgElement {
    /**
     * Top-left corner of the unrotated box in canvas units; width and height extend it right and
     * down.
     */
    protected float posX;
    protected float posY;
    protected float width;
    protected float height;
    // Transform information
    private int rotation;
    /**
     * Rotation pivot and drawing origin. It stays (0,0) until updateCenter or copyFrom runs, and
     * the position and size setters leave it untouched.
     */
    private PointF center = new PointF();

    protected Paint strokePaint;

    /**
     * Local disk path of the image, filled in by initChildren or resolved from href while drawing.
     */
    private String filePath;
    private String href;
    /**
     * Kept only while the element is locked, so repeated draws skip decoding; setLocked(false)
     * releases it.
     */
    private Bitmap cachedBitmap = null;
    private Paint imagePaint;
    // the fit mode view size.
    protected float fitWidth;
    protected float fitHeight;
    /**
     * updatePath sets the origin to posX and posY in both of its branches.
     */
    protected float originX;
    protected float originY;
    /**
     * When true, the image is scaled to fit inside the box at its own aspect ratio and anchored
     * top-left instead of being stretched.
     */
    protected boolean keepAspect = false;
    /**
     * Together with a non-null stroke paint, this enables the rounded border drawn with a
     * boundary.
     */
    protected boolean selected = false;

    public SvgImageElement() {
        imagePaint = new Paint();
        imagePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void copyFrom(SvgElement e) {
        super.copyFrom(e);

        // Throws ClassCastException unless e is an SvgImageElement. The center PointF is copied,
        // so updateCenter on one element does not move the other's.
        SvgImageElement ie = (SvgImageElement) e;
        this.posX = ie.getPosX();
        this.posY = ie.getPosY();
        this.width = ie.getWidth();
        this.height = ie.getHeight();
        this.rotation = ie.getRotation();
        this.center = new PointF(ie.getCenter().x, ie.getCenter().y);
        this.href = ie.getHref();
        this.filePath = ie.getFilePath();
        // The cached bitmap, fit sizes and origin are not copied, so the copy decodes its own
        // bitmap and gets fit values from its next updatePath.
        this.keepAspect = ie.keepAspect;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgImage;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public PointF getCenter() {
        return center;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public boolean collectFiles(ArrayList<String> hrefs, ArrayList<String> files) {
        // Returns false only when an argument or either path is null. A missing file still returns
        // true but adds nothing, so hrefs and files stay paired index for index.
        if (hrefs == null || files == null || filePath == null || href == null)
            return false;

        File file = new File(filePath);
        if (file.exists()) {
            hrefs.add(href);
            files.add(filePath);
        }
        return true;
    }

    /**
     * Translate the element to different position by the specified dx and dy.
     */
    @Override
    public void translate(float dx, float dy) {
        posX += dx;
        posY += dy;
        updateCenter();
        updatePath();
        syncLabel();
    }

    @Override
    public String getAttributesString() {
        if (attributes == null || attributes.size() == 0)
            return "";

        // Removes the keys that toSvgString writes itself from the attributes map itself, not from
        // a copy, so they cannot appear twice in the tag.
        attributes.remove("x");
        attributes.remove("y");
        attributes.remove("width");
        attributes.remove("height");
        attributes.remove("preserveAspectRatio");
        attributes.remove("transform");
        attributes.remove("xlink:href");

        if (attributes.size() == 0)
            return "";

        Boolean first = true;
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            // The first pair gets a leading space and every pair a trailing one; for example,
            // entries id=a and class=b become id="a" class="b" with one space before and one
            // after.
            if (first) {
                sb.append(String.format(Locale.US, " %s=\"%s\" ", key, value));
                first = false;
            } else {
                sb.append(String.format(Locale.US, "%s=\"%s\" ", key, value));
            }
        }
        return sb.toString();
    }

    @Override
    public String toSvgString() {
        /**
         * // example for the string contents of SvgImageElement.
         *  <image x="100" y="100" width="345" height="254" preserveAspectRatio="none"
         *         transform="rotate(0, 272, 227)" xlink:href="youtube.jpg"/>
         *  <image x="273" y="100" width="345" height="254" preserveAspectRatio="none"
         *         transform="rotate(0, 445, 227)" xlink:href="youtube.jpg"/>
         *  <image x="1" y="100" width="345" height="254" preserveAspectRatio="none" transform="rotate(0, 173, 227)"
         *         xlink:href="youtube.jpg"/>
         *  <image x="100" y="1" width="345" height="254" preserveAspectRatio="none" transform="rotate(0, 272, 127)"
         *         xlink:href="youtube.jpg"/>
         *  <image x="100" y="100" width="345" height="254" preserveAspectRatio="none"
         *         transform="rotate(270, 272, 227)" xlink:href="youtube.jpg"/>
         */
        StringBuffer sb = new StringBuffer();

        // Every number is truncated to int, so an x of 100.9 is written as 100. The rotation pivot
        // is the stored centre, which matches the box only if updateCenter ran after the last
        // geometry change.
        sb.append(String.format(Locale.US, "<image x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" " +
                        "preserveAspectRatio=\"none\" transform=\"rotate(%d, %d, %d)\" ",
                (int) posX, (int) posY, (int) width, (int) height, rotation, (int) center.x, (int) center.y));
        sb.append(getText());
        sb.append("xlink:href=\"");
        sb.append(href == null ? "" : href);
        sb.append("\"");

        // A non-empty result already starts with a space, so two spaces end up before the extra
        // attributes.
        String attr = getAttributesString();
        if (attr.length() > 0) {
            sb.append(" ");
            sb.append(attr);
        }

        sb.append("/>");

        return sb.toString();
    }

    @Override
    public void updatePath() {
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }

        RectF rect = new RectF(posX, posY, posX + width, posY + height);
        PointF c = new PointF(rect.centerX(), rect.centerY());

        // Rotating the box about the origin and reading mapRect's bounds gives the size of the
        // rotated box's bounding rectangle, which is then re-centred on the unrotated centre. For
        // example, a 100x50 box at (0,0) rotated 90 degrees gives a rect from (25,-25) to (75,75).
        Matrix matrix = new Matrix();
        matrix.postRotate(getRotation());
        matrix.mapRect(rect);
        float w = rect.width();
        float h = rect.height();

        rect.left = c.x - w / 2;
        rect.right = rect.left + w;
        rect.top = c.y - h / 2;
        rect.bottom = rect.top + h;

        path.addRect(rect, Path.Direction.CCW);

        // Record the size and position.
        originX = posX;
        originY = posY;
        // Without keepAspect the fitted size is the rotated bounding size, so resetToOriginal on a
        // 90-degree element swaps its width and height.
        fitWidth = w;
        fitHeight = h;

        // Decodes the file again unless a cached bitmap that is not recycled exists; here the
        // bitmap is used only for its dimensions.
        Bitmap bitmap = cachedBitmap != null && !cachedBitmap.isRecycled() ?
                cachedBitmap : BitmapFactory.decodeFile(filePath);

        if (bitmap != null && keepAspect) {
            // Calculate the image's scale.
            int cropW = bitmap.getWidth();
            int cropH = bitmap.getHeight();
            float scaleW = w / cropW;
            float scaleH = h / cropH;
            // sf is the smaller of the two scales, so the image fits both ways; for example, a
            // 200x100 box and a 400x100 bitmap give scaleW 0.5 and scaleH 1, so the fit is 200x50.
            float sf = scaleW > scaleH ? scaleH : scaleW;

            fitWidth = cropW * sf;
            fitHeight = cropH * sf;
            // Just aligned with top-left corner.
            originX = posX;
            originY = posY;
        }

        setPath(path);
    }

    @SuppressLint({"NewApi"})
    public boolean isFilePresent(String localDiskPath) {
        // Null or empty paths count as absent.
        if (TextUtils.isEmpty(localDiskPath)) {
            return false;
        }
        File file = new File(localDiskPath);
        return file.exists();
    }

    @Override
    public void draw(Canvas canvas) {
        drawImage(canvas, false, null);
    }

    /**
     * Used by draw, render and drawWithPaint; only draw turns the boundary off.
     */
    private void drawImage(Canvas canvas, boolean drawBoundary, Paint highLightPaint) {
        if (canvas == null) {
            return;
        }
        // A missing local file is resolved again from href through the element's own tool, or else
        // its parent's. With neither tool, filePath stays as it is and the draw below is skipped.
        if (filePath == null || !isFilePresent(filePath)) {
            if (getTool() != null) {
                filePath = getTool().resolve(href);
            } else if (getParent() != null && (getParent().getTool() != null)) {
                filePath = getParent().getTool().resolve(href);
            }
        }

        if (!isFilePresent(filePath) && !isFilePresent(filePath)) {
            return;
        }

        // The save and restore pair keeps the translate and rotate below from affecting later
        // drawing on this canvas.
        canvas.save();

        Bitmap bitmap = null;
        Rect src;
        Rect dst;

        if (filePath != null) {
            bitmap = cachedBitmap != null && !cachedBitmap.isRecycled() ?
                    cachedBitmap : BitmapFactory.decodeFile(filePath);

            if (bitmap != null) {
                // Prepare the source bitmap
                src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (keepAspect) {
                    // Prepare the on-screen image bitmap
                    dst = new Rect((int) (originX - getCenter().x), (int) (originY - getCenter().y),
                            (int) fitWidth + (int) (originX - getCenter().x),
                            (int) fitHeight + (int) (originY - getCenter().y));
                } else {
                    dst = new Rect((int) (posX - getCenter().x), (int) (posY - getCenter().y),
                            (int) getWidth() + (int) (posX - getCenter().x),
                            (int) getHeight() + (int) (posY - getCenter().y));
                }

                canvas.translate(getCenter().x, getCenter().y);
                canvas.rotate(getRotation());
                if (drawBoundary) {
                    // The highlight rectangle extends 5 pixels beyond the image on every side.
                    canvas.drawRect(dst.left - 5, dst.top - 5, dst.right + 5, dst.bottom + 5, highLightPaint);
                    if (getStrokePaint() != null && selected) {
                        RectF rect = new RectF(dst);
                        canvas.drawRoundRect(rect, 3, 3, getStrokePaint());
                    }
                }

                canvas.drawBitmap(bitmap, src, dst, imagePaint);

                // A locked element keeps the decoded bitmap for later draws; otherwise a bitmap
                // decoded for this draw is recycled right after it is painted.
                if (isLocked() && cachedBitmap != bitmap)
                    cachedBitmap = bitmap;

                if (cachedBitmap != bitmap && bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }

        canvas.restore();
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        // Unlocking frees the cache so the next draw decodes the file again; locking caches
        // nothing until the next draw.
        if (!locked && cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void setScale(float scale) {
        // Scales about the canvas origin, so the position moves as well as the size; for example,
        // scale 2 turns a 30x40 box at (10,20) into a 60x80 box at (20,40).
        posX = posX * scale;
        posY = posY * scale;
        width = width * scale;
        height = height * scale;
        updateCenter();
        updatePath();
        if (transform != null)
            transform.setScale(scale);
        syncLabel();
    }

    @Override
    public void onZoom(float factor) {
        // Shifts the corner by half the growth so the centre stays put; for example, posX 100,
        // width 200 and factor 1.5 give posX 50 and width 300, with the centre still at 200.
        posX -= ((factor - 1) * width / 2);
        posY -= ((factor - 1) * height / 2);
        width *= factor;
        height *= factor;
        updateCenter();
        updatePath();

        if (transform != null)
            transform.setScale(factor);

        syncLabel();
    }

    @Override
    public void onLayerChange(int layerIndex) {
        // Update the rotation angle in opposite direction
        rotation -= layerIndex;

        // Position and size are unchanged; updatePath rebuilds the bounding rectangle for the new
        // angle.
        updateCenter();
        updatePath();
    }

    private void updateCenter() {
        center.x = posX + width / 2;
        center.y = posY + height / 2;
    }

    @Override
    protected Paint getStrokePaint() {
        // A border mode of 0 turns the border off entirely.
        if (AnnotationSettings.getInstance().getBorderMode() == 0) return null;
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(AnnotationSettings.getInstance().getDensity() * 2);
            strokePaint.setColor(Color.parseColor("#5252E5"));
        }

        // The one paint is restyled on every call: light grey at 1x density by default, and blue
        // at 2x density when canEdit accepts the element's id.
        int color = Color.parseColor("#C8C8C8");
        int width = 1;
        if (canEdit(getUniqueId())) {
            width = 2;
            color = Color.parseColor("#5252E5");
        }
        strokePaint.setStrokeWidth(AnnotationSettings.getInstance().getDensity() * width);
        strokePaint.setColor(color);

        return strokePaint;
    }

    public void drawWithPaint(Canvas canvas, Paint paint) {
        drawImage(canvas, true, paint);
    }

    @Override
    public void render(Canvas canvas) {
        drawImage(canvas, true, getSelectPaint());
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Image;
    }

    @Override
    public void initChildren(final AsyncResult.Callback2<Void> callback) {
        if (pageListener != null)
            pageListener.uploadFile(getUniqueId(), href, new AsyncResult.Callback2<String>() {
                @Override
                public void onSuccess(String localPath) {
                    filePath = localPath;
                    callback.onSuccess(null);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onSuccess(null);
                }
            });
        else
            callback.onSuccess(null);
    }

    /**
     * Returns a new TextAnnotation filled by its copyFrom; unlike the other converters, it gets no
     * label.
     */
    public TextAnnotation convertToText() {
        TextAnnotation text = new TextAnnotation();
        text.copyFrom(this);
        return text;
    }

    public RectAnnotation convertToRect() {
        RectAnnotation rect = new RectAnnotation();
        rect.copyFrom(this);
        rect.createLabel();
        return rect;
    }

    public EllipseAnnotation convertToEllipse() {
        EllipseAnnotation ellipse = new EllipseAnnotation();
        ellipse.copyFrom(this);
        ellipse.createLabel();
        return ellipse;
    }

    public CheckboxAnnotation convertToCheckbox() {
        CheckboxAnnotation checkbox = new CheckboxAnnotation();
        checkbox.copyFrom(this);
        String value = attributes.get("sign-checkbox-value");
        // Any value other than the exact string "0", a missing attribute included, gives a checked
        // box.
        checkbox.setChecked(!"0".equals(value));
        checkbox.createLabel();
        return checkbox;
    }

    @Override
    public void createLabel() {
        // The label covers the same box as the image and is stored in transform, which syncLabel,
        // setScale and onZoom then keep in step.
        LabelAnnotation label = new LabelAnnotation(this);
        label.setX(posX);
        label.setY(posY);
        label.setWidth(width);
        label.setHeight(height);
        label.setTextAlign("center");
        label.updatePath();
        label.setFill(Color.parseColor("#646466"));
        label.setStrokeWidth(0);
        label.setFontSize(AnnotationSettings.getInstance().getLabelTextSize());
        // Z-index 60 and 70 replace the default label font size with the signature and initial
        // sizes; any other index keeps the default.
        switch (getZIndex()) {
            case 60:
                label.setFontSize(AnnotationSettings.getInstance().getSignatureLabelTextSize());
                break;
            case 70:
                label.setFontSize(AnnotationSettings.getInstance().getInitialLabelTextSize());
                break;
        }

        transform = label;
    }


    private void syncLabel() {
        // Copies only the unrotated box; the label's rotation is not touched here.
        if (transform != null) {
            transform.setX(posX);
            transform.setY(posY);
            transform.setWidth(width);
            transform.setHeight(height);
        }
    }

    /**
     * Applies the fitted size and origin recorded by the last updatePath. With keepAspect this
     * shrinks the box to the image's aspect ratio; the centre and the label follow the new box.
     */
    public void resetToOriginal() {
        // Until updatePath has run once, the fit values are 0, and this would collapse the box to
        // zero size at (0,0).
        posX = originX;
        posY = originY;
        width = fitWidth;
        height = fitHeight;
        updateCenter();
        updatePath();
        syncLabel();
    }

    @Override
    public boolean isScalable() {
        return true;
    }
}
