/*
 * Loads an emoji table once from the "nsemoji.txt" asset, a JSON array of objects with "txt" and
 * "img" fields, and turns bracketed tokens in text into image spans. getInstance builds the single
 * instance, and its constructor runs initData, which fills a token-to-drawable-name map, a flat
 * emoji list and a list of pages for an emoji panel. getEmojiString and getAlignEmojiString both
 * scan text for "[...]" tokens found in the map and place a span over each one. addEmoji covers a
 * whole string with one fixed-size image.
 */
package com.obvivex.tordara.message.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.msg.NSEmoji;
import com.obvivex.tordara.message.view.NSCenterAlignImageSpan;
import com.obvivex.tordara.message.view.NSEmojiSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 :emoji工具类
 */
public class NSEmojiConfigUtil {
    final public static int ALIGN_BOTTOM = 0;
    final public static int ALIGN_BASELINE = 1;
    private static final String TAG = "NSEmojiConfigUtil";
    /**
     * Created on the first getInstance call; it keeps the context passed in that call.
     */
    private static NSEmojiConfigUtil mEmojiConfigUtil;
    private Context mContext;
    /**
     * Maps token text (the "txt" value) to a drawable name (the "img" value); a repeated txt
     * overwrites the earlier entry.
     */
    private HashMap<String, String> mEmojiMap;
    /**
     * Emojis in file order, each with its drawable id looked up at load time; getIdentifier gives
     * 0 when no drawable has that name.
     */
    private List<NSEmoji> mEmojis;
    /**
     * Each page holds up to PAGE_SIZE emojis followed by one delete entry.
     */
    public List<List<NSEmoji>> mEmojiLists;
    private static int PAGE_SIZE = 20;

    private NSEmojiConfigUtil(Context context) {
        this.mContext = context;
        mEmojiMap = new HashMap<String, String>();
        mEmojis = new ArrayList<NSEmoji>();
        mEmojiLists = new ArrayList<>();
        initData();
    }

    /**
     * Lines are joined with no separator before parsing, which JSON allows because line breaks
     * between tokens are only whitespace. An IOException or JSONException is swallowed, so the map
     * and lists keep whatever was added before the failure.
     */
    private void initData() {
        try {
            InputStream is = mContext.getResources().getAssets()
                    .open("nsemoji.txt");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            JSONArray jsonArray = new JSONArray(sb.toString());
            int jsonCount = jsonArray.length();
            Resources mResources = mContext.getResources();
            for (int i = 0; i < jsonCount; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String emojiString = jsonObj.getString("txt");
                String imgName = jsonObj.getString("img");
                mEmojiMap.put(emojiString, imgName);

                NSEmoji emoji = new NSEmoji();
                emoji.setTxt(emojiString);
                emoji.setImg(imgName);
                emoji.setId(mResources.getIdentifier(imgName, "drawable",
                        mContext.getPackageName()));
                mEmojis.add(emoji);
            }


            // Example: 45 emojis give ceil(45 / 20.0) = 3 pages.
            int pageCount = (int) Math.ceil(mEmojis.size() / (double) PAGE_SIZE);

            for (int i = 0; i < pageCount; i++) {
                List<NSEmoji> list = new ArrayList<>();
                // Full pages take exactly PAGE_SIZE items, and the last page takes the remainder.
                // With 45 emojis the pages get 20, 20 and 5 emojis, then 21, 21 and 6 entries once
                // the delete entry is added.
                if ((i + 1) * PAGE_SIZE <= mEmojis.size()) {
                    for (int j = i * PAGE_SIZE; j < (i + 1) * PAGE_SIZE; j++) {
                        list.add(mEmojis.get(j));
                    }
                } else {
                    for (int j = i * PAGE_SIZE; j < mEmojis.size(); j++) {
                        list.add(mEmojis.get(j));
                    }
                }
                // 每页末尾追加删除按钮
                NSEmoji emoji = new NSEmoji();
                emoji.setId(R.drawable.ns_im_face_del_ico_dafeult);
                list.add(emoji);

                mEmojiLists.add(list);
            }

        } catch (IOException | JSONException e) {
        }
    }

    public List<List<NSEmoji>> getEmojiLists() {
        return mEmojiLists;
    }

    /**
     * Lazy creation; once the instance exists, the context argument of later calls is ignored.
     */
    public static NSEmojiConfigUtil getInstance(Context context) {
        if (mEmojiConfigUtil == null) {
            mEmojiConfigUtil = new NSEmojiConfigUtil(context);
        }
        return mEmojiConfigUtil;
    }

    /**
     * 功能描述:从文本中找出图片表情，并将替换为ImageSpan
     *
     * @param text      待识别文本
     * @param AlignType 对齐类型
     * @param size      图片大小（单位dp）
     */
    public SpannableString getEmojiString(String text, int AlignType, int size) {
        // Set once any span is placed; if none is placed, the method returns null instead of the
        // plain string.
        boolean success = false;
        SpannableString ss = new SpannableString(text);
        int index = 0;
        int spaninidex = 0;
        // Each pass cuts the text after the next "]", so index and spaninidex stay offsets into
        // the original string. Example with "ab[smile]c[x]": pass one takes "ab[smile]", giving
        // span 2..9, and text becomes "c[x]". Pass two takes "c[x]", giving span 10..13.
        while (text.length() > 0) {
            // With no "]", endIndex is -1, so substring is empty, lastIndexOf returns -1 and the
            // loop stops.
            int endIndex = text.indexOf("]");
            String substring = text.substring(0, endIndex + 1);
            // lastIndexOf picks the "[" nearest the "]", so "[a[b]" yields the token "[b]".
            int startIndex = substring.lastIndexOf("[");
            if (startIndex < 0) {
                break;
            }
            String emoji = substring.substring(startIndex);
            String imgName = mEmojiMap.get(emoji);
            spaninidex = index + startIndex;
            index = index + substring.length();
            text = text.substring(substring.length());
            // Tokens that are not in the map, or that have no matching drawable, are still
            // consumed, so the scan moves past them.
            if (imgName == null) {
                continue;
            }
            int imgId = mContext.getResources().getIdentifier(imgName,
                    "drawable", mContext.getPackageName());
            if (imgId == 0) {
                continue;
            }
            Drawable drawable = mContext.getResources().getDrawable(imgId);
            // The converted size is used for both width and height, so the image is square.
            int px = NSActivityUtil.dip2px(mContext, size);
            drawable.setBounds(0, 0, px, px);
            ImageSpan span = null;
            if (AlignType == ALIGN_BOTTOM) {
                // Emoji对齐方式为底部对齐
                span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            } else if (AlignType == ALIGN_BASELINE) {
                // Emoji居中对齐
                span = new NSCenterAlignImageSpan(drawable);
                ss.setSpan(span, 0, 1, 1);
            }
            // The span covers the whole token, from "[" through "]", and the image is drawn in
            // place of those characters.
            ss.setSpan(span, spaninidex, index,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            success = true;
        }
        if (success) {
            return ss;
        } else {
            return null;
        }

    }

    /**
     * 功能描述:从文本中找出图片表情，并将替换为NSEmojiSpan
     *
     * @param text      待识别文本
     * @param AlignType 对齐类型
     * @param size      图片大小（单位dp）
     */
    public SpannableString getAlignEmojiString(String text, int AlignType, int size) {
        // Unlike getEmojiString, this returns the SpannableString even when no token matched.
        SpannableString ss = new SpannableString(text);
        int index = 0;
        int spaninidex = index;
        while (text.length() > 0) {
            int endIndex = text.indexOf("]");
            String substring = text.substring(0, endIndex + 1);
            int startIndex = substring.lastIndexOf("[");
            if (startIndex < 0) {
                break;
            }
            String emoji = substring.substring(startIndex);
            String imgName = mEmojiMap.get(emoji);
            spaninidex = index + startIndex;
            index = index + substring.length();
            text = text.substring(substring.length());
            if (imgName == null) {
                continue;
            }
            int imgId = mContext.getResources().getIdentifier(imgName,
                    "drawable", mContext.getPackageName());
            if (imgId == 0) {
                continue;
            }
            Drawable drawable = mContext.getResources().getDrawable(imgId);
            int px = NSActivityUtil.dip2px(mContext, size);
            drawable.setBounds(0, 0, px, px);
            NSEmojiSpan span = null;
            // The span is built from the context and the resource id.
            span = new NSEmojiSpan(mContext, imgId);


            ss.setSpan(span, spaninidex, index,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return ss;
    }

    /**
     * 将Drawable图片以指定格式插入text中
     *
     * @param resId 图片资源id
     * @param text  被图片覆盖的文本
     * @return 文本为空时返回null
     */
    public SpannableString addEmoji(int resId, String text) {
        // Returns null for both null and empty text.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Drawable drawable = mContext.getResources().getDrawable(resId);
        int px = NSActivityUtil.dip2px(mContext, 18.0f);
        drawable.setBounds(0, 0, px, px);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(text);
        // The span covers every character, so the whole text shows as a single 18 dp image.
        spannableString.setSpan(imageSpan, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
