/*
 * Contract for requesting a location from a module registered at the location route, with the
 * answer delivered to a LocationCallback rather than returned. The nested singleton Delegate
 * resolves that module once through ARouter and forwards getTencentLocation only when it was
 * found.
 */
package com.obvivex.tordara.base.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

public interface NSTencentLocationService extends IProvider {
    class Delegate extends NSServiceProviderDelegate<NSTencentLocationService> implements NSTencentLocationService {

        private static Delegate instance;

        private Delegate() {
            super(NSTencentLocationService.class, "/tencentmaplocation/tordara/location/service");
        }

        /**
         * Synchronized so concurrent first callers share one Delegate and one lookup.
         */
        public synchronized static Delegate getInstance() {
            if (instance == null) {
                instance = new Delegate();
            }
            return instance;
        }

        @Override
        public void getTencentLocation(LocationCallback locationCallback) {
            // If the module is missing, neither onSuccess nor onFail fires, so a caller waiting
            // for a location gets no callback at all and must not block on one.
            if (isServiceFound()) {
                service.getTencentLocation(locationCallback);
            }
        }
    }

    /**
     * 获取定位
     * @param locationCallback 定位结果
     */
    void getTencentLocation(LocationCallback locationCallback);

    //获取定位结果
    interface LocationCallback {
        /**
         * 成功返回
         *
         * @param info 成功信息
         */
        void onSuccess(JSONObject info);

        /**
         * 失败返回
         *
         * @param reason 失败信息
         */
        void onFail(JSONObject info, String reason);
    }

}
