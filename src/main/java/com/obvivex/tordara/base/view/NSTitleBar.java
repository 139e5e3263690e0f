/*
 * Inflates a title bar layout into this frame and exposes its child views as public fields so
 * callers can change them directly. The constructor reads optional XML attributes to set the back
 * icon and text, the title, the right-side icons and text, the background and the bottom border.
 * initTitleBar then binds a host that receives back clicks and supplies the module title, and
 * subscribes to policy and avatar events so the left portrait is redrawn whenever either fires.
 * showLeftPortrait reads the host, so initTitleBar must be called before it.
 */
package com.obvivex.tordara.base.view;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.event.NSMyAvatarEventDispatcher;
import com.obvivex.tordara.base.event.NSPolicyEventDispatcher;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.sdk.R;

public class NSTitleBar extends FrameLayout {


    /**
     * title bar 的容器
     */
    public ViewGroup root;
    /**
     * title bar 底部的分割线
     */
    public View titleBarBorder;
    /**
     * 左侧显示的图片图标
     */
    public ImageView leftImage;
    /**
     * 左侧显示的文字标题
     */
    public TextView leftText;
    /**
     * 导航栏中间标题
     */
    public TextView title;
    /**
     * 导航栏标题文字后缀
     */
    public TextView titleSuffixTxt;
    /**
     * 导航栏标题文字后缀 图片
     */
    public ImageView titleSuffixImg;
    /**
     * 导航栏右侧区域可以显示图片
     */
    public ImageView rightImage1;
    /**
     * 导航栏右侧区域 第二张图片，一般用在搜索的右侧
     */
    public ImageView rightImage2;

    /**
     * 导航栏右侧消息图标
     */
    public View rightRoundPoint;

    /**
     * 导航栏右侧显示文字
     */
    public TextView rightText;

    /**
     * 导航栏左侧区域
     */
    public ViewGroup leftLayout;

    /**
     * 导航栏居中区域
     */
    public ViewGroup titleLayout;

    /**
     * 导航栏左侧个人logo
     */
    public NSCirclePortraitLayout logo;

    /**
     * 导航栏右侧区域
     */
    public ViewGroup rightLayout;


    /**
     * 由 {@link #initTitleBar(TitleBarHost)} 设置
     */
    private TitleBarHost host;

    /**
     * Shared by the back image and the back text; it does nothing until initTitleBar has stored a
     * host, so back clicks before that are ignored.
     */
    private OnClickListener defaultBackListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (host != null) {
                host.handleLeftButtonClick(NSTitleBar.this);
            }
        }
    };

    public NSTitleBar(@NonNull Context context) {
        // Chains to the three-argument constructor with null attributes, so the XML attribute
        // block is skipped and the layout's own defaults stay.
        this(context, null);
    }

    public NSTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NSTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches to this view (attachToRoot true), which is what lets the findViewById calls
        // below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.ns_sdk_title_bar, this, true);
        root = findViewById(R.id.root);
        titleBarBorder = findViewById(R.id.top_bar_divider);
        leftImage = findViewById(R.id.ns_sdk_img_back);
        leftText = findViewById(R.id.ns_sdk_img_back_text);
        leftLayout = findViewById(R.id.ns_sdk_img_back_layout);
        rightImage1 = findViewById(R.id.ns_sdk_img_rigthimage);
        rightImage2 = findViewById(R.id.ns_sdk_img_rigthimage2);
        rightRoundPoint = findViewById(R.id.ns_sdk_popup_item_unread);
        rightText = findViewById(R.id.ns_sdk_righttitle);
        rightLayout = findViewById(R.id.ns_sdk_topbar_layout_right);
        title = findViewById(R.id.ns_sdk_topbar_centertitle);
        titleSuffixTxt = findViewById(R.id.ns_sdk_topbar_title_txt_suffix);
        titleSuffixImg = findViewById(R.id.ns_sdk_topbar_title_img_suffix);
        titleLayout = findViewById(R.id.ns_topbar_layout_center);
        logo = findViewById(R.id.ns_sdk_img_mine_logo);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NSTitleBar);
            // The back icon is shown by default; only an explicit false hides it with GONE.
            boolean showLeftImage = typedArray.getBoolean(R.styleable.NSTitleBar_ns_tb_show_back, true);
            leftImage.setVisibility(showLeftImage ? VISIBLE : GONE);
            String leftText = typedArray.getString(R.styleable.NSTitleBar_ns_tb_back_text);
            // The back text is only set and made visible when non-empty; otherwise its visibility
            // from the layout is left alone.
            if (!TextUtils.isEmpty(leftText)) {
                this.leftText.setText(leftText);
                this.leftText.setVisibility(VISIBLE);
            }
            //  导航栏上的标题
            String topTitle = typedArray.getString(R.styleable.NSTitleBar_ns_tb_title);
            if (!TextUtils.isEmpty(topTitle)) {
                title.setText(topTitle);
            }
            //导航栏右侧图标1
            Drawable rightImage1 = typedArray.getDrawable(R.styleable.NSTitleBar_ns_tb_right_image1);
            // Each right icon is made visible only when a drawable is supplied, so an absent
            // attribute keeps the layout's visibility.
            if (rightImage1 != null) {
                this.rightImage1.setImageDrawable(rightImage1);
                this.rightImage1.setVisibility(VISIBLE);
            }
            //导航栏右侧图标2
            Drawable rightImage2 = typedArray.getDrawable(R.styleable.NSTitleBar_ns_tb_right_image2);
            if (rightImage2 != null) {
                this.rightImage2.setImageDrawable(rightImage2);
                this.rightImage2.setVisibility(VISIBLE);
            }
            //导航栏右侧文字
            String rightText = typedArray.getString(R.styleable.NSTitleBar_ns_tb_right_text);
            if (!TextUtils.isEmpty(rightText)) {
                this.rightText.setText(rightText);
                this.rightText.setVisibility(VISIBLE);
            }
            // 导航栏背景
            Drawable background = typedArray.getDrawable(R.styleable.NSTitleBar_ns_tb_background);
            if (background != null) {
                root.setBackground(background);
            }
            // 导航栏底部边框线
            boolean showBorder = typedArray.getBoolean(R.styleable.NSTitleBar_ns_tb_show_border, true);
            // The border is on by default and this only turns it off; it never forces it on.
            if (!showBorder) {
                titleBarBorder.setVisibility(GONE);
            }
            // Called after every read, since a recycled TypedArray must not be used again.
            typedArray.recycle();
        }
    }

    /**
     * Stores the host, wires both back views to the shared listener, sets the title, draws the
     * portrait once and then subscribes so later policy or avatar changes redraw it; the host is
     * passed to the subscriptions as a LifecycleOwner.
     */
    public void initTitleBar(TitleBarHost host) {
        this.host = host;
        leftImage.setOnClickListener(defaultBackListener);
        leftText.setOnClickListener(defaultBackListener);
        if (host.getModuleInfo() != null) {
            // The module title replaces any title set from the ns_tb_title attribute.
            title.setText(host.getModuleInfo().getTitle());
        }
        showLeftPortrait();
        // 策略改变监听
        NSPolicyEventDispatcher.subscribe(host, new NSPolicyEventDispatcher.OnPolicyChangeListener() {
            @Override
            public void onPolicyChanged() {
                showLeftPortrait();
            }
        });

        // 更换头像监听
        NSMyAvatarEventDispatcher.subscribe(host, new NSMyAvatarEventDispatcher.OnMyAvatarChangeListener() {
            @Override
            public void onAvatarChanged() {
                showLeftPortrait();
            }
        });

    }

    /**
     * 展示头像
     */
    public void showLeftPortrait() {
        // Nothing changes unless the module info asks for a left portrait; otherwise the logo
        // keeps whatever visibility it had.
        if (host.getModuleInfo() != null && host.getModuleInfo().isShowLeftPortrait()) {
            if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() != null) {
                // A personal flag of 0 hides the logo; any other value shows it.
                if (NSGlobalSet.getLoginInfo().getPolicies().getPersonalflag() == 0) {
                    logo.setVisibility(GONE);
                } else {
                    logo.setVisibility(VISIBLE);
                    // Defaults used when user info is missing, so the logo then gets an empty name
                    // and no photo.
                    String photoId = "";
                    String name = "";
                    if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getUserinfo() != null) {
                        photoId = NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid();
                        name = NSGlobalSet.getLoginInfo().getUserinfo().getUsername();
                    }
                    int textColor = getResources().getColor(R.color.ns_title_bar_left_icon_text_color);
                    int bg = getResources().getColor(R.color.ns_title_bar_left_icon_bg_color);

                    // A null or empty photo id passes a null URL rather than building one from
                    // NSConstants.
                    if (photoId != null && !photoId.equals("")) { // 带图片
                        String photoUrl = NSConstants.getPhotoUrlByPhotoId(photoId);
                        logo.setData(12, textColor, bg, null, name, photoUrl);
                    } else { // 不带图片
                        logo.setData(12, textColor, bg, null, name, null);
                    }
                }
            } else {
                // Missing login info or missing policies also hides the logo.
                logo.setVisibility(GONE);
            }
        }
    }


    /**
     * Extends LifecycleOwner so the host itself can be handed to the event dispatchers' subscribe
     * calls.
     */
    public interface TitleBarHost extends LifecycleOwner {
        void handleLeftButtonClick(NSTitleBar titleBar);

        NSModuleInfo getModuleInfo();
    }

}
