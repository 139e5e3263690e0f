/*
 * A pager adapter that shows one zoomable NSPhotoView per URL in the config. Pages are inflated on
 * demand and loaded through Glide at original size with no disk cache. Views are kept by position
 * as soft references, so a revisited page reuses its view while memory allows. A tap finishes the
 * hosting activity, and a long press passes the page URL to the optional listener.
 */
package com.obvivex.tordara.base.imageshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvivex.tordara.base.view.photoview.NSPhotoView;
import com.obvivex.tordara.sdk.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class NSViewPageAdapter extends PagerAdapter {

	private Context context;
	private List<String> images;
	/**
	 * Views are held as soft references, so the garbage collector may clear them under memory
	 * pressure; the map's starting capacity equals the image count.
	 */
	private SparseArray<SoftReference<View>> cacheView;
	private NSImageShowConfigInfo info;
	private OnImageLongClickListener onImageLongClickListener;

	public NSViewPageAdapter(Context context, NSImageShowConfigInfo info) {
		this.context = context;
		this.info = info;
		this.images = info.getImageSrc();
		cacheView = new SparseArray<>(images.size());
	}

	public void setOnImageLongClickListener(OnImageLongClickListener onImageLongClickListener) {
		this.onImageLongClickListener = onImageLongClickListener;
	}

	@SuppressLint("CheckResult")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// A cleared reference returns null here, which falls through to inflating and loading the
		// page again.
		if (cacheView.get(position) != null) {
			view = cacheView.get(position).get();
		}

		if (view == null) {
			// 给PhotoView绑定事件
			view = LayoutInflater.from(context).inflate(R.layout.ns_sdk_imagesshow_photoview, container, false);
			view.setTag(position);

			// 加载图片
			final NSPhotoView photoView = view.findViewById(R.id.ns_sdk_imagesshow_photoview);

            // The image loads at full resolution in RGB_565 with no disk caching, and hardware
            // bitmaps are disallowed.
            RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL)
                    .encodeFormat(Bitmap.CompressFormat.PNG)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .encodeQuality(100)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig();
            Glide.with(context).load(images.get(position)).apply(options).into(photoView);

			// 点击事件
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((Activity) context).finish();
				}
			});

			// 长点击事件
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Returning false when no listener is set leaves the long press unconsumed.
					if (onImageLongClickListener != null) {
						onImageLongClickListener.onImageLongClicked(images.get(position));

						return true;
					}

					return false;
				}
			});

			// 放在缓存中
			cacheView.put(position, new SoftReference<>(view));
		}

		// A cached view can be added again because destroyItem removed it from the container.
		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	public interface OnImageLongClickListener {
		void onImageLongClicked(String imageUrl);
	}
}
