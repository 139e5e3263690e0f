/*
 * Models a mutable XML node tree and writes it back out as text. Each element keeps a parent link,
 * an ordered child list, a name, optional text and an attribute map. DomParser builds these trees,
 * and in its document mode it stores each text run as a child whose name is the empty string.
 * toXml treats an element with a null or empty name as bare text, so those unnamed children are
 * written back in place, and getText reads them the same way. After release, childElements_ and
 * attributes_ are null, so the node must not be used again.
 */
package com.obvivex.tordara.exmobihttp.bridge.xml;

import com.obvivex.tordara.exmobihttp.bridge.utils.EXUtils;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public  class DomElement {
    private static final long serialVersionUID = 1314658981390245983L;
    //父节点元素
    public DomElement pParent_;
    //子节点（可能为多个）
    public ArrayList<DomElement> childElements_;
    //文本内容。定义该元素里包含的文本数据。
    public String text_;
    //Dom名称
    public String name_;
    //Dom属性(可能为多个)
    public HashMap<String, String> attributes_;
    //扩展属性
    public HashMap<String, String> extendedProperties;

    /**
     * Only records the parent and does not add itself to the parent's children, so the caller must
     * also append it.
     */
    public DomElement(DomElement pParent) {
        super();
        this.pParent_ = pParent;
        this.childElements_ = new ArrayList<DomElement>(0);
        this.attributes_ = new HashMap<String, String>();
        this.extendedProperties = new HashMap<String, String>();
    };

    //从childeNodes中查找所有tag匹配节点
    public ArrayList<DomElement> selectChildNodes(String tag) {
        // Looks only at direct children, in list order, and compares names exactly; a child whose
        // name_ is null makes equals throw. Returns an empty list, never null, when nothing
        // matches.
        ArrayList<DomElement> result=new ArrayList<DomElement>(0);
        int size = this.childElements_.size();
        for (int i = 0; i < size; i++) {
            DomElement e = childElements_.get(i);
            if (e.name_.equals(tag)) {
                result.add(e);
            }
        }

        return result;
    }
    //从childeNodes中查找tag匹配的第一个子节点
    public DomElement selectChildNode(String tag) {
        int size = this.childElements_.size();
        for (int i = 0; i < size; i++) {
            DomElement e = childElements_.get(i);
            if (e.name_.equals(tag)) {
                return e;
            }
        }

        return null;

    }
    //获取指定属性值
    public String getAttribute(String key) {
        // A missing key and a key stored with a null value both come back as an empty string, so
        // neither can be told apart from an empty value.
        String ret = attributes_.get(key);
        return ret==null? "" : ret;

    }
    //设置属性值
    public void setAttribute(String key, String value) {
        attributes_.put(key, value);
    }
    public void removeAttribute(String key) {
        attributes_.remove(key);
    }
    /**
     * Sets the new parent link but leaves the node in any former parent's child list, so moving a
     * node needs removeChild on the old parent first.
     */
    public void appendChild(DomElement domelement) {
        domelement.pParent_ = this;
        childElements_.add(domelement);
    }
    public boolean removeChild(DomElement domelement) {

        // DomElement does not override equals, so this removes the first entry that is this same
        // object and returns false if it is not a child; the removed node keeps its pParent_.
        return this.childElements_.remove(domelement);
    }
    //节点转化xml
    public String toXml() {
        StringBuffer sXml=new StringBuffer();

        int size_a=this.childElements_.size();
        if (null != name_ && name_.length() > 0) {
            //节点原始
            sXml.append("<");
            sXml.append(name_);
            sXml.append(" ");
            //属性
            Object[]sKeys = attributes_.keySet().toArray();
            int size = sKeys.length;
            for (int i = 0; i < size; i++) {
                String key = (String) sKeys[i];
                String value = attributes_.get(key);
                sXml.append(key);
                sXml.append("=\"");
                sXml.append(StringEscapeUtils.escapeXml(value));
                sXml.append("\" ");
            }
            //节点封装
            if (0 >= size_a && null != text_ && text_.length() > 0) {
                sXml.append(">");
            } else if (0 >= size_a) {
                sXml.append("/>");
                return sXml.toString();
            } else {
                sXml.append(">");
            }

        }
        //--------------------------------------------------------------------
        if (null != text_)
        {
            sXml.append(StringEscapeUtils.escapeXml(text_));
        }

        // 有子级，换行
        if (0 != size_a)
        {
            sXml.append("\r\n");
        }
        //递归子级信息
        for (int i = 0; i < size_a; i++) {

            String sName = childElements_.get(i).toXml();
            sXml.append(sName);
        }
        // 有名字的添加名字
        if (null != name_ && name_.length() > 0) {
            sXml.append("</");
            sXml.append(name_);
            sXml.append(">\n");
        }

        return sXml.toString();
    }
    public boolean toXmlFile(String sFileName) {
        String sXml= toXml();
        return EXUtils.writeFile(sFileName,sXml);
    }
    //设置文本值
    public void setText(String text) {
        this.text_ = text;
    }
    /**
     * Copies the pairs in list order, so a later pair with the same name overwrites an earlier
     * one; this element's own fields are not touched.
     */
    public void AttributeListToHashMap(ArrayList<Attribute> attrList,
                                       HashMap<String, String> attrMap) {
        int size = attrList.size();
        for (int i = 0; i < size; i++) {
            Attribute a = attrList.get(i);
            attrMap.put(a.name_, a.value_);
        }
    }

    /**
     * 获取该节点的名称
     *
     * @return Name
     */
    public String getName() {
        return name_==null? "" : name_;
    }
    /**
     * 设置节点名称。
     *
     * @param value
     *            设置的名称。
     */
    public void setName(String value) {
        name_ = value;
    }
    //释放所有资源
    public void release() {
        // Frees the subtree depth first, then nulls childElements_ and attributes_; pParent_,
        // name_ and extendedProperties are left as they are.
        int size = childElements_.size();
        for (int i = 0; i < size; i++) {
            childElements_.get(i).release();
        }
        childElements_.clear();
        childElements_ = null;
        attributes_.clear();
        attributes_ = null;
        text_ = null;
    }
    /**
     * Depth-first, pre-order walk that adds oNode itself when it matches and then each descendant.
     * Xpath is compared as a plain name with no path syntax, and getName turns a null name into an
     * empty string.
     */
    public void selectNodesByName(DomElement oNode, String Xpath,   ArrayList<DomElement> oNodes) {
        if (oNode == null)
            return;
        if (oNode.getName().equals(Xpath)) {
            oNodes.add(oNode);
        }
        int size = oNode.childElements_.size();
        for (int i = 0; i < size; i++) {
            DomElement tmpNode = oNode.childElements_.get(i);
            selectNodesByName(tmpNode, Xpath,  oNodes);
        }


    }

    /**
     * 取本节点的文本信息；本节点无文本时，取第一个无名称子节点的文本信息。
     * @return String 文本内容
     */
    public String getText() {
        // A non-null text_, even an empty one, wins. Otherwise the first child with an empty (not
        // null) name is followed recursively, and with no such child the result is empty. For
        // example, <p>hi<b/></p> from parseXmlDocumentText has a null text_ and a first unnamed
        // child holding hi, so the result is hi.
        if (null != text_ ) {
            return text_;
        }

        if (childElements_.size() > 0) {

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < childElements_.size(); i++) {
                DomElement tmpNode = childElements_
                        .get(i);
                if (null != tmpNode.name_  && tmpNode.name_.length() <= 0) {
                    buffer.append(tmpNode.getText());
                    break;
                }
            }

            return buffer.toString();
        }
        return "";
    }
    /**
     * 查选节点
     *
     * @param Xpath
     *            用于条件查询所定义的简单字符串
     * @return 节点列表
     */
    public ArrayList<DomElement> selectNodesByName(String Xpath) {
        ArrayList<DomElement> oNodes = new  ArrayList<DomElement>();
        selectNodesByName(this, Xpath,  oNodes);
        return oNodes;
    }
    public String getClassName() {
        return "DomElement";
    }

}
