/*
 * A tap on a map message opens a location detail screen. The coordinates, address and place name
 * are fixed when the listener is constructed, not read from the message at click time. They are
 * passed as ARouter extras after the location config is set up with the adapter's context.
 */
package com.obvivex.tordara.message.listener.onclick.map;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

/**
 * =====================================
 * 类：地图消息监听器
 * =====================================
 */
public class NSOnMapClickListener extends NSBaseOnClick {

    /**
     * Set only in the constructor, so later edits to the message do not reach an existing
     * listener.
     */
    private double mLat;
    private double mLng;
    private String mAddress;
    private String mName;

    public NSOnMapClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft,double lat,double lng,String address,String name) {
        super(msg, holder, adapter, isLeft);
        mLat = lat;
        mLng = lng;
        mAddress = address;
        mName = name;
    }

    @Override
    public void onClick(View view) {
        if(msgViewAdapter.isNotSupportClick(mHolder,mItem)){
            return;
        }
        // The location config is initialised on every tap, before the route is built.
        NSLocationConfig.init(msgViewAdapter.getContext());
        // The place name goes under "addressname" and the address under "address". The detail
        // screen reads them by these keys, so renaming a key on either side breaks the handoff.
        ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                .withDouble("lat", mLat)
                .withDouble("lng", mLng)
                .withString("addressname", mName)
                .withString("address", mAddress)
                .navigation();
    }

}
