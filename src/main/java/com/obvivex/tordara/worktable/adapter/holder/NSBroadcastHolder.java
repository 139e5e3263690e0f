/*
 * Shows a broadcast notice row: an icon and a TextSwitcher that cycles through the broadcast's
 * texts every five seconds. bindView stops any previous Task and shows the first text without
 * animation. When there are at least two texts, it starts a Task that posts itself on a
 * main-looper Handler and advances the switcher with slide-up animations. The Task's currentItem
 * is what onClick reports as the shown text. onRecycled and destroy stop the Task, and the
 * adapter's isDestroyed flag also halts it.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvivex.tordara.base.application.GlideOptions;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSBroadcastItem;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

import java.util.List;

public class NSBroadcastHolder extends NSWorktableVH implements View.OnClickListener {
    private TextSwitcher textSwitcher;
    private ImageView icon;

    private GlideOptions glideOptions;
    private String baseUrl;

    /**
     * Running carousel for the bound broadcast. It is null when the broadcast has fewer than two
     * texts or when the carousel has been stopped.
     */
    private Task currentTask;

    /**
     * Compared by reference in bindView. It is cleared in onRecycled, so a recycled holder reloads
     * even the same object.
     */
    private NSGetTemplateRsp.BroadcastInfo currentItem;

    /**
     * Shared by every Task this holder creates. Task.stop removes all of its callbacks, because
     * nothing else in this class posts to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NSBroadcastHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);

        textSwitcher = itemView.findViewById(R.id.content);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return makeTextView();
            }
        });

        // Runs after setFactory, so a measure, if needed, includes the created text views.
        applyAnimation(textSwitcher);


        icon = itemView.findViewById(R.id.icon);

        glideOptions = GlideOptions.noAnimation().centerInside().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ns_worktable_notice);


        NSDownloadManager.getInstance();
        // Read once at construction. Every later icon URL is this base plus the broadcast's
        // icon_id.
        baseUrl = NSDownloadManager.getDownloadBaseUrl();

        itemView.setOnClickListener(this);

    }

    private TextView makeTextView() {
        TextView textView = new TextView(itemView.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    @Override
    public void bindView(NSWorktableItem item, int position) {
        NSGetTemplateRsp.BroadcastInfo broadcastInfo = ((NSBroadcastItem) item).getBroadcastInfo();

        if (currentItem == broadcastInfo) {
            //数据数据和当前数据一致，不需要重新加载
            return;
        }

        currentItem = broadcastInfo;


        // Without this stop, the old Task would keep posting and overwrite the new broadcast's
        // text.
        if (currentTask != null) {
            //先停止上一次的任务
            currentTask.stop();
            currentTask = null;
        }

        if (broadcastInfo.items == null || broadcastInfo.items.size() == 0) {
            textSwitcher.setCurrentText("");
        } else {
            // setCurrentText swaps the text without animation. The Task starts at index 1 because
            // index 0 is already on screen, and its first tick comes 5 seconds later.
            textSwitcher.setCurrentText(broadcastInfo.items.get(0).content);
            if (broadcastInfo.items.size() > 1) {
                currentTask = new Task(broadcastInfo.items);
                currentTask.start(1);
            }
        }

        // An empty icon_id shows the bundled notice drawable, which is also the placeholder.
        if (TextUtils.isEmpty(broadcastInfo.icon_id)){
            Glide.with(itemView).load(R.drawable.ns_worktable_notice).apply(glideOptions).into(icon);
        }else{
            String url = baseUrl + broadcastInfo.icon_id;
            Glide.with(itemView).load(url).apply(glideOptions).into(icon);
        }
    }

    @Override
    public void onRecycled() {
        // Stops the carousel and forgets the item, so the next bindView never takes the same-item
        // shortcut.
        destroy();
        this.currentItem = null;
    }

    @Override
    public void onClick(View v) {
        // With a single text there is no task, and before the first tick the task's current item
        // is still null; in both cases the first text is the one on screen.
        if (adapter.getActionListener() != null) {
            NSGetTemplateRsp.BroadcastItem shown = null;
            if (currentTask != null && currentTask.currentItem != null) {
                shown = currentTask.currentItem;
            } else if (currentItem != null && currentItem.items != null && !currentItem.items.isEmpty()) {
                shown = currentItem.items.get(0);
            }
            if (shown != null){
                // Only the link of the item on screen is passed on.
                adapter.getActionListener().onBroadcastClick(shown.link);
            }
        }
    }

    private void applyAnimation(TextSwitcher textSwitcher) {
        // Before layout, getHeight returns 0. The switcher is then measured with unspecified specs
        // (0, 0) to get its natural height as the slide distance.
        int height = textSwitcher.getHeight();
        if (height <= 0) {
            textSwitcher.measure(0, 0);
            height = textSwitcher.getMeasuredHeight();
        }

        //动画进入
        AnimationSet set = new AnimationSet(true);
        AnimationSet set2 = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0,1);
        // The incoming text slides up from one height below into place while fading in. The
        // outgoing text slides from place to one height above while fading out. Each takes 500 ms,
        // so texts scroll upward.
        Animation translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,height,TranslateAnimation.ABSOLUTE,0);
        set.addAnimation(alpha);
        set.addAnimation(translate);
        set.setDuration(500);


        //动画离开
        Animation alpha2 = new AlphaAnimation(1,0);
        Animation translate2 = new TranslateAnimation(TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,-height);
        set2.addAnimation(alpha2);
        set2.addAnimation(translate2);
        set2.setDuration(500);

        textSwitcher.setInAnimation(set);
        textSwitcher.setOutAnimation(set2);
    }


    /**
     * 停止并释放当前的广播轮播任务
     */
    public void destroy() {
        if (currentTask != null) {
            currentTask.stop();
            currentTask = null;
        }
    }


    /**
     * Posts itself every 5000 ms and shows the next text with animation. With three texts and
     * start(1), the ticks show index 1, then 2; index then reaches 3, wraps to 0, and the cycle
     * repeats. currentItem holds the text last set.
     */
    private class Task implements Runnable {
        private int index;

        private List<NSGetTemplateRsp.BroadcastItem> items;

        private boolean stop = false;

        private NSGetTemplateRsp.BroadcastItem currentItem;

        Task(List<NSGetTemplateRsp.BroadcastItem> items) {
            this.items = items;
        }

        @Override
        public void run() {
            // Returns without reposting once stopped or once the adapter is destroyed, which ends
            // the loop.
            if (adapter.isDestroyed() || stop) return;

            if (items == null && items.size() == 0) return;

            if (items.size() == 1){
                currentItem = items.get(0);
                textSwitcher.setCurrentText(currentItem.content);
                return;
            }

            if (index > items.size() - 1) {
                index = 0;
            }

            currentItem = items.get(index);
            textSwitcher.setText(currentItem.content);
            index++;

            // Removing first keeps at most one pending post of this Task, even if run is called
            // again before the delay ends.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 5 * 1000);
        }

        void start(int index) {
            this.index = index;

            // start does not remove earlier posts. bindView stops any previous Task before it
            // creates a new one.
            handler.postDelayed(this, 5 * 1000);
        }

        void stop() {
            stop = true;

            // The flag covers a run that is already executing. Removing all callbacks drops the
            // pending post.
            handler.removeCallbacksAndMessages(null);

        }
    }


}
