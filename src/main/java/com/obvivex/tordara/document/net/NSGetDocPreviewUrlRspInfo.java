/*
 * Preview reply payload: a list of preview URLs, filled by fastjson from the response.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.util.ArrayList;

/**
 * 获取文档preview信息
 *
 */

public class NSGetDocPreviewUrlRspInfo extends NSBaseBundleInfo {
    public ArrayList<String> previewurl;
}
