package com.obvivex.tordara.base.fragment.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;

import java.util.List;
import java.util.UUID;

/**
 * The fragment-stack transactions shared by the activity and fragment delegates. Every start adds the new
 * fragment over the top one of its container, hides that one and records a back-stack entry named by the
 * fragment's tag, so a pop shows the fragment underneath again.
 */
final class NSTransactionDelegate {
    private static final String TAG = "NSFragmentation";

    /** Argument keys of a fragment started for a result; the caller is its target fragment. */
    static final String ARG_FOR_RESULT = "ns_fragmentation_arg_for_result";
    static final String ARG_RESULT_CODE = "ns_fragmentation_arg_result_code";
    static final String ARG_RESULT_DATA = "ns_fragmentation_arg_result_data";

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NSTransactionDelegate() {
    }

    /** Argument key of the fragment's back-stack entry name. */
    private static final String ARG_STACK_NAME = "ns_fragmentation_arg_stack_name";

    /** The fragment tag: its class name, so a fragment can be found by its class. */
    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    /**
     * The name of the back-stack entry that adds the fragment. Unlike the tag it is unique to the instance,
     * so popTo can tell apart several pages of one class; kept in the arguments, it survives a restore.
     */
    static String stackNameOf(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            if (fragment.isAdded()) {
                return null;
            }
            args = new Bundle();
            fragment.setArguments(args);
        }
        String name = args.getString(ARG_STACK_NAME);
        if (name == null) {
            name = tagOf(fragment) + "#" + UUID.randomUUID();
            args.putString(ARG_STACK_NAME, name);
        }
        return name;
    }

    static NSFragmentAnimator animatorOf(Activity activity) {
        return activity instanceof NSISupportActivity ? ((NSISupportActivity) activity).getFragmentAnimator() : null;
    }

    static void loadRoot(FragmentManager fm, int containerId, NSISupportFragment to, boolean addToBackStack,
                         boolean allowAnimation, NSFragmentAnimator animator) {
        Fragment toF = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction();
        if (allowAnimation) {
            animate(ft, animator);
        }
        ft.replace(containerId, toF, tagOf(toF));
        if (addToBackStack) {
            ft.addToBackStack(stackNameOf(toF));
        }
        commit(fm, ft);
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, NSISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment toF = (Fragment) tos[i];
            ft.add(containerId, toF, tagOf(toF));
            if (i != showPosition) {
                ft.hide(toF);
            }
        }
        // Left to the manager: the tabs are loaded from their host's lifecycle, and hiding them before
        // the host's views exist would tell them of it before they have views.
        ft.commitAllowingStateLoss();
    }

    /**
     * With hide null every other fragment of the manager is hidden.
     */
    static void showHide(FragmentManager fm, NSISupportFragment show, NSISupportFragment hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f != show) {
                    ft.hide(f);
                }
            }
        } else {
            ft.hide((Fragment) hide);
        }
        commit(fm, ft);
    }

    /**
     * Starts {@code to} over the top fragment of {@code from}'s container; with no from (an activity without
     * a root fragment) the activity's content view is the container.
     *
     * @param requestCode  >= 0 starts for a result delivered to {@code from} when {@code to} is popped
     * @param popFrom      pops {@code from} as well, so {@code to} takes its place
     */
    static void start(FragmentManager fm, Fragment from, NSISupportFragment to, int launchMode, int requestCode,
                      boolean popFrom, NSFragmentAnimator animator) {
        if (fm == null) {
            Log.w(TAG, "start(): no fragment manager for " + tagOf(to));
            return;
        }
        Fragment toF = (Fragment) to;
        int containerId = from != null ? from.getId() : android.R.id.content;
        Fragment top = getTopFragment(fm, containerId);

        if (launchMode == NSISupportFragment.SINGLETOP && top != null && top.getClass() == toF.getClass()) {
            return;
        }
        if (launchMode == NSISupportFragment.SINGLETASK) {
            Fragment existing = findFragment(fm, toF.getClass());
            if (existing != null) {
                popTo(fm, existing.getClass(), false, null);
                return;
            }
        }

        if (requestCode >= 0 && from != null) {
            Bundle args = toF.getArguments();
            if (args == null) {
                args = new Bundle();
                toF.setArguments(args);
            }
            args.putBoolean(ARG_FOR_RESULT, true);
            args.putInt(ARG_RESULT_CODE, NSISupportFragment.RESULT_CANCELED);
            toF.setTargetFragment(from, requestCode);
        }

        if (popFrom && top != null) {
            // as Fragmentation does: the page on top is the one replaced
            from = top;
        }
        Fragment hide = top;
        if (popFrom && from != null) {
            // The fragment under from is the one left showing once from is gone, so it is hidden instead.
            hide = getPreFragment(from);
            if (isTopBackStackEntry(fm, from)) {
                if (fm.isStateSaved()) {
                    Log.w(TAG, "startWithPop(): state already saved");
                    return;
                }
                fm.popBackStack();
            } else {
                fm.beginTransaction().remove(from).commitAllowingStateLoss();
            }
        }

        FragmentTransaction ft = fm.beginTransaction();
        animate(ft, animator);
        ft.add(containerId, toF, tagOf(toF));
        if (hide != null) {
            ft.hide(hide);
        }
        ft.addToBackStack(stackNameOf(toF));
        commit(fm, ft);
    }

    static void replace(FragmentManager fm, Fragment from, NSISupportFragment to, boolean addToBackStack,
                        NSFragmentAnimator animator) {
        Fragment toF = (Fragment) to;
        int containerId = from != null ? from.getId() : android.R.id.content;
        FragmentTransaction ft = fm.beginTransaction();
        animate(ft, animator);
        ft.replace(containerId, toF, tagOf(toF));
        if (addToBackStack) {
            ft.addToBackStack(stackNameOf(toF));
        }
        commit(fm, ft);
    }

    static void pop(FragmentManager fm) {
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return;
        }
        if (fm.isStateSaved()) {
            Log.w(TAG, "pop(): state already saved");
            return;
        }
        // runs on the next pass of the main loop, as Fragmentation's pop does: a page may still read its
        // views right after closing itself
        fm.popBackStack();
    }

    /**
     * Pops every entry above the newest fragment of the class; with includeTarget that fragment's own entry
     * too. A target outside the back stack (a root loaded without one) keeps its place and everything above
     * it is popped.
     */
    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget, final Runnable afterPop) {
        Fragment target = findFragment(fm, targetClass);
        if (target == null) {
            Log.w(TAG, "popTo(): " + targetClass.getName() + " is not in the stack");
            return;
        }
        if (fm.isStateSaved()) {
            Log.w(TAG, "popTo(): state already saved");
            return;
        }
        String name = stackNameOf(target);
        boolean inBackStack = false;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name != null && name.equals(fm.getBackStackEntryAt(i).getName())) {
                inBackStack = true;
                break;
            }
        }
        if (inBackStack) {
            fm.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        } else if (fm.getBackStackEntryCount() > 0) {
            if (includeTarget) {
                fm.beginTransaction().remove(target).commitAllowingStateLoss();
            }
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (includeTarget) {
            fm.beginTransaction().remove(target).commitAllowingStateLoss();
        }
        execute(fm);
        if (afterPop != null) {
            MAIN.post(afterPop);
        }
    }

    /**
     * The newest NSISupportFragment of the manager, of the given container when containerId is not 0. Pages
     * of a ViewPager (tags "android:switcher:...") are not stack fragments and are passed over.
     */
    static Fragment getTopFragment(FragmentManager fm, int containerId) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof NSISupportFragment && (containerId == 0 || f.getId() == containerId)
                    && (f.getTag() == null || !f.getTag().startsWith("android:switcher:"))) {
                return f;
            }
        }
        return null;
    }

    /** The newest fragment of exactly this class in the manager, or null. */
    static Fragment findFragment(FragmentManager fm, Class<?> fragmentClass) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == fragmentClass) {
                return f;
            }
        }
        return null;
    }

    /** The NSISupportFragment added to the same container just before this one. */
    static Fragment getPreFragment(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        int index = fragments.indexOf(fragment);
        for (int i = index - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof NSISupportFragment && f.getId() == fragment.getId()) {
                return f;
            }
        }
        return null;
    }

    private static boolean isTopBackStackEntry(FragmentManager fm, Fragment fragment) {
        int count = fm.getBackStackEntryCount();
        String name = stackNameOf(fragment);
        return count > 0 && name != null && name.equals(fm.getBackStackEntryAt(count - 1).getName());
    }

    private static void animate(FragmentTransaction ft, NSFragmentAnimator animator) {
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
    }

    /**
     * Commits allowing state loss like the rest of the stack, then runs the transaction at once so that the
     * next start or findFragment sees it.
     */
    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        execute(fm);
    }

    private static void execute(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Already inside this manager's transaction (a lifecycle callback); that run picks the
            // transaction up itself.
            Log.d(TAG, "deferred: " + e.getMessage());
        }
    }
}
