/*
 * Turns a share request that arrives as an event into a pop-up of platform choices, then routes
 * the chosen platform's request onward. init registers the singleton on the default EventBus and
 * destroy unregisters it. An NSInitOneKeyShareEvent first checks that at least one platform helper
 * class loads and that the JSON "type" is text, image or news. initOneKeyShare then stores the
 * activity, callback id and JSON in instance fields and shows the pop-up. A click reads those
 * fields, builds a function id and reshaped JSON through NSShareUtils, and either opens a router
 * screen via forwardMsg or posts an NSOneKeyShareItemEvent.
 */
package com.obvivex.tordara.plus.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.obvivex.tordara.base.bean.NSShareBundleInfo;
import com.obvivex.tordara.base.event.share.NSInitOneKeyShareEvent;
import com.obvivex.tordara.base.event.share.NSOneKeyShareItemEvent;
import com.obvivex.tordara.base.event.share.NSShareEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NSShareBridge {

    /**
     * Context source for forwardMsg, set through setFragment; while it is null, forwardMsg does
     * nothing.
     */
    private static NSSupportFragment sFragment;

    /**
     * Created lazily in getInstance; the method is synchronized so two threads making the first
     * call cannot each create an instance.
     */
    private static NSShareBridge sInstance;

    /**
     * Set by initOneKeyShare and read later by the item click listener; each new share request
     * overwrites this and the next two fields.
     */
    private Activity activity;

    /**
     * A value of -1 sends the chosen share straight to a router screen through forwardMsg; any
     * other value is posted back in an NSOneKeyShareItemEvent.
     */
    private int callbackId;

    private String jsonParamValue;

    /**
     * Created in initOneKeyShare; dismissPopup dereferences it, so clicks can only be handled
     * after a pop-up has been shown.
     */
    private NSPopWindow popupWindow;

    private NSShareBridge() {
    }

    public synchronized static NSShareBridge getInstance() {
        if (sInstance == null) {
            sInstance = new NSShareBridge();
        }
        return sInstance;
    }

    public static void setFragment(NSSupportFragment fragment) {
        sFragment = fragment;
    }

    /**
     * Must run before share events are posted, or none reach this object; EventBus throws if the
     * same subscriber is registered twice without destroy in between.
     */
    public void init() {
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread, and the toasts and
     * pop-up it creates need the main thread.
     */
    @Subscribe
    public void onReceiveInitOneKeyShareEvent(NSInitOneKeyShareEvent event) {
        final Activity activity = event.getActivity();

        // Each flag starts true and only its own probe can clear it.
        boolean isCheckQQSuccess = true;
        boolean isCheckWeiboSuccess = true;
        boolean isCheckWeixinSuccess = true;

        // check QQ
        try {
            Class.forName("com.obvivex.tordara.plus.qq.NSQQHelper");
        } catch (ClassNotFoundException e) {
            isCheckQQSuccess = false;
            NSLog.e(e.getMessage());
        }

        // check Weibo
        try {
            Class.forName("com.obvivex.tordara.plus.weibo.NSWBHelper");
        } catch (ClassNotFoundException e) {
            isCheckWeiboSuccess = false;
            NSLog.e(e.getMessage());
        }

        // check Weixin
        try {
            // Unlike the other two probes, the Weixin helper is looked up inside the app's own
            // package name.
            Class.forName(activity.getPackageName() + ".NSWXHelper");
        } catch (ClassNotFoundException e) {
            isCheckWeixinSuccess = false;
            NSLog.e(e.getMessage());
        }

        // The error toast appears only when all three probes fail; if one helper loads, the flow
        // continues, and each platform is checked again when it is clicked.
        if (!isCheckQQSuccess && !isCheckWeiboSuccess && !isCheckWeixinSuccess) {
            // check all sdk fail
            Toast.makeText(activity, activity.getString(R.string.error_no_share_sdk), Toast.LENGTH_SHORT).show();
        } else {
            String type = NSJsonUtil.getString(NSJsonUtil.string2JsonObject(event.getJsonReturnValue()), "type");
            // For example, a type of "video" shows the unsupported-type toast and no pop-up
            // appears.
            if (!type.equals("text") && !type.equals("image") && !type.equals("news")) {
                Toast.makeText(activity, activity.getString(R.string.error_type_not_supported), Toast.LENGTH_SHORT).show();
            } else {
                initOneKeyShare(event.getActivity(), event.getCallbackId(), event.getJsonReturnValue());
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initOneKeyShare(final Activity activity, final int callbackId, final String jsonParamValue) {
        // Stored for the click listener, which cannot receive these values any other way.
        this.activity = activity;
        this.callbackId = callbackId;
        this.jsonParamValue = jsonParamValue;

        // Inflated without a parent view, which is why the lint warning is suppressed.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.ns_share_pop_recycler_view, null);
        final NSPopItemAdapter adapter = new NSPopItemAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new NSHorizontalSpaceItemDecoration(30));

        // The item list is not filled now but in a runnable queued on the view, built from the
        // same JSON.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setData(getPopItemList(jsonParamValue));
            }
        });

        // The pop-up holds the platform list plus a single cancel action.
        popupWindow = new NSPopWindow.Builder(activity).setStyle(NSPopWindow.PopWindowStyle.PopUp).addContentView(recyclerView)
                .addItemAction(new NSPopItemAction(activity.getString(R.string.ns_sdk_str_cancel),
                        NSPopItemAction.PopItemStyle.Cancel, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The cancel result sent back with the stored callback id has errMsg
                        // "cancel" and status -1.
                        JSONObject result = NSJsonUtil.string2JsonObject("");
                        NSJsonUtil.putString(result, "errMsg", "cancel");
                        NSJsonUtil.putInt(result, "status", -1);
                        NSShareEvent nsShareEvent = new NSShareEvent(callbackId, result.toString(), NSShareEvent.STATUS.SUCCESS);
                        EventBus.getDefault().post(nsShareEvent);
                    }
                })).create();

        // Cancelling the window without the button posts the same cancel result as the cancel
        // action.
        popupWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                JSONObject result = NSJsonUtil.string2JsonObject("");
                NSJsonUtil.putString(result, "errMsg", "cancel");
                NSJsonUtil.putInt(result, "status", -1);
                NSShareEvent nsShareEvent = new NSShareEvent(callbackId, result.toString(), NSShareEvent.STATUS.SUCCESS);
                EventBus.getDefault().post(nsShareEvent);
            }
        });
        popupWindow.show();
    }

    /**
     * Items are identified by their localized label text, so every comparison here goes through
     * activity string resources.
     */
    private NSPopItemAdapter.OnItemClickListener onItemClickListener = new NSPopItemAdapter.OnItemClickListener() {
        @Override
        public void onClicked(String type, String clickedItem) {
            if (clickedItem.equals(activity.getString(R.string.qq_friend)) || clickedItem.equals(activity.getString(R.string.qq_zone))) {
                // The opening check only needed one helper class; this checks the specific SDK
                // class for the clicked platform.
                if (!NSShareUtils.checkQQ()) {
                    String error = activity.getString(R.string.error_sdk_not_contained, activity.getString(R.string.type_qq));
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    // When the SDK is missing, the pop-up closes with a toast and no result or
                    // cancel event is posted.
                    dismissPopup();
                    return;
                }
            } else if (clickedItem.equals(activity.getString(R.string.weixin_session)) || clickedItem.equals(activity.getString(R.string.weixin_timeline))) {
                if (!NSShareUtils.checkWeixin()) {
                    String error = activity.getString(R.string.error_sdk_not_contained, activity.getString(R.string.type_weixin));
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    dismissPopup();
                    return;
                }
            } else if (clickedItem.equals(activity.getString(R.string.weibo))) {
                if (!NSShareUtils.checkWeibo()) {
                    String error = activity.getString(R.string.error_sdk_not_contained, activity.getString(R.string.type_weibo));
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    dismissPopup();
                    return;
                }
            }

            // that is, jsonParam return value
            String functionId = NSShareUtils.getFunctionId(activity, type, clickedItem);
            // The local variable shadows the field, so the original request JSON is read through
            // NSShareBridge.this.
            String jsonParamValue = NSShareUtils.getJsonParamValue(activity, functionId, callbackId, clickedItem, NSShareBridge.this.jsonParamValue);

            // For example, callbackId -1 with Weixin session and type "text" navigates to the
            // Weixin entry screen; callbackId 5 posts an event carrying id 5 instead.
            if (callbackId == -1) {
                forwardMsg(functionId, jsonParamValue);
            } else {
                NSOneKeyShareItemEvent nsOneKeyShareItemEvent = new NSOneKeyShareItemEvent(functionId, callbackId, jsonParamValue);
                EventBus.getDefault().post(nsOneKeyShareItemEvent);
            }
            dismissPopup();
        }
    };

    public void forwardMsg(final String functionId, final String jsonParamValue) {
        // An empty id, such as QQ with type "text", or a missing fragment returns without doing
        // anything.
        if (TextUtils.isEmpty(functionId) || sFragment == null) {
            return;
        }
        switch (functionId) {
            // The three Weixin cases share one route and differ only in the id placed in the
            // bundle.
            case "weixin_share_text":
                // single text share by weixin
                NSShareBundleInfo bundle = new NSShareBundleInfo("weixin_share_text", jsonParamValue, callbackId, "");
                NSRouter.navigateToActivity(sFragment.getContext(), "/weixin/tordara/activity/entry", bundle);
                break;
            case "weixin_share_image":
                // single image share by weixin
                bundle = new NSShareBundleInfo("weixin_share_image", jsonParamValue, callbackId, "");
                NSRouter.navigateToActivity(sFragment.getContext(), "/weixin/tordara/activity/entry", bundle);
                break;
            case "weixin_share_news":
                // single news share by weixin
                bundle = new NSShareBundleInfo("weixin_share_news", jsonParamValue, callbackId, "");
                NSRouter.navigateToActivity(sFragment.getContext(), "/weixin/tordara/activity/entry", bundle);
                break;
            // There is no QQ text case, since getFunctionId never returns a QQ text id.
            case "qq_share_image":
            case "qq_share_news":
                bundle = new NSShareBundleInfo(functionId, jsonParamValue, callbackId, "");
                NSRouter.navigateToActivity(sFragment.getContext(), "/qq/tordara/activity/share", bundle);
                break;
            case "weibo_share_text":
            case "weibo_share_image":
            case "weibo_share_news":
                bundle = new NSShareBundleInfo(functionId, jsonParamValue, callbackId, "");
                NSRouter.navigateToActivity(sFragment.getContext(), "/weibo/tordara/activity/share", bundle);
                break;
            // Unknown ids are ignored silently.
            default:
                break;
        }
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * Every item carries the message type, so the click listener gets it back together with the
     * label.
     */
    private List<NSPopItem> getPopItemList(String jsonParam) {
        final List<NSPopItem> list = new ArrayList<>();
        final String type = NSJsonUtil.getString(NSJsonUtil.string2JsonObject(jsonParam), "type");

        final NSPopItem weixinFriendItem = new NSPopItem(type, R.drawable.ns_share_ic_weixin_session, R.string.weixin_session);
        final NSPopItem weixinMomentItem = new NSPopItem(type, R.drawable.ns_share_ic_weixin_timeline, R.string.weixin_timeline);
        final NSPopItem qqFriendItem = new NSPopItem(type, R.drawable.ns_share_ic_qq, R.string.qq_friend);
        final NSPopItem qZoneItem = new NSPopItem(type, R.drawable.ns_share_ic_qzone, R.string.qq_zone);
        final NSPopItem weiboItem = new NSPopItem(type, R.drawable.ns_share_ic_weibo, R.string.weibo);

        // For example, "text" gives three items (Weixin session, Weixin timeline, Weibo), "image"
        // adds QQ friend for four, and news gives all five.
        switch (type) {
            case "text":
                // single text share
                list.add(weixinFriendItem);
                list.add(weixinMomentItem);
                list.add(weiboItem);
                break;
            case "image":
                // single image share
                list.add(weixinFriendItem);
                list.add(weixinMomentItem);
                list.add(qqFriendItem);
                list.add(weiboItem);
                break;
            // Also reached for "news"; other types were rejected before the pop-up was built.
            default:
                // single news share
                list.add(weixinFriendItem);
                list.add(weixinMomentItem);
                list.add(qqFriendItem);
                list.add(qZoneItem);
                list.add(weiboItem);
                break;
        }

        return list;
    }
}
