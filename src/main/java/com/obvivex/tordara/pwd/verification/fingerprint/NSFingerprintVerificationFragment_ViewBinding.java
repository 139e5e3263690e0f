/*
 * Binds the lock screen's views: the portrait layout goes into mProfileImage, the title and
 * fingerprint icon both go to onTitleClicked, and close_page goes to onClosePageClicked. Every
 * listener is a debouncing listener, so rapid repeat taps fire once. unbind clears the field and
 * all three listeners and throws if called twice.
 */
package com.obvivex.tordara.pwd.verification.fingerprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.pwd.R;

public class NSFingerprintVerificationFragment_ViewBinding implements Unbinder {
    private NSFingerprintVerificationFragment target;

    /**
     * Title view, kept so unbind can remove its listener.
     */
    private View view2131427625;

    /**
     * Fingerprint icon view; it shares onTitleClicked with the title.
     */
    private View view2131427400;

    /**
     * Close-page view, bound to onClosePageClicked.
     */
    private View view2131427373;

    @UiThread
    public NSFingerprintVerificationFragment_ViewBinding(final NSFingerprintVerificationFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the layout lacks profile_image or the view there is not
        // an NSPortraitLayout.
        target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", NSPortraitLayout.class);
        view = Utils.findRequiredView(source, R.id.title, "method 'onTitleClicked'");
        view2131427625 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fingerprint_icon, "method 'onTitleClicked'");
        view2131427400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_page, "method 'onClosePageClicked'");
        view2131427373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClosePageClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NSFingerprintVerificationFragment target = this.target;
        // target is nulled on the first call, so a repeat call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileImage = null;

        // Listeners are removed in the same order they were set, and each view reference is then
        // dropped.
        view2131427625.setOnClickListener(null);
        view2131427625 = null;
        view2131427400.setOnClickListener(null);
        view2131427400 = null;
        view2131427373.setOnClickListener(null);
        view2131427373 = null;
    }
}
