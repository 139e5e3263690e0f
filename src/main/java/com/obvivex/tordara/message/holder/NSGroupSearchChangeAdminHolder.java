/*
 * Binds one group member row in a member search list: a portrait and a name, with the part of the
 * name that matches the search keyword coloured. setData builds the portrait from the member id.
 * It then either shows the plain username or passes the keyword to highlightMember.
 * highlightMember tries three sources in order and stops at the first hit: the space-separated
 * short-name parts, the username itself, and the space-separated full pinyin words. A hit in a
 * pinyin word is mapped back to username characters through getFullName. Taps are forwarded to the
 * listener given at construction.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class NSGroupSearchChangeAdminHolder extends NSBaseViewHolder<NSGroupMembersInfo> {
    @BindView(R2.id.ns_im_group_change_admin_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;
    @BindView(R2.id.ns_im_group_change_admin_item_name)
    TextView nsImGroupMembersItemName;
     /**
      * Context of the parent view, kept so setData can look up the highlight colour.
      */
     Context mContext;
     /**
      * May be null; onItemViewClick checks it before forwarding.
      */
     NSOnItemViewClickListener onItemViewClickListener;
    public NSGroupSearchChangeAdminHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_im_group_change_admin_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        this.onItemViewClickListener = onItemViewClickListener;

    }

    @Override
    public void setData(NSGroupMembersInfo data, int position) {
        super.setData(data, position);
        String name = data.getUsername();
        // The numeric member id is turned into text for NSConstants.getPhotoUrlByAccountId, and
        // the portrait gets the short name and username along with that URL.
        String id = data.getMemberid() + "";
        String accountInfo = NSConstants.getPhotoUrlByAccountId(id);
        nsImGroupMembersItemImage.setData(data.getShortName(), name, accountInfo);

        String msgSearch = data.getKeyWord();
        // A null keyword shows the name unhighlighted; any non-null keyword goes through
        // highlightMember, which itself falls back to the plain name when nothing matches.
        if (msgSearch == null){
            nsImGroupMembersItemName.setText(name);
        }else{
            highlightMember(msgSearch, data, NSColorUtils.getHighlightColor(mContext), nsImGroupMembersItemName);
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
            // The second argument is always null here, so the listener receives only the member
            // and its position.
            onItemViewClickListener.onItemViewClick(data, null, position);
        }
    }

    /**
     * 关键字高亮
     */
    private void highlightMember(String key, NSGroupMembersInfo info, int color, TextView nameView) {
        String name = info.getUsername();
        boolean isContain = false;
        // start and end become the highlighted character range; the span is applied only when a
        // stage sets isContain.
        int start = 0;
        int end = 1;

        // Lower-casing the key, like the short-name parts and username below, makes those two
        // stages case-insensitive; full-pinyin words are compared as stored.
        key = key.toLowerCase();
        // LITERAL makes characters such as '.' or '(' in the keyword match themselves instead of
        // acting as regex syntax.
        Pattern keyPattern = Pattern.compile(key, Pattern.LITERAL);
        Matcher keyMatcher;
        //先匹配姓，搜索p匹配到张(pi)三
        String[] namePart = info.getShortName().trim().toLowerCase().split(" ");
        // Example: part "zs" and key "s" match at 1..2, so the second character of the username is
        // coloured; offsets inside the matched part are used directly as the username range.
        if (namePart.length > 0) {
            for (String ns : namePart) {
                // Repeated spaces leave empty parts, which are skipped.
                if (TextUtils.isEmpty(ns)) {
                    continue;
                }

                keyMatcher = keyPattern.matcher(ns);
                if (keyMatcher.find()) {
                    isContain = true;
                    start = keyMatcher.start();
                    end = keyMatcher.end();
                    // Only the first matching part counts.
                    break;
                }
            }
        }
        //匹配昵称
        if (!isContain) {
            // Offsets come from the trimmed, lower-cased username and are applied to the displayed
            // username.
            keyMatcher = keyPattern.matcher(info.getUsername().trim().toLowerCase());
            if (keyMatcher.find()) {
                isContain = true;
                start = keyMatcher.start();
                end = keyMatcher.end();
            }

        }

        //匹配全拼
        if (!isContain) {
            // Stays empty when there is no full pinyin or no word contains the key; then
            // pinyin.contains(key) is false below and nothing is marked.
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
            // pinyinPos..pinyinEnd is the key's range inside the chosen pinyin word; the loop
            // finds the username characters whose own readings cover that range.
            int pinyinPos = pinyin.indexOf(key);
            int pinyinEnd = pinyinPos + key.length();
            int nameFind = -1;
            boolean isStart = false;
            char prevChar = ' ';
            // Example: a two-character username read "zhang" and "san", pinyin "zhangsan", key
            // "san": pinyinPos 5, pinyinEnd 8; the first character gives nameFind 0 and 0+5
            // reaches neither; the second gives nameFind 5, 5+3 > 5 sets start 1 and 5+3 >= 8 sets
            // end 2.
            for (int j = 0; j < name.length(); j++) {
                char c = name.charAt(j);
                // Each character is converted alone, so nameTemp is its reading, or the character
                // itself outside the ideograph range.
                nameTemp = getFullName(String.valueOf(c));
                nameFind = -1;

                // A "_" past position 0 means several readings were joined; the first one found in
                // the pinyin word becomes nameTemp, and if none is found nameFind ends at -1.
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
                // A character equal to the previous one is placed after the first occurrence of
                // its reading, so two equal characters read "li" in pinyin "lili" map to 0 and 2
                // instead of both to 0.
                if (String.valueOf(prevChar).equals(String.valueOf(name.charAt(j)))) {
                    nameFind = pinyin.indexOf(nameTemp) + nameTemp.length();
                }
                if (pinyin.contains(key)) {
                    //找到了起点
                    if (nameFind + nameTemp.length() > pinyinPos && !isStart) {
                        isStart = true;
                        start = j;
                    }

                    // The first character whose reading reaches the key's end closes the range,
                    // including itself, and ends the scan.
                    if (nameFind + nameTemp.length() >= pinyinEnd) {
                        end = j + 1;
                        isContain = true;
                        break;
                    }
                }
                // Remembered for the repeated-character case above.
                prevChar = name.charAt(j);
            }
        }


        SpannableStringBuilder ssb = new SpannableStringBuilder(info.getUsername());
        // The bounds check keeps offsets taken from the short name or trimmed username inside the
        // displayed username; otherwise, or with no match, the plain username is shown.
        if (start <= info.getUsername().length() && end <= info.getUsername().length() && isContain) {
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(color);
            ssb.setSpan(nameSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(ssb);
        } else {
            nameView.setText(info.getUsername());
        }
    }

    /**
     * Converts each ideograph in the text to lowercase toneless pinyin with ü written as v, joins
     * several readings of one character with "_", for example readings a and b give "a_b", and
     * copies every other character unchanged.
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
                // The range is the basic CJK Unified Ideographs block; digits, Latin letters, "_"
                // and anything else are appended as they are.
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
            // On a format error the text converted up to that point is returned.
            e.printStackTrace();
        }

        return fullName;
    }
}
