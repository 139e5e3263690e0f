package com.obvivex.tordara.exmobihttp.bridge.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The pull parser behind DomParser: the platform's XML pull parser, with the calls DomParser
 * makes.
 */
public class KXmlParser {

    private final XmlPullParser parser = Xml.newPullParser();

    public void setInput(Reader reader) throws XmlPullParserException {
        parser.setInput(reader);
    }

    public int next() throws XmlPullParserException, IOException {
        return parser.next();
    }

    public String getName() {
        return parser.getName();
    }

    public String getText() {
        return parser.getText();
    }

    public int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public String getAttributeValue(int index) {
        return parser.getAttributeValue(index);
    }
}
