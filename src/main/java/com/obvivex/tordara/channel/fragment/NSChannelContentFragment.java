/*
 * Shows the stored content rows of one channel as a list, reading them through greenDAO queries.
 * The channel comes from the fragment's bundle info in initView, and onCreateView then queues
 * ITEM_LOAD, which fills the adapter with one page. Pulling the list queues ITEM_TOP_REFRESH,
 * which prepends rows strictly older than the current top row. smallTimestamp and contentInfos
 * carry state between those two messages. The fragment is registered with EventBus from onCreate
 * to onDestroy, so posted events can close it or force a reload.
 */
package com.obvivex.tordara.channel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContentDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelContentTools;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSChannelContentAdapter;
import com.obvivex.tordara.channel.event.NSCancelChannelEvent;
import com.obvivex.tordara.channel.event.NSChannelContentRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 频道列表
 */
@Route(path = "/channel/tordara/channel/content/fragment")
public class NSChannelContentFragment extends NSBaseBackFragment {

  /**
   * initView appends the channel id to this tag, so each channel's list gets its own tag.
   */
  public static String FRAGMENT_TAG = "NSChannelContentFragment";
  private static final int ITEM_TOP_REFRESH = 100;
  private static final int ITEM_LOAD = 101;
  /**
   * Delay for the message sent on a pull. ITEM_COUNT caps each query at 10 rows and is also passed
   * to refreshComplete.
   */
  private static int ITEM_TOP_REFRESH_TIME = 300;
  private static int ITEM_COUNT = 10;
  /**
   * Filled through ButterKnife.bind in initView and set back to null by unbind in onDestroyView.
   */
  @BindView(2131427771)
  NSTitleBar nsTitleBar;

  @BindView(2131427585)
  NSRefreshRecyclerView nsChannelContentFragmentRecy;
  private NSChannelContentAdapter adapter;
  private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
  private LinearLayoutManager linearLayoutManager;
  /**
   * Scroll state: getPositionAndOffset writes it and scrollToPosition reads it.
   */
  private int lastOffset;
  private int lastPosition;
  Unbinder unbinder;

  private NSChannelDetail channelDetail;

  /**
   * Rows in display order. ITEM_LOAD replaces this list, and ITEM_TOP_REFRESH adds rows at its
   * front.
   */
  private List<NSChannelContent> contentInfos;
  /**
   * Timestamp of the top row. Each pull asks only for rows below it, so pulls continue where the
   * last one stopped. It stays 0 until ITEM_LOAD finds rows.
   */
  private long smallTimestamp;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Calls setUserVisibleHint again with the same true value, so its logic runs again on every
    // resume while the fragment is marked visible.
    if (getUserVisibleHint()) {
      setUserVisibleHint(true);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.ns_channel_content_fragment, container, false);
    initView(rootView);
    // The first page is queued through the handler rather than loaded inline.
    sendHandlerMessage(ITEM_LOAD);
    return attachToSwipeBack(rootView);
  }

  private void initView(View rootView) {
    unbinder = ButterKnife.bind(this, rootView);
    nsTitleBar.initTitleBar(this);
    if(mNSBaseBundleInfo != null){
      channelDetail = (NSChannelDetail)mNSBaseBundleInfo;
    }
    setFragmentTag(FRAGMENT_TAG + channelDetail.getChannelid());
    adapter = new NSChannelContentAdapter(mActivity);
    nsTitleBar.title.setText(channelDetail.getChannelname());
    nsTitleBar.rightImage1.setImageResource(R.drawable.ns_channel_subscription_entry);
    nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
    nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onChannelInfoClicked();
      }
    });
    linearLayoutManager = new LinearLayoutManager(mActivity);
    nsChannelContentFragmentRecy.setLayoutManager(linearLayoutManager);
    mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
    nsChannelContentFragmentRecy.setRefreshHeader(new NSArrowRefreshHeader(mActivity));
    nsChannelContentFragmentRecy.setAdapter(mLRecyclerViewAdapter);
    nsChannelContentFragmentRecy.setRefreshProgressStyle(-1);
    // Data can be added only at the top, by pulling; loading more at the bottom is off.
    nsChannelContentFragmentRecy.setLoadMoreEnabled(false);
    nsChannelContentFragmentRecy.setNoPullDownRefresh(true);
    nsChannelContentFragmentRecy.setOnRefreshListener(new NSOnRefreshListener() {

      @Override
      public void onRefresh() {
        sendHandlerMessage(ITEM_TOP_REFRESH, ITEM_TOP_REFRESH_TIME);

      }
    });

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    NSKeyboardUtil.closeKeyboard(mActivity);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  protected void handleReceiver(Context context, Intent intent) {
    super.handleReceiver(context, intent);
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case ITEM_TOP_REFRESH:
        ArrayList<WhereCondition> wheres = new ArrayList<>();
        // Limits the page to this channel; the query also requires Timestamp < smallTimestamp.
        wheres.add(NSChannelContentDao.Properties.Channelid.eq(channelDetail.getChannelid()));
        // Returns up to ITEM_COUNT rows sorted by Timestamp with the false flag. If it returns
        // 490, 480, …, 400, reversal puts 400 first, smallTimestamp becomes 400, and the next pull
        // asks for rows below 400.
        final List<NSChannelContent> contentAddList = NSDBChannelContentTools.getInstance().queryAnd(
                NSChannelContentDao.Properties.Timestamp.lt(smallTimestamp), wheres,
                        NSChannelContentDao.Properties.Timestamp, false, ITEM_COUNT);
        if (contentAddList != null && contentAddList.size() > 0) {
          Collections.reverse(contentAddList);
          smallTimestamp = contentAddList.get(0).getTimestamp();
          contentInfos.addAll(0, contentAddList);
          // contentInfos changes at once, while the adapter insert, notify and scroll are posted
          // to run together later on the list's UI thread.
          nsChannelContentFragmentRecy.post(new Runnable() {
            @Override
            public void run() {
              adapter.insert(contentAddList, 0);
              adapter.notifyDataSetChanged();
              nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
              // The scroll target is contentAddList.size() + 1, so 10 new rows give position 11,
              // placed at the top edge.
              linearLayoutManager.scrollToPositionWithOffset(contentAddList.size() + 1,0);
            }
          });

        } else {
          // Nothing older was found, so only the refresh animation is ended.
          nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
        }
        break;
      case ITEM_LOAD:
        // Replaces contentInfos with a fresh page of up to ITEM_COUNT rows for the channel; the
        // next pull then continues from this page's first row.
        contentInfos = NSDBChannelContentTools.getInstance().queryOr(
                NSChannelContentDao.Properties.Channelid.eq(channelDetail.getChannelid()),
                NSChannelContentDao.Properties.Timestamp, false, ITEM_COUNT);
        // On an empty or null result the adapter and smallTimestamp stay unchanged.
        if (contentInfos != null && contentInfos.size() > 0) {
          Collections.reverse(contentInfos);
          smallTimestamp = contentInfos.get(0).getTimestamp();
          adapter.clear();
          adapter.addAll(contentInfos);
          adapter.notifyDataSetChanged();
          // Scrolls to position contentInfos.size(), which is 10 for a full page, so the list
          // opens at its end.
          nsChannelContentFragmentRecy.scrollToPosition(contentInfos.size());

        }
        break;

    }
  }

  private void onChannelInfoClicked() {
    // Changes the shared channelDetail before passing that same object to the detail route.
    channelDetail.setEnterShowType(2);
    NSRouter.navigateToFragment("/channel/tordara/channel/detail/fragment",channelDetail);
  }

  private void getPositionAndOffset() {
    //获取可视的第一个view

    View topView = linearLayoutManager.getChildAt(0);
    // Nothing is saved when the list has no attached children.
    if (topView != null) {

      //获取与该view的顶部的偏移量
      lastOffset = topView.getTop();
      //得到该View的数组位置
      lastPosition = linearLayoutManager.getPosition(topView);

    }
  }

  //让列表滑动到指定位置
  private void scrollToPosition() {
    // lastPosition starts at 0, so if nothing was saved this scrolls to the first item.
    if (linearLayoutManager != null && lastPosition >= 0) {
      linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);

    }
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCancelChannelEvent(NSCancelChannelEvent event) {
    closeFragment();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChannelRefreshEvent(NSChannelContentRefreshEvent event) {
    // Reloads from the database, resetting the list and smallTimestamp to a first page.
    sendHandlerMessage(ITEM_LOAD);
  }

}
