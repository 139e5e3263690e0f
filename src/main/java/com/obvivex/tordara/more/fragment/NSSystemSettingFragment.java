/*
 * Shows the system settings screen and routes each row to another screen by its path through
 * NSRouter. When the view is created it binds the views and sets the title. It also reads the
 * stored login info to label the current default tab, hides the server row when the policy asks
 * for it, and relabels the logout row on managed devices. The logout row asks for confirmation,
 * then posts a LOGOUT message carrying an NSLogoutReq to the base handler. EventBus registration
 * lasts from onCreate to onDestroy, so an NSTabSelectEvent posted by the tab setting screen
 * updates the tab label.
 */
package com.obvivex.tordara.more.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.mdm.NSMDMManager;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.logout.req.NSLogoutReq;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.event.NSTabSelectEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统设置界面
 */
@Route(path = "/more/tordara/more/system/setting/fragment")
public class NSSystemSettingFragment extends NSBaseBackFragment {

    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView; unbinding nulls the bound
     * fields below.
     */
    Unbinder unbinder;

    /**
     * These fields are filled by the bind call in initView, so they are null before onCreateView
     * and again after onDestroyView.
     */
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_more_system_setting_service_rl)
    RelativeLayout nsMoreSystemSettingServiceRl;
    @BindView(R.id.ns_more_system_setting_loginout_text)
    TextView nsMoreSystemSettingLoginoutText;
    @BindView(R.id.ns_more_system_setting_tab_text)
    TextView nsMoreSystemSettingTabText;

    public NSSystemSettingFragment(){

    }

    /**
     * Registering here and unregistering in onDestroy ties the subscription to the fragment's
     * whole life, not to the life of its view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The visible hint is set again only when it is already true, so a fragment that is not
        // marked visible stays unmarked on resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is wrapped by attachToSwipeBack, and the
        // wrapper is what the framework adds to the container.
        View rootView = inflater.inflate(R.layout.ns_more_system_setting_fragment, container, false);
        initView(rootView);
        return attachToSwipeBack(rootView);
    }

    private void initView(View rootView) {
        // Binding must run first, because every step below reads a bound view field.
        unbinder = ButterKnife.bind(NSSystemSettingFragment.this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_system_setting_title);

        // The policy and the default page alias both come from the login info held by NSGlobalSet;
        // the alias is turned into a display name by searching pageparams.
        NSLoginRspInfo.Policy policy = NSGlobalSet.getLoginInfo().getPolicies();
        String defaultpage = NSGlobalSet.getLoginInfo().getDefaultpage();
        nsMoreSystemSettingTabText.setText(getTabNameByAlias(defaultpage));


        // Only the value 1 hides the row; 0 or any other value, for example 2, leaves it visible.
        int hideserverconfig = policy.getHideserverconfig();//0:不隐藏; 1：隐藏
        if (hideserverconfig == 1) {
            nsMoreSystemSettingServiceRl.setVisibility(View.GONE);
        }else{
            nsMoreSystemSettingServiceRl.setVisibility(View.VISIBLE);
        }

        // The text changes only for managed devices; otherwise the row keeps the text from the
        // layout.
        if (NSMDMManager.getDmInstance().isDeviceManaged()){
            nsMoreSystemSettingLoginoutText.setText(R.string.ns_more_system_setting_exit_mdm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the four bound fields and the six click listeners; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
        super.handleMessage(msg);
    }

    /**
     * 账号与安全设置点击事件
     */
    @OnClick(R.id.ns_more_system_setting_account_rl)
    public void onNsMoreSystemSettingAccountRlClicked() {
        //跳转到账号与安全设置界面
        NSRouter.navigateToFragment("/more/tordara/more/account/and/secure/fragment", null);
    }



    /**
     * 消息与通知点击事件
     */
    @OnClick(R.id.ns_more_system_setting_push_rl)
    public void onNsMoreSystemSettingPushRlClicked() {
        //跳转到推送页
        NSRouter.navigateToFragment("/more/tordara/more/notice/fragment", null);

    }

    /**
     * 服务器设置点击事件
     */
    @OnClick(R.id.ns_more_system_setting_service_rl)
    public void onNsMoreSystemSettingServiceRlClicked() {
        // This handler is reachable only while the row is visible, that is, when hideserverconfig
        // is not 1.
        NSRouter.navigateToFragment("/more/tordara/more/setting/fragment", null);
    }

    /**
     * 语言设置点击事件
     */
    @OnClick(R.id.ns_more_system_setting_language_rl)
    public void onNsMoreSystemSettingLanguageRlClicked() {
        //跳转到语言设置页
        NSRouter.navigateToFragment("/more/tordara/more/language/fragment", null);
    }

    /**
     * tab设置点击事件
     */
    @OnClick(R.id.ns_more_system_setting_tab_rl)
    public void onNsMoreSystemSettingTabRlClicked() {
        //跳转到tab设置页
        NSRouter.navigateToFragment("/more/tordara/more/tab/setting/fragment", null);
    }

    /**
     * 退出登录点击事件
     */
    @OnClick(R.id.ns_more_system_setting_loginout_rl)
    public void onNsMoreSystemSettingLoginoutRlClicked() {
        // The title is null, so the dialog shows only the message and two buttons; the cancel
        // listener is empty, so choosing cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(null)
                .setMessage(getResources().getString(R.string.ns_more_exit_dialog_title))
                .setPositiveButton(getResources().getString(R.string.ns_more_exit_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click is reported before the configuration is checked, so it is
                        // recorded even when no logout request follows.
                        reportClickEvent("app_exit", NSUtils.getString(R.string.app_exit));

                        //请求退出登录
                        NSOaSetInfo nsOaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                        // With no OA set info, nothing is sent and appReload stays unchanged; the
                        // dialog simply closes.
                        if (nsOaSetInfo != null) {
                            NSSDKApplication.appReload = true;//设置内置app重加载
                            NSLogoutReq nsLogoutReq = new NSLogoutReq(nsOaSetInfo.getIp(), nsOaSetInfo.getPort());
                            Message logoutMessage = new Message();
                            // LOGOUT is the message code the base handler takes as a logout request
                            // carrying NSLogoutReq in obj.
                            logoutMessage.what = LOGOUT;
                            logoutMessage.obj = nsLogoutReq;
                            // The request goes through the fragment's handler rather than being
                            // sent from the dialog callback directly.
                            NSSystemSettingFragment.this.sendHandlerMessage(logoutMessage);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.ns_more_exit_dialog_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();


    }

    /**
     * tab选中事件接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelectEvent(NSTabSelectEvent event) {
        // The label follows the alias chosen on the tab setting screen; an alias that matches no
        // page, such as "", leaves the label empty.
        nsMoreSystemSettingTabText.setText(getTabNameByAlias(event.pageAlias));
    }

    /**
     * Scans pageparams in order and returns the name of the first entry whose alias matches, or ""
     * if none does. For example, with [(a, Home), (b, Mail)] and alias "b", it returns "Mail".
     */
    private String getTabNameByAlias(String alias) {
        List<NSLoginRspInfo.PageParam> pageparams = NSGlobalSet.getLoginInfo().getPageparams();
        for (NSLoginRspInfo.PageParam pageParam : pageparams) {
            if (pageParam.getAlias().equals(alias)) {
                return pageParam.getName();
            }
        }
        return "";
    }
    @Override
    protected String getPageName() {
        // The name comes from string resources, so it follows the current app language.
        return NSUtils.getString(R.string.ns_sdk_event_setting);
    }
}
