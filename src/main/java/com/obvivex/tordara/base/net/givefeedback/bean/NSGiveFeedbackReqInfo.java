package com.obvivex.tordara.base.net.givefeedback.bean;

import java.util.List;

/**
 * JSON body of the feedback request: the text and the ids of uploaded pictures.
 */
public class NSGiveFeedbackReqInfo {
    private String content;
    private List<String> fileIds;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }
}
