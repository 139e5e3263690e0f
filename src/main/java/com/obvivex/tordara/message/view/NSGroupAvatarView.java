package com.obvivex.tordara.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestRspInfo;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.util.NSImImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's picture: its uploaded logo when it has one, else the portraits of its first four
 * members in a 2x2 grid.
 */
public class NSGroupAvatarView extends FrameLayout {

    private static final int MAX_PORTRAITS = 4;

    private final ImageView logoView;
    private final LinearLayout grid;

    public NSGroupAvatarView(Context context) {
        this(context, null);
    }

    public NSGroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(logoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the group as stored locally.
     */
    public void setAvatarUrls(long groupId) {
        NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(groupId);
        if (groupInfo == null) {
            showPortraits(new ArrayList<String[]>());
            return;
        }
        String logoId = groupInfo.getAvatarId();
        if (NSIMStringUtils.areNotEmpty(logoId)) {
            showLogo(NSImImageUtils.getGroupPhotoUrl(logoId));
            return;
        }
        List<String[]> people = new ArrayList<>();
        List<NSGroupMembersInfo> members = groupInfo.getGroupMembersInfos();
        if (members != null) {
            for (NSGroupMembersInfo member : members) {
                people.add(new String[]{member.getShortName(), member.getUsername(), NSImImageUtils.getPhotoUrl(member.getMemberid())});
            }
        }
        showPortraits(people);
    }

    /**
     * Shows a group seen through its QR code (the group may not be stored here yet): the members
     * known locally, else those the QR reply lists.
     */
    public void setAvatarUrls(NSQRCodeRequestRspInfo rspInfo, List<NSGroupMembersInfo> members) {
        List<String[]> people = new ArrayList<>();
        if (members != null && members.size() > 0) {
            for (NSGroupMembersInfo member : members) {
                people.add(new String[]{member.getShortName(), member.getUsername(), NSImImageUtils.getPhotoUrl(member.getMemberid())});
            }
        } else if (rspInfo != null && rspInfo.getQrCodeParam() != null && rspInfo.getQrCodeParam().getMembers() != null) {
            for (NSQRCodeRequestRspInfo.UserInfo user : rspInfo.getQrCodeParam().getMembers()) {
                people.add(new String[]{NSPinYinUtil.getPinYinHeadChar(user.getUsername()), user.getUsername(),
                        NSImImageUtils.getPhotoUrl(user.getImaccount())});
            }
        }
        showPortraits(people);
    }

    private void showLogo(String url) {
        grid.setVisibility(View.GONE);
        logoView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(url).into(logoView);
    }

    /**
     * people: {short name, name, photo url} of each member, first four used.
     */
    private void showPortraits(List<String[]> people) {
        logoView.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
        grid.removeAllViews();
        int count = Math.min(MAX_PORTRAITS, people.size());
        int perRow = count <= 1 ? 1 : 2;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            NSPortraitLayout portrait = new NSPortraitLayout(getContext());
            String[] person = people.get(i);
            portrait.setData(person[0], person[1], person[2]);
            row.addView(portrait, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
