/*
 * Serializable holder for a type code and type name, module info and a module type string, an
 * untyped message object, a selection flag and a source fragment tag. Each field is exposed
 * through a getter and setter with no checks. The type code defaults to 0, the flag to false and
 * the object fields to null.
 */
package com.obvivex.tordara.message.bean.user;

import com.obvivex.tordara.base.model.NSModuleInfo;

import java.io.Serializable;

public class NSGroupTypeInfo implements Serializable{

    private int type;

    /**
     * Must hold a Serializable value or null whenever this holder is serialized, because Java
     * serialization throws NotSerializableException otherwise.
     */
    private Object messageObj;

    private String fromFragmentTag;

    /**
     * Public, so it can be set directly as well as through setmModuleInfo.
     */
    public NSModuleInfo mModuleInfo;
    private String moduleType;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public NSModuleInfo getmModuleInfo() {
        return mModuleInfo;
    }

    public void setmModuleInfo(NSModuleInfo mModuleInfo) {
        this.mModuleInfo = mModuleInfo;
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    private String mTypeName;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private boolean mIsSingleSelected = false;

    public boolean ismIsSingleSelected() {
        return mIsSingleSelected;
    }

    public void setmIsSingleSelected(boolean mIsSingleSelected) {
        this.mIsSingleSelected = mIsSingleSelected;
    }


    public Object getMessageObj() {
        return messageObj;
    }

    public void setMessageObj(Object messageObj) {
        this.messageObj = messageObj;
    }



    public String getFromFragmentTag() {
        return fromFragmentTag;
    }

    public void setFromFragmentTag(String fromFragmentTag) {
        this.fromFragmentTag = fromFragmentTag;
    }
}
