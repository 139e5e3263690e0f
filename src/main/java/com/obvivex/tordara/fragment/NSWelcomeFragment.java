/*
 * Drives the launch screen. Once its view is built it either finishes a registered welcome
 * activity or starts the startup flow. The flow loads global settings; when
 * NSSDKApplication.qmxcenable is set, it goes through a VPN step, or a delayed login message when
 * no VPN account is set. Otherwise it hands straight to the presenter. The presenter calls back
 * through NSWelcomeFragmentView to open the main page or the password change page, and Handler
 * messages are forwarded to it.
 */
package com.obvivex.tordara.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.net.login.bean.NSMainFragmentBundleInfo;
import com.obvivex.tordara.base.net.modifypassword.bean.NSModifyPasswordBundleInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.mvp.presenter.impl.NSWelcomeFragmentPresenterImpl;
import com.obvivex.tordara.mvp.view.fragment_view.NSWelcomeFragmentView;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;

public class NSWelcomeFragment extends NSBaseMvpFragment<NSWelcomeFragmentPresenterImpl> implements NSWelcomeFragmentView {

	Unbinder unbinder;
	/**
	 * Static, so every instance shares it and it outlives the fragment; newInstance sets it and
	 * initView finishes and clears it.
	 */
	static NSWelcomeActivityNew nsWelcomeActivity;

	public static NSWelcomeFragment newInstance(NSWelcomeActivityNew activity) {
		nsWelcomeActivity = activity;
		Bundle args = new Bundle();
		NSWelcomeFragment fragment = new NSWelcomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ns_activity_start_layout, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Runs before initView, so whatever it loads is ready before the flow starts; here its
		// body is empty and subclasses can override it.
		loadStartSchemeAndData();
		initView();
		return view;
	}

	@Override
	public void startWelcome() {
		NSGlobalSet.getInstance().initData(mActivity);
		NSOaSetInfo nsOaSetInfo = NSGlobal.getInstance().getOaSetInfo();
		if (NSSDKApplication.qmxcenable) {
			if (NSStringUtils.isEmpty(nsOaSetInfo.getVpnAccount())) {
				sendHandlerMessage(NSLoginFragmentInteractor.GOLOGINDELAYED, 100);
			} else {
				userVpnlogin();

			}
		} else {
			welcome();
		}
	}


	protected void userVpnlogin() {
		Intent intent = null;
		try {
			// VpnService.prepare returns a consent Intent when the user must approve the VPN and
			// null when approval is already given; on IllegalStateException the method returns
			// without any further step.
			intent = VpnService.prepare(mActivity.getApplicationContext());
		} catch (IllegalStateException e) {
			return;
		}

		// When approval is already given, the activity's onActivityResult is called directly with
		// request code 0, -1 (Activity.RESULT_OK) and a null Intent, with no consent screen.
		if (intent != null) {
			try {
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "vpn not supported");
			}
		} else {
			((NSWelcomeActivityNew) mActivity).onActivityResult(0, -1, null);
		}
	}

	protected void initView() {
		// When a welcome activity was registered, it is brought to the front if needed and
		// finished, and startWelcome does not run for this instance.
		if (nsWelcomeActivity != null) {
			if (!NSUtils.isRunningForeground(nsWelcomeActivity)) {
				NSActivityUtil.moveToFront(nsWelcomeActivity, NSActivityUtil.class);
			}
			nsWelcomeActivity.finish();
			nsWelcomeActivity = null;
			return;
		}
		startWelcome();
	}

	public void welcome() {
		mPresenter.welcomeInitData();
	}

	@Override
	protected NSWelcomeFragmentPresenterImpl initInjector() {
		return new NSWelcomeFragmentPresenterImpl(this);
	}

	@Override
	public void handleMessage(Message msg) {
		mPresenter.initHandler(msg);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// unbinder is null if the view was never created.
		mPresenter.onDestroyView();
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
		hideSoftInput();
	}

	@Override
	public void gotoMainPage() {
		// Resets NSAppManager before the main page opens with the WELCOME type in the current
		// target.
		NSAppManager.getInstance().reset();
		NSMainFragmentBundleInfo b = new NSMainFragmentBundleInfo();
		b.setType(NSMainFragmentBundleInfo.WELCOME);
		NSRouter.navigateToActivity(mActivity, "/tordara/activity/main", b, NSRouter.OpenTarget._SELF);
	}

	@Override
	public void initData() {
		reportClickEvent("app_launch", NSUtils.getString(R.string.app_launch));
	}

	@Override
	public void gotoModifyPasswordPage() {
		NSModifyPasswordBundleInfo p = new NSModifyPasswordBundleInfo();
		p.type = 2;
		NSRouter.navigateToActivity(mActivity, "/more/tordara/more/modifypwd/activity", p);
		mActivity.finish();
	}

	protected void loadStartSchemeAndData() {

	}
}
