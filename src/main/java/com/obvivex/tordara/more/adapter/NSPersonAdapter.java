/*
 * Lists a member's profile. Position 0 is a header row built from the whole NSGetMemberRspInfo,
 * and each later position shows one NSUserParam from the member's parameter list. addDatas loads
 * both, and the update methods change one entry and refresh its row. Throughout, a position p
 * above 0 maps to list index p - 1. Holders receive the settings callback when they are created,
 * so it should be set before any rows are made.
 */
package com.obvivex.tordara.more.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.more.hold.NSPersonHeaderHolder;
import com.obvivex.tordara.more.hold.NSPersonItemHolder;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;

import java.util.ArrayList;

public class NSPersonAdapter extends NSRecyclerAdapter<NSUserParam> {

    /**
     * Header row type, used only for position 0.
     */
    private static final int VIEW_TYPE_BASIC      = 0;
    private static final int VIEW_TYPE_ADDITIONAL = 1;

    /**
     * Copy of the member's parameters, offset by one from adapter positions because the header
     * takes position 0.
     */
    private ArrayList<NSUserParam>            userParamInfos = new ArrayList<>();
    private NSGetMemberRspInfo                memberInfo;
    private NSPersonInfoSettingCallback       callback;

    public NSPersonAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types; any other value yields null.
        if (viewType == VIEW_TYPE_BASIC) {
            return new NSPersonHeaderHolder(parent, callback);
        } else if (viewType == VIEW_TYPE_ADDITIONAL) {
            return new NSPersonItemHolder(parent, callback);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(NSBaseViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_BASIC) {
            // Until addDatas has run, the header holder is left unbound.
            if (memberInfo == null) {
                return;
            }
            ((NSPersonHeaderHolder) holder).setData(memberInfo, position);
        } else if (VIEW_TYPE_ADDITIONAL == viewType) {
            if (userParamInfos.size() > 0) {
                // Position 3 reads index 2. The position is stored on the param so that an edited
                // copy can later be put back by updateUserParamInfo.
                NSUserParam param = userParamInfos.get(position - 1);
                param.setPosition(position);
                ((NSPersonItemHolder) holder).setData(param, position);
            }
        }
    }

    /**
     * Replaces the previous rows instead of appending, and a null or empty parameter list leaves
     * only the header. No notify call is made here, so the list redraws only when the caller
     * triggers it.
     */
    public void addDatas(NSGetMemberRspInfo memberInfo) {
        userParamInfos.clear();
        this.memberInfo = memberInfo;
        // memberInfo itself must be non-null; only its parameter list is checked.
        if (memberInfo.getUserParams() != null && memberInfo.getUserParams().size() > 0) {
            for (NSUserParam entry : memberInfo.getUserParams()) {
                userParamInfos.add(entry);
            }
        }
    }

    public void updateUserParamInfo(NSUserParam userParam) {
        // A position of 0 means the header's signature was edited. Any other value p replaces list
        // entry p - 1 and refreshes row p; for example, p = 2 writes index 1.
        int pos = userParam.getPosition();

        if (pos == 0) {
            memberInfo.setSignature(userParam.getParamValue());
            notifyItemChanged(0);

        } else {
            userParamInfos.set(pos - 1, userParam);
            notifyItemChanged(pos);
        }
    }

    public void updateUserPhoto(String photoId) {
        // Requires addDatas to have run, since memberInfo is dereferenced; only the header row is
        // refreshed.
        memberInfo.setPhotoId(photoId);

        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        int itemCount = userParamInfos == null? 0 : userParamInfos.size();

        // Adds one row for the header, so an empty parameter list still gives a count of 1.
        return itemCount + 1;
    }

    public void setPersonInfoSettingCallback(NSPersonInfoSettingCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        int additionalCount = (userParamInfos != null) ? userParamInfos.size() : 0;

        // Only the position decides the type: 0 is the header and every other position is a
        // parameter row.
        if (position == 0) {
            return VIEW_TYPE_BASIC;
        } else {
            return VIEW_TYPE_ADDITIONAL;
        }
    }

}
