package com.obvivex.tordara.base.message.bean;

/**
 * What another part asks the IM service to send: sender, receiver (an account or a group), the
 * content fields of the message kind, and its flags.
 */
public class NSSendMessageInfo {

    private long sender;
    private String senderName;
    private long receiver;
    private String receivername;
    private int receiverPositionLevel;
    /**
     * 0 one-to-one, 1 group.
     */
    private int accountType;
    /**
     * 1 for a secret-chat message.
     */
    private int isPrivate;
    private int encrypt;
    private String extend;
    private String text;
    private String filePath;
    private String thumbnailPath;
    /**
     * Voice or video length in seconds.
     */
    private long time;
    private String title;
    private String desc;
    private String url;
    private String imageUrl;
    private String linkImage;
    /**
     * Whether a sent notice also goes into the local message list (NSIMUtil.getNSSendMessageInfo sets it).
     */
    private boolean saveLocal;

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public int getReceiverPositionLevel() {
        return receiverPositionLevel;
    }

    public void setReceiverPositionLevel(int receiverPositionLevel) {
        this.receiverPositionLevel = receiverPositionLevel;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public boolean isSaveLocal() {
        return saveLocal;
    }

    public void setSaveLocal(boolean saveLocal) {
        this.saveLocal = saveLocal;
    }
}
