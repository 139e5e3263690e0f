/*
 * Lock screen that shows the logged-in user's portrait and name and opens the fingerprint dialog
 * in verification mode. The dialog opens once when the view is built, and again whenever the title
 * or icon is tapped, each time only if NSFingerprintUtil.checkFingerprint passes. Closing the page
 * flags the app for reload and sends the user to login. The back key is swallowed, so only these
 * paths lead away.
 */
package com.obvivex.tordara.pwd.verification.fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.R2;
import com.obvivex.tordara.pwd.common.NSFingerprintUtil;
import com.obvivex.tordara.pwd.verification.dialog.NSFingerprintVerificationDialogFragment;

public class NSFingerprintVerificationFragment extends NSBaseMvpFragment<NSFingerprintVerificationPresenter>
        implements NSFingerprintVerificationView {

    @BindView(R2.id.profile_image)
    NSPortraitLayout mProfileImage;

    public static NSFingerprintVerificationFragment newInstance() {
        Bundle args = new Bundle();
        NSFingerprintVerificationFragment instance = new NSFingerprintVerificationFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ns_pwd_fragment_fingerprint_verification, container, false);
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        // Assumes login info and its userinfo are already set; a null at either step throws before
        // the view is returned.
        String photoId = NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid();
        String userName = NSGlobalSet.getLoginInfo().getUserinfo().getUsername();
        String imgUrl = NSConstants.getPhotoUrlByPhotoId(photoId);
        // The portrait gets the head characters of the user name from NSPinYinUtil, the full name,
        // and the photo URL, which the layout presumably uses as a fallback if the URL is absent.
        mProfileImage.setData(NSPinYinUtil.getPinYinHeadChar(userName), userName, imgUrl);
        if (NSFingerprintUtil.checkFingerprint(mActivity, true)) {
            // true selects verification mode, so on success the dialog pops the current activity
            // instead of showing an enable toast.
            NSFingerprintVerificationDialogFragment fragment = NSFingerprintVerificationDialogFragment.newInstance(true);
            // The dialog is shown through the child fragment manager, which ties it to this
            // fragment's lifecycle, and is tagged with the dialog's class name.
            fragment.show(getChildFragmentManager(), NSFingerprintVerificationDialogFragment.class.getSimpleName());
        }
    }

    @Override
    protected NSFingerprintVerificationPresenter initInjector() {
        return new NSFingerprintVerificationPresenterImpl();
    }

    @OnClick({R2.id.title, R2.id.fingerprint_icon})
    public void onTitleClicked() {
        if (NSFingerprintUtil.checkFingerprint(mActivity, true)) {
            NSFingerprintVerificationDialogFragment fragment = NSFingerprintVerificationDialogFragment.newInstance(true);
            fragment.show(getChildFragmentManager(), NSFingerprintVerificationDialogFragment.class.getSimpleName());
        }
    }

    @OnClick(R2.id.close_page)
    public void onClosePageClicked() {
        // Sets the reload flag before releaseAndGoLogin so it is already in place when the login
        // flow starts.
        NSSDKApplication.appReload = true;
        releaseAndGoLogin(mActivity);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back key, keeping the user on this screen.
        return true;
    }
}
