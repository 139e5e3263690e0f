/*
 * Lists local files from two app folders and lets the user pick several to return as paths.
 * onCreate reads the ParamEntity under "param" and sets the static size limit, then initView binds
 * views and click handlers before initData scans the folders and attaches the adapter. Taps pass a
 * size check and a count check before the adapter toggles selection; the title popup can switch to
 * LFilePickerActivity with the same parameters. The confirm button posts the chosen absolute paths
 * on the default EventBus and finishes, without setting a result Intent.
 */
package com.leon.lfilepickerlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.adapter.NSLocalFilePickerdapter;
import com.leon.lfilepickerlibrary.model.ParamEntity;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.view.NSPopMenu;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NSLocalFilePickerActivity extends AppCompatActivity {
	private ParamEntity mParamEntity;
    /**
     * Static limits are shared by every instance and persist across launches.
     * NSFilePicker.withMaxNum overwrites maxNum; each launch sets maxFileSize from its ParamEntity
     * file size, or to the default 1024*1024*1024 = 1 GiB when that is not positive.
     */
    public static int maxNum=9;
    private LinearLayout titleText;
    private LinearLayout topBackLayout;
    private RelativeLayout topbarLayout;
    NSPopMenu middlePopup;
    private TextView mBtnAddBook;
    private ListView listView_filelist;
    private NSLocalFilePickerdapter nsLocalFilePickerdapter;
    /**
     * files and fileNames grow together; fileNames is used only to skip later files with a name
     * already seen.
     */
    ArrayList<File> files =new ArrayList<File>();
    ArrayList<String> fileNames =new ArrayList<String>();
    public static long maxFileSize = 1024*1024*1024;
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        NSActivityUtil.setScreenshot(this);
        // The launch Intent must carry extras with a ParamEntity under "param", as NSFilePicker
        // and the popup path both supply.
        mParamEntity = (ParamEntity) this.getIntent().getExtras().getSerializable("param");
        long fileSize = mParamEntity.getFileSize();
        // A launch without a limit gets the default again, not the limit of an earlier launch.
        NSLocalFilePickerActivity.maxFileSize = fileSize>0 ? fileSize : 1024*1024*1024;
        setContentView(R.layout.activity_nslocal_file_picker);
        // initView must run first: initData sets the adapter on listView_filelist, which initView
        // looks up.
        initView();
        initData();
    }

    /**
     * Walks the tree depth first and appends each regular file whose name is new, so two
     * report.pdf files in different folders appear once, the first found kept. listFiles returns
     * null for a non-directory or unreadable folder, which ends that branch.
     */
    void listFiles(File file){
        File[] filearr= file.listFiles();
        if(filearr!=null){
            for(File data:filearr){
                if(data.isFile() && !fileNames.contains(data.getName())){
                    files.add(data);
                    fileNames.add(data.getName());
                }else if(data.isDirectory()){
                    listFiles(data);
                }
            }
        }
    }
    void initData(){
        File imFileDir=new File(NSUserFileAccessor.IMFILE_PATH);
        File fileDir=new File(NSUserFileAccessor.FILE_PATH);
        // IMFILE_PATH is scanned first, so its files win name clashes with FILE_PATH.
        listFiles(imFileDir);
        listFiles(fileDir);
        nsLocalFilePickerdapter = new NSLocalFilePickerdapter(this,files);
        listView_filelist.setAdapter(nsLocalFilePickerdapter);
        listView_filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An oversized file is rejected before the count check, so it never enters the
                // selection.
                if (files.get(position).length()>NSLocalFilePickerActivity.maxFileSize){
                    Toast.makeText(NSLocalFilePickerActivity.this,R.string.ns_sdk_file_too_large,Toast.LENGTH_SHORT).show();
                }else {
                    // The limit blocks only additions: with maxNum 9 and 9 selected, tapping a new
                    // file shows the toast, while tapping a selected one passes and deselects it.
                    if(nsLocalFilePickerdapter.getSelectFilelist().size()>=maxNum && !nsLocalFilePickerdapter.itemChecked(position)){
                        Toast.makeText(NSLocalFilePickerActivity.this,R.string.OutSize,Toast.LENGTH_SHORT).show();
                    }else{
                        nsLocalFilePickerdapter.ClickItem(position);
                        if(nsLocalFilePickerdapter.getSelectFilelist().size()==0){
                            mBtnAddBook.setText(getString(R.string.Selected));
                        }else{
                            // With 3 of 9 chosen, the Selected label is followed by "(3/9)"; the
                            // denominator comes from the ParamEntity, while the check above uses
                            // the static maxNum that start() set from the same value.
                            mBtnAddBook.setText(getString(R.string.Selected) + "("+nsLocalFilePickerdapter.getSelectFilelist().size()+"/"+mParamEntity.getMaxNum()+")");
                        }
                    }
                }
            }
        });
    }

    void initView(){
        listView_filelist = (ListView) findViewById(R.id.listView_filelist);
        titleText = (LinearLayout)findViewById(R.id.ns_sdk_topbar_centertitle);
        topbarLayout = (RelativeLayout)findViewById(R.id.topbar);
        topBackLayout = (LinearLayout)findViewById(R.id.ns_sdk_img_back_layout);
        topBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnAddBook = (TextView) findViewById(R.id.ns_sdk_righttitle);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> itemTexts = new ArrayList<String>();
                itemTexts.add(v.getContext().getString(R.string.rootPath));
                itemTexts.add(v.getContext().getString(R.string.appFile));
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // The popup is built once and reused on later taps.
                if (middlePopup == null) {
                    middlePopup = new NSPopMenu(NSLocalFilePickerActivity.this, screenWidth, screenHeight, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The first entry hands the same parameters to LFilePickerActivity and
                            // closes this screen with no transition animation; any other entry
                            // only dismisses the popup.
                            if(position == 0){
                                Intent intent = new Intent(NSLocalFilePickerActivity.this,LFilePickerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("param", mParamEntity);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(0,0);
                                finish();
                            }
                            middlePopup.dismiss();
                        }
                    },itemTexts, 0);
                }
                middlePopup.show(topbarLayout);
            }
        });
        mBtnAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nsLocalFilePickerdapter.getSelectFilelist().size()==0){
                    Toast.makeText(NSLocalFilePickerActivity.this,R.string.NotFoundBooks,Toast.LENGTH_SHORT).show();
                }else{
                    ArrayList<String> paths = new ArrayList<String>();
                    for(File selected:nsLocalFilePickerdapter.getSelectFilelist()){
                        paths.add(selected.getAbsolutePath());
                    }
                    // The event is an ArrayList<String>, so subscribers must take that type to
                    // receive it.
                    EventBus.getDefault().post(paths);
                    finish();
                }
            }
        });
    }
}
