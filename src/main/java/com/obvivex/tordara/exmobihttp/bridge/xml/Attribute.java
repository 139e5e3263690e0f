/*
 * Holds one attribute name and value; DomElement.AttributeListToHashMap copies such pairs into a
 * map.
 */
package com.obvivex.tordara.exmobihttp.bridge.xml;

public class Attribute  {
    public String name_;
    public String value_;
    public Attribute(String name, String value) {
        super();
        this.name_ = name;
        this.value_ = value;
    };
}
