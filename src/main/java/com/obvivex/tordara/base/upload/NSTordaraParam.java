/*
 * Holds the three public fields of one upload block request: a file id, an integer block id and a
 * block MD5 text.
 */
package com.obvivex.tordara.base.upload;

public class NSTordaraParam {


    /**
     * fileid : 5b7eeb2b-5960-4fc4-81a8-ea3ca12b8d94
     * blockid : 2
     * blockmd5 : 7fcc02f35d0da797488d6d2b6594385c,1
     */

    public String fileid;
    public int blockid;
    public String blockmd5;

}
