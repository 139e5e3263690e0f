package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.constant.Constants;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.task.ThumbnailBuilder;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.view.NSToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gallery grid of the device's pictures and/or videos. Reads the options NSCustomImageSelectorFragment
 * forwards (select_mode, max_select_count, media_type, max_size, selected) and returns the picked
 * items as an ArrayList<Image> under "select_result".
 */
public class ImageSelectorActivity extends AppCompatActivity {

    /** width of the thumbnails handed back with the pictures */
    private static final int THUMBNAIL_WIDTH = 300;

    private int mSelectMode;
    private int mMaxCount;
    private int mMediaType;
    private long mMaxSize;

    private final List<Image> mImages = new ArrayList<>();
    private final ArrayList<Image> mSelected = new ArrayList<>();
    private ArrayList<String> mPreSelected;

    private TextView mConfirm;
    private TextView mEmpty;
    private GridAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NSActivityUtil.setScreenshot(this);
        setContentView(R.layout.ns_image_selector_activity);

        Intent intent = getIntent();
        mSelectMode = intent.getIntExtra(Constants.SELECT_MODE, 0);
        mMaxCount = intent.getIntExtra(Constants.MAX_SELECT_COUNT, 9);
        mMediaType = intent.getIntExtra(Constants.MEDIA_TYPE, 3);
        mMaxSize = intent.getLongExtra(Constants.MAX_SIZE, 0);
        mPreSelected = intent.getStringArrayListExtra(Constants.SELECTED);
        if (mSelectMode == Constants.MODE_SINGLE || mMaxCount <= 0) {
            mMaxCount = 1;
        }

        findViewById(R.id.ns_image_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mConfirm = (TextView) findViewById(R.id.ns_image_selector_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mEmpty = (TextView) findViewById(R.id.ns_image_selector_empty);
        GridView grid = (GridView) findViewById(R.id.ns_image_selector_grid);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        updateConfirm();
        loadMedia();
    }

    /** Queries the media store off the main thread, newest first. */
    private void loadMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> found = new ArrayList<>();
                if (mMediaType != Constants.MEDIA_VIDEO) {
                    query(found, false);
                }
                if (mMediaType != Constants.MEDIA_IMAGE) {
                    query(found, true);
                }
                Collections.sort(found, new Comparator<Image>() {
                    @Override
                    public int compare(Image a, Image b) {
                        return Long.compare(b.getTime(), a.getTime());
                    }
                });
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMedia(found);
                    }
                });
            }
        }).start();
    }

    private void query(List<Image> found, boolean video) {
        String[] projection = video
                ? new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // entries whose file is gone are left out
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                long size = cursor.getLong(3);
                if (mMaxSize > 0 && size > mMaxSize) {
                    continue;
                }
                // DATE_MODIFIED is in seconds
                Image image = new Image(path, cursor.getLong(2) * 1000, cursor.getString(1));
                image.fileSize = size;
                image.isVideo = video;
                if (video) {
                    image.duration = cursor.getLong(4);
                }
                found.add(image);
            }
        } catch (Exception e) {
            NSLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showMedia(List<Image> found) {
        mImages.clear();
        mImages.addAll(found);
        if (mPreSelected != null) {
            for (Image image : mImages) {
                if (mPreSelected.contains(image.getPath()) && mSelected.size() < mMaxCount) {
                    mSelected.add(image);
                }
            }
        }
        mEmpty.setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void toggle(Image image) {
        if (mSelected.contains(image)) {
            mSelected.remove(image);
        } else if (mMaxCount == 1) {
            // a single pick replaces the previous one
            mSelected.clear();
            mSelected.add(image);
        } else if (mSelectMode == Constants.MODE_PICTURES_OR_VIDEO
                && (image.isVideo ? !mSelected.isEmpty() : hasVideo())) {
            NSToast.show(R.string.ns_image_selector_no_mix);
            return;
        } else if (mSelected.size() >= mMaxCount) {
            NSToast.show(getString(R.string.ns_image_selector_max, mMaxCount));
            return;
        } else {
            mSelected.add(image);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private boolean hasVideo() {
        for (Image selected : mSelected) {
            if (selected.isVideo) {
                return true;
            }
        }
        return false;
    }

    private void updateConfirm() {
        mConfirm.setEnabled(!mSelected.isEmpty());
        mConfirm.setText(mSelected.isEmpty() ? getString(R.string.ns_image_selector_confirm)
                : getString(R.string.ns_image_selector_confirm_count, mSelected.size(), mMaxCount));
    }

    /** Builds the thumbnails the callers show, then hands the selection back. */
    private void confirm() {
        if (mSelected.isEmpty()) {
            return;
        }
        final ArrayList<Image> result = new ArrayList<>(mSelected);
        mConfirm.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThumbnailBuilder builder = new ThumbnailBuilder(ImageSelectorActivity.this);
                for (Image image : result) {
                    if (image.thumbnailPath == null) {
                        image.thumbnailPath = image.isVideo ? builder.createThumbnailForVideo(image.getPath())
                                : builder.createThumbnailForImageByWidth(image.getPath(), THUMBNAIL_WIDTH);
                    }
                    // a picture that can't be scaled is shown as it is
                    if (image.thumbnailPath == null && !image.isVideo) {
                        image.thumbnailPath = image.getPath();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();
                        data.putExtra(Constants.SELECT_RESULT, result);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
            }
        }).start();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageSelectorActivity.this)
                        .inflate(R.layout.ns_image_selector_item, parent, false);
            }
            Image image = mImages.get(position);
            ImageView picture = (ImageView) convertView.findViewById(R.id.ns_image_selector_item_image);
            Glide.with(ImageSelectorActivity.this).load(new File(image.getPath())).into(picture);
            convertView.findViewById(R.id.ns_image_selector_item_check)
                    .setSelected(mSelected.contains(image));
            TextView duration = (TextView) convertView.findViewById(R.id.ns_image_selector_item_duration);
            if (image.isVideo) {
                long seconds = image.duration / 1000;
                duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
