/*
 * Holds the arguments for opening a multi-party meeting screen: which meeting, who the local user
 * and owner are, whom to invite, and whether the meeting is being created or resumed. It is a
 * plain bean of getters and setters, so unset strings and lists stay null and unset flags stay
 * false.
 */
package com.obvivex.tordara.meeting.on;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.util.List;

/**
 * bundle数据
 */
public class NSMeetingOnBundleInfo extends NSBaseBundleInfo {
    /**
     * 会议id
     */
    private String meetingId;

    /**
     * 是否为会议创建者
     */
    private boolean owner;

    /**
     * Id of the local user, of the same type as the selfUuid that Presenter.createMeeting and
     * joinMeeting take.
     */
    private String selfUuid;

    /**
     * Both this flag and resumeMeeting start false, so a bundle built without setting either
     * describes neither creating nor resuming.
     */
    private boolean createMeeting;

    private boolean resumeMeeting;

    /**
     * Both lists are stored and returned by reference, not copied, so a caller that changes a list
     * after setting it changes what every getter returns.
     */
    private List<Long> imAccountList;

    private List<String> uuidList;

    private String meetingName;

    private String ownerUuid;

    public String getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(String ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public List<String> getUuidList() {
        return uuidList;
    }

    public void setUuidList(List<String> uuidList) {
        this.uuidList = uuidList;
    }

    public List<Long> getImAccountList() {
        return imAccountList;
    }

    public void setImAccountList(List<Long> imAccountList) {
        this.imAccountList = imAccountList;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getSelfUuid() {
        return selfUuid;
    }

    public void setSelfUuid(String selfUuid) {
        this.selfUuid = selfUuid;
    }

    public boolean isCreateMeeting() {
        return createMeeting;
    }

    public void setCreateMeeting(boolean createMeeting) {
        this.createMeeting = createMeeting;
    }

    public boolean isResumeMeeting() {
        return resumeMeeting;
    }

    public void setResumeMeeting(boolean resumeMeeting) {
        this.resumeMeeting = resumeMeeting;
    }
}
