/*
 * Describes one file being uploaded: where it is, its MD5, a random id, how it is split into
 * slices and how many blocks are already sent. The path constructor does the work up front,
 * passing the file to NSFileUtils to fill slices and compute the MD5. The long constructor
 * rebuilds an item from stored values without touching the file, and the empty one leaves every
 * field at its default. Twenty generic extras, ten String and ten Long, carry caller data next to
 * the core fields, and the class is Serializable with a fixed serialVersionUID.
 */
package com.obvivex.tordara.base.upload;

import com.obvivex.tordara.base.bean.NSFileSliceInfo;
import com.obvivex.tordara.base.util.NSFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * fileMD5：文件的md5
 * fileName：文件名
 * filePath：文件路径
 * fileid：文件标识，随机UUID
 * blockNum：文件分块的总块数
 * uploadBlockNum : 已经上传了的块数
 */
public class NSUploadItemInfo implements Serializable {

    /**
     * Kept fixed so serialized items stay readable when fields change; altering it makes earlier
     * serialized data fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 536871088L;

    /**
     * Filled only by the path constructor; after the long or empty constructor it stays null, so
     * code must not assume slices is present.
     */
    public List<NSFileSliceInfo> slices;

    /**
     * Set only by the path constructor; items rebuilt from stored values have a filePath but a
     * null file.
     */
    public File file;
    /**
     * Neither constructor assigns type, so it stays 0 until a caller sets it.
     */
    public int type;//上传类型
    public String param;
    /**
     * No constructor sets totalSize or currentSize; both start at 0 until assigned.
     */
    public long totalSize;
    public long currentSize;

    public String fileid;//文件标识
    /**
     * In the path constructor this equals slices.size() after getFileMD5AndSlices fills the list;
     * if it adds nothing, blockNum is 0.
     */
    public int blockNum;//总块数
    public int uploadBlockNum = 0;//已上传块数
    public String filePath;//上传文件路径
    public String fileName;//文件名称
    public String fileMD5;//文件md5

    /**
     * The extras carry no fixed meaning here; these accessors just expose the private fields
     * declared below, and the Long ones may be null because they are boxed.
     */
    public String getExtraString1() {
        return extraString1;
    }

    public void setExtraString1(String extraString1) {
        this.extraString1 = extraString1;
    }

    public String getExtraString2() {
        return extraString2;
    }

    public void setExtraString2(String extraString2) {
        this.extraString2 = extraString2;
    }

    public String getExtraString3() {
        return extraString3;
    }

    public void setExtraString3(String extraString3) {
        this.extraString3 = extraString3;
    }

    public String getExtraString4() {
        return extraString4;
    }

    public void setExtraString4(String extraString4) {
        this.extraString4 = extraString4;
    }

    public String getExtraString5() {
        return extraString5;
    }

    public void setExtraString5(String extraString5) {
        this.extraString5 = extraString5;
    }

    public String getExtraString6() {
        return extraString6;
    }

    public void setExtraString6(String extraString6) {
        this.extraString6 = extraString6;
    }

    public String getExtraString7() {
        return extraString7;
    }

    public void setExtraString7(String extraString7) {
        this.extraString7 = extraString7;
    }

    public String getExtraString8() {
        return extraString8;
    }

    public void setExtraString8(String extraString8) {
        this.extraString8 = extraString8;
    }

    public String getExtraString9() {
        return extraString9;
    }

    public void setExtraString9(String extraString9) {
        this.extraString9 = extraString9;
    }

    public String getExtraString10() {
        return extraString10;
    }

    public void setExtraString10(String extraString10) {
        this.extraString10 = extraString10;
    }

    public Long getExtraLong1() {
        return extraLong1;
    }

    public void setExtraLong1(Long extraLong1) {
        this.extraLong1 = extraLong1;
    }

    public Long getExtraLong2() {
        return extraLong2;
    }

    public void setExtraLong2(Long extraLong2) {
        this.extraLong2 = extraLong2;
    }

    public Long getExtraLong3() {
        return extraLong3;
    }

    public void setExtraLong3(Long extraLong3) {
        this.extraLong3 = extraLong3;
    }

    public Long getExtraLong4() {
        return extraLong4;
    }

    public void setExtraLong4(Long extraLong4) {
        this.extraLong4 = extraLong4;
    }

    public Long getExtraLong5() {
        return extraLong5;
    }

    public void setExtraLong5(Long extraLong5) {
        this.extraLong5 = extraLong5;
    }

    public Long getExtraLong6() {
        return extraLong6;
    }

    public void setExtraLong6(Long extraLong6) {
        this.extraLong6 = extraLong6;
    }

    public Long getExtraLong7() {
        return extraLong7;
    }

    public void setExtraLong7(Long extraLong7) {
        this.extraLong7 = extraLong7;
    }

    public Long getExtraLong8() {
        return extraLong8;
    }

    public void setExtraLong8(Long extraLong8) {
        this.extraLong8 = extraLong8;
    }

    public Long getExtraLong9() {
        return extraLong9;
    }

    public void setExtraLong9(Long extraLong9) {
        this.extraLong9 = extraLong9;
    }

    public Long getExtraLong10() {
        return extraLong10;
    }

    public void setExtraLong10(Long extraLong10) {
        this.extraLong10 = extraLong10;
    }

    /**
     * Only the long constructor and the setters assign these, so an item built from a path has all
     * twenty extras null.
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
     * Calls NSFileUtils twice with the same file, once to fill slices and once for fileMD5. The id
     * is a fresh random UUID, so building two items for one path gives two different fileids.
     */
    public NSUploadItemInfo(String filePath) {
        this.filePath = filePath;
        file = new File(filePath);
        fileid = UUID.randomUUID().toString();
        slices = new ArrayList<>();
        NSFileUtils.getFileMD5AndSlices(file, slices);
        // Must follow the call above, since blockNum is read from the list that call filled; for
        // example three slices added gives blockNum 3.
        blockNum = slices.size();
        fileName = file.getName();
        fileMD5 = NSFileUtils.getFileMD5(file);
    }

    /**
     * Restores an item from stored values without opening the file, so slices, file, type and both
     * sizes keep their defaults.
     */
    public NSUploadItemInfo(String fileid, int blockNum,
                            int uploadBlockNum, String filePath, String fileName, String fileMD5, String param,
                            String extraString1, String extraString2, String extraString3, String extraString4,
                            String extraString5, String extraString6, String extraString7, String extraString8,
                            String extraString9, String extraString10, Long extraLong1, Long extraLong2, Long extraLong3,
                            Long extraLong4, Long extraLong5, Long extraLong6, Long extraLong7,
                            Long extraLong8, Long extraLong9, Long extraLong10) {
        this.fileid = fileid;
        this.blockNum = blockNum;
        this.uploadBlockNum = uploadBlockNum;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileMD5 = fileMD5;
        this.param = param;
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
     * Leaves every reference field null and every number 0; callers fill the fields they need
     * themselves.
     */
    public NSUploadItemInfo() {
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public int getBlockNum() {
        return blockNum;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public int getUploadBlockNum() {
        return uploadBlockNum;
    }

    public void setUploadBlockNum(int uploadBlockNum) {
        this.uploadBlockNum = uploadBlockNum;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
