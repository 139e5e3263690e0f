/*
 * Groups a bubble's child elements and moves, scales and draws them as one. toConfig gathers text
 * styling from the first TextShape child and the voice file from the first SvgAudio child into a
 * BubbleTagData. toSvgString and getZIndex rebuild that config on every call, using its isBubble
 * and isVoice flags to add a view attribute and to choose a stacking level.
 */
package com.privivik.path;

import android.graphics.Canvas;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.BubbleTagData;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioBubble extends SvgGroup {
    private float bubbleSize = 50;

    /**
     * return null if not found
     */
    public SvgElement findChild(Class c) {
        // Matches the exact runtime class, so a subclass of c is not found. A null child list is
        // replaced by an empty one, and null is returned.
        if (getChildren() == null) {
            setChildren(new ArrayList<SvgElement>());
            return null;
        }

        for (SvgElement e : getChildren()) {
            if (e.getClass() == c) {
                return e;
            }
        }
        return null;
    }

    @Override
    public void translate(float dx, float dy) {
        // Shifts the pivot and every child by the same offset.
        pivot.x += dx;
        pivot.y += dy;
        for (SvgElement ele : getChildren()) {
            ele.translate(dx, dy);
        }
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        pivot.x *= scale;
        pivot.y *= scale;
        for (SvgElement ele : getChildren()) {
            ele.setScale(scale);
        }
    }

    @Override
    public void render(Canvas canvas) {
        drawChildren(canvas, true);
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.AudioBubble;
    }

    public void setBubbleSize(float bubbleSize) {
        this.bubbleSize = bubbleSize;
    }

    private int offset;

    /**
     * How far the bubble's content is scrolled.
     */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public BubbleTagData toConfig() {
        BubbleTagData c = new BubbleTagData(true);
        // The id is set before parseId is called. A TextShape child's null alignment becomes
        // center. Without a TextShape or SvgAudio child, the matching fields keep the values
        // BubbleTagData gave them.
        c.id = getId();
        c.parseId();

        TextShape textShape = (TextShape) findChild(TextShape.class);
        if (textShape != null) {
            c.textString = textShape.getText2();
            c.fontColor = textShape.getFillColor();
            c.outlineColor = textShape.getStroke();
            c.fontBold = textShape.isBold();
            c.fontItalic = textShape.isItalic();
            c.fontName = textShape.fontFamily;
            c.fontSize = textShape.getFontSize();
            c.align = textShape.textAlign == null ? "center" : textShape.textAlign;
            c.outlineWidth = textShape.getStrokeWidth();
        }

        SvgAudio audioShape = (SvgAudio) findChild(SvgAudio.class);
        if (audioShape != null) {
            c.voicePath = audioShape.getFilePath();
        }
        return c;
    }

    @Override
    public String toSvgString() {
        BubbleTagData config = toConfig();

        // Bubbles get a view attribute of the form id.click, put into a map created on demand,
        // before the superclass writes the element.
        if (config.isBubble) {
            if (attributes == null) {
                attributes = new HashMap<>();
            }
            attributes.put("view", getId() + ".click");
        }
        return super.toSvgString();
    }

    @Override
    public int getZIndex() {
        BubbleTagData config = toConfig();
        // Voice is checked before bubble, so a config that is both gets 40; bubble alone gets 50
        // and neither gets 0.
        if (!config.isBubble && !config.isVoice) {
            return 0;
        } else if (config.isVoice) {
            return 40;
        } else {
            return 50;
        }
    }
}
