package com.obvivex.tordara.base.fragment.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.fragment.fragmentation.debug.NSDebugFragmentRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups over a fragment stack, and the soft keyboard.
 */
public class NSSupportHelper {

    /** The keyboard is asked for a little after focus, once the view is attached and laid out. */
    private static final long SHOW_KEYBOARD_DELAY = 200L;

    private NSSupportHelper() {
    }

    public static void showSoftInput(final View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_KEYBOARD_DELAY);
    }

    public static void hideSoftInput(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The newest stack fragment of the manager, shown or hidden. */
    public static NSISupportFragment getTopFragment(FragmentManager fm) {
        return (NSISupportFragment) NSTransactionDelegate.getTopFragment(fm, 0);
    }

    /** The newest fragment of exactly this class in the manager, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends NSISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        return (T) NSTransactionDelegate.findFragment(fm, fragmentClass);
    }

    /**
     * The fragment that gets back first: the newest resumed, shown fragment, followed down into its own
     * children.
     */
    static NSISupportFragment getActiveFragment(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof NSISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                NSISupportFragment child = getActiveFragment(f.getChildFragmentManager());
                return child != null ? child : (NSISupportFragment) f;
            }
        }
        return null;
    }

    /** The activity's stack fragments in the order they were added, each with its own child fragments. */
    public static List<NSDebugFragmentRecord> getFragmentRecords(NSSupportActivity activity) {
        return getFragmentRecords(activity.getSupportFragmentManager());
    }

    private static List<NSDebugFragmentRecord> getFragmentRecords(FragmentManager fm) {
        List<NSDebugFragmentRecord> records = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NSSupportFragment) {
                records.add(new NSDebugFragmentRecord((NSSupportFragment) f, getFragmentRecords(f.getChildFragmentManager())));
            }
        }
        return records;
    }
}
