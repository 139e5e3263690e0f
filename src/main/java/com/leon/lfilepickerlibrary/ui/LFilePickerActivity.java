package com.leon.lfilepickerlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.adapter.NSLocalFilePickerdapter;
import com.leon.lfilepickerlibrary.model.ParamEntity;
import com.leon.lfilepickerlibrary.utils.FileUtils;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.view.NSPopMenu;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen browsing the whole storage folder by folder (the "root path" choice of
 * NSLocalFilePickerActivity). Same limits and the same EventBus result as that screen; the
 * selection is kept while moving between folders.
 */
public class LFilePickerActivity extends AppCompatActivity {
    private ParamEntity mParamEntity;
    private String mRootPath;
    private String mCurrentPath;
    private final List<File> mFiles = new ArrayList<>();
    private NSLocalFilePickerdapter mAdapter;
    private TextView mTitle;
    private TextView mBtnAdd;
    private RelativeLayout mTopbar;
    private NSPopMenu mPopMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NSActivityUtil.setScreenshot(this);
        mParamEntity = (ParamEntity) getIntent().getExtras().getSerializable("param");
        if (mParamEntity.getFileSize() > 0) {
            NSLocalFilePickerActivity.maxFileSize = mParamEntity.getFileSize();
        }
        setContentView(R.layout.activity_nslocal_file_picker);

        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String start = mParamEntity.getPath();
        mCurrentPath = (start != null && new File(start).isDirectory()) ? start : mRootPath;

        mTopbar = (RelativeLayout) findViewById(R.id.topbar);
        mTitle = (TextView) findViewById(R.id.ns_file_picker_title);
        mBtnAdd = (TextView) findViewById(R.id.ns_sdk_righttitle);
        ListView listView = (ListView) findViewById(R.id.listView_filelist);
        mAdapter = new NSLocalFilePickerdapter(this, mFiles);
        listView.setAdapter(mAdapter);

        findViewById(R.id.ns_sdk_img_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ns_sdk_topbar_centertitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFileClicked(position);
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getSelectFilelist().size() == 0) {
                    Toast.makeText(LFilePickerActivity.this, R.string.NotFoundBooks, Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<String> paths = new ArrayList<String>();
                for (File selected : mAdapter.getSelectFilelist()) {
                    paths.add(selected.getAbsolutePath());
                }
                // the callers listen on EventBus, like for NSLocalFilePickerActivity
                EventBus.getDefault().post(paths);
                finish();
            }
        });
        showFolder(mCurrentPath);
    }

    private void showFolder(String path) {
        mCurrentPath = path;
        mFiles.clear();
        mFiles.addAll(FileUtils.getFileList(path, mParamEntity.getFileTypes()));
        mAdapter.setData(mFiles);
        mAdapter.notifyDataSetChanged();
        mTitle.setText(path.equals(mRootPath) ? getString(R.string.rootPath) : new File(path).getName());
    }

    private void onFileClicked(int position) {
        File file = mFiles.get(position);
        if (file.isDirectory()) {
            showFolder(file.getAbsolutePath());
            return;
        }
        // the same checks and order as NSLocalFilePickerActivity
        if (file.length() > NSLocalFilePickerActivity.maxFileSize) {
            Toast.makeText(this, R.string.ns_sdk_file_too_large, Toast.LENGTH_SHORT).show();
        } else if (mAdapter.getSelectFilelist().size() >= NSLocalFilePickerActivity.maxNum && !mAdapter.itemChecked(position)) {
            Toast.makeText(this, R.string.OutSize, Toast.LENGTH_SHORT).show();
        } else {
            mAdapter.ClickItem(position);
            int count = mAdapter.getSelectFilelist().size();
            mBtnAdd.setText(count == 0 ? getString(R.string.Selected)
                    : getString(R.string.Selected) + "(" + count + "/" + mParamEntity.getMaxNum() + ")");
        }
    }

    /** The title menu switches back to the app's own file folders (item 1). */
    private void showPopMenu() {
        if (mPopMenu == null) {
            ArrayList<String> itemTexts = new ArrayList<String>();
            itemTexts.add(getString(R.string.rootPath));
            itemTexts.add(getString(R.string.appFile));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mPopMenu = new NSPopMenu(this, dm.widthPixels, dm.heightPixels, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 1) {
                        Intent intent = new Intent(LFilePickerActivity.this, NSLocalFilePickerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("param", mParamEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    mPopMenu.dismiss();
                }
            }, itemTexts, 0);
        }
        mPopMenu.show(mTopbar);
    }

    /** Back goes up one folder until the root, then closes. */
    @Override
    public void onBackPressed() {
        if (!mCurrentPath.equals(mRootPath) && new File(mCurrentPath).getParent() != null) {
            showFolder(new File(mCurrentPath).getParent());
        } else {
            super.onBackPressed();
        }
    }
}
