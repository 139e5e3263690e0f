/*
 * Serves as a greenDAO entity stored in tab_nsnotice_info and also as a serializable bean.
 * Attachments exist in two forms that nothing here keeps in step: the persisted string
 * attachmentInfoStr and the in-memory transient attachments list. The full constructor fills each
 * persisted field except keyWord, which only its setter sets. toJson exports a small subset of
 * fields under renamed keys. Ten extra string and ten extra Long columns are only carried through
 * the constructor and accessors.
 */
package com.obvivex.tordara.base.net.getnoticelist.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(nameInDb = "tab_nsnotice_info")
public class NSNoticeInfo extends NSBaseBundleInfo implements Serializable {

    public static final long serialVersionUID = 536871008L;


    /**
     * The notice id is the entity's key.
     */
    @Id
    private String noticeid;
    @Property(nameInDb = "title")
    private String title;
    private String sendername;
    private long noticetime;
    private String content;
    /**
     * Stored in a column named attachments, the same name as the transient list field below. Only
     * this string survives a save and load through the database.
     */
    @Property(nameInDb = "attachments")
    private String attachmentInfoStr;

    /**
     * Marked transient, so greenDAO does not persist it. After loading it stays null until a
     * caller sets it.
     */
    @Transient
    private List<NSAttachmentInfo> attachments;
    /**
     * Exported by toJson under the key isRead. The int is passed through as is, and no values are
     * interpreted here.
     */
    private int isread;
    /**
     * Persisted and passed to the full constructor, but left out of toJson.
     */
    private int position;


    /**
     * Stored in a column named keyword. It is not a constructor parameter, so an instance built by
     * either constructor holds null here until setKeyWord is called.
     */
    @Property(nameInDb = "keyword")
    private String keyWord;
    /**
     * Passed through the constructor and accessors only; no code in this class reads them.
     */
    private String extraString1;
    private String extraString2;
    private String extraString3;
    private String extraString4;
    private String extraString5;
    private String extraString6;
    private String extraString7;
    private String extraString8;
    private String extraString9;
    private String extraString10;

    /**
     * Boxed Longs, so an unset column reads as null rather than 0.
     */
    private Long extraLong1;
    private Long extraLong2;
    private Long extraLong3;
    private Long extraLong4;
    private Long extraLong5;
    private Long extraLong6;
    private Long extraLong7;
    private Long extraLong8;
    private Long extraLong9;
    private Long extraLong10;


    /**
     * Assigns each argument to its field in declaration order: sendername is the third argument
     * and attachmentInfoStr the sixth, between content and isread. The attachments list and
     * keyWord are left null.
     */
    public NSNoticeInfo(String noticeid, String title, String sendername,
                        long noticetime, String content, String attachmentInfoStr,
                        int isread, int position, String extraString1, String extraString2,
                        String extraString3, String extraString4, String extraString5,
                        String extraString6, String extraString7, String extraString8,
                        String extraString9, String extraString10, Long extraLong1,
                        Long extraLong2, Long extraLong3, Long extraLong4,
                        Long extraLong5, Long extraLong6, Long extraLong7,
                        Long extraLong8, Long extraLong9, Long extraLong10) {
        this.noticeid = noticeid;
        this.title = title;
        this.sendername = sendername;
        this.noticetime = noticetime;
        this.content = content;
        this.attachmentInfoStr = attachmentInfoStr;
        this.isread = isread;
        this.position = position;
        this.extraString1 = extraString1;
        this.extraString2 = extraString2;
        this.extraString3 = extraString3;
        this.extraString4 = extraString4;
        this.extraString5 = extraString5;
        this.extraString6 = extraString6;
        this.extraString7 = extraString7;
        this.extraString8 = extraString8;
        this.extraString9 = extraString9;
        this.extraString10 = extraString10;
        this.extraLong1 = extraLong1;
        this.extraLong2 = extraLong2;
        this.extraLong3 = extraLong3;
        this.extraLong4 = extraLong4;
        this.extraLong5 = extraLong5;
        this.extraLong6 = extraLong6;
        this.extraLong7 = extraLong7;
        this.extraLong8 = extraLong8;
        this.extraLong9 = extraLong9;
        this.extraLong10 = extraLong10;
    }

    /**
     * Leaves all fields at Java defaults: reference fields null, and noticetime, isread and
     * position 0.
     */
    public NSNoticeInfo() {
    }

    /**
     * Builds a new org.json object from six fields, under keys that differ from the field names:
     * noticeid becomes noticeId, sendername becomes sendName, noticetime becomes noticeTime and
     * isread becomes isRead. Attachments, position, keyWord and the extra columns are omitted. For
     * example, id "n1" with isread 1 gives {"noticeId":"n1",...,"isRead":1}. A JSONException is
     * caught and ignored, so an object is always returned, holding the keys put before any
     * failure.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("noticeId", noticeid);
            json.put("title", title);
            json.put("content", content);
            json.put("noticeTime", noticetime);
            json.put("sendName", sendername);
            json.put("isRead", isread);

        } catch (JSONException e) {
        }
        return json;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getSource and setSource read and write the same sendername field as getSendername and
     * setSendername, so a change through either pair shows through both.
     */
    public String getSource() {
        return sendername;
    }

    public void setSource(String source) {
        this.sendername = source;
    }

    public long getNoticetime() {
        return noticetime;
    }

    public void setNoticetime(long noticetime) {
        this.noticetime = noticetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Returns the held list itself, not a copy. It is null unless setAttachments was called,
     * including after a database load.
     */
    public List<NSAttachmentInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<NSAttachmentInfo> attachments) {
        this.attachments = attachments;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Reads and writes the persisted attachment string. The setter's parameter is named
     * attachments, but it changes only this string and never the transient list.
     */
    public String getAttachmentInfoStr() {
        return this.attachmentInfoStr;
    }

    public void setAttachmentInfoStr(String attachments) {
        this.attachmentInfoStr = attachments;
    }

    public String getSendername() {
        return this.sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getExtraString1() {
        return this.extraString1;
    }

    public void setExtraString1(String extraString1) {
        this.extraString1 = extraString1;
    }

    public String getExtraString2() {
        return this.extraString2;
    }

    public void setExtraString2(String extraString2) {
        this.extraString2 = extraString2;
    }

    public String getExtraString3() {
        return this.extraString3;
    }

    public void setExtraString3(String extraString3) {
        this.extraString3 = extraString3;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    /**
     * The parameter is named noticetitle, yet only keyWord is written and title stays unchanged.
     */
    public void setKeyWord(String noticetitle) {
        this.keyWord = noticetitle;
    }

    public String getExtraString4() {
        return this.extraString4;
    }

    public void setExtraString4(String extraString4) {
        this.extraString4 = extraString4;
    }

    public String getExtraString5() {
        return this.extraString5;
    }

    public void setExtraString5(String extraString5) {
        this.extraString5 = extraString5;
    }

    public String getExtraString6() {
        return this.extraString6;
    }

    public void setExtraString6(String extraString6) {
        this.extraString6 = extraString6;
    }

    public String getExtraString7() {
        return this.extraString7;
    }

    public void setExtraString7(String extraString7) {
        this.extraString7 = extraString7;
    }

    public String getExtraString8() {
        return this.extraString8;
    }

    public void setExtraString8(String extraString8) {
        this.extraString8 = extraString8;
    }

    public String getExtraString9() {
        return this.extraString9;
    }

    public void setExtraString9(String extraString9) {
        this.extraString9 = extraString9;
    }

    public String getExtraString10() {
        return this.extraString10;
    }

    public void setExtraString10(String extraString10) {
        this.extraString10 = extraString10;
    }

    public Long getExtraLong1() {
        return this.extraLong1;
    }

    public void setExtraLong1(Long extraLong1) {
        this.extraLong1 = extraLong1;
    }

    public Long getExtraLong2() {
        return this.extraLong2;
    }

    public void setExtraLong2(Long extraLong2) {
        this.extraLong2 = extraLong2;
    }

    public Long getExtraLong3() {
        return this.extraLong3;
    }

    public void setExtraLong3(Long extraLong3) {
        this.extraLong3 = extraLong3;
    }

    public Long getExtraLong4() {
        return this.extraLong4;
    }

    public void setExtraLong4(Long extraLong4) {
        this.extraLong4 = extraLong4;
    }

    public Long getExtraLong5() {
        return this.extraLong5;
    }

    public void setExtraLong5(Long extraLong5) {
        this.extraLong5 = extraLong5;
    }

    public Long getExtraLong6() {
        return this.extraLong6;
    }

    public void setExtraLong6(Long extraLong6) {
        this.extraLong6 = extraLong6;
    }

    public Long getExtraLong7() {
        return this.extraLong7;
    }

    public void setExtraLong7(Long extraLong7) {
        this.extraLong7 = extraLong7;
    }

    public Long getExtraLong8() {
        return this.extraLong8;
    }

    public void setExtraLong8(Long extraLong8) {
        this.extraLong8 = extraLong8;
    }

    public Long getExtraLong9() {
        return this.extraLong9;
    }

    public void setExtraLong9(Long extraLong9) {
        this.extraLong9 = extraLong9;
    }

    public Long getExtraLong10() {
        return this.extraLong10;
    }

    public void setExtraLong10(Long extraLong10) {
        this.extraLong10 = extraLong10;
    }
}
