/*
 * Shows every image message of one chat session in a four-column grid, reading from the secret or
 * the normal message store according to the "secretchat" extra. startThisWithMessageId builds the
 * launch intent. Tapping a cell opens NSPhotoViewActivity, and a RESULT_OK for request code 2
 * clears the list and queries it again. getList must run before initData because the adapter is
 * given imgList when it is created.
 */
package com.obvivex.tordara.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSIMGroupImageAdapter;

import java.util.List;

public class NSIMGroupImageActivity extends NSSwipeBackActivity{

	private long sessionId;
	private boolean groupMessage;
	private RecyclerView selectBgRV;	
	private NSIMGroupImageAdapter selectBgAdapter;
	private TextView noimage_view;
	private NSTitleBar nsTitleBar;
	private boolean isSecretChat = false;
	private List<NSIMCommNormalMessage> imgList;

	/**
	 * 查看群图片
	 */
	public static void startThisWithMessageId(Context context,
			long messageDBId, long sessionId, int imgPosition,
			boolean groupMessage, boolean isSecretChat) {
		// context is cast to Activity, so callers must pass an Activity; it is started for a
		// result with request code 2.
		Intent intent = new Intent();
		intent.putExtra("fromWhere", 3);
		intent.putExtra("messageid", messageDBId);
		intent.putExtra("sessionid", sessionId);
		intent.putExtra("imgPosition", imgPosition);
		intent.putExtra("groupmessage", groupMessage);
		intent.putExtra("secretchat", isSecretChat);
		intent.setClass(context, NSIMGroupImageActivity.class);

		((Activity) context).startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_im_activity_group_image);

		nsTitleBar = (NSTitleBar) findViewById(R.id.ns_titlebar);
		nsTitleBar.initTitleBar(this);
		selectBgRV = (RecyclerView) findViewById(R.id.ns_im_rv_circle_select_bg);
		noimage_view=(TextView) findViewById(R.id.ns_im_noimage_view);
		Intent intent = getIntent();
		if (intent != null) {			
			// A missing "sessionid" extra queries session 0.
			this.sessionId = intent.getLongExtra("sessionid", 0);
			this.groupMessage = intent.getBooleanExtra("groupmessage", false);
			this.isSecretChat = intent.getBooleanExtra("secretchat", false);
			getList();

		}
		
		// Group chats and one-to-one chats get different titles.
		setTitle(groupMessage ? R.string.ns_im_chatinfo_image : R.string.ns_im_chato_image);
		showProgressBar();
		// A null or empty query result shows the empty-state text in place of the grid.
		if (imgList == null || imgList.size() == 0){
			noimage_view.setVisibility(View.VISIBLE);
			selectBgRV.setVisibility(View.GONE);
		}else {
			noimage_view.setVisibility(View.GONE);
			selectBgRV.setVisibility(View.VISIBLE);
		}

		initData();
		initEvent();
		hideProgressBar();
	}
	
	private void getList(){
		if (isSecretChat) {
			imgList = NSSecretIMessageSqlManager.getInstance().queryImageIMessageListAesBySessionid(sessionId);
		} else {
			imgList = NSIMessageSqlManager.getInstance().queryImageIMessageListAesBySessionid(sessionId);
		}		
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
            // selectBgAdapter is created in initData during onCreate, so it exists by the time a
            // configuration change arrives.
            selectBgAdapter.notifyDataSetChanged();
		} 
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		selectBgAdapter = new NSIMGroupImageAdapter(this);
        selectBgAdapter.setData(imgList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        selectBgRV.setLayoutManager(mLayoutManager);
        selectBgRV.setAdapter(selectBgAdapter); 

	}
	
	public void initEvent() {
		selectBgAdapter.setOnItemClickListener(new NSIMGroupImageAdapter.onItemClickListener() {
			@Override
			public void onItemClickListner(View view, int row, int position) {
				// position indexes imgList directly, so the adapter must show items in the same
				// order as imgList.
				NSIMCommNormalMessage message = imgList.get(position);
				NSPhotoViewActivity.startThisWithMessageId(view.getContext(),
						message.getMsgid(), sessionId, position,
						groupMessage, 2, isSecretChat);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 with RESULT_OK triggers the reload, and super is called in every
		// case.
		if(requestCode == 2 && resultCode == RESULT_OK) {
			showProgressBar();
			imgList.clear();
			getList();
			selectBgAdapter.notifyDataSetChanged();
			hideProgressBar();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
