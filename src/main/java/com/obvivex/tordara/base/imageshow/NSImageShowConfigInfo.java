/*
 * Display options for the image browser, carried to the activity as a fastjson string, so only
 * what its getters and setters expose survives the trip. The defaults start at the first image on
 * a black background, show the hint and the save button, and leave long click off. The nested
 * Builder mutates a single instance, and build returns that same object, so builder calls made
 * after build still change the returned config.
 */
package com.obvivex.tordara.base.imageshow;

import java.util.Arrays;
import java.util.List;

public class NSImageShowConfigInfo {

    // 图片地址
    private List<String> imageSrc;

    // 当前展示的位置
    private int index = 0;

    // 背景色
    private String bgColor = "#000000";

    // 是否展示张数提示
    private boolean isShowHint = true;

    // 是否展示保存按钮
    private boolean isShowSave = true;

    // 是否开启长点击
    private boolean enableLongClick = false;

    public static Builder builder() {
        return new Builder();
    }

    public List<String> getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(List<String> imageSrc) {
        this.imageSrc = imageSrc;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isShowHint() {
        return isShowHint;
    }

    public void setShowHint(boolean showHint) {
        isShowHint = showHint;
    }

    public boolean isShowSave() {
        return isShowSave;
    }

    public void setShowSave(boolean showSave) {
        isShowSave = showSave;
    }

    public boolean isEnableLongClick() {
        return enableLongClick;
    }

    public void setEnableLongClick(boolean enableLongClick) {
        this.enableLongClick = enableLongClick;
    }

    public static class Builder {
        private NSImageShowConfigInfo instance;
        public Builder() {
            instance = new NSImageShowConfigInfo();
        }

        public Builder imageUrl(String... urls) {
            // Arrays.asList returns a fixed-size list backed by the varargs array.
            instance.setImageSrc(Arrays.asList(urls));
            return this;
        }

        public Builder imageUrl(List<String> urlList) {
            instance.setImageSrc(urlList);
            return this;
        }

        public Builder index(int index) {
            instance.setIndex(index);
            return this;
        }

        public Builder bgColor(String bgColor) {
            instance.setBgColor(bgColor);
            return this;
        }

        public Builder showHint(boolean showHint) {
            instance.setShowHint(showHint);
            return this;
        }

        public Builder showSave(boolean showSave) {
            instance.setShowSave(showSave);
            return this;
        }

        public Builder longClickEnabled(boolean longClickEnabled) {
            instance.setEnableLongClick(longClickEnabled);
            return this;
        }

        public NSImageShowConfigInfo build() {
            // No copy is made; the builder keeps a reference to the returned object.
            return instance;
        }
    }

}
