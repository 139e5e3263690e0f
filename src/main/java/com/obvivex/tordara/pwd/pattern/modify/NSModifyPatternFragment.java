/*
 * Lets the logged-in user draw a gesture pattern on a screen that also shows their portrait, as
 * the first step of changing that pattern. When a drawing is finished, the listener passes the
 * dots and the lock view to the presenter's modifyPattern, which hands them to a shared
 * set-pattern interactor. The outcome comes back through the NSModifyPatternView callbacks.
 * successHide opens the set-pattern activity and closes this fragment, showError shows red text
 * and flashes the rejected drawing, and toLoginPage sends the user to login. createVSuccessView
 * must bind the views and run initView before any of these callbacks can work.
 */
package com.obvivex.tordara.pwd.pattern.modify;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.R2;
import com.obvivex.tordara.pwd.common.NSPatternLockViewListener;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

/**
 * 修改手势密码Fragment
 */
@Route(path = "/pwd/modify_pattern/fragment")
public class NSModifyPatternFragment extends NSBaseMvpFragment<NSModifyPatternPresenter> implements NSModifyPatternView {
    /**
     * These fields are filled by the generated NSModifyPatternFragment_ViewBinding during
     * ButterKnife.bind, and are null before that call.
     */
    @BindView(R2.id.profile_image)
    NSPortraitLayout mProfileImage;
    @BindView(R2.id.pattern_lock_view)
    NSPatternLockView mPatternLockView;
    @BindView(R2.id.subtitle)
    TextView mSubtitleView;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    private Handler mHandler;

    /**
     * Gives the fragment an empty arguments Bundle; nothing is read back from it.
     */
    public static NSModifyPatternFragment newInstance() {
        Bundle args = new Bundle();
        NSModifyPatternFragment fragment = new NSModifyPatternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_pwd_fragment_modify_pattern, container, false);
        // Binding must come first, because the title-bar setup and initView below dereference the
        // bound fields.
        ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.modify_pattern);
        initView();
        return rootView;
    }

    /**
     * After the base title-bar handling, the left button closes only this fragment, with no result
     * sent anywhere.
     */
    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        closeFragment();
    }

    /**
     * Registers the drawing listener, fills the portrait from the global login info, and creates
     * mHandler. showError depends on that Handler, so it can only run after view creation.
     */
    private void initView() {
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        String photoid = NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid();
        String logonname = NSGlobalSet.getLoginInfo().getUserinfo().getUsername();
        String photoUrl = NSConstants.getPhotoUrlByPhotoId(photoid);
        // The portrait gets the head characters that NSPinYinUtil derives from the user name, the
        // name itself, and a photo URL built from the photo id.
        mProfileImage.setData(NSPinYinUtil.getPinYinHeadChar(logonname), logonname, photoUrl);
        mHandler = new Handler();
    }

    @Override
    protected NSModifyPatternPresenter initInjector() {
        return new NSModifyPatternPresenterImpl();
    }

    /**
     * Only onComplete does anything: each finished drawing becomes one modifyPattern request.
     * Start, progress and clear events are ignored.
     */
    private NSPatternLockViewListener mPatternLockViewListener = new NSPatternLockViewListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(List<NSPatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<NSPatternLockView.Dot> pattern) {
            // The lock view itself is passed along so the interactor can work on the drawn view
            // directly.
            mPresenter.modifyPattern(getContext(), pattern, mPatternLockView);
        }

        @Override
        public void onCleared() {

        }
    };

    @Override
    public void successHide() {
        // Moves on to the set-pattern activity, where the new pattern is drawn, and then removes
        // this screen.
        NSRouter.navigateToActivity(mActivity, "/pwd/set_pattern/activity");
        closeFragment();
    }

    @Override
    public void showError(String error) {
        mSubtitleView.setText(error);
        mSubtitleView.setTextColor(0xffff0000);
        List<NSPatternLockView.Dot> pattern = mPatternLockView.getPattern();
        // WRONG mode redraws the rejected pattern in the error style setPattern gives it, so the
        // user can see which attempt failed.
        mPatternLockView.setPattern(NSPatternLockView.WRONG, pattern);
        // The Handler was created on the thread that ran initView, so the clear runs there 500 ms
        // later. This lets the user start a new attempt.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPatternLockView.clearPattern();
            }
        }, 500);
    }

    /***
     * 跳到登录页面
     */
    @Override
    public void toLoginPage() {
        // Raises the application-wide appReload flag before leaving for the login page.
        NSSDKApplication.appReload = true;
        gotoLoginPage();
    }
}
