/*
 * Describes a post being composed: the chosen TYPE, the circle tab it belongs to, and one payload
 * among images, video, location or link. Each constructor sets the type and the circle plus at
 * most one payload, and leaves the other payload fields null. Readers should use the getter that
 * matches getType. The setters can change any field afterwards, including the type, and they do
 * not clear the payload that was set before.
 */
package com.obvivex.tordara.moments.common;

import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.maplocation.bean.NSLocationInfo;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;

import java.util.List;

/**
 * 发动态参数model
 */
public class NSArticleTypeBundleInfo extends NSBaseBundleInfo {

    //数据类型/发表类型  枚举
    public enum TYPE {
        TEXT,           //纯文本
        PICTURE,        // 相册获取图片
        CAMERA,         //相机获取图片
        VIDEO,          //视频
        LOCATION        //定位信息
    }

    private TYPE type; //发送类型
    private NSCircleInfo currentCircleInfo; //当前切换到哪个圈子的tab
    private List<Image> images; //图片地址集合
    private NSVideoInfo videoInfo;  //视频路径和封面
    private NSLocationInfo locationInfo; // 正在编写的定位信息model
    private NSLinkInfo linkInfo; // 正在编写的网页链接缩略图model

    /**
     * Text-only form: no payload is set, so the images, video, location and link getters all
     * return null.
     */
    public NSArticleTypeBundleInfo(TYPE type, NSCircleInfo currentCircleInfo) {
        this.type = type;
        this.currentCircleInfo = currentCircleInfo;
    }

    /**
     * Image form, taking the image list from the selector; the video, location and link fields
     * stay null.
     */
    public NSArticleTypeBundleInfo(TYPE type, NSCircleInfo currentCircleInfo, List<Image> images){
        this.type = type;
        this.currentCircleInfo = currentCircleInfo;
        this.images = images;
    }

    /**
     * The four three-argument constructors differ only by payload type, so a bare null third
     * argument is ambiguous and needs a cast to pick one.
     */
    public NSArticleTypeBundleInfo(TYPE type, NSCircleInfo currentCircleInfo, NSVideoInfo videoInfo){
        this.type = type;
        this.currentCircleInfo = currentCircleInfo;
        this.videoInfo = videoInfo;
    }
    public NSArticleTypeBundleInfo(TYPE type, NSCircleInfo currentCircleInfo, NSLocationInfo locationInfo){
        this.type = type;
        this.currentCircleInfo = currentCircleInfo;
        this.locationInfo = locationInfo;
    }

    public NSArticleTypeBundleInfo(TYPE type, NSCircleInfo currentCircleInfo, NSLinkInfo linkInfo){
        this.type = type;
        this.currentCircleInfo = currentCircleInfo;
        this.linkInfo = linkInfo;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public NSCircleInfo getCurrentCircleInfo() {
        return currentCircleInfo;
    }

    public void setCurrentCircleInfo(NSCircleInfo currentCircleInfo) {
        this.currentCircleInfo = currentCircleInfo;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public NSVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(NSVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public NSLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(NSLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public NSLinkInfo getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(NSLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }
}
