/*
 * A full-screen image browser. openActivity serializes the config to JSON in the "data" extra,
 * onCreate parses it back and hands it to the pager adapter, and page changes keep the current
 * position and the counter hint up to date. Saving loads the current page's bitmap through Glide,
 * writes it as JPEG bytes under the external storage root and registers the file with the media
 * store. The STORAGE permission is checked first, and a grant reported through the permission
 * callbacks retries the save. The cloud-save listener sits in a static field, so the latest
 * openActivity call decides it for every instance.
 */
package com.obvivex.tordara.base.imageshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.permissionsdk.AppSettingsDialog;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class NSImageShowActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, EasyPermissions.PermissionCallbacks {

	public interface SaveDocumentListener {
		public void onSaveClicked();
	}

	// 从其他类调用Activity的入口参数
	public static void openActivity(Context context, NSImageShowConfigInfo configInfo) {
		openActivity(context, null, configInfo, null);
	}

	public static void openActivity(Context context, NSImageShowConfigInfo configInfo, Bundle options) {
		openActivity(context, null, configInfo, options);
	}

	public static void openActivity(Context context, NSImageShowActivity.SaveDocumentListener saveDocumentListener,
			NSImageShowConfigInfo configInfo, Bundle optionsCompat) {
		// With a null context or config nothing starts and the stored listener is left untouched.
		if (context == null || configInfo == null) {
			return;
		}

		Intent intent = new Intent(context, NSImageShowActivity.class);
		intent.putExtra("data", JSON.toJSONString(configInfo));

		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ActivityCompat.startActivity(context, intent, optionsCompat);
		
		NSImageShowActivity.saveDocumentListener = saveDocumentListener;

	}

	private NSViewPageAdapter adapter;
	private ImageView save;
	private TextView hint;
	private NSViewPager viewPager;
	private NSImageShowConfigInfo dataInfo;
	/**
	 * Index of the page currently shown; saveImage uses it to pick the URL, and onPageSelected
	 * keeps it in step with the pager.
	 */
	private int position;
	private RelativeLayout viewPageRl;
	private static SaveDocumentListener saveDocumentListener;
	/**
	 * Request code for the storage permission request; the callbacks below do not check it.
	 */
	private static int GALLERY_PERMISSION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ns_sdk_activity_imageshow_browse);
		// 设置全屏模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		setImageBrowse();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		viewPageRl = findViewById(R.id.ns_sdk_imageshow_rl);
		viewPager = findViewById(R.id.ns_sdk_imageshow_viewPager);
		hint = findViewById(R.id.ns_sdk_imageshow_hint);
		save = findViewById(R.id.ns_sdk_imageshow_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs the STORAGE permission; when it is missing, the request result
				// reaches onPermissionsGranted, which retries the save.
				if (NSPermissionsUtils.hasPermission(NSImageShowActivity.this, NSPermissionsUtils.STORAGE)) {
					saveImage();
				}
				else {
					NSPermissionsUtils.requestPermission(NSImageShowActivity.this, GALLERY_PERMISSION, NSPermissionsUtils.STORAGE);
				}
			}
		});
	}

	/**
	 * 图片预览
	 */
	public void setImageBrowse() {
		dataInfo = JSONObject.parseObject(getIntent().getStringExtra("data"), NSImageShowConfigInfo.class);
		int index = dataInfo.getIndex();
		position = index;
		adapter = new NSViewPageAdapter(this, dataInfo);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);

		// The hint is one-based, so starting index 0 with three URLs shows "1/3".
		hint.setText((index + 1) + "/" + dataInfo.getImageSrc().size());
		// 张数提示
		if (dataInfo.isShowHint()) {
			hint.setVisibility(View.VISIBLE);
		} else {
			hint.setVisibility(View.GONE);
		}

        hint.setText(index + 1 + "/" + dataInfo.getImageSrc().size());

		// 保存按钮
		if (dataInfo.isShowSave()) {
			save.setVisibility(View.VISIBLE);
		} else {
			save.setVisibility(View.GONE);
		}

		// 背景色
		viewPageRl.setBackgroundColor(NSColorUtils.HextoColor(dataInfo.getBgColor()));

		viewPager.addOnPageChangeListener(this);

		// 如果需要添加长按事件，需要调用该方法
		if (dataInfo.isEnableLongClick()) {
			// 设置事件内容
			adapter.setOnImageLongClickListener(new NSViewPageAdapter.OnImageLongClickListener() {

				@Override
				public void onImageLongClicked(String imageUrl) {

					new NSPopWindow.Builder(NSImageShowActivity.this)
							.setStyle(NSPopWindow.PopWindowStyle.PopUp)
							// 保存图片
							.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_save), NSPopItemAction.PopItemStyle.Normal,
									new NSPopItemAction.OnClickListener() {
										@Override
										public void onClick() {
											// Same STORAGE check as the save button.
											if (NSPermissionsUtils.requestPermission(NSImageShowActivity.this, GALLERY_PERMISSION, NSPermissionsUtils.STORAGE)) {
												saveImage();
											}
										}
									}))
							.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_save_on_cloud), NSPopItemAction.PopItemStyle.Normal,
									new NSPopItemAction.OnClickListener() {
										@Override
										public void onClick() {

											// Cloud saving is delegated entirely to the static
											// listener from openActivity.
											if (saveDocumentListener != null) {
												saveDocumentListener.onSaveClicked();
											} else {
												String string = "操作未实现";

												Toast.makeText(NSImageShowActivity.this, string, Toast.LENGTH_SHORT).show();
											}

										}
									}))
							.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_str_cancel),
									NSPopItemAction.PopItemStyle.Cancel))
							.create().show();

				}
			});
		}

	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		// For example, swiping to index 2 of five images sets position 2 and shows "3/5".
		hint.setText((position + 1) + "/" + dataInfo.getImageSrc().size());
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void finish() {
		// The fade transition must be overridden right after finish to apply to this exit.
		super.finish();
		// 淡出动画
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 保存图片
	 */
	public void saveImage() {
        // Uses the page index tracked by onPageSelected, so the visible image is the one saved.
        final String imageUrl = dataInfo.getImageSrc().get(position);
        Glide.with(this).asBitmap()
                .load(imageUrl)
                .apply(NSPhotoUtils.requestOptionsWithoutCache)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                        String type = getImageType(imageUrl);
                        // The file name is the current millisecond count plus the extension from
                        // getImageType, for example "<root>/<millis>.png".
                        String path = NSGlobal.getInstance().getRootExternalStorageState() + "/" + System.currentTimeMillis() + "." + type;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bytes are always JPEG at quality 100, whatever extension the path
                        // got.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bitmapBytes = baos.toByteArray();
                        // The file is created before the bytes are written, and its absolute path
                        // is what the media store receives.
                        File f = NSFileUtils.createFile(path, NSImageShowActivity.this);
                        NSFileUtils.writeFile(path, bitmapBytes, NSImageShowActivity.this);
                        NSPhotoUtils.savePhotoToMediaStore(f.getAbsolutePath(), NSImageShowActivity.this);
                        Toast.makeText(NSImageShowActivity.this, getResources().getString(R.string.ns_sdk_imageshow_save_ok), Toast.LENGTH_SHORT).show();
                    }
                });
	}

	/**
	 * The match is case-sensitive and checks only the URL's end, so "a.PNG", "a.webp" or a URL
	 * with a query string all yield "jpeg".
	 */
	public String getImageType(String url) {

		if (url.endsWith(".jpg")) {
			return "jpg";
		} else if (url.endsWith(".png")) {
			return "png";
		} else {
			return "jpeg";
		}
	}

	// 权限申请回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions sorts the result and calls onPermissionsGranted or onPermissionsDenied
		// on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		// This rechecks STORAGE itself instead of reading perms or requestCode, so any grant while
		// STORAGE is held triggers a save.
		if (NSPermissionsUtils.hasPermission(NSImageShowActivity.this, NSPermissionsUtils.STORAGE)) {
			saveImage();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// Only a permanent denial opens the settings dialog; an ordinary denial does nothing.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
					.setTitle(R.string.ns_sdk_imageshow_permission_title)
					.setRationale(R.string.ns_sdk_imageshow_permission_description)
					.setThemeResId(R.style.NSEasyPermissions_Dialog)
					.build()
					.show();
		}
	}
}
