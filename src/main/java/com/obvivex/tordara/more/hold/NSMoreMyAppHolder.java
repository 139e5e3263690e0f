/*
 * Shows one app entry in a list row as an icon plus a name. The constructor inflates the row
 * layout through the base holder and binds its views with ButterKnife. setData chooses the icon: a
 * bundled drawable for six built-in app ids, or otherwise an image loaded with Glide from the
 * entry's artwork file id. It then sets the label, and clicks forwarded by the base holder are
 * passed to the listener given at construction.
 */
package com.obvivex.tordara.more.hold;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.more.R;

public class NSMoreMyAppHolder extends NSBaseViewHolder<NSLoginRspInfo.MyAppInfo> {

    @BindView(R.id.ns_more_my_app_image)
    ImageView nsMoreMyAppImage;
    @BindView(R.id.ns_more_my_app_text)
    TextView nsMoreMyAppText;

    /**
     * Context of the parent view, kept so setData can start Glide loads against it.
     */
    Context mContext;

    /**
     * May be null, in which case clicks only reach the base holder.
     */
    NSOnItemViewClickListener onItemViewClickListener;

    public NSMoreMyAppHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent,R.layout.ns_more_my_app_item);
        ButterKnife.bind(this,itemView);
        this.mContext = parent.getContext();
        this.onItemViewClickListener = onItemViewClickListener ;

    }

    @Override
    public void setData(NSLoginRspInfo.MyAppInfo appInfo, int pos) {
        super.setData(appInfo, pos);

        // getAppid() must not return null here, because equals is called on it directly.
        String appid = appInfo.getAppid();
        if (appid.equals("innerapp.contact")) {
            nsMoreMyAppImage.setImageResource(R.drawable.ns_ic_contact);

        } else if (appid.equals("innerapp.moments")) {
            nsMoreMyAppImage.setImageResource(R.drawable.ns_ic_moments);

        } else if (appid.equals("innerapp.content")) {
            nsMoreMyAppImage.setImageResource(R.drawable.ns_ic_file);

        } else if (appid.equals("innerapp.email")) {
            nsMoreMyAppImage.setImageResource(R.drawable.ns_ic_mail);

        } else if (appid.equals("innerapp.schedule")) {
            nsMoreMyAppImage.setImageResource(R.drawable.ns_ic_schedule);
        } else if (appid.equals("innerapp.scan")) {
            nsMoreMyAppImage.setImageResource(R.drawable.ns_ic_user_scan);

        } else {
            // Any id outside the six built-in ones has its icon fetched from the URL built from
            // getArtworkurl(), using the shared app-icon request options, so the image may appear
            // after the row is shown.
            Glide.with(mContext).load(NSConstants.getPhotoUrlByFileId(appInfo.getArtworkurl())).apply(NSImageUtil.requestOptionsAboutAppIcon).into(nsMoreMyAppImage);
        }
        // The name is set on every bind, so a recycled row never keeps the previous app's label.
        nsMoreMyAppText.setText(appInfo.getAppname());

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSLoginRspInfo.MyAppInfo data, int layoutPosition) {
        super.onItemViewClick(data, layoutPosition);
        if(onItemViewClickListener!=null){
            // Unlike the person-setting holder, no view is passed on here, only the data and the
            // adapter position.
            onItemViewClickListener.onItemViewClick(data,null,layoutPosition);
        }
    }
}
