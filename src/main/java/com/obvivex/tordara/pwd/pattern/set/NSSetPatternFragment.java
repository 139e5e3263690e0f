/*
 * Sets a new gesture pattern in two steps on one screen, with a read-only preview above the input
 * view. The first drawing goes to the presenter's setPattern. When toConfirmSetPatternPage later
 * delivers a non-empty cipher, the fragment decodes it into mOldPattern, shows it in the preview
 * and switches to confirm mode. After that, each drawing goes to confirmSetPattern together with
 * mOldPattern. Success posts NSSwitchPatternEvent(true) and finishes the activity, while leaving
 * by back or the left button posts the event with false.
 */
package com.obvivex.tordara.pwd.pattern.set;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.event.pwd.NSSwitchPatternEvent;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.net.login.bean.NSMainFragmentBundleInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.R2;
import com.obvivex.tordara.pwd.common.NSPatternLockViewListener;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.util.NSPatternLockUtils;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手势密码开关页面
 */
public class NSSetPatternFragment extends NSBaseMvpFragment<NSSetPatternPresenter> implements NSSetPatternView {
    @BindView(R2.id.preview_pattern)
    NSPatternLockView mPreviewPattern;
    @BindView(R2.id.pattern_lock_view)
    NSPatternLockView mCurrentPattern;
    @BindView(R2.id.subtitle)
    TextView mSubtitleView;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    private Handler mHandler;
    /**
     * Null until a non-empty cipher arrives in toConfirmSetPatternPage. From then on it holds the
     * decoded first drawing that confirm attempts are compared against.
     */
    private List<NSPatternLockView.Dot> mOldPattern;
    /**
     * Captured in initView, before any error can turn the subtitle red, so the confirm step can
     * restore the original color.
     */
    private int mSubtitleViewNormalColor;
    /**
     * Chooses the presenter call in onComplete. Only a non-empty cipher sets it to false, and no
     * shown code sets it back to true.
     */
    private boolean mFirstSetPattern = true;

    public static NSSetPatternFragment newInstance() {
        Bundle args = new Bundle();
        NSSetPatternFragment fragment = new NSSetPatternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_pwd_fragment_set_pattern, container, false);
        ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.set_pattern);
        initView();
        return rootView;
    }

    /**
     * Sends the title-bar back button through the same path as the system back key.
     */
    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The failure toast appears only when the pattern switch is off.
        if (!NSPatternUtil.isPatternOn(mActivity)) {
            NSToast.show(getString(R.string.switch_on_pattern_failure));
        }
        // The false event is posted whatever the switch state, and the activity is finished before
        // the base back handling runs.
        EventBus.getDefault().post(new NSSwitchPatternEvent(false));
        mActivity.finish();
        return super.onBackPressedSupport();
    }

    private void initView() {
        mHandler = new Handler();
        // The preview only displays the decoded first pattern, so touch input on it is disabled.
        mPreviewPattern.setInputEnabled(false);
        mCurrentPattern.addPatternLockListener(mPatternLockViewListener);
        mSubtitleViewNormalColor = mSubtitleView.getCurrentTextColor();
    }

    @Override
    protected NSSetPatternPresenter initInjector() {
        return new NSSetPatternPresenterImpl();
    }

    private NSPatternLockViewListener mPatternLockViewListener = new NSPatternLockViewListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(List<NSPatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<NSPatternLockView.Dot> pattern) {
            // For example, the first drawing triggers setPattern. Once the interactor replies with
            // a cipher, the next drawing triggers confirmSetPattern(old, new).
            if (mFirstSetPattern) {
                mPresenter.setPattern(getContext(), pattern, mCurrentPattern);
            } else {
                mPresenter.confirmSetPattern(getContext(), mOldPattern, pattern, mCurrentPattern);
            }
        }

        @Override
        public void onCleared() {

        }
    };

    @Override
    public void showError(String error) {
        mSubtitleView.setText(error);
        mSubtitleView.setTextColor(0xffff0000);
        // The drawing is read before it is redrawn, because setPattern replaces the view's
        // contents with this same list in WRONG mode.
        List<NSPatternLockView.Dot> pattern = mCurrentPattern.getPattern();
        // WRONG mode shows the rejected pattern in the error style for 500 ms, then it is cleared.
        mCurrentPattern.setPattern(NSPatternLockView.WRONG, pattern);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentPattern.clearPattern();
            }
        }, 500);
    }

    @Override
    public void toConfirmSetPatternPage(String cipherBase64) {
        // A null or empty cipher leaves the fragment in first-step mode, so the next drawing is
        // sent to setPattern again.
        if (!TextUtils.isEmpty(cipherBase64)) {
            mFirstSetPattern = false;
            // The input view is emptied so the confirm drawing starts from nothing.
            mCurrentPattern.clearPattern();
            // The stored pattern is rebuilt from the cipher, shown read-only in the preview in
            // CORRECT mode, and kept for the confirm compare.
            mOldPattern = NSPatternLockUtils.stringToPattern(mPreviewPattern, cipherBase64);
            mPreviewPattern.setPattern(NSPatternLockView.CORRECT, mOldPattern);
            mSubtitleView.setText(R.string.draw_a_pattern_again);
            // Undoes any red color left by an earlier showError.
            mSubtitleView.setTextColor(mSubtitleViewNormalColor);
        }
    }

    @Override
    public void toMainPage() {
        // The bundle tells the main activity that it was entered with the LOGIN type.
        NSMainFragmentBundleInfo info = new NSMainFragmentBundleInfo();
        info.setType(NSMainFragmentBundleInfo.LOGIN);
        // The main activity is opened with the _SELF open target.
        NSRouter.navigateToActivity(mActivity, "/tordara/activity/main", info, NSRouter.OpenTarget._SELF);
    }

    @Override
    public void successHide() {
        // Reports success by a toast and by a true NSSwitchPatternEvent for listeners, then closes
        // the whole activity.
        NSToast.show(mActivity.getString(R.string.switch_on_pattern_success));
        EventBus.getDefault().post(new NSSwitchPatternEvent(true));
        mActivity.finish();
    }
}
