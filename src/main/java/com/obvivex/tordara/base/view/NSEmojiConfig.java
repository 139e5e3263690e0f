package com.obvivex.tordara.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.view.bean.NSEmoji;
import com.obvivex.tordara.sdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The emoji set of the app, read from the asset nsemoji.txt (a JSON array of {"txt": code,
 * "img": drawable name}): pages for the emoji keyboard, and the replacement of emoji codes in a
 * text by their pictures.
 */
public class NSEmojiConfig {

    /** Emoji per keyboard page; each page ends with the delete key. */
    private static final int PAGE_SIZE = 20;
    private static final int ALIGN_BASELINE = 1;

    private static NSEmojiConfig sInstance;

    private final Context mContext;
    private final HashMap<String, String> mEmojiMap = new HashMap<>();
    private final List<List<NSEmoji>> mEmojiLists = new ArrayList<>();

    private NSEmojiConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initData();
    }

    public static synchronized NSEmojiConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NSEmojiConfig(context);
        }
        return sInstance;
    }

    private void initData() {
        List<NSEmoji> emojis = new ArrayList<>();
        try {
            InputStream is = mContext.getAssets().open("nsemoji.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONArray jsonArray = new JSONArray(sb.toString());
            Resources resources = mContext.getResources();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String txt = jsonObj.getString("txt");
                String img = jsonObj.getString("img");
                mEmojiMap.put(txt, img);
                NSEmoji emoji = new NSEmoji();
                emoji.setTxt(txt);
                emoji.setImg(img);
                emoji.setId(resources.getIdentifier(img, "drawable", mContext.getPackageName()));
                emojis.add(emoji);
            }
        } catch (IOException | JSONException e) {
            // Without the asset the app simply has no emoji: empty keyboard, codes stay text.
            return;
        }
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            List<NSEmoji> page = new ArrayList<>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            NSEmoji delete = new NSEmoji();
            // The keyboards recognise the delete key by this drawable id.
            delete.setId(R.drawable.mobark_face_del_ico_dafeult);
            page.add(delete);
            mEmojiLists.add(page);
        }
    }

    public List<List<NSEmoji>> getEmojiLists() {
        return mEmojiLists;
    }

    /**
     * The text with every known "[code]" drawn as its picture, size dp square; text without
     * emoji comes back unchanged (never null, an empty string for null).
     */
    public SpannableString getEmojiString(String text, int alignType, int size) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(text);
        int searchFrom = 0;
        while (searchFrom < text.length()) {
            int end = text.indexOf(']', searchFrom);
            if (end < 0) {
                break;
            }
            // The last "[" before the "]", so "[a[b]" looks up "[b]".
            int start = text.lastIndexOf('[', end);
            searchFrom = end + 1;
            if (start < 0) {
                continue;
            }
            String imgName = mEmojiMap.get(text.substring(start, end + 1));
            if (imgName == null) {
                continue;
            }
            int imgId = mContext.getResources().getIdentifier(imgName, "drawable", mContext.getPackageName());
            if (imgId == 0) {
                continue;
            }
            Drawable drawable = mContext.getResources().getDrawable(imgId);
            int px = NSActivityUtil.dip2px(mContext, size);
            drawable.setBounds(0, 0, px, px);
            ImageSpan span = new ImageSpan(drawable, alignType == ALIGN_BASELINE ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, start, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * The emoji code text drawn as the picture resId (18dp), for inserting into an input field;
     * null for empty text.
     */
    public SpannableString addEmoji(int resId, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Drawable drawable = mContext.getResources().getDrawable(resId);
        int px = NSActivityUtil.dip2px(mContext, 18.0f);
        drawable.setBounds(0, 0, px, px);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
