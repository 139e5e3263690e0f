/*
 * Binds a list of NSApplicationInfo entries to app-management rows, each showing a name, a
 * type-and-size line, an icon, and either an action button or a circular download progress view.
 * The constructor registers a DownloadObserver with the NSDownloadManager singleton so rows
 * refresh when a task for a listed appid changes, and release() must be called to unregister it.
 * For each row, getView picks the button text (install, update, open or download) from
 * NSAppManager's local-app state and any download task for the appid. A button click opens the
 * app, registers an HTML_NET app locally, or queues a download. In search mode the name is
 * highlighted by a plain substring match or, failing that, by matching the keys in the pinyin and
 * mapping them back to Chinese characters.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.appmanager.NSApplicationTools;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.view.NSWorktableCustomCircleProgress;
import com.obvivex.tordara.worktable.view.NSWorktableCustomCircleProgress.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;

/**
 * NSWorktableApplistAdapter.java
 * App自定义列表 Adapter
 */
public class NSWorktableApplistAdapter extends BaseAdapter {
    /**
     * Rows are read from this list by position in getView, in the click listeners and in the
     * second constructor's observer; setData swaps the reference without refreshing.
     */
    List<NSApplicationInfo> appInfoArrayList = new ArrayList<>();
    Context context;
    public String appcategoryname;
    DownloadObserver observer;
    /**
     * When true, every row's button reads "open" and a click always opens the app, whatever the
     * download or version state.
     */
    public boolean isLocalApp;
    /**
     * Highlighting of the app name is applied only when this is true and searchData is not empty.
     */
    public boolean isSearchAdapter;
    public String searchData;

    /**
     * Holds a row's child views and is stored with setTag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        public TextView text_item_listview_appname;
        public TextView text_item_listview_apptype;
        public ImageView imageview_item_listview_appicon;
        public Button btn_item_listview_appoperate;
        public NSWorktableCustomCircleProgress circleProgress;
    }

    /**
     * The given list is stored by reference, and the observer is registered at once, so release()
     * is needed even if the adapter is never shown.
     */
    public NSWorktableApplistAdapter(Context context, List<NSApplicationInfo> arrayList) {
        this.context = context;
        appInfoArrayList = arrayList;
        observer = new DownloadObserver() {

            @Override
            public void update(NSDownloadTask nsDownloadTask) {
                // Tasks without an appid are ignored, so no refresh happens for them.
                if (NSStringUtils.isNotEmpty(nsDownloadTask.nsDownloadItemInfo.appid)) {
                    // Scans the list passed to this constructor; a later setData does not change
                    // which list this observer walks.
                    for (NSApplicationInfo nsApplicationInfo : arrayList) {
                        // Appids are compared ignoring case, so "App1" and "app1" match the same
                        // row.
                        if (nsApplicationInfo.appid.equalsIgnoreCase(nsDownloadTask.nsDownloadItemInfo.appid)) {
                            if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                                // Android-type apps keep their isLocalApp value here; only other
                                // types become local once their download completes.
                                if (nsApplicationInfo.apptype != NSApplication.APPTYPE_ANDROID) {
                                    // 下载完成后标记为本地应用
                                    nsApplicationInfo.isLocalApp = true;
                                }
                                // The downloaded version replaces the row's version only when the
                                // task carries one, so the later equality check against the local
                                // copy sees what was installed.
                                if (NSStringUtils.isNotEmpty(nsDownloadTask.nsDownloadItemInfo.appversion)) {
                                    nsApplicationInfo.appversion = nsDownloadTask.nsDownloadItemInfo.appversion;
                                }

                            } else if (nsDownloadTask.downloadState != NSDownloadTask.NSDownloadState.DOWNLOADING) {
                                if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
                                }
                            }
                            // 只处理第一个匹配的应用
                            notifyDataSetChanged();
                            // Stops at the first matching row; if no row matches, no refresh is
                            // triggered.
                            return;
                        }
                    }
                }
            }
        };
        NSDownloadManager.getInstance().addObserver(observer);
    }

    /**
     * Starts with an empty list until setData supplies one.
     */
    public NSWorktableApplistAdapter(Context context) {
        this.context = context;
        observer = new DownloadObserver() {

            @Override
            public void update(NSDownloadTask nsDownloadTask) {
                if (NSStringUtils.isNotEmpty(nsDownloadTask.nsDownloadItemInfo.appid)) {
                    for (NSApplicationInfo nsApplicationInfo : appInfoArrayList) {
                        if (nsApplicationInfo.appid.equalsIgnoreCase(nsDownloadTask.nsDownloadItemInfo.appid)) {
                            if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                            } else if (nsDownloadTask.downloadState != NSDownloadTask.NSDownloadState.DOWNLOADING) {
                                if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
                                }
                            }
                        }
                    }
                    // Refreshes on every task update that has an appid, even when no row matches
                    // it.
                    notifyDataSetChanged();
                }
            }
        };
        NSDownloadManager.getInstance().addObserver(observer);
    }

    /**
     * The caller must call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setData(List<NSApplicationInfo> arrayList) {
        appInfoArrayList = arrayList;
    }

    @Override
    public int getCount() {
        return appInfoArrayList.size();
    }

    /**
     * Returns null for an index outside 0..size-1, instead of throwing; use this rather than
     * getItem, which always returns null.
     */
    public NSApplicationInfo getApplication(int postion) {
        if (postion >= 0 && postion < appInfoArrayList.size()) {
            return appInfoArrayList.get(postion);
        }
        return null;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ns_worktable_listitem_appmanage, null, true);
            mHolder.text_item_listview_appname = view.findViewById(R.id.text_item_listview_appname);
            mHolder.text_item_listview_apptype = view.findViewById(R.id.text_item_listview_apptype);
            mHolder.imageview_item_listview_appicon = view.findViewById(R.id.imageview_item_listview_appicon);
            mHolder.btn_item_listview_appoperate = view.findViewById(R.id.btn_item_listview_appoperate);
            mHolder.circleProgress = view.findViewById(R.id.circleProgress);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        Resources resources = context.getResources();
        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code containing "en" shrinks the button text to 10; other locales keep the
        // layout's size.
        if (language.contains("en")) {
            mHolder.btn_item_listview_appoperate.setTextSize(10);
        }

        final NSApplicationInfo nsApplicationInfo = appInfoArrayList.get(position);
        // The local flag is recomputed from NSAppManager on every bind, overriding whatever the
        // download observer set.
        if (NSAppManager.getInstance().isLocal(nsApplicationInfo.appid)) {
            nsApplicationInfo.isLocalApp = true;
        } else {
            nsApplicationInfo.isLocalApp = false;
        }

        mHolder.btn_item_listview_appoperate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-reads the item by the captured position when clicked, so it sees the list's
                // current contents at that index.
                final NSApplicationInfo nsApplicationInfo = appInfoArrayList.get(position);
                // 本地版本与当前版本一致时标记为无需更新
                NSApplication localApp = NSAppManager.getInstance().getLocalAppById(nsApplicationInfo.appid);
                if (localApp != null) {
                    // Setting updateflag to 2 marks the app as up to date; getView then shows
                    // "open" instead of "update" for it.
                    if (localApp.appversion.equals(nsApplicationInfo.appversion)) {
                        nsApplicationInfo.updateflag = 2;
                    }
                }
                // 本地应用或已是最新版本时直接打开
                if (isLocalApp || (nsApplicationInfo.isLocalApp && nsApplicationInfo.updateflag == 2)) {
                    NSOpenAppEvent openAppEvent = new NSOpenAppEvent();
                    openAppEvent.appid = nsApplicationInfo.appid;
                    openAppEvent.cleanMesage = true;
                    // The context is cast to Activity here, so this adapter must be built with an
                    // Activity context.
                    NSAppManager.getInstance().openApp((Activity) context, openAppEvent);
                } else {
                    // 检查安卓安装包，已处理则返回
                    if (NSAppManager.getInstance().checkAndroidApk(nsApplicationInfo.appid, true)) {
                        return;
                    }
                    
                    // The button is hidden and the progress view shown at 0 before any work
                    // starts, so the row reflects the action at once.
                    mHolder.circleProgress.setStatus(Status.Starting);
                    v.setVisibility(View.GONE);
                    mHolder.circleProgress.setProgress(0);
                    mHolder.circleProgress.setVisibility(View.VISIBLE);
                    // HTML_NET apps are not downloaded: they are inserted into the local app
                    // store, the local app list is reloaded, a NotifyAppChangeEvent(0) is posted,
                    // and the row switches straight back to an "open" button.
                    if (nsApplicationInfo.apptype == NSApplication.APPTYPE_HTML_NET) {
                        nsApplicationInfo.isLocalApp = true;
                        NSApplication localApplication = nsApplicationInfo.toLocalApplication();
                        NSApplicationTools.getInstance().insert(localApplication, true);
                        NSAppManager.getInstance().refreshLocalApps();
                        // 把更新的消息post出去
                        NotifyAppChangeEvent event = new NotifyAppChangeEvent(0);
                        EventBus.getDefault().post(event);
                        mHolder.circleProgress.setStatus(Status.End);
                        mHolder.circleProgress.setVisibility(View.GONE);
                        v.setVisibility(View.VISIBLE);
                        ((Button) v).setText(R.string.ns_worktable_string_open);
                    } else {
                        // 构造下载信息并带上版本号
                        NSDownloadItemInfo nsDownloadItemInfo = new NSDownloadItemInfo(nsApplicationInfo.downloadurl,
                            NSUserFileAccessor.APP_PATH);
                        // The appid and version travel with the download so the observer can match
                        // the row and copy the version on completion.
                        nsDownloadItemInfo.appid = nsApplicationInfo.appid;
                        nsDownloadItemInfo.appversion = nsApplicationInfo.appversion;
                        NSDownloadManager.getInstance().downloadApp(nsDownloadItemInfo, false);
                    }

                }
            }
        });

        // 下载进度球的点击事件
        mHolder.circleProgress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final NSApplicationInfo nsApplicationInfo = appInfoArrayList.get(position);
                // A task in Starting status is paused, any other is started, and the circle's
                // status changes only when that call returns true.
                NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance()
                    .getTaskByAppid(nsApplicationInfo.appid);
                if (mHolder.circleProgress.getStatus() == Status.Starting) {
                    if (nsDownloadTask.pause()) {
                        mHolder.circleProgress.setStatus(Status.End);
                    }
                } else {
                    if (nsDownloadTask.start()) {
                        mHolder.circleProgress.setStatus(Status.Starting);
                    }
                }
            }
        });

        // Same entry as nsApplicationInfo above, whose isLocalApp was just refreshed.
        NSApplicationInfo applicationInfo = appInfoArrayList.get(position);
        NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance().getTaskByAppid(applicationInfo.appid);
        // 有下载任务时显示进度
        if (nsDownloadTask == null) {
            // Without a task, the button shows if the app is local or has an Android package
            // ready; otherwise it shows "download".
            if (applicationInfo.isLocalApp || NSAppManager.getInstance().checkAndroidApk(applicationInfo.appid, false)) {
                mHolder.circleProgress.setProgress(0);
                mHolder.circleProgress.setVisibility(View.GONE);
                mHolder.btn_item_listview_appoperate.setVisibility(View.VISIBLE);
                NSApplication localApp = NSAppManager.getInstance().getLocalAppById(applicationInfo.appid);
                // A ready Android package takes priority and shows "install".
                if (NSAppManager.getInstance().checkAndroidApk(applicationInfo.appid, false)) {
                    mHolder.btn_item_listview_appoperate.setText(R.string.ns_worktable_string_install);
                } else {
                    // Shows "update" unless updateflag is 2 or the local copy's version equals the
                    // catalogue version; for example local 1.0 against catalogue 1.1 with flag 0
                    // gives "update".
                    if (applicationInfo.updateflag != 2
                            && (localApp == null || !localApp.appversion.equals(applicationInfo.appversion))) {
                        mHolder.btn_item_listview_appoperate.setText(R.string.ns_worktable_string_update);
                    } else {
                        mHolder.btn_item_listview_appoperate.setText(R.string.ns_worktable_string_open);
                    }
                }
            } else {
                mHolder.btn_item_listview_appoperate.setVisibility(View.VISIBLE);
                mHolder.circleProgress.setVisibility(View.GONE);
                mHolder.btn_item_listview_appoperate.setText(R.string.ns_worktable_string_download);
            }
        } else {
            // With a task, the catalogue file size is set as the total before reading progress, so
            // the percentage is computed against it.
            mHolder.btn_item_listview_appoperate.setVisibility(View.GONE);
            mHolder.circleProgress.setVisibility(View.VISIBLE);
            nsDownloadTask.nsDownloadItemInfo.setTotalSize(applicationInfo.filesize);
            mHolder.circleProgress.setProgress(nsDownloadTask.nsDownloadItemInfo.getProgress());
            if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
                mHolder.circleProgress.setStatus(Status.Starting);
            } else {
                // A completed task shows the "open" button again, while the circle is still set to
                // End.
                if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                    mHolder.circleProgress.setProgress(0);
                    mHolder.circleProgress.setVisibility(View.GONE);
                    mHolder.btn_item_listview_appoperate.setVisibility(View.VISIBLE);
                    mHolder.btn_item_listview_appoperate.setText(R.string.ns_worktable_string_open);
                }
                mHolder.circleProgress.setStatus(Status.End);
            }

        }

        // 设置应用标题
        if (isSearchAdapter&&NSStringUtils.areNotEmpty(searchData)) {
            // Case-insensitive substring match; for a name "MyMail" and search "mail", indexOf is
            // 2 and endIndex is 6, so characters 2 to 5 are coloured.
            int indexOf = applicationInfo.appname.toLowerCase().indexOf(searchData.toLowerCase() );
            if (indexOf >= 0) {
                int endIndex = indexOf + searchData.length();
                SpannableStringBuilder style = new SpannableStringBuilder(applicationInfo.appname);
                int highlightColor = NSColorUtils.getHighlightColor(context);
                style.setSpan(new ForegroundColorSpan(highlightColor), indexOf, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHolder.text_item_listview_appname.setText(style);
            } else {
                // When the keys are not in the name itself, matching falls back to the name's
                // pinyin.
                int highlightColor = NSColorUtils.getHighlightColor(context);
                highlightMember(searchData, applicationInfo.appnamepy, applicationInfo.appname, highlightColor, mHolder.text_item_listview_appname);
            }
        } else {
            mHolder.text_item_listview_appname.setText(applicationInfo.appname);
        }

        // 设置应用类型

        mHolder.text_item_listview_apptype.setText(applicationInfo.getTypeAndSize());

        // Applied after the per-row logic, so in local mode "open" always wins.
        if (isLocalApp) {
            mHolder.btn_item_listview_appoperate.setText(R.string.ns_worktable_string_open);
        }

        // 图标加载
        Glide.with(context).load(NSDownloadManager.getInstance().getDownloadBaseUrl() + applicationInfo.artworkurl)
                .apply(NSImageUtil.requestOptionsIcon).into(mHolder.imageview_item_listview_appicon);
        return view;
    }

    /**
     * Unregisters the observer; until this is called the download manager keeps notifying this
     * adapter.
     */
    public void release() {
        NSDownloadManager.getInstance().removeObserver(observer);
    }

    /**
     * textView设置高字体部分
     * 
     * @param pinyin 汉字拼音
     * @param name 汉字
     * @param color 字体颜色
     */
    private void highlightMember(String keys, String pinyin, String name, int color, TextView textView) {
        // Colours the characters of name whose pinyin covers the keys. It takes the first
        // space-separated pinyin token containing the keys, then walks name character by
        // character, tracking where each character's reading ends in that token. Example: with
        // pinyin "zhangsan", name "张三" and keys "san", the token is "zhangsan" with the match at
        // 5..8; "张" → "zhang" ends at 5, "三" → "san" ends at 8, so characters 1..2 ("三") are
        // coloured.
        boolean isAddIeyeBuena = false;
        int start = 0;
        int end = 0;
        int addenyenNum = 0;
        String addpingying = "";

        String keyLower = keys.toLowerCase();

        String regextStr = keyLower;
        Pattern pattern = Pattern.compile(regextStr, Pattern.LITERAL);
        // 查找包含关键字的拼音
        if (pinyin != null) {
            // When no token contains the keys, addpingying stays empty, the contains check below
            // never passes, and the plain name is shown.
            String temp[] = pinyin.trim().split(" ");
            if (temp.length > 0) {
                for (String tempStr : temp) {
                    boolean find = tempStr.contains(keyLower);
                    if (!TextUtils.isEmpty(pinyin) && find == true) {
                        addpingying = tempStr;
                        break;
                    }
                }
            }
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);

            // ts and te are the match's start and end offsets in the chosen token.
            int ts = addpingying.indexOf(keyLower);
            int at = keyLower.length();
            int te = ts + at;

            if (te > ts) {
                char a = ' ';
                int nn = 0;
                boolean f = false;
                for (int i = 0; i < name.length(); i++) {
                    char key = name.charAt(i);
                    // 获取单个拼音
                    String quanpingying = getFullName(String.valueOf(key));

                    // 当前字在拼音中的位置，多音字取能匹配的读音
                    int denyinzi;
                    // A polyphonic character's readings come joined by "_"; the first reading
                    // found in the token is used.
                    if (key != '_' && quanpingying.indexOf("_") > 0) {
                        String[] sps = quanpingying.split("_");
                        denyinzi = -1;
                        for (String temstr : sps) {
                            denyinzi = addpingying.indexOf(temstr);
                            if (denyinzi >= 0) {
                                quanpingying = temstr;
                                break;
                            }
                        }
                    } else {
                        denyinzi = addpingying.indexOf(quanpingying);
                    }
                    // 与上一个字相同时向后查找
                    if (String.valueOf(a).equals(String.valueOf(key))) {
                        denyinzi = addpingying.indexOf(quanpingying) + quanpingying.length();
                    }

                    if (addpingying.contains(keyLower)) {
                        // b is where this character's reading ends in the token; the first
                        // character ending past ts starts the span, and the first ending at or
                        // beyond te closes it.
                        int b = denyinzi + quanpingying.length();
                        if (b > ts && f == false) {
                            nn = i;
                            f = true;
                        }
                        if (b >= te) {
                            addenyenNum = i + 1;
                            isAddIeyeBuena = true;
                            break;
                        }
                    }
                    a = name.charAt(i);
                }

                start = nn;
                end = addenyenNum;
            }
        }

        SpannableStringBuilder style = new SpannableStringBuilder(name);

        // Both span bounds must fit inside name before a span is applied.
        if (start <= name.length() && end <= name.length()) {

            // Numeric keys are highlighted only in a numeric name; non-numeric keys may be
            // highlighted in any name.
            if (NSStringUtils.isNumeric(name) && NSStringUtils.isNumeric(keyLower) || !NSStringUtils.isNumeric(keyLower)) {

                if (isAddIeyeBuena == true) {
                    style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(style);
                } else {
                    textView.setText(name);
                }
            } else {
                textView.setText(name);
            }
        } else {
            textView.setText(name);
        }

    }

    /**
     * 获取拼音
     * 
     * @param hanyi 汉字
     * @return 拼音，多音字的读音以下划线分隔
     */
    private String getFullName(String hanyi) {
        // Each character in U+4E00–U+9FA5 becomes lowercase toneless pinyin with ü written as v,
        // several readings being joined with "_"; any other character is copied unchanged. If the
        // output format is rejected, the characters converted so far are returned.
        char[] chars = hanyi.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        StringBuilder ristr = new StringBuilder();
        try {
            for (char chardian : chars) {
                if (Character.toString(chardian).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] stringArray = PinyinHelper.toHanyuPinyinStringArray(chardian, defaultFormat);
                    if ((stringArray.length == 1)) {
                        ristr.append(stringArray[0]);
                    } else {
                        for (int i = 0; i < stringArray.length; i++) {
                            ristr.append(stringArray[i]);
                            if (i < stringArray.length - 1) {
                                ristr.append("_");
                            }
                        }
                    }
                } else {
                    ristr.append(Character.toString(chardian));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return ristr.toString();
    }
}
