/*
 * Payload class whose docusers list fastjson fills from the response array of that name.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.document.bean.NSDocUser;

import java.util.ArrayList;

/**
 * @desc normal user data
 */
public class NSSearchDocumentUsersRspInfo extends NSBaseBundleInfo {
    public ArrayList<NSDocUser> docusers;
}
