/*
 * Holds one user parameter entry that fastjson maps to and from JSON through the lower-case keys
 * given in the @JSONField annotations, with a plain getter and setter for each field. Equality and
 * hashing rest on paramKey alone, so two entries with the same key count as one item in a HashSet
 * or as one HashMap key, whatever their names, values or types.
 */
package com.obvivex.tordara.base.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

public class NSUserParam extends NSBaseBundleInfo {

    public static final long serialVersionUID = 44L;

    /**
     * Codes kept in paramType; the field is a plain int, so nothing limits it to these six.
     */
    public static final int TYPE_TEXT = 1;//文本类型
    public static final int TYPE_PHONE_NUMBER = 2;//手机号码类型
    public static final int TYPE_WORK_NUMBER = 3;//工号类型
    public static final int TYPE_EMAIL = 4;//email类型
    public static final int TYPE_ENUM_TEXT = 5;//枚举类型
    public static final int TYPE_TEXT_AREA = 6;//多行类型

    /**
     * Codes kept in modifyFlag; when the JSON omits modifyflag the int stays 0, which matches the
     * not-allowed code.
     */
    public static final int FLAG_ALLOWED_MODIFY = 1;//允许修改
    public static final int FLAG_NOT_ALLOWED_MODIFY = 0;//不允许修改

    @JSONField(name = "paramkey")
    private String paramKey;//key

    @JSONField(name = "paramname")
    private String paramName;//name

    @JSONField(name = "paramvalue")
    private String paramValue;//value

    @JSONField(name = "paramregular")
    private String paramRegular;//param regular

    @JSONField(name = "paramtype")
    private int paramType;//param type

    @JSONField(name = "modifyflag")
    private int modifyFlag;//modify flag

    /**
     * 下面两个字段结合判断此项展示的位置
     */
    @JSONField(name = "isposition")
    private int positionAttr; //是否可以改变位置

    private int position; //在User信息页面,item所展示的位置

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamRegular() {
        return paramRegular;
    }

    public void setParamRegular(String paramRegular) {
        this.paramRegular = paramRegular;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public int getPositionAttr() {
        return positionAttr;
    }

    public void setPositionAttr(int positionAttr) {
        this.positionAttr = positionAttr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects null, other classes, and any pair in which either side has a null key.
        if (obj == null || !(obj instanceof NSUserParam) || getParamKey() == null || ((NSUserParam) obj).getParamKey() == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return getParamKey().equals(((NSUserParam) obj).getParamKey());
    }

    @Override
    public int hashCode() {
        // Agrees with equals: entries that are equal there share a non-null key and so the same
        // hash, for example two entries keyed phone with different values; a null key falls back
        // to the superclass hash.
        return (getParamKey() != null) ? getParamKey().hashCode(): super.hashCode();
    }
}
