/*
 * Wraps ARouter so pages open each other by route path and pass data as a single Serializable
 * extra. Activity navigation builds a postcard, attaches the extra and navigates. For _SELF it
 * finishes the calling activity once the target arrives. Fragment navigation builds the fragment
 * through ARouter and hands it to the registered NSFragmentNavHandler objects. The newest handler
 * tries first, and the first one that accepts wins. Activities register a handler for their root
 * fragment, and each handler removes itself when its activity is destroyed. Because of this,
 * fragment routes only work while some activity that registered a handler is still alive and not
 * paused.
 */
package com.obvivex.tordara.base.router;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSModuleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter 的包装，用于统一页面间跳转的协议。<br/>
 * 跳转协议：
 * <h4 style="color: brown;">
 *     页面间跳转的数据传递只应用 {@link NSBaseBundleInfo} 进行包装。
 * </h4>
 * 实现方法：
 * <pre>
 *    @Route(path = "/url/of/fragment1")
 *    public class NSFragmentOne extends NSSupportFragment {
 *        // 对传递的数据进行处理，处理完成后清理数据
 *        ...
 *    }
 *    @Route(path = "/url/of/fragment2")
 *    public class NSFragmentTwo extends NSSupportFragment {
 *        // 对传递的数据进行处理，处理完成后清理数据
 *        ...
 *    }
 *
 *    ... Codes in FragmentOne
 *       MyBundleInfo info = new MyBundleInfo(params ...);
 *                  ^^^ --> extends {@link NSBaseBundleInfo}
 *                  |
 *       NSRouter.navigateToFragment(url to Fragment2, info);
 *    ... Codes in FragmentOne
 *
 * </pre>
 *
 */
public class NSRouter {

    private static final String TAG = NSRouter.class.getSimpleName();

    // region Navigate To Activity

    public static void navigateToActivity(Context context, String url, NSBaseBundleInfo info) {
        // Defaults to _BLANK, so the caller stays open beneath the new page.
        navigateToActivity(context, url, info, OpenTarget._BLANK);
    }

    public static void navigateToActivity(Context context, String url, NSBaseBundleInfo info
            , OpenTarget target) {
        // "windowbundlekey" is the extra key that createFragment also uses for bundle info, so
        // targets read the same key whether they are activities or fragments.
        navigateToActivity(context, url, "windowbundlekey", info, target);
    }

    public static void navigateToActivity(Context context, String url, NSModuleInfo moduleInfo) {
        // Module info travels under its own key, "moduleinfo", so a target can tell it apart from
        // bundle info.
        navigateToActivity(context, url, "moduleinfo", moduleInfo, OpenTarget._BLANK);
    }

    public static void navigateToActivity(Context context, String url) {
        // A null key and null info mean no extra is attached.
        navigateToActivity(context, url, null, null, OpenTarget._BLANK);
    }

    public static void navigateToActivity(Context context, String url, OpenTarget target) {
        navigateToActivity(context, url, null, null, target);
    }

    private static void navigateToActivity(Context context, String url, String index, Serializable info
        , OpenTarget target) {
        Postcard postcard = ARouter.getInstance().build(url);
        NSLog.d(postcard);
        // An extra is attached only when both a non-empty key and a non-null value are given. If
        // either is missing, the route opens with no data.
        if (!TextUtils.isEmpty(index) && info != null) {
            postcard.withSerializable(index, info);
        }
        postcard.navigation(context, new NSNavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Finishing happens only after arrival, so a route that is not found leaves the
                // caller open. A non-Activity context, such as an application context, is never
                // finished.
                if (target == OpenTarget._SELF
                        && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFound(Postcard postcard) {
                Log.d(TAG, "Target Found: url = " + postcard.getUri());
            }

            @Override
            public void onLost(Postcard postcard) {
                Log.w(TAG, "Target Lost: url = " + postcard.getUri());
            }
        });
    }

    // endregion

    // region Show Fragment

    public synchronized static void navigateToFragment(String url, NSBaseBundleInfo info) {
        navigateToFragment(url, info, OpenTarget._BLANK);
    }

    public synchronized static void navigateToFragment(String url, NSBaseBundleInfo info, OpenTarget target) {
        NSSupportFragment fragment = createFragment(url, info);
        // An unknown path is logged and ignored, and no handler is asked.
        if (fragment == null) {
            NSLog.e("Fragment is not found. path = " + url);
            return;
        }
        navigateToFragment(fragment, target);
    }

    public synchronized static void navigateToFragment(NSSupportFragment fragment, OpenTarget target) {
        if (fragment == null)
            return;

        // Iterates over a copy, so handlers that register or unregister during dispatch do not
        // disturb this loop.
        List<NSFragmentNavHandler> deps = new ArrayList<>(navHandlers);
        // Handlers are tried from the newest registration backwards. For example, with [A resumed,
        // B paused], B refuses and A shows the fragment. If every handler refuses, the fragment is
        // dropped silently.
        for (int i = deps.size() - 1; i >= 0; --i) {
            if (deps.get(i).handleNavToFragment(fragment, target))
                break;
        }
    }

    public synchronized static void navigateToFragment(NSSupportFragment fragment) {
        navigateToFragment(fragment, OpenTarget._BLANK);
    }

    @Nullable
    public static NSSupportFragment createFragment(String url, NSBaseBundleInfo info) {
        return createFragment(url, "windowbundlekey", info);
    }

    @Nullable
    public static NSSupportFragment createFragment(String url, NSModuleInfo moduleInfo) {
        return createFragment(url, "moduleinfo", moduleInfo);
    }

    @Nullable
    private static NSSupportFragment createFragment(String url, String index, Serializable info) {
        Postcard postcard = ARouter.getInstance().build(url);
        NSLog.d(postcard);
        // The route must resolve to an NSSupportFragment subclass for the cast to succeed. A null
        // result passes through as null, which navigateToFragment reports as not found.
        return (NSSupportFragment) postcard.withSerializable(index, info).navigation();
    }

    // endregion

    // region Fragment Navigation Handler (navigate to fragment helper)

    /**
     * Fragment 的切换，需要一个 Root Fragment 才可以
     * 该 Root Fragment 可以是 Activity 的 ContentFragment
     *
     * @param rootActivity activity
     * @param rootFragment root fragment of current activity
     */
    public synchronized static void registerFragmentRouteHandler(NSSupportActivity rootActivity,
                                                                 NSSupportFragment rootFragment) {
        // Every call appends a new handler, so registering the same activity twice gives two
        // entries. Each one removes itself on that activity's destroy.
        navHandlers.add(new NSFragmentNavHandler(rootActivity, rootFragment));
    }

    synchronized static void unregisterFragmentRouteHandler(NSFragmentNavHandler handler) {
        navHandlers.remove(handler);
    }

    /**
     * Registration order matters, because dispatch walks this list from its end. All access goes
     * through methods synchronized on the class.
     */
    private static List<NSFragmentNavHandler> navHandlers = new ArrayList<>();

    // endregion

    public enum OpenTarget {
        /** 欲打开的目标在新窗口 */
        _BLANK,
        /** 欲打开的目标在当前窗口 */
        _SELF;
    }

}
