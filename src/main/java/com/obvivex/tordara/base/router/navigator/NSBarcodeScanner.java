/*
 * Opens the routed barcode-scanner fragment as a headless fragment, added with no container and
 * looked up by tag, and passes the result listener to it. Calls are debounced with a static
 * timestamp. Any scanner fragment already attached under the tag is removed in the same
 * transaction, so at most one stays attached.
 */
package com.obvivex.tordara.base.router.navigator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.router.NSRouter;

/**
 * 二维码扫描组件
 */

public class NSBarcodeScanner {

    /**
     * Time of the last accepted show call, shared by every FragmentManager.
     */
    private static long lastShowTime;

    public static void show(FragmentManager fragmentManager, OnScanResultListener listener) {
        if (fragmentManager == null)
            return;
        // Calls within 2000 ms of the last accepted call are ignored without updating the
        // timestamp. For example, shows at t=1000 and t=2500 differ by 1500, so the second is
        // dropped, while a call at t=3000 goes through.
        if (System.currentTimeMillis() - lastShowTime < 2000)
            return;
        lastShowTime = System.currentTimeMillis();
        Fragment f = fragmentManager.findFragmentByTag("/tordara/fragment/barcode");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        NSSupportFragment fragment;
        if (f != null) {
            ft.remove(f);
        }
        fragment = NSRouter.createFragment("/tordara/fragment/barcode", new NSBaseBundleInfo());
        // If the route yields no fragment implementing the interface, nothing is added, yet the
        // commit below still removes the old instance.
        if (fragment instanceof IBarcodeScannerFragment) {
            ((IBarcodeScannerFragment) fragment).setOnScanResultListener(listener);
            ft.add(fragment, "/tordara/fragment/barcode");
        }
        // Allowing state loss lets show run even after the activity has saved its state, where a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    public static void show(FragmentManager fragmentManager) {
        show(fragmentManager, null);
    }

    public interface OnScanResultListener {
        /**
         *
         * @param data 扫描得到的数据
         * @param format 条码格式
         * @return 是否处理该结果 {@code true} 不再调用返回后续结果  {@code false} 处理完毕后继续扫描
         */
        boolean onScanResult(String data, String format);

    }

    public interface IBarcodeScannerFragment {

        /**
         * 设置扫描结果监听器，如果未经过 Route 系统直接创建 Fragment ，则应在 onAttach 中设置设置监听器
         * @param listener 监听器
         */
        void setOnScanResultListener(OnScanResultListener listener);

    }

}
