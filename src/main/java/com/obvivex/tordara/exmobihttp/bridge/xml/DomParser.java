/*
 * Turns an XML string or file into a DomElement tree by walking pull-parser events. A start tag
 * creates a child of the current element and becomes current, an end tag moves back to the parent,
 * and text is attached to the current element. parseXmlText keeps text in text_, where a later
 * text event replaces an earlier one. parseXmlDocumentText turns every text run into an unnamed
 * child, so mixed content keeps its order. A parse or read error returns null instead of a partial
 * tree.
 */
package com.obvivex.tordara.exmobihttp.bridge.xml;

import android.content.Context;

import com.obvivex.tordara.exmobihttp.bridge.utils.EXUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

    /**
     * 基于XML pull的最简Dom解析器。
     */
    public class DomParser {

        /**
         * 解析XML字符串
         *
         * @param xml xml格式字符串
         * @return xml节点
         */
        public static DomElement parseXmlText(String xml) {

            // Drops everything up to the first ?> unless it sits at index 0; for example, <?xml
            // version="1.0"?> <a/> becomes <a/>. A null xml throws here.
            int pos = xml.indexOf("?>");
            if (pos > 0) {
                // 去掉前面的文件信息
                xml = xml.substring(pos + 2).trim();
            }

            DomElement domElement = null;
            DomElement currElement = null;

            // 解析输入流
            KXmlParser xmlParser = new KXmlParser();
            try {

                // getBytes and InputStreamReader both use the platform default charset, so the
                // bytes decode back to the same characters.
                ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
                InputStreamReader reader = new InputStreamReader(is);

                // 设置输入流
                xmlParser.setInput(reader);

                int parserEvent = xmlParser.next();
                while (parserEvent != XmlPullParser.END_DOCUMENT) {

                    switch (parserEvent) {

                        case XmlPullParser.START_TAG:

                            DomElement newElement = new DomElement(currElement);
                            newElement.attributes_ = getParserAttributes(xmlParser);
                            newElement.name_ = xmlParser.getName();
                            // With no current element this start tag is the returned root;
                            // otherwise it joins the current element's children, whose parent link
                            // the constructor has already set.
                            if (currElement == null) {
                                domElement = newElement;
                            } else {
                                currElement.childElements_.add(newElement);
                            }
                            currElement = newElement;

                            break;

                        case XmlPullParser.END_TAG:
                            if (currElement != null) {
                                // Closing the root sets currElement back to null.
                                currElement = currElement.pParent_;
                            }

                            break;

                        case XmlPullParser.TEXT:
                            if (currElement != null) {
                                // This overwrites any earlier text, so for <p>a<b/>c</p> only c
                                // stays on p.
                                currElement.text_ = xmlParser.getText();
                            }

                            break;
                    }

                    parserEvent = xmlParser.next();
                }

            } catch (XmlPullParserException e) {

                // The partly built tree is discarded.
                return null;

            } catch (IOException e) {

                return null;
            }

            return domElement;
        }

        /**
         * 解析XML字符串
         *
         * @param xml xml格式字符串
         * @return xml节点
         */
        public static DomElement parseXmlDocumentText(String xml) {

            int pos = xml.indexOf("?>");
            if (pos > 0) {
                // 去掉前面的文件信息
                xml = xml.substring(pos + 2).trim();
            }

            DomElement domElement = null;
            DomElement currElement = null;

            // 解析输入流
            KXmlParser xmlParser = new KXmlParser();
            try {

                ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
                InputStreamReader reader = new InputStreamReader(is);

                // 设置输入流
                xmlParser.setInput(reader);

                int parserEvent = xmlParser.next();
                while (parserEvent != XmlPullParser.END_DOCUMENT) {

                    switch (parserEvent) {

                        case XmlPullParser.START_TAG:

                            DomElement newElement = new DomElement(currElement);
                            newElement.attributes_ = getParserAttributes(xmlParser);
                            newElement.name_ = xmlParser.getName();
                            if (currElement == null) {
                                domElement = newElement;
                            } else {
                                currElement.childElements_.add(newElement);
                            }
                            currElement = newElement;

                            break;

                        case XmlPullParser.END_TAG:
                            if (currElement != null) {
                                currElement = currElement.pParent_;
                            }

                            break;

                        case XmlPullParser.TEXT:
                            if (currElement != null) {

                                // Each text run becomes its own child with an empty name, which
                                // toXml writes as bare escaped text and DomElement.getText reads
                                // back. For <p>a<b/>c</p>, p gets the children "a", b and "c" in
                                // that order.
                                DomElement newPlain = new DomElement(currElement);
                                newPlain.name_ = "";
                                newPlain.text_ = xmlParser.getText();
                                currElement.childElements_.add(newPlain);
                            }

                            break;
                    }

                    parserEvent = xmlParser.next();
                }

            } catch (XmlPullParserException e) {

                return null;

            } catch (IOException e) {

                return null;
            }

            return domElement;
        }

        /**
         * 解析XML文件
         *
         * @param fileName xml文件名
         * @return xml节点
         */
        public static DomElement parseXmlFile(String fileName, Context context) {

            // 读取XML文件
            String xml = EXUtils.readFile(fileName, context);
            // When readFile gives null the result is null; otherwise the text goes through
            // parseXmlText, so mixed text keeps only its last run.
            if (xml == null) {
                return null;
            }

            return parseXmlText(xml);
        }

        private static HashMap<String, String> getParserAttributes(KXmlParser parser) {

            // A fresh map is built for each element, and if the parser reports a name twice, the
            // last value is kept.
            int count = parser.getAttributeCount();

            HashMap<String, String> attrs = new HashMap<String, String>(count);
            for (int index = 0; index < count; index++) {
                String tag = parser.getAttributeName(index);
                String val = parser.getAttributeValue(index);
                attrs.put(tag, val);
            }

            return attrs;
        }
    }
