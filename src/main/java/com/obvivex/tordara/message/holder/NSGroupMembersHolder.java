/*
 * Shows one group member as a list row with an avatar, a name and an optional role badge. The
 * constructor binds the views and keeps the click listener and a type value. setData shows the
 * name plain or highlighted, depending on whether the item carries a search keyword. It also uses
 * the type value to decide whether the badge may show at all. Taps go to the listener, and a
 * private helper turns text into toneless lowercase pinyin.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.util.NSImImageUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 群成员通用holder
 */
public class NSGroupMembersHolder extends NSBaseViewHolder<NSGroupMembersInfo> {

    @BindView(R2.id.ns_im_group_members_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;
    @BindView(R2.id.ns_im_group_members_item_name)
    TextView nsImGroupMembersItemName;
    @BindView(R2.id.ns_im_group_members_item_admin)
    TextView nsImGroupMembersItemAdmin;

    Context mContext;

    NSOnItemViewClickListener onItemViewClickListener;

    /**
     * Compared with 3 in setData, and only that value lets the creator or admin badge become
     * visible.
     */
    int fromType;

    public NSGroupMembersHolder(ViewGroup parent, NSOnItemViewClickListener listener, int type) {
        super(parent, R.layout.ns_im_group_members_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        onItemViewClickListener = listener;
        this.fromType = type;
    }

    @Override
    public void setData(NSGroupMembersInfo itemData, int position) {
        super.setData(itemData, position);

        String userName = itemData.getUsername();
        String memberId = itemData.getMemberid() + "";

        // The photo URL comes from NSImImageUtils using the numeric member id directly, not a
        // string form of it.
        String photoUrl = NSImImageUtils.getPhotoUrl(itemData.getMemberid());
        nsImGroupMembersItemImage.setData(itemData.getShortName(), userName, photoUrl);

        String keyword = itemData.getKeyWord();
        // With an empty keyword the name is shown as is. Otherwise the highlighter gets the
        // keyword with the name, short name, full name, pinyin description, highlight colour and
        // the name view itself.
        if (NSIMStringUtils.isEmpty(keyword)) {
            nsImGroupMembersItemName.setText(userName);
        } else {
            NSColorUtils.highlightWithPinyin(keyword, userName, itemData.getShortName(), itemData.getFullName(), itemData.getPinyinDesc(), NSColorUtils.getHighlightColor(mContext), nsImGroupMembersItemName);
        }

        //临时群显示群主或管理员
        if ((itemData.isCreater() || itemData.isAdmin()) && fromType == 3) {
            // Both conditions are needed: a creator or admin in a list built with any other type
            // value still gets GONE.
            nsImGroupMembersItemAdmin.setVisibility(View.VISIBLE);
        } else {
            nsImGroupMembersItemAdmin.setVisibility(View.GONE);
        }
        // The label is set independently of visibility, so a hidden badge may still carry text.
        // Creator wins when both flags are true. For an ordinary member the text is left
        // untouched, but the badge is GONE in that case.
        if (itemData.isCreater()) {
            nsImGroupMembersItemAdmin.setText(mContext.getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_members_creater));
        } else if (itemData.isAdmin()) {
            nsImGroupMembersItemAdmin.setText(mContext.getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_members_admin));

        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupMembersInfo t, int position) {
        super.onItemViewClick(t, position);
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onItemViewClick(t, null, position);
        }
    }

    /**
     * 获取全拼
     *
     * @param text 文字
     * @return 全拼
     */
    private String getFullName(String text) {
        // Each character in the range U+4E00 to U+9FA5 is replaced by its pinyin, and any other
        // character, such as a digit or Latin letter, is copied unchanged.
        char[] str = text.toCharArray();

        String[] pinyinStr;
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Lowercase, no tone marks, and ü written as v, so a syllable lü comes out as "lv".
        hanYuPinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            int length = str.length;
            for (int i = 0; i < length; i++) {
                if (Character.toString(str[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinStr = PinyinHelper.toHanyuPinyinStringArray(str[i], hanYuPinOutputFormat);
                    // A character with several readings yields all of them joined by underscores,
                    // e.g. readings xing and hang give "xing_hang".
                    if (pinyinStr.length == 1) {
                        sb.append(pinyinStr[0]);
                    } else {
                        for (int j = 0; j < pinyinStr.length; j++) {
                            sb.append(pinyinStr[j]);
                            if (j < pinyinStr.length - 1) {
                                sb.append("_");
                            }
                        }
                    }
                } else {
                    sb.append(Character.toString(str[i]));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A bad format combination ends the loop early, and the pinyin built up to that
            // character is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
