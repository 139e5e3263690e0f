package com.obvivex.tordara.base.fragment.fragmentation;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A fragment that can live on the fragment stack run by NSSupportActivityDelegate and
 * NSSupportFragmentDelegate.
 */
public interface NSISupportFragment {

    /** Launch modes of start(fragment, mode), as for activities. */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Result codes for setFragmentResult; a fragment popped without a result reports RESULT_CANCELED. */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    @IntDef({STANDARD, SINGLETOP, SINGLETASK})
    @Retention(RetentionPolicy.SOURCE)
    @interface LaunchMode {
    }

    NSSupportFragmentDelegate getSupportDelegate();

    String getFragmentTag();

    /** Hook run when the activity's back key reaches this fragment as the top one. */
    void onBackPressed();

    /** @return true when the fragment consumed back; false lets its parent or the activity handle it. */
    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onLazyInitView(@Nullable Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);
}
