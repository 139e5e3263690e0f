package com.obvivex.tordara.message.vcard.mvp.presenter.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.message.vcard.mvp.bean.NSContactBean;
import com.obvivex.tordara.message.vcard.mvp.bean.NSSortModel;
import com.obvivex.tordara.message.vcard.mvp.view.fragment_view.NSVcardFragmentView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the phone's contacts (name and number) off the main thread, files them under their
 * first pinyin letter and filters them by the search text.
 */
public class NSVcardFragmentPresenterImpl extends NSBasePresenterImpl<NSVcardFragmentView> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<NSSortModel> allContacts = new ArrayList<>();
    private Thread loader;

    public void loadContacts() {
        if (loader != null && loader.isAlive()) {
            return;
        }
        loader = new Thread() {
            @Override
            public void run() {
                final List<NSSortModel> contacts = readContacts();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        allContacts.clear();
                        allContacts.addAll(contacts);
                        if (mPresenterView != null) {
                            mPresenterView.loadLocalContactSuccess(new NSContactBean(new ArrayList<>(allContacts)));
                        }
                    }
                });
            }
        };
        loader.start();
    }

    private List<NSSortModel> readContacts() {
        List<NSSortModel> list = new ArrayList<>();
        ContentResolver resolver = NSIMGlobal.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (name == null) {
                    name = number;
                }
                NSSortModel model = new NSSortModel(name, number == null ? "" : number.replace(" ", ""));
                String whole = wholeSpell(name);
                model.getSortToken().setWholeSpell(whole);
                model.getSortToken().setSimpleSpell(NSPinYinUtil.getPinYinHeadChar(name));
                String first = whole.length() > 0 ? whole.substring(0, 1).toUpperCase(Locale.ROOT) : "#";
                model.setIndexTag(first.matches("[A-Z]") ? first : "#");
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(list, new Comparator<NSSortModel>() {
            @Override
            public int compare(NSSortModel a, NSSortModel b) {
                if (a.getIndexTag().equals(b.getIndexTag())) {
                    return a.getSortToken().getWholeSpell().compareTo(b.getSortToken().getWholeSpell());
                }
                if ("#".equals(a.getIndexTag())) {
                    return 1;
                }
                if ("#".equals(b.getIndexTag())) {
                    return -1;
                }
                return a.getIndexTag().compareTo(b.getIndexTag());
            }
        });
        return list;
    }

    /**
     * The full pinyin of a name, lower case; characters without pinyin stay as they are.
     */
    private static String wholeSpell(String name) {
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : name.toCharArray()) {
            try {
                String[] spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
                sb.append(spells != null && spells.length > 0 ? spells[0] : String.valueOf(c).toLowerCase(Locale.ROOT));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Shows the contacts whose name, pinyin or number holds the text (all for empty text).
     */
    public void onSearch(String keyWord) {
        List<NSSortModel> result = new ArrayList<>();
        String key = keyWord == null ? "" : keyWord.toLowerCase(Locale.ROOT);
        for (NSSortModel model : allContacts) {
            model.setKeyWord(keyWord);
            if (key.length() == 0) {
                result.add(model);
                continue;
            }
            boolean byName = model.getName().toLowerCase(Locale.ROOT).contains(key)
                    || model.getSortToken().getWholeSpell().toLowerCase(Locale.ROOT).contains(key)
                    || model.getSortToken().getSimpleSpell().toLowerCase(Locale.ROOT).contains(key);
            if (byName || model.getNumber().contains(key)) {
                model.setNameSearch(byName);
                result.add(model);
            }
        }
        if (mPresenterView != null) {
            mPresenterView.loadLocalContactSuccess(new NSContactBean(result));
        }
    }

    public void initHandler(Message message) {
    }

    public void onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
