/*
 * Full-screen pager that previews media and lets the user pick items into the shared
 * NSMediaCache.tempSelectMedia list and choose whether originals are sent. onCreate reads the
 * intent extras, wires the title bar, the two checkboxes and the pager, then posts LOADIMAGE so
 * that handleMessage runs loadImage later to fill the adapter and set imgItem. The value in mFrom
 * picks the mode: preview pages over the shared list, while the other modes show the "image" extra
 * as a single item. Back and send both end with an intent carrying "ORIGINAL", as RESULT_CANCELED
 * or RESULT_OK.
 */
package com.obvivex.tordara.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSMediaCenterPageAdapter;
import com.obvivex.tordara.message.view.NSHackyViewPager;
import com.obvivex.tordara.message.view.NSMediaCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class NSGalleryActivity extends NSSwipeBackActivity {

	private NSMediaCenterPageAdapter adapter;
	private CheckBox choosePhoto;// 预览时选择
	private CheckBox chooseOriginal;// 发送原图
	private int location = 0;
	/**
	 * Upper bound on the size of tempSelectMedia, checked by CheckLinstener before it adds an
	 * item; the "maxSize" extra overrides the default of 9.
	 */
	private int maxSize = 9;// 图片选择最大数量
	private boolean mIsHd = false;// 是否是原图
	/**
	 * Starts true and is not reassigned in this class.
	 */
	private boolean mShowOriginal = true;// 发送原图按钮是否显示
	private NSHackyViewPager pager;
	private NSMediaItem imgItem;
	RelativeLayout photo_relativeLayout;
	private Intent intent;
	public final static String FROM_CAMERA = "from_camera";
	public final static String FROM_ALBUM_PREVIEW = "from_album_p";
	public final static String FROM_ALBUM_ALL = "from_album_a";
	/**
	 * mFrom holds the mode string from the "position" extra; path is the current image's
	 * mediaPath, set by loadImage outside preview mode and used by sendImage in camera mode.
	 */
	private String mFrom, path;
	/**
	 * True only in FROM_ALBUM_ALL mode; it is the only case where CheckLinstener adds to or
	 * removes from the shared list and enforces maxSize.
	 */
	private boolean defaultval;
	private NSTitleBar nsTitleBar;

	/**
	 * Message code that handleMessage maps to loadImage.
	 */
	private final int LOADIMAGE = 1011;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		intent = getIntent();
		// Missing extras fall back to a limit of 9 and non-HD.
		maxSize = intent.getIntExtra("maxSize", 9);
		mIsHd = intent.getBooleanExtra("isHd", false);
		mFrom = intent.getStringExtra("position");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_im_plugin_camera_gallery);

		nsTitleBar = (NSTitleBar) findViewById(R.id.ns_titlebar);
		nsTitleBar.initTitleBar(this);
		nsTitleBar.rightText.setText(R.string.ns_im_btn_msg_send);
		nsTitleBar.rightText.setVisibility(View.VISIBLE);
		nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendImage();
			}
		});
		nsTitleBar.leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freshSelectedImg();
				hideProgressBar();
				Intent intent = new Intent();
				intent.putExtra("ORIGINAL", chooseOriginal.isChecked());

				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		choosePhoto = (CheckBox) findViewById(R.id.ns_im_choose_photo);
		chooseOriginal = (CheckBox) findViewById(R.id.ns_im_choose_original);
		if(mShowOriginal){
			if(mIsHd){
				// Sum of the byte sizes of the selected items, shown beside the "original" label.
				// Each size string goes through Long.parseLong, so a non-numeric size throws
				// NumberFormatException. Example: selected sizes "1000" and "2500" give 3500.
				long selectedLength = 0;
				// imgItem is not loaded yet at this point because loadImage runs later from a posted
				// message, so the current image is taken from the "image" extra.
				if(NSMediaCache.tempSelectMedia.size() == 0){
					imgItem = intent.getParcelableExtra("image");
					if (imgItem != null) {
						imgItem.isSelected = true;
						NSMediaCache.tempSelectMedia.add(imgItem);
						choosePhoto.setChecked(true);
					}
				}
				for (NSMediaItem nsMediaItem : NSMediaCache.tempSelectMedia) {
					if (nsMediaItem.isSelected) {
						selectedLength += Long.parseLong(nsMediaItem.size);
					}
				}
				chooseOriginal.setChecked(true);
				chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2) + "(" + NSIMUtil.FormetFileSize(selectedLength) + ")");
			}
		}else{
			chooseOriginal.setVisibility(View.INVISIBLE);
		}
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.ns_im_bottom_layout_gallery);
		choosePhoto.setOnClickListener(new CheckLinstener());
		// Checking shows the total size next to the label and unchecking removes it. In camera
		// mode the size is the length of the file at imgItem.mediaPath, which File.length reports
		// as 0 if the file is absent. imgItem must already be set by loadImage before this runs.
		chooseOriginal
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (FROM_CAMERA.equals(mFrom)){
								File file = new File(imgItem.mediaPath);
								String selectedFileSize = NSIMUtil.FormetFileSize(file.length());
								chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2) + "(" + selectedFileSize + ")");
							}else{
								long selectedLength = 0;
								// With nothing picked yet, turning on originals also selects the
								// current image, so the total is never taken over an empty list.
								if(NSMediaCache.tempSelectMedia.size() == 0){
									imgItem.isSelected = true;
									NSMediaCache.tempSelectMedia.add(imgItem);
									choosePhoto.setChecked(true);
								}
								for (NSMediaItem nsMediaItem : NSMediaCache.tempSelectMedia) {
									if (nsMediaItem.isSelected) {
										selectedLength += Long.parseLong(nsMediaItem.size);
									}
								}
								String selectedFileSize = NSIMUtil.FormetFileSize(selectedLength);
								chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2) + "(" + selectedFileSize + ")");
							}
						} else {
							chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2));
						}
						if (!FROM_CAMERA.equals(mFrom)) {
							isShowOkBt();
						}
					}
				});
		setSwipeBackEnable(false);
		isShowOkBt();

		pager = (NSHackyViewPager) findViewById(R.id.ns_im_gallery01);
		pager.setOnPageChangeListener(pageChangeListener);

		// FROM_ALBUM_ALL starts at the "ID" extra: ID 3 gives a title starting "4/". Any other
		// mode, including FROM_CAMERA or a missing extra, hides the select box, shows "1/1" and
		// leaves defaultval false.
		if (FROM_ALBUM_PREVIEW.equals(mFrom)) {
			adapter = new NSMediaCenterPageAdapter();
			adapter.setData(NSMediaCache.tempSelectMedia);
			setTitle("1/" + NSMediaCache.tempSelectMedia.size());
			defaultval = false;
		} else if (FROM_ALBUM_ALL.equals(mFrom)) {
			adapter = new NSMediaCenterPageAdapter();
			location = this.intent.getIntExtra("ID", 0);
			setTitle((location + 1) + "/" + adapter.getCount());
			defaultval = true;
		} else {
			choosePhoto.setVisibility(View.GONE);
			adapter = new NSMediaCenterPageAdapter();
			setTitle("1/1");
		}

		pager.setAdapter(adapter);
		int pageMargin = getResources().getDimensionPixelOffset(
				R.dimen.ns_im_indicator_right_padding);
		pager.setPageMargin(pageMargin);
		// Loading is deferred to a message, so imgItem stays unset until handleMessage runs.
		sendHandlerMessage(LOADIMAGE);
	}

	private void loadImage() {
		// Preview keeps the selected list set in onCreate; the other modes require the "image"
		// extra and show it as a single item.
		if (FROM_ALBUM_PREVIEW.equals(mFrom)) {
			this.imgItem = adapter.getItem(location);
		} else {
			NSMediaItem pic = this.intent.getParcelableExtra("image");
			ArrayList<NSMediaItem> items = new ArrayList<>();
			pic.isSelected = true;
			items.add(pic);
			adapter.setData(items);
			path = pic.mediaPath;
			// The list holds one item, so the current item is the image itself whatever "ID" is.
			this.imgItem = pic;
		}
		// Makes the select box match the loaded item's flag.
		if (imgItem != null) {
			if (imgItem.isSelected) {
				choosePhoto.setChecked(true);
			} else {
				choosePhoto.setChecked(false);
			}
		}

		adapter.setChildViewClickListener(new NSMediaCenterPageAdapter.OnClickListener() {
			@Override
			public void onClick() {

			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LOADIMAGE:
			loadImage();
			break;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {
			// Keeps location, the select box, the title and imgItem in step with the visible page.
			// For example, pos 0 of 3 items gives the title "1/3".
			location = pos;
			choosePhoto.setChecked(adapter.getItem(pos).isSelected);
			setTitle((location + 1) + "/" + adapter.getCount());
			imgItem = adapter.getItem(pos);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onBackPressed() {
		// Prunes deselected items from the shared list before returning, and still reports the
		// "original" choice with the cancel result.
		freshSelectedImg();
		hideProgressBar();
		Intent intent = new Intent();
		intent.putExtra("ORIGINAL", chooseOriginal.isChecked());

		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * In camera mode a new PIC item is appended with the path saved by loadImage and is not
	 * pruned. Other modes prune unselected items before returning RESULT_OK.
	 */
	private void sendImage() {
		showProgressBar();
		if (FROM_CAMERA.equals(mFrom)) {
			NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.PIC);
			item.mediaPath = path;
			item.isSelected = true;
			NSMediaCache.tempSelectMedia.add(item);
			Intent intent = new Intent();
			intent.putExtra("ORIGINAL", chooseOriginal.isChecked());

			setResult(RESULT_OK, intent);
			finish();
		} else {
			freshSelectedImg();
			Intent intent = new Intent();
			intent.putExtra("ORIGINAL", chooseOriginal.isChecked());

			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void isShowOkBt() {
		if (NSMediaCache.tempSelectMedia.size() > 0) {
			for (NSMediaItem pic : NSMediaCache.tempSelectMedia) {
				if (pic.isSelected) {
				}
			}
		}
	}

	/**
	 * Walks from the last index to the first, so a removal never shifts an index not yet visited.
	 * Example: with 3 items the indices visited are 2, 1, 0, and removing index 1 leaves index 0
	 * where it was.
	 */
	protected void freshSelectedImg() {
		int count = NSMediaCache.tempSelectMedia.size();

		for (int i = 0; i < count; i++) {
			if (!NSMediaCache.tempSelectMedia.get(count - i - 1).isSelected) {
				NSMediaCache.tempSelectMedia.remove(count - i - 1);
			}
		}
	}

	/**
	 * Flips the current item's flag first. Outside FROM_ALBUM_ALL only the flag changes, and
	 * freshSelectedImg drops deselected items later on back or send.
	 */
	private class CheckLinstener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			imgItem.isSelected = !imgItem.isSelected;
			if (defaultval) {
				if (imgItem.isSelected) {
					// The check runs before adding and counts every entry in the list. Example:
					// with maxSize 9 and 9 entries, a tenth pick is reverted, unchecked and
					// answered with a toast.
					if (NSMediaCache.tempSelectMedia.size() >= maxSize) {
						((CheckBox) v).setChecked(false);
						imgItem.isSelected = false;
						NSToast.show(R.string.ns_im_tv_photo_morenumberpicture);
						return;
					}

					// Paths listed in failedPics are refused the same way, but the selection is
					// not counted against the limit.
					if (NSMediaCache.failedPics.contains(imgItem.mediaPath)) {
						((CheckBox) v).setChecked(false);
						imgItem.isSelected = false;
						NSToast.show(R.string.ns_im_tv_photo_invalidpicture);
					} else {
						NSMediaCache.tempSelectMedia.add(imgItem);
						if(chooseOriginal.isChecked()){
							long selectedLength = 0;
							for (NSMediaItem nsMediaItem : NSMediaCache.tempSelectMedia) {
								if (nsMediaItem.isSelected) {
									selectedLength += Long.parseLong(nsMediaItem.size);
								}
							}
							String selectedFileSize = NSIMUtil.FormetFileSize(selectedLength);
							chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2) + "(" + selectedFileSize + ")");
						}
					}

				} else {
					// After removal the loop adds each size and subtracts it again for unselected
					// items, so the net is the total of selected items only. A zero total shows
					// the label with no size.
					NSMediaCache.tempSelectMedia.remove(imgItem);
					if(chooseOriginal.isChecked()){
						long selectedLength = 0;
						Iterator<NSMediaItem> i = NSMediaCache.tempSelectMedia.iterator();
						NSMediaItem nsMediaItem;
						while(i.hasNext()){
							nsMediaItem = i.next();
							selectedLength += Long.parseLong(nsMediaItem.size);
							if(!nsMediaItem.isSelected){
								selectedLength -= Long.parseLong(nsMediaItem.size);
							}
						}
						if(selectedLength != 0){
							String selectedFileSize = NSIMUtil.FormetFileSize(selectedLength);
							chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2) + "(" + selectedFileSize + ")");
						}else {
							chooseOriginal.setText("  " + NSIMUtil.getString(R.string.ns_im_tv_photo_bottomC2));
						}
					}
				}
			}
			isShowOkBt();
		}
	}
}
