/*
 * Describes a named group of background images that fastjson deserializes. The class is also
 * Java-serializable, and so is each image in its list.
 */
package com.obvivex.tordara.moments.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class NSBGGroup implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 52L;

    @JSONField(name = "groupname")
    private String groupName;

    /**
     * Here the JSON key bgimg holds the whole list, while the same key inside each element holds a
     * single image string.
     */
    @JSONField(name = "bgimg")
    private List<BGImage> bgImages;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<BGImage> getBgImages() {
        return bgImages;
    }

    public void setBgImages(List<BGImage> bgImages) {
        this.bgImages = bgImages;
    }

    /**
     * This is a non-static inner class, so each BGImage keeps a hidden reference to its enclosing
     * NSBGGroup, and Java serialization writes that group along with it.
     */
    public class BGImage implements Serializable {
        private static final long serialVersionUID = 62L;
        @JSONField(name = "bgimg")
        private String bgImg;

        @JSONField(name = "uploadtime")
        private long uploadTime;

        @JSONField(name = "imagetype")
        private int imageType;

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
        }

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }
    }
}
