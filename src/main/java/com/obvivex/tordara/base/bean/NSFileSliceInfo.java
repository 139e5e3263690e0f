package com.obvivex.tordara.base.bean;

/**
 * 文件分片信息
 */
public class NSFileSliceInfo {
    /**
     * 分片上传Key
     */
    public String sliceKey;
    /**
     * 文件上传起始点
     */
    public long startPos;
    /**
     * 当前分片文件长度
     */
    public int length;
}
