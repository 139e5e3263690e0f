/*
 * Binds one group member row in a member search list: a portrait, a name whose part matching the
 * search keyword is coloured, and an admin label shown only for admins. setData loads the portrait
 * from the member id, then shows the plain username or hands the keyword to highlightMember.
 * highlightMember tries the space-separated short-name parts, then the username, then the
 * space-separated full pinyin words, and stops at the first hit. A pinyin hit is mapped back to
 * username characters through getFullName. Taps go to the listener given at construction.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class NSGroupSearchMembersHolder extends NSBaseViewHolder<NSGroupMembersInfo> {
    @BindView(R2.id.ns_im_group_members_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;
    @BindView(R2.id.ns_im_group_members_item_name)
    TextView nsImGroupMembersItemName;
    @BindView(R2.id.ns_im_group_members_item_admin)
    TextView nsImGroupMembersItemAdmin;

     /**
      * Parent view's context, used only to fetch the highlight colour.
      */
     Context mContext;
     /**
      * May be null; checked before each forward.
      */
     NSOnItemViewClickListener onItemViewClickListener;
    public NSGroupSearchMembersHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_im_group_members_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public void setData(NSGroupMembersInfo data, int position) {
        super.setData(data, position);
        String name = data.getUsername();
        // The member id is turned into text because NSConstants.getPhotoUrlByAccountId takes it
        // that way.
        String id = data.getMemberid() + "";
        String accountInfo = NSConstants.getPhotoUrlByAccountId(id);
        nsImGroupMembersItemImage.setData(data.getShortName(), name, accountInfo);

        String msgSearch = data.getKeyWord();
        // Only a null keyword skips highlighting; a keyword that matches nothing still ends with
        // the plain name via highlightMember.
        if (msgSearch == null){
            nsImGroupMembersItemName.setText(name);
        }else{
            highlightMember(msgSearch, data, NSColorUtils.getHighlightColor(mContext), nsImGroupMembersItemName);
        }

        // Both branches set the label so it never keeps the visibility from an earlier setData
        // call.
        if( data.isAdmin()) {
            nsImGroupMembersItemAdmin.setVisibility(View.VISIBLE);
        } else{
            nsImGroupMembersItemAdmin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupMembersInfo data, int position) {
        super.onItemViewClick(data, position);
        if (onItemViewClickListener != null){
            // The middle argument is always null for this row.
            onItemViewClickListener.onItemViewClick(data, null, position);
        }
    }

    /**
     * 关键字高亮
     */
    private void highlightMember(String key, NSGroupMembersInfo info, int color, TextView nameView) {
        String name = info.getUsername();
        boolean isContain = false;
        // The span covers start..end and is set only when isContain becomes true.
        int start = 0;
        int end = 1;

        // The key, short-name parts and username are all lower-cased for matching; full-pinyin
        // words are not.
        key = key.toLowerCase();
        // With LITERAL, regex metacharacters in the keyword are matched as plain characters.
        Pattern keyPattern = Pattern.compile(key, Pattern.LITERAL);
        Matcher keyMatcher;
        //先匹配姓，搜索p匹配到张(pi)三
        String[] namePart = info.getShortName().trim().toLowerCase().split(" ");
        // Example: part "zs" with key "s" matches at 1..2, colouring the username's second
        // character; offsets within the part are used as the username range.
        if (namePart.length > 0) {
            for (String ns : namePart) {
                // Empty parts come from repeated spaces.
                if (TextUtils.isEmpty(ns)) {
                    continue;
                }

                keyMatcher = keyPattern.matcher(ns);
                if (keyMatcher.find()) {
                    isContain = true;
                    start = keyMatcher.start();
                    end = keyMatcher.end();
                    // The first matching part wins.
                    break;
                }
            }
        }
        //匹配昵称
        if (!isContain) {
            // Match offsets are taken from the trimmed, lower-cased username and applied to the
            // displayed one.
            keyMatcher = keyPattern.matcher(info.getUsername().trim().toLowerCase());
            if (keyMatcher.find()) {
                isContain = true;
                start = keyMatcher.start();
                end = keyMatcher.end();
            }

        }

        //匹配全拼
        if (!isContain) {
            // Remains empty if there is no full pinyin or no word contains the key, in which case
            // the loop marks nothing.
            String pinyin = "";
            if (info.getQuanPin() != null) {
                String[] pinyinPart = info.getQuanPin().trim().split(" ");
                if (pinyinPart.length > 0) {
                    for (String ps : pinyinPart) {
                        if (TextUtils.isEmpty(ps)) {
                            continue;
                        }
                        if (ps.contains(key)) {
                            pinyin = ps;
                            break;
                        }
                    }

                }
            }

            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            String nameTemp;
            // The key occupies pinyinPos..pinyinEnd in the chosen word; characters are walked
            // until their readings cover that range.
            int pinyinPos = pinyin.indexOf(key);
            int pinyinEnd = pinyinPos + key.length();
            int nameFind = -1;
            boolean isStart = false;
            char prevChar = ' ';
            // Example: username read "zhang" then "san", pinyin "zhangsan", key "san", so
            // pinyinPos 5 and pinyinEnd 8; character 0 sits at 0 and 0+5 reaches neither bound;
            // character 1 sits at 5, 5+3 > 5 gives start 1 and 5+3 >= 8 gives end 2.
            for (int j = 0; j < name.length(); j++) {
                char c = name.charAt(j);
                // A single character converts to its reading, or to itself if it is not an
                // ideograph.
                nameTemp = getFullName(String.valueOf(c));
                nameFind = -1;

                // Several readings joined by "_" are tried one by one; the first one present in
                // the pinyin word is kept, otherwise nameFind stays -1.
                if (c != 95 && nameTemp.indexOf("_") > 0) {
                    String[] pinyinPart = nameTemp.split("_");
                    for (String part : pinyinPart) {
                        nameFind = pinyin.indexOf(part);
                        if (nameFind >= 0) {
                            nameTemp = part;
                            break;
                        }
                    }
                } else {
                    nameFind = pinyin.indexOf(nameTemp);
                }
                // For a character equal to the previous one, the position moves past the first
                // occurrence of its reading: two equal characters read "li" in "lili" land at 0
                // and 2.
                if (String.valueOf(prevChar).equals(String.valueOf(name.charAt(j)))) {
                    nameFind = pinyin.indexOf(nameTemp) + nameTemp.length();
                }
                if (pinyin.contains(key)) {
                    //找到了起点
                    if (nameFind + nameTemp.length() > pinyinPos && !isStart) {
                        isStart = true;
                        start = j;
                    }

                    // The first reading that reaches the key's end sets the end character,
                    // inclusive, and stops the loop.
                    if (nameFind + nameTemp.length() >= pinyinEnd) {
                        end = j + 1;
                        isContain = true;
                        break;
                    }
                }
                // Feeds the repeated-character check.
                prevChar = name.charAt(j);
            }
        }


        SpannableStringBuilder ssb = new SpannableStringBuilder(info.getUsername());
        // Offsets past the username length, or no match at all, leave the name uncoloured.
        if (start <= info.getUsername().length() && end <= info.getUsername().length() && isContain) {
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(color);
            ssb.setSpan(nameSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(ssb);
        } else {
            nameView.setText(info.getUsername());
        }
    }

    /**
     * Returns lowercase toneless pinyin, with ü as v, for each ideograph, several readings of one
     * character joined with "_", and any other character copied unchanged.
     */
    private String getFullName(String name) {
        // string是一个汉子，截取字符串得到的有可能是汉字，
        // 有可能是数字，也可能是字母，不管是哪种情况都用下列代码处理即可
        char[] ch = name.toCharArray();
        String fullName = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            for (char c : ch) {
                // Matches only the basic CJK Unified Ideographs block; everything else passes
                // through.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] fp = PinyinHelper.toHanyuPinyinStringArray(c, format);

                    if (fp.length == 1) {
                        fullName += fp[0];

                    } else {
                        for (int i = 0; i < fp.length; i++) {
                            fullName += fp[i];
                            if (i != fp.length - 1) {
                                fullName += "_";
                            }

                        }
                    }


                } else {
                    fullName += Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The partial result built before the error is still returned.
            e.printStackTrace();
        }

        return fullName;
    }
}
