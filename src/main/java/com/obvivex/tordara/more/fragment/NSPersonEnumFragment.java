package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.editpersoninfo.bean.NSEditPersonReqInfo;
import com.obvivex.tordara.base.net.editpersoninfo.req.NSEditPersonInfoReq;
import com.obvivex.tordara.base.net.editpersoninfo.rsp.NSEditPersonInfoRsp;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.adapter.NSPersonEnumAdapter;
import com.obvivex.tordara.more.info.NSPersonEnumInfo;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for an enumerated personal field (type 5). Its choices are the alternatives of the
 * field's rule ("a|b|c"), which the value must match; tapping one saves it.
 */
public class NSPersonEnumFragment extends NSBaseBackFragment {

    private static final int MSG_SAVE = 4869;

    private NSUserParam info;
    private NSPersonEnumAdapter adapter;
    private String selectedValue;

    /**
     * Optional; without it a successful save still closes the page.
     */
    private NSPersonInfoSettingCallback callback;

    public void setCallback(NSPersonInfoSettingCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_person_setting_enum_fragment, container, false);
        NSTitleBar titleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        titleBar.initTitleBar(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ns_more_person_setting_enum_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new NSPersonEnumAdapter(mActivity, new NSOnItemViewClickListener<NSPersonEnumInfo>() {
            @Override
            public void onItemViewClick(NSPersonEnumInfo data, View view, int position) {
                selectedValue = data.getName();
                sendHandlerMessage(MSG_SAVE);
            }
        });
        recyclerView.setAdapter(adapter);
        if (mNSBaseBundleInfo != null) {
            info = (NSUserParam) mNSBaseBundleInfo;
            titleBar.title.setText(info.getParamName());
            adapter.addAll(choices(info));
        }
        return attachToSwipeBack(view);
    }

    private static List<NSPersonEnumInfo> choices(NSUserParam param) {
        List<NSPersonEnumInfo> list = new ArrayList<>();
        String rule = param.getParamRegular();
        if (NSStringUtils.isEmpty(rule)) {
            return list;
        }
        for (String choice : rule.replaceAll("^\\^?\\(?|\\)?\\$?$", "").split("\\|")) {
            if (choice.length() > 0) {
                list.add(new NSPersonEnumInfo(choice, choice.equals(param.getParamValue())));
            }
        }
        return list;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE:
                NSEditPersonReqInfo reqInfo = new NSEditPersonReqInfo();
                NSEditPersonReqInfo.UserParam param = new NSEditPersonReqInfo.UserParam();
                param.setParamkey(info.getParamKey());
                param.setParamvalue(selectedValue);
                List<NSEditPersonReqInfo.UserParam> list = new ArrayList<>();
                list.add(param);
                reqInfo.setUserParams(list);
                sendHttpMsg(new NSEditPersonInfoReq(reqInfo), new NSEditPersonInfoRsp());
                break;
            case NSResponseMsg.Command_EDITPERSONINFO:
                if (msg.obj instanceof NSEditPersonInfoRsp) {
                    NSEditPersonInfoRsp rsp = (NSEditPersonInfoRsp) msg.obj;
                    if (rsp.isOK()) {
                        info.setParamValue(selectedValue);
                        if (callback != null) {
                            callback.onSettingChanged();
                        }
                        closeFragment();
                    } else {
                        String des = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(des) ? "" : des);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
