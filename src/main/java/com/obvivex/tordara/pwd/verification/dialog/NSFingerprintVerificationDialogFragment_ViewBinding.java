/*
 * Wires the dialog's layout to its fields: the title TextView goes into mFingerprintTitle, and
 * clicks on the cancel view go to onCancelClicked. unbind reverses this and may run only once.
 */
package com.obvivex.tordara.pwd.verification.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.pwd.R;

public class NSFingerprintVerificationDialogFragment_ViewBinding implements Unbinder {
    private NSFingerprintVerificationDialogFragment target;

    /**
     * Holds the cancel view so unbind can remove its listener.
     */
    private View view2131427363;

    @UiThread
    public NSFingerprintVerificationDialogFragment_ViewBinding(final NSFingerprintVerificationDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mFingerprintTitle = Utils.findRequiredViewAsType(source, R.id.fingerprint_title, "field 'mFingerprintTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
        view2131427363 = view;
        // Debouncing drops repeat clicks that arrive before the first one has finished
        // dispatching, so a double tap cannot run onCancelClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NSFingerprintVerificationDialogFragment target = this.target;
        // A second unbind fails fast, because target has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFingerprintTitle = null;

        view2131427363.setOnClickListener(null);
        view2131427363 = null;
    }
}
