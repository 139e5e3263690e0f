/*
 * Holds one slice's key, its length and its start position.
 */
package com.obvivex.tordara.imsdk.store.bean;

/**
 * File slice info.
 * 
 */
public class NSFileSliceInfo {
    
    public String sliceKey;
    public int length;
    public long startPos;
    
}
