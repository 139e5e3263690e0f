package com.obvivex.tordara.worktable.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.worktable.R;

/**
 * Title bar of the in-app browser: back arrow and close text on the left, the page title, and two
 * right-hand buttons (text or image) that H5 pages may set.
 */
public class NSWebViewTitleBar extends FrameLayout {

    public ImageView leftImage;
    public TextView leftText;
    public TextView title;
    public TextView rightText1;
    public ImageView rightImage1;
    public TextView rightText2;
    public ImageView rightImage2;

    private NSTitleBar.TitleBarHost host;

    public NSWebViewTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public NSWebViewTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ns_worktable_webview_title_bar, this, true);
        leftImage = findViewById(R.id.ns_worktable_tb_back);
        leftText = findViewById(R.id.ns_worktable_tb_close);
        title = findViewById(R.id.ns_worktable_tb_title);
        rightText1 = findViewById(R.id.ns_worktable_tb_right_text1);
        rightImage1 = findViewById(R.id.ns_worktable_tb_right_image1);
        rightText2 = findViewById(R.id.ns_worktable_tb_right_text2);
        rightImage2 = findViewById(R.id.ns_worktable_tb_right_image2);
    }

    /**
     * The back arrow goes to the host until the page sets its own listeners; a module's title is
     * shown at once.
     */
    public void initTitleBar(final NSTitleBar.TitleBarHost host) {
        this.host = host;
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.handleLeftButtonClick(null);
            }
        });
        if (host.getModuleInfo() != null) {
            title.setText(host.getModuleInfo().getTitle());
        }
    }
}
