package com.obvivex.tordara.base.bean;

import java.util.List;

/**
 * Send a message to the IM.
 * 这是一个bundle信息的封装类，传入IM输入框相关元素。
 */
public class NSSendToIMBundleInfo extends NSBaseBundleInfo {

    /**
     * Types of messages to be sent by this object.
     * 需要发送到IM会话页面的消息类型。
     */
    public enum MessageType {
        PLAIN_TEXT,
        LINK_TEXT,
        FILE,
        IMAGE,
        IM_MESSAGE,
        CLOUD_FILE,
        CLOUD_IMAGE
    }


    /**
     * Image types to be sent out.
     * 需要发送到IM会话页面的图片类型。
     */
    public enum ImageType {
        LOCAL,
        REMOTE
    }

    /**
     * Only the fields belonging to this messageType are set by the factory methods; every other
     * field keeps its default (null, or 0 for cloudFileSize).
     */
    private MessageType messageType;
    private List<String> filePaths;

    private String text; // Plain text message
    private String url; // Link text message
    private String subject; // Link text message
    private String description; // Link text message
    private String imageUrl; // Link text message
    private ImageType imageType; // Link text message

    /**
     * Raw List: element type is not checked here, so whatever the caller passed is handed through
     * as is.
     */
    private List imMessages; // Forward message
    private String cloudFileId; //云盘文件id
    /**
     * Meaningful only for CLOUD_FILE and CLOUD_IMAGE; other message types leave it at 0.
     */
    private long cloudFileSize; //云盘文件大小
    private String cloudFileName;//云盘文件名

    /**
     * 是否发送外链消息后不返回应用直接进入IM会话
     */
    private boolean openChatAfterSend;

    /**
     * Create a plain text message object.
     * 创建一个普通文本的消息封装类。
     * @param text
     *        A message text.
     *        消息内容。
     */
    public static NSSendToIMBundleInfo plainTextBundle(String text) {
        return new NSSendToIMBundleInfo(text);
    }

    /**
     * Create a external link message object.
     * 创建一个发送外链消息的封装类。
     * @param url
     *        The link address.
     *        链接地址。
     * @param subject
     *        The title of the message.
     *        消息标题。
     * @param description
     *        The subtitle of the message.
     *        消息副标题。
     * @param imageUrl
     *        The image address, if the imageType is REMOTE, the network address of the image is filled in.
     *        图片地址，imageType为REMOTE时填入图片的网络地址。
     * @param imageType
     *        Image type.
     *        图片类型。
     */
    public static NSSendToIMBundleInfo linkTextBundle(String url, String subject, String description, String imageUrl, ImageType imageType) {
        return new NSSendToIMBundleInfo(url, subject, description, imageUrl, imageType);
    }

    /**
     * Create object of a picture forwarding message.
     * 创建一个转发图片消息的封装类。
     * @param imagePaths
     *        The paths of the forwarded images.
     *        转发图片的路径集合。
     */
    public static NSSendToIMBundleInfo imageBundle(List<String> imagePaths) {
        return new NSSendToIMBundleInfo(MessageType.IMAGE, imagePaths);
    }

    /**
     * Create object of a file forwarding message.
     * 创建一个转发文件消息的封装类。
     * @param filePaths
     *        Forwarding file paths. You can pass in multiple paths to be forwarded at one time.
     *        转发文件路径的合集。可以一次性传入多个路径去转发。
     */
    public static NSSendToIMBundleInfo fileBundle(List<String> filePaths) {
        return new NSSendToIMBundleInfo(MessageType.FILE, filePaths);
    }

    /**
     * Create object that forwards the IM message.
     * 创建一个转发IM消息的封装类。
     * @param imMessages
     *        A collection of IM messages to forward.
     *        转发IM消息的合集。
     */
    public static NSSendToIMBundleInfo imMessageBundle(List imMessages) {
        return new NSSendToIMBundleInfo(imMessages);
    }

    /**
     * Forward a cloud image.
     * <p></p>
     * Create a cloud image object.
     * 转发云图片的封装类。
     * @param cloudFileSize
     *        云盘文件大小。
     * @param cloudFileId
     *        云盘文件id。
     * @param cloudFileName
     *        文件名。
     */
    public static NSSendToIMBundleInfo cloudImageBundle(long cloudFileSize, String cloudFileId, String cloudFileName) {
        return new NSSendToIMBundleInfo(MessageType.CLOUD_IMAGE, cloudFileSize, cloudFileId, cloudFileName);
    }

    /**
     * Forward cloud files.
     * <p></p>
     * Create object that forwards the cloud file.
     * 转发云文件的封装类。
     * @param cloudFileSize
     *        云盘文件大小。
     * @param cloudFileId
     *        云盘文件id。
     * @param cloudFileName
     *        文件名。
     */
    public static NSSendToIMBundleInfo cloudFileBundle(long cloudFileSize, String cloudFileId, String cloudFileName) {
        return new NSSendToIMBundleInfo(MessageType.CLOUD_FILE, cloudFileSize, cloudFileId, cloudFileName);
    }

    /**
     * Constructors are private so messageType always matches the fields filled; use the static
     * factories.
     */
    private NSSendToIMBundleInfo(String text) {
        this.messageType = MessageType.PLAIN_TEXT;
        this.text = text;
    }

    private NSSendToIMBundleInfo(String url, String subject, String description, String imageUrl, ImageType imageType) {
        this.messageType = MessageType.LINK_TEXT;
        this.url = url;
        this.subject = subject;
        this.description = description;
        this.imageUrl = imageUrl;
        this.imageType = imageType;
    }

    /**
     * Shared by IMAGE and FILE; the list reference is stored, not copied, so later edits by the
     * caller show through.
     */
    private NSSendToIMBundleInfo(MessageType messageType, List<String> filePaths) {
        this.messageType = messageType;
        this.filePaths = filePaths;
    }

    private NSSendToIMBundleInfo(List imMessages) {
        this.messageType = MessageType.IM_MESSAGE;
        this.imMessages = imMessages;
    }

    /**
     * Shared by CLOUD_IMAGE and CLOUD_FILE; only the messageType argument tells the two apart.
     */
    private NSSendToIMBundleInfo(MessageType messageType , long cloudFileSize, String cloudFileId, String cloudFileName) {
        this.messageType = messageType;
        this.cloudFileId = cloudFileId;
        this.cloudFileSize = cloudFileSize;
        this.cloudFileName = cloudFileName;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getText() {
        return text;
    }

    /**
     * Setters change fields without touching messageType, so setting text on a LINK_TEXT bundle
     * does not make it plain text.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public List getImMessages() {
        return imMessages;
    }

    public long getCloudFileSize() {
        return cloudFileSize;
    }

    public String getCloudFileId() {
        return cloudFileId;
    }

    public String getCloudFileName() {
        return cloudFileName;
    }

    public boolean isOpenChatAfterSend() {
        return openChatAfterSend;
    }

    public void setOpenChatAfterSend(boolean openChatAfterSend) {
        this.openChatAfterSend = openChatAfterSend;
    }
}
