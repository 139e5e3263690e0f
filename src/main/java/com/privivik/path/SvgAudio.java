/*
 * Models an audio element of the SVG tree, holding a label, a MIME type that starts as audio/3gpp,
 * a level and a local file path. initChildren passes the unique id and label to the page
 * listener's uploadFile and keeps the local path it returns. collectFiles reports the label and
 * that path only while the file exists. toSvgString writes a self-closing audio tag from the
 * leftover attributes plus id, begin, level, type and href.
 */
package com.privivik.path;

import com.belrazo.binder.element.AsyncResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class SvgAudio extends SvgElement {
    /**
     * Written into the audio-level attribute as Java's default float text, so 1.f appears as 1.0.
     */
    private float audioLevel = 1.f;
    private String label = null;
    private String mimeType = "audio/3gpp";
    /**
     * Set by a successful initChildren or copied by copyFrom; null until then.
     */
    private String filePath = null;

    public void setAudioLevel(float audioLevel) {
        this.audioLevel = audioLevel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgAudio;
    }

    @Override
    public void copyFrom(SvgElement o) {
        super.copyFrom(o);
        // The common fields come from super.copyFrom; the audio fields are copied only when the
        // source is an SvgAudio too.
        if (o instanceof SvgAudio) {
            this.mimeType = ((SvgAudio) o).mimeType;
            this.label = ((SvgAudio) o).label;
            this.audioLevel = ((SvgAudio) o).audioLevel;
            this.filePath = ((SvgAudio) o).filePath;
        }
    }

    @Override
    public com.belrazo.binder.ui.annotation.model.AnnotationTool getAnnotationType() {

        return com.belrazo.binder.ui.annotation.model.AnnotationTool.None;
    }

    @Override
    public String getAttributesString() {
        if (attributes == null || attributes.size() == 0) {
            return "";
        }

        // These removals change the element's own attribute map, so the four keys stay gone for
        // later calls; toSvgString writes type and xlink:href itself.
        attributes.remove("x");
        attributes.remove("y");
        attributes.remove("type");
        attributes.remove("xlink:href");

        if (attributes.size() == 0) {
            return "";
        }

        // Only the first pair gets a leading space and every pair a trailing one, so a map left
        // with volume=0.5 gives a space, volume="0.5", a space.
        Boolean first = true;
        StringBuffer strBuffer = new StringBuffer();
        for (Map.Entry<String, String> item : attributes.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            if (first) {
                first = false;
                strBuffer.append(String.format(Locale.US, " %s=\"%s\" ", key, value));
            } else {
                strBuffer.append(String.format(Locale.US, "%s=\"%s\" ", key, value));
            }
        }

        return strBuffer.toString();
    }

    @Override
    public String toSvgString() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<audio ");
        String attributes = getAttributesString();
        if (attributes.length() > 0) {
            strBuffer.append(attributes);
        }

        // The id is written only when the attribute map does not already carry one, so it is not
        // repeated.
        if (getId() != null && getId().length() > 0 && !getAttributes().containsKey("id")) {
            strBuffer.append(" id=\"");
            strBuffer.append(getId());
            strBuffer.append("\" ");
        }

        // An element with no id of its own but a parent with an id gets begin set to that id plus
        // .click, so parent g1 gives begin="g1.click".
        if (getId() == null && getParent() != null
                && getParent().getId() != null) {
            strBuffer.append("begin=\"");
            strBuffer.append(getParent().getId());
            strBuffer.append(".click\" ");
        }

        strBuffer.append("audio-level=\"").append(this.audioLevel).append("\" ");
        strBuffer.append(String.format(Locale.US, "type=\"%s\" ", getMimeType()));
        strBuffer.append(String.format(Locale.US, "xlink:href=\"%s\" ", getLabel() != null ? getLabel() : ""));
        strBuffer.append(" />");

        return strBuffer.toString();
    }

    @Override
    public void initChildren(final AsyncResult.Callback2<Void> callback) {
        // Without a page listener the callback completes at once, without a filePath.
        // A load error still completes, just without a filePath.
        if (pageListener != null) {
            pageListener.uploadFile(getUniqueId(), label,
                    new AsyncResult.Callback2<String>() {

                        @Override
                        public void onSuccess(String localPath) {
                            filePath = localPath;
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            callback.onSuccess(null);
                        }
                    });
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public boolean collectFiles(ArrayList<String> nameList, ArrayList<String> pathList) {
        if (nameList == null || pathList == null) {
            return false;
        }

        // Both lists are cleared first, so they end up holding at most this one entry.
        nameList.clear();
        pathList.clear();

        // True only when initChildren stored a path, a label is set and the file is on disk;
        // hasContent relies on the name this adds.
        if (filePath != null && label != null && new File(filePath).exists()) {
            nameList.add(label);
            pathList.add(filePath);

            return true;
        }

        return false;
    }
}
