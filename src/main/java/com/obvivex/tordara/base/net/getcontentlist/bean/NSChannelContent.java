/*
 * Entity for one piece of channel content, identified by its content and channel ids, with title,
 * author, summary, image code, target url, a timestamp and twenty reserved extension slots. An
 * instance is built either through the full constructor or through the empty one plus setters, and
 * toJson exports only the core fields under camel-case keys. Most accessors pass values straight
 * through. The first two Long slots are the exception: they read back -1 when unset and accept
 * both primitive and boxed setters.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类：ChannelContent（订阅号内容表）
 */
public class NSChannelContent extends NSBaseBundleInfo implements Serializable{

    /**
     * Declared explicitly, so Java serialization uses this id rather than one computed from the
     * class shape.
     */
    public static final long serialVersionUID = 536871008;

    //contentId和channelId主要用来标识该对象
    private String contentid;
    private String channelid;
    private String author;
    private String title;
    /**
     * A primitive, so an object built with the empty constructor reports 0 until setTimestamp is
     * called.
     */
    private long timestamp;
    private String summary;
    private String imagecode;//图片列表
    private String contenturl;//内容跳转url
    private String extraString1;//扩展字段1,保留字段
    private String extraString2;//扩展字段2,保留字段
    private String extraString3;//扩展字段3,保留字段
    private String extraString4;//保留字段
    private String extraString5;//保留字段
    private String extraString6;//保留字段
    private String extraString7;//保留字段
    private String extraString8;//保留字段
    private String extraString9;//保留字段
    private String extraString10;//保留字段
    /**
     * Boxed, unlike timestamp, so null can mark a slot that was never set; how that null reads
     * back depends on the getter.
     */
    private Long extraLong1;//保留字段
    private Long extraLong2;//保留字段
    private Long extraLong3;//保留字段
    private Long extraLong4;//保留字段
    private Long extraLong5;//保留字段
    private Long extraLong6;//保留字段
    private Long extraLong7;//保留字段
    private Long extraLong8;//保留字段
    private Long extraLong9;//保留字段
    private Long extraLong10;//保留字段

    /**
     * Parameters do not follow field order: title and author come before imagecode and summary,
     * and channelid comes after timestamp. Positional calls must match this list, not the field
     * list.
     */
    public NSChannelContent(String contentid, String title, String author,  String imagecode, String summary, String contenturl,long timestamp, String channelid,
                          String extraString1, String extraString2, String extraString3, String extraString4, String extraString5,
                          String extraString6, String extraString7, String extraString8, String extraString9, String extraString10,
                          Long extraLong1, Long extraLong2, Long extraLong3, Long extraLong4, Long extraLong5, Long extraLong6,
                          Long extraLong7, Long extraLong8, Long extraLong9, Long extraLong10) {
        this.contentid=contentid;
        this.title=title;
        this.author=author;
        this.imagecode=imagecode;
        this.summary=summary;
        this.contenturl=contenturl;
        this.timestamp=timestamp;
        this.channelid=channelid;
        this.extraString1 =extraString1  ;
        this.extraString2 =extraString2  ;
        this.extraString3 =extraString3  ;
        this.extraString4 =extraString4  ;
        this.extraString5 =extraString5  ;
        this.extraString6 =extraString6 ;
        this.extraString7 =extraString7 ;
        this.extraString8 =extraString8 ;
        this.extraString9 =extraString9 ;
        this.extraString10 =extraString10 ;
        this.extraLong1 =extraLong1 ;
        this.extraLong2 =extraLong2 ;
        this.extraLong3 =extraLong3 ;
        this.extraLong4 =extraLong4 ;
        this.extraLong5 =extraLong5 ;
        this.extraLong6 =extraLong6 ;
        this.extraLong7 =extraLong7 ;
        this.extraLong8 =extraLong8 ;
        this.extraLong9 =extraLong9 ;
        this.extraLong10 =extraLong10 ;

    }

    /**
     * Leaves every field at its default (null strings and Longs, timestamp 0) for callers that
     * fill the object through setters.
     */
    public NSChannelContent( ){

    }


    /**
     * Builds a new org.json object from the eight core fields only; no reserved slot is exported.
     */
    public JSONObject toJson() {
        JSONObject object=new JSONObject();
        try {
            // Keys are renamed on output: contentid becomes contentId, channelid becomes
            // channelId, imagecode becomes imageUrl and contenturl becomes contentUrl.
            object.put("contentId",contentid);
            object.put("channelId",channelid);
            // In org.json, put with a null value removes the key instead of storing null, so unset
            // string fields simply do not appear in the output.
            object.put("title",title);
            object.put("author",author);
            object.put("summary",summary);
            object.put("imageUrl",imagecode);
            object.put("contentUrl",contenturl);
            object.put("timestamp",timestamp);
        } catch (JSONException e) {
        }

        // A JSONException from any put ends the try block early, so the returned object holds only
        // the keys written before it.
        return object;

    }



    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImagecode() {
        return imagecode;
    }

    public void setImagecode(String imagecode) {
        this.imagecode = imagecode;
    }

    public String getSummary( ) {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public  String getExtraString1 (){
        return extraString1 ;
    }

    public   void setExtraString1 ( String extraString1  ){
        this.extraString1 = extraString1 ;
    }

    public  String getExtraString2 (){
        return extraString2 ;
    }

    public   void setExtraString2 ( String extraString2  ){
        this.extraString2 = extraString2 ;
    }

    public  String getExtraString3 (){
        return extraString3 ;
    }

    public   void setExtraString3 ( String extraString3  ){
        this.extraString3 = extraString3 ;
    }

    /**
     * Maps an unset slot to -1. For example, content built with the empty constructor returns -1
     * here, while after setExtraLong1(5L) it returns 5.
     */
    public  long getExtraLong1 (){
        return extraLong1 !=null? extraLong1 : -1;
    }

    /**
     * Primitive overload. An int or long argument such as 7 selects this one, while a Long
     * argument, including null, selects the boxed overload below, which is the only way to clear
     * the slot.
     */
    public   void setExtraLong1 ( long extraLong1  ){
        this.extraLong1 = extraLong1 ;
    }

    /**
     * Uses the same -1 fallback as getExtraLong1, so a stored -1 and an unset slot read back
     * alike.
     */
    public  long getExtraLong2 (){
        return extraLong2 !=null? extraLong2 : -1;
    }

    public   void setExtraLong2 ( long extraLong2  ){
        this.extraLong2 = extraLong2 ;
    }

    public  String getExtraString4 (){
        return extraString4 ;
    }

    public   void setExtraString4 ( String extraString4  ){
        this.extraString4 = extraString4 ;
    }

    public  String getExtraString5 (){
        return extraString5 ;
    }

    public   void setExtraString5 ( String extraString5  ){
        this.extraString5 = extraString5 ;
    }

    public  String getExtraString6 (){
        return extraString6 ;
    }

    public   void setExtraString6 ( String extraString6  ){
        this.extraString6 = extraString6 ;
    }

    public  String getExtraString7 (){
        return extraString7 ;
    }

    public   void setExtraString7 ( String extraString7  ){
        this.extraString7 = extraString7 ;
    }

    public  String getExtraString8 (){
        return extraString8 ;
    }

    public   void setExtraString8 ( String extraString8  ){
        this.extraString8 = extraString8 ;
    }

    public  String getExtraString9 (){
        return extraString9 ;
    }

    public   void setExtraString9 ( String extraString9  ){
        this.extraString9 = extraString9 ;
    }

    public  String getExtraString10 (){
        return extraString10 ;
    }

    public   void setExtraString10 ( String extraString10  ){
        this.extraString10 = extraString10 ;
    }

    /**
     * Boxed overload of the setter above; passing null restores the unset state, which
     * getExtraLong1 then reports as -1.
     */
    public   void setExtraLong1 ( Long extraLong1  ){
        this.extraLong1 = extraLong1 ;
    }

    public   void setExtraLong2 ( Long extraLong2  ){
        this.extraLong2 = extraLong2 ;
    }

    /**
     * From the third slot on, getters return the Long itself, so an unset slot comes back as null
     * and must not be unboxed without a check.
     */
    public Long getExtraLong3 (){
        return extraLong3 ;
    }

    public   void setExtraLong3 ( Long extraLong3  ){
        this.extraLong3 = extraLong3 ;
    }

    public Long getExtraLong4 (){
        return extraLong4 ;
    }

    public   void setExtraLong4 ( Long extraLong4  ){
        this.extraLong4 = extraLong4 ;
    }

    public Long getExtraLong5 (){
        return extraLong5 ;
    }

    public   void setExtraLong5 ( Long extraLong5  ){
        this.extraLong5 = extraLong5 ;
    }

    public Long getExtraLong6 (){
        return extraLong6 ;
    }

    public   void setExtraLong6 ( Long extraLong6  ){
        this.extraLong6 = extraLong6 ;
    }

    public Long getExtraLong7 (){
        return extraLong7 ;
    }

    public   void setExtraLong7 ( Long extraLong7  ){
        this.extraLong7 = extraLong7 ;
    }

    public Long getExtraLong8 (){
        return extraLong8 ;
    }

    public   void setExtraLong8 ( Long extraLong8  ){
        this.extraLong8 = extraLong8 ;
    }

    public Long getExtraLong9 (){
        return extraLong9 ;
    }

    public   void setExtraLong9 ( Long extraLong9  ){
        this.extraLong9 = extraLong9 ;
    }

    public Long getExtraLong10 (){
        return extraLong10 ;
    }

    /**
     * Last reserved slot; like slots three to nine, it stores and returns the value unchanged.
     */
    public   void setExtraLong10 ( Long extraLong10  ){
        this.extraLong10 = extraLong10 ;
    }



}
