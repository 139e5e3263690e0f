/*
 * Carries one block's index, slice key and file id for an upload.
 */
package com.obvivex.tordara.imsdk.net.upload;

public class NSIMUploadFileParam {
  public int blockid;
  public String blockmd5;
  public String fileid;
}
