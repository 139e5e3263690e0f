/*
 * Lists of target users and departments and of shared documents and folders, sent as the share
 * body.
 */
package com.obvivex.tordara.document.net;

import java.util.List;

/**
 * doc共享请求
 *
 */

public class NSDocShareReqInfo {
    public List<String> useruuids;
    public List<String> departmentids;
    public List<String> documentids;
    public List<String> folderids;
    public int type = 0;//0-同事 1-工作区
}
