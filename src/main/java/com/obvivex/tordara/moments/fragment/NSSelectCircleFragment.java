/*
 * Shows the circles a post can be sent to as a vertical list under a title bar, reachable through
 * the ARouter path above. The list comes from the inherited bundle info when it is an
 * NSAddArticleBundleInfo. Tapping a row posts an NSCircleSelectedEvent carrying that circle on the
 * default EventBus and then closes this fragment, so the receiver must already be subscribed when
 * the tap happens.
 */
package com.obvivex.tordara.moments.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.adapter.NSSelectCircleAdapter;
import com.obvivex.tordara.moments.common.NSAddArticleBundleInfo;
import com.obvivex.tordara.moments.event.NSCircleSelectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择发送的圈子
 */
@Route(path = "/moments/tordara/select_community/fragment")
public class NSSelectCircleFragment extends NSBaseBackFragment {

	@BindView(R.id.circle_list)
	RecyclerView mCircleListView;// 圈子列表
	@BindView(R.id.ns_titlebar)
	NSTitleBar nsTitleBar;// 顶部

	/**
	 * One listener serves every row. The event is posted before closeFragment, so the selection is
	 * sent even though this screen goes away right after.
	 */
	private NSSelectCircleAdapter.OnItemClickListener mOnItemClickListener = new NSSelectCircleAdapter.OnItemClickListener() {
		@Override
		public void onCircleClicked(NSCircleInfo circleInfo) {
			EventBus.getDefault().post(new NSCircleSelectedEvent(circleInfo));
			closeFragment();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, and the caller gets back
		// whatever attachToSwipeBack returns for it.
		View view = inflater.inflate(R.layout.ns_moments_fragment_select_circle, container, false);
		initView(view);
		return attachToSwipeBack(view);
	}

	private void initView(View view) {
		// Binding must come first, because the title bar and list fields stay null until
		// ButterKnife fills them.
		ButterKnife.bind(this, view);
		nsTitleBar.initTitleBar(this);
		nsTitleBar.title.setText(R.string.ns_moments_select_circle);

		NSSelectCircleAdapter adapter = new NSSelectCircleAdapter();
		adapter.setOnItemClickListener(mOnItemClickListener);
		mCircleListView.setAdapter(adapter);

		LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
		mCircleListView.setLayoutManager(layoutManager);
        // If the bundle info is null or of another type, no data is set on the adapter here.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSAddArticleBundleInfo) {
			adapter.setData(((NSAddArticleBundleInfo) mNSBaseBundleInfo).getCircleInfoList());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On resume it re-applies a visible hint so any setUserVisibleHint override runs again. A
		// fragment whose hint is false is left alone.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is ignored, because the switch has only a default branch.
		switch (msg.what) {
			default:
		}
	}
}
