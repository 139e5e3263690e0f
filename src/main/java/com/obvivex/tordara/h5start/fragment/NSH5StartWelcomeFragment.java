/*
 * Reads launch parameters from the URI that started the activity and passes them to the presenter
 * in the welcome step. loadStartSchemeAndData fills paramInfo with the URI path, the token query
 * parameter, and two values taken from a base64-encoded JSON param. welcome then hands that object
 * to mPresenter.welcomeH5InitData, so it depends on the load having run first; before that,
 * paramInfo is null.
 */
package com.obvivex.tordara.h5start.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.base.mvp.bean.NSH5StartParamInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.fragment.NSWelcomeFragment;

import org.json.JSONObject;

public class NSH5StartWelcomeFragment extends NSWelcomeFragment {

    NSH5StartParamInfo paramInfo = null;
    static NSWelcomeActivityNew nsWelcomeActivity = null;
    public static NSH5StartWelcomeFragment newInstance(NSWelcomeActivityNew activity) {
        // The activity goes into a static field, so every instance shares it and each newInstance
        // call replaces it.
        nsWelcomeActivity = activity;
        Bundle args = new Bundle();
        NSH5StartWelcomeFragment fragment = new NSH5StartWelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadStartSchemeAndData() {
        super.loadStartSchemeAndData();
        // 从Intent获取传入参数
        Intent intent = mActivity.getIntent();
        // A fresh object is made on every load, so even with no intent data the presenter receives
        // a non-null object whose fields are unset.
        paramInfo = new NSH5StartParamInfo();
        if(intent != null && intent.getData() != null) {
            Uri uri  = intent.getData();
            if(uri != null) {
                paramInfo.setUrlPath(uri.getPath());
                paramInfo.setToken(uri.getQueryParameter("token"));
                String param = uri.getQueryParameter("param");
                // Each stage of param is guarded. An empty value, text that decodes to empty, or
                // text that is not a JSON object stops parsing and leaves userid and access_token
                // unset, while path and token are already recorded.
                if(NSStringUtils.areNotEmpty(param)) {
                    String paramValue = NSUtils.base64Decode(param);
                    if(NSStringUtils.areNotEmpty(paramValue)) {
                        JSONObject jsonParam = NSJsonUtil.string2JsonObject(paramValue);
                        if(jsonParam != null) {
                            // Example: if param decodes to {"userinfo":{"UserId":"7"}}, userid
                            // becomes "7", and with no accesstoken object access_token stays
                            // unset.
                            JSONObject jsonChildParam = NSJsonUtil.getJSONObject(jsonParam, "userinfo");
                            if(jsonChildParam != null) {
                                paramInfo.setUserid(NSJsonUtil.getString(jsonChildParam, "UserId"));
                            }

                            jsonChildParam = NSJsonUtil.getJSONObject(jsonParam, "accesstoken");
                            if(jsonChildParam != null) {
                                paramInfo.setAccess_token(NSJsonUtil.getString(jsonChildParam, "access_token"));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void welcome() {
        mPresenter.welcomeH5InitData(paramInfo);
    }
}
