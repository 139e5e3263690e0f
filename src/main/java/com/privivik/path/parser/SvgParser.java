package com.privivik.path.parser;

import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Xml;

import com.privivik.path.ArcSegment;
import com.privivik.path.CloseSegment;
import com.privivik.path.CubicSegment;
import com.privivik.path.LineSegment;
import com.privivik.path.MoveSegment;
import com.privivik.path.PathElement;
import com.privivik.path.PathSegment;
import com.privivik.path.PolygonElement;
import com.privivik.path.PolylineElement;
import com.privivik.path.QuadraticSegment;
import com.privivik.path.SvgAudio;
import com.privivik.path.SvgCircle;
import com.privivik.path.SvgElement;
import com.privivik.path.SvgEllipse;
import com.privivik.path.SvgGroup;
import com.privivik.path.SvgImageElement;
import com.privivik.path.SvgLineElement;
import com.privivik.path.SvgRectElement;
import com.privivik.path.TextShape;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the SVG tags the annotation elements write (toSvgString) back into elements. The tags
 * may be a whole svg document or one or more bare elements; they all become children of the
 * returned root group.
 */
public final class SvgParser {
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
    private static final Pattern TRANSFORM = Pattern.compile("(rotate|translate|scale)\\s*\\(([^)]*)\\)");

    private SvgParser() {
    }

    public static SvgGroup parse(String svg) throws XmlPullParserException, IOException {
        SvgGroup root = new SvgGroup();
        root.setChildren(new ArrayList<SvgElement>());
        if (svg == null || svg.trim().isEmpty()) {
            return root;
        }
        String text = svg.trim();
        if (text.startsWith("<?xml")) {
            int end = text.indexOf("?>");
            text = end >= 0 ? text.substring(end + 2).trim() : text;
        }
        // Bare elements are wrapped so that several siblings still form one document.
        String document = "<svg>" + text + "</svg>";

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(document));

        List<SvgGroup> stack = new ArrayList<SvgGroup>();
        stack.add(root);
        TextShape currentText = null;
        StringBuilder textContent = null;
        int depth = 0;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                depth++;
                String name = parser.getName();
                Map<String, String> attrs = readAttributes(parser);
                SvgGroup parent = stack.get(stack.size() - 1);
                if ("svg".equals(name)) {
                    if (depth > 1) {
                        SvgGroup group = newGroup(attrs);
                        add(parent, group);
                        stack.add(group);
                    }
                } else if ("g".equals(name)) {
                    SvgGroup group = newGroup(attrs);
                    add(parent, group);
                    stack.add(group);
                } else {
                    SvgElement element = createElement(name, attrs);
                    if (element != null) {
                        add(parent, element);
                        if (element instanceof TextShape) {
                            currentText = (TextShape) element;
                            textContent = new StringBuilder();
                        }
                    }
                }
            } else if (event == XmlPullParser.TEXT) {
                if (textContent != null) {
                    textContent.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (("g".equals(name) || ("svg".equals(name) && depth > 1)) && stack.size() > 1) {
                    stack.remove(stack.size() - 1);
                } else if (currentText != null && ("textArea".equals(name) || "text".equals(name))) {
                    currentText.setText(textContent.toString());
                    currentText = null;
                    textContent = null;
                }
                depth--;
            }
            event = parser.next();
        }
        return root;
    }

    private static void add(SvgGroup parent, SvgElement element) {
        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<SvgElement>());
        }
        element.setParent(parent);
        parent.getChildren().add(element);
    }

    private static Map<String, String> readAttributes(XmlPullParser parser) {
        Map<String, String> attrs = new HashMap<String, String>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return attrs;
    }

    private static SvgGroup newGroup(Map<String, String> attrs) {
        SvgGroup group = new SvgGroup();
        group.setChildren(new ArrayList<SvgElement>());
        String transform = attrs.get("transform");
        if (transform != null) {
            Matcher m = TRANSFORM.matcher(transform);
            while (m.find()) {
                float[] v = numbers(m.group(2));
                if ("rotate".equals(m.group(1)) && v.length > 0) {
                    group.setRotation(v[0]);
                    if (v.length >= 3) {
                        group.setPivot(new PointF(v[1], v[2]));
                    }
                } else if ("scale".equals(m.group(1)) && v.length > 0) {
                    group.setScale2(v[0]);
                }
            }
        }
        applyCommon(group, attrs);
        return group;
    }

    private static SvgElement createElement(String name, Map<String, String> attrs) {
        SvgElement element;
        if ("path".equals(name)) {
            PathElement path = new PathElement();
            path.setSegments(parsePathData(attrs.get("d")));
            element = path;
        } else if ("rect".equals(name)) {
            SvgRectElement rect = new SvgRectElement();
            rect.setX(num(attrs, "x"));
            rect.setY(num(attrs, "y"));
            rect.setWidth(num(attrs, "width"));
            rect.setHeight(num(attrs, "height"));
            float rx = num(attrs, "rx");
            float ry = attrs.containsKey("ry") ? num(attrs, "ry") : rx;
            rect.setCornerRadiusX(rx);
            rect.setCornerRadiusY(ry);
            element = rect;
        } else if ("circle".equals(name)) {
            SvgCircle circle = new SvgCircle();
            circle.setCx(num(attrs, "cx"));
            circle.setCy(num(attrs, "cy"));
            circle.setRadius(num(attrs, "r"));
            element = circle;
        } else if ("ellipse".equals(name)) {
            SvgEllipse ellipse = new SvgEllipse();
            ellipse.setCenterX(num(attrs, "cx"));
            ellipse.setCenterY(num(attrs, "cy"));
            ellipse.setRadiusX(num(attrs, "rx"));
            ellipse.setRadiusY(num(attrs, "ry"));
            element = ellipse;
        } else if ("line".equals(name)) {
            SvgLineElement line = new SvgLineElement();
            line.setX1(num(attrs, "x1"));
            line.setY1(num(attrs, "y1"));
            line.setX2(num(attrs, "x2"));
            line.setY2(num(attrs, "y2"));
            element = line;
        } else if ("polyline".equals(name)) {
            PolylineElement polyline = new PolylineElement();
            float[] v = numbers(attrs.get("points"));
            for (int i = 0; i + 1 < v.length; i += 2) {
                polyline.addPoint(v[i], v[i + 1]);
            }
            element = polyline;
        } else if ("polygon".equals(name)) {
            PolygonElement polygon = new PolygonElement();
            float[] v = numbers(attrs.get("points"));
            for (int i = 0; i + 1 < v.length; i += 2) {
                polygon.addPoint(v[i], v[i + 1]);
            }
            element = polygon;
        } else if ("image".equals(name)) {
            SvgImageElement image = new SvgImageElement();
            image.setPosX(num(attrs, "x"));
            image.setPosY(num(attrs, "y"));
            image.setWidth(num(attrs, "width"));
            image.setHeight(num(attrs, "height"));
            float[] rotate = transformValues(attrs.get("transform"), "rotate");
            if (rotate != null && rotate.length > 0) {
                image.setRotation((int) rotate[0]);
            }
            image.setCenter(new PointF(image.getPosX() + image.getWidth() / 2,
                    image.getPosY() + image.getHeight() / 2));
            String href = attrs.get("xlink:href");
            image.setHref(href != null ? href : attrs.get("href"));
            element = image;
        } else if ("textArea".equals(name) || "text".equals(name)) {
            TextShape text = new TextShape();
            text.setX(num(attrs, "x"));
            text.setY(num(attrs, "y"));
            text.setWidth(num(attrs, "width"));
            text.setHeight(num(attrs, "height"));
            applyTextStyle(text, attrs.get("style"));
            element = text;
        } else if ("audio".equals(name)) {
            SvgAudio audio = new SvgAudio();
            String href = attrs.get("xlink:href");
            audio.setLabel(href != null ? href : attrs.get("href"));
            if (attrs.get("type") != null) {
                audio.setMimeType(attrs.get("type"));
            }
            if (attrs.get("audio-level") != null) {
                audio.setAudioLevel(num(attrs, "audio-level"));
            }
            element = audio;
        } else {
            return null;
        }
        applyCommon(element, attrs);
        element.updatePath();
        return element;
    }

    /**
     * Id, style (fill, stroke, width, opacity, cap) and the attributes the element does not
     * write itself, which are kept so that toSvgString writes them back.
     */
    private static void applyCommon(SvgElement element, Map<String, String> attrs) {
        if (attrs.get("id") != null) {
            element.setId(attrs.get("id"));
        }
        String style = attrs.get("style");
        if (style != null) {
            element.setStyle(style);
            SvgElement.Style parsed = element.getStyle();
            String width = parsed.getAttribute("stroke-width");
            if (width != null) {
                float[] v = numbers(width);
                if (v.length > 0) {
                    element.setStrokeWidth(v[0]);
                }
            }
            String opacity = parsed.getAttribute("stroke-opacity");
            if (opacity != null) {
                float[] v = numbers(opacity);
                if (v.length > 0) {
                    element.setOpacity(Math.round(Math.max(0f, Math.min(1f, v[0])) * 255));
                }
            }
            String cap = parsed.getAttribute("stroke-linecap");
            if ("butt".equals(cap)) {
                element.setStrokeCap(Paint.Cap.BUTT);
            } else if ("round".equals(cap)) {
                element.setStrokeCap(Paint.Cap.ROUND);
            } else if ("square".equals(cap)) {
                element.setStrokeCap(Paint.Cap.SQUARE);
            }
        }
        Map<String, String> extra = new HashMap<String, String>(attrs);
        extra.remove("style");
        extra.remove("id");
        extra.remove("d");
        extra.remove("points");
        for (String key : new String[]{"cx", "cy", "r", "rx", "ry", "x1", "y1", "x2", "y2"}) {
            extra.remove(key);
        }
        if (element instanceof SvgAudio) {
            extra.remove("type");
            extra.remove("audio-level");
            extra.remove("xlink:href");
            extra.remove("begin");
        }
        element.setAttributes(extra);
    }

    private static void applyTextStyle(TextShape text, String style) {
        if (style == null) {
            return;
        }
        for (String item : style.split(";")) {
            int colon = item.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String key = item.substring(0, colon).trim();
            String value = item.substring(colon + 1).trim();
            if (value.isEmpty()) {
                continue;
            }
            if ("font-family".equals(key)) {
                text.setFontFamily(value);
            } else if ("font-weight".equals(key)) {
                text.setFontWeight(value);
            } else if ("font-style".equals(key)) {
                text.setFontStyle(value);
            } else if ("font-size".equals(key)) {
                float[] v = numbers(value);
                if (v.length > 0) {
                    text.setFontSize(v[0]);
                }
            } else if ("text-align".equals(key)) {
                text.setTextAlign(value);
            }
        }
    }

    private static float[] transformValues(String transform, String function) {
        if (transform == null) {
            return null;
        }
        Matcher m = TRANSFORM.matcher(transform);
        while (m.find()) {
            if (function.equals(m.group(1))) {
                return numbers(m.group(2));
            }
        }
        return null;
    }

    private static float num(Map<String, String> attrs, String key) {
        float[] v = numbers(attrs.get(key));
        return v.length > 0 ? v[0] : 0f;
    }

    private static float[] numbers(String text) {
        if (text == null) {
            return new float[0];
        }
        List<Float> values = new ArrayList<Float>();
        Matcher m = NUMBER.matcher(text);
        while (m.find()) {
            values.add(Float.parseFloat(m.group()));
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Path data with absolute and relative M, L, H, V, C, S, Q, T, A and Z commands.
     */
    static List<PathSegment> parsePathData(String d) {
        List<PathSegment> segments = new ArrayList<PathSegment>();
        if (d == null) {
            return segments;
        }
        Matcher m = Pattern.compile("([MmLlHhVvCcSsQqTtAaZz])([^MmLlHhVvCcSsQqTtAaZz]*)").matcher(d);
        float x = 0, y = 0, startX = 0, startY = 0;
        float lastCtrlX = 0, lastCtrlY = 0;
        char lastCmd = ' ';
        while (m.find()) {
            char cmd = m.group(1).charAt(0);
            float[] v = numbers(m.group(2));
            boolean rel = Character.isLowerCase(cmd);
            char up = Character.toUpperCase(cmd);
            int i = 0;
            do {
                float ox = rel ? x : 0, oy = rel ? y : 0;
                switch (up) {
                    case 'M':
                        if (i + 1 >= v.length) { i = v.length; break; }
                        x = ox + v[i]; y = oy + v[i + 1]; i += 2;
                        if (i == 2) {
                            segments.add(new MoveSegment(x, y));
                            startX = x; startY = y;
                        } else {
                            segments.add(new LineSegment(x, y));
                        }
                        break;
                    case 'L':
                        if (i + 1 >= v.length) { i = v.length; break; }
                        x = ox + v[i]; y = oy + v[i + 1]; i += 2;
                        segments.add(new LineSegment(x, y));
                        break;
                    case 'H':
                        if (i >= v.length) { i = v.length; break; }
                        x = ox + v[i]; i += 1;
                        segments.add(new LineSegment(x, y));
                        break;
                    case 'V':
                        if (i >= v.length) { i = v.length; break; }
                        y = (rel ? y : 0) + v[i]; i += 1;
                        segments.add(new LineSegment(x, y));
                        break;
                    case 'C': {
                        if (i + 5 >= v.length) { i = v.length; break; }
                        float x1 = ox + v[i], y1 = oy + v[i + 1];
                        float x2 = ox + v[i + 2], y2 = oy + v[i + 3];
                        x = ox + v[i + 4]; y = oy + v[i + 5]; i += 6;
                        // CubicSegment takes the end point first, then the two control points.
                        segments.add(new CubicSegment(x, y, x1, y1, x2, y2));
                        lastCtrlX = x2; lastCtrlY = y2;
                        break;
                    }
                    case 'S': {
                        if (i + 3 >= v.length) { i = v.length; break; }
                        boolean smooth = lastCmd == 'C' || lastCmd == 'S';
                        float x1 = smooth ? 2 * x - lastCtrlX : x, y1 = smooth ? 2 * y - lastCtrlY : y;
                        float x2 = ox + v[i], y2 = oy + v[i + 1];
                        x = ox + v[i + 2]; y = oy + v[i + 3]; i += 4;
                        segments.add(new CubicSegment(x, y, x1, y1, x2, y2));
                        lastCtrlX = x2; lastCtrlY = y2;
                        break;
                    }
                    case 'Q': {
                        if (i + 3 >= v.length) { i = v.length; break; }
                        float cx = ox + v[i], cy = oy + v[i + 1];
                        x = ox + v[i + 2]; y = oy + v[i + 3]; i += 4;
                        // QuadraticSegment takes the end point first, then the control point.
                        segments.add(new QuadraticSegment(x, y, cx, cy));
                        lastCtrlX = cx; lastCtrlY = cy;
                        break;
                    }
                    case 'T': {
                        if (i + 1 >= v.length) { i = v.length; break; }
                        boolean smooth = lastCmd == 'Q' || lastCmd == 'T';
                        float cx = smooth ? 2 * x - lastCtrlX : x, cy = smooth ? 2 * y - lastCtrlY : y;
                        x = ox + v[i]; y = oy + v[i + 1]; i += 2;
                        segments.add(new QuadraticSegment(x, y, cx, cy));
                        lastCtrlX = cx; lastCtrlY = cy;
                        break;
                    }
                    case 'A':
                        if (i + 6 >= v.length) { i = v.length; break; }
                        x = ox + v[i + 5]; y = oy + v[i + 6];
                        segments.add(new ArcSegment(x, y, v[i], v[i + 1], v[i + 2], v[i + 3] != 0, v[i + 4] != 0));
                        i += 7;
                        break;
                    case 'Z':
                        segments.add(new CloseSegment());
                        x = startX; y = startY;
                        i = v.length;
                        break;
                    default:
                        i = v.length;
                        break;
                }
                lastCmd = up;
            } while (i < v.length);
        }
        return segments;
    }
}
