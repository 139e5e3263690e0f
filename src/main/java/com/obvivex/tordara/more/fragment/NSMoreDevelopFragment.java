/*
 * Shows a developer settings screen with a title bar, a toggle for WebView remote debugging, and a
 * button that parses an image file with NSQRImageParser and toasts the result. onCreateView
 * inflates the layout, binds the views and syncs the toggle from the shared NSGlobal settings
 * before wrapping the view with attachToSwipeBack. The toggle flips and saves the isWebViewDebug
 * flag, applies it to WebView, and then re-reads it to set the checked state. The bindings made in
 * initView are released in onDestroyView.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.zxing.NSQRImageParser;

/**
 * The ARouter path lets other modules open this fragment by this string without referencing the
 * class.
 */
@Route(path = "/more/tordara/more/about/develop/fragment")
public class NSMoreDevelopFragment extends NSBaseBackFragment{

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    @BindView(R2.id.ns_more_develop_debug_toggle)
    ToggleButton nsMoreDevelopDebugToggle;

	/**
	 * Holds the binding created in initView; unbinding it a second time throws.
	 */
	Unbinder unbinder;

    /**
     * The arguments Bundle is always empty; it is set so the fragment has non-null arguments.
     */
    public static NSMoreDevelopFragment newInstance() {
        Bundle args = new Bundle();
        NSMoreDevelopFragment fragment = new NSMoreDevelopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.ns_more_develop_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(final View root){
		// Binding must come first, because nsTitleBar and the toggle stay null until ButterKnife
		// fills them.
		unbinder = ButterKnife.bind(this, root);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_develop_title);

        // Sets the initial checked state from the stored setting instead of the layout's default.
        setDebugShow();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:

                break;
        }
    }

    @OnClick(R2.id.ns_more_develop_debug_toggle)
    public void onNsMoreDevelopDebugToggleClicked() {
        // With no settings object nothing is changed or saved, and setDebugShow below also leaves
        // the toggle untouched.
        if(NSGlobal.getInstance().getOaSetInfo() != null){
            NSOaSetInfo info = NSGlobal.getInstance().getOaSetInfo();
            // For example, a stored false becomes true, is saved, turns debugging on and shows the
            // open tip; a stored true goes the opposite way.
            boolean newDebugValue = !info.isWebViewDebug();
            info.setWebViewDebug(newDebugValue);
            NSGlobal.getInstance().saveSettingInfo(info);
            if(newDebugValue){
                // setWebContentsDebuggingEnabled is static and applies to every WebView in the app
                // process, not just one instance.
                WebView.setWebContentsDebuggingEnabled(true);
                NSToast.show(R.string.ns_more_develop_debug_open_tip);
            }else {
                WebView.setWebContentsDebuggingEnabled(false);
                NSToast.show(R.string.ns_more_develop_debug_close_tip);
            }
        }
        // Re-syncing here makes the toggle show the saved value rather than whatever state the
        // click left it in.
        setDebugShow();
    }

    /**
     * Maps the stored flag directly to the checked state; a null settings object leaves the toggle
     * as it is.
     */
    private void setDebugShow() {
        if(NSGlobal.getInstance().getOaSetInfo() != null){
            if(NSGlobal.getInstance().getOaSetInfo().isWebViewDebug()){
                nsMoreDevelopDebugToggle.setChecked(true);
            }else {
                nsMoreDevelopDebugToggle.setChecked(false);
            }
        }
    }
    
    @OnClick(R2.id.ns_more_develop_crash)
    public void makeCrash() {
        // Parses a test barcode image from the public pictures directory and shows the result
        String testPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/barcode.png" ;
        // Only the parsed content or the error description is shown; the type argument of
        // onSuccess is not used.
        NSQRImageParser.parse(testPath, new NSQRImageParser.NSParseCallback() {

            @Override
            public void onSuccess(String content, String type) {
                NSToast.show(content);
            }

            @Override
            public void onError(String description) {
                NSToast.show(description);
            }
        });
    }
}
