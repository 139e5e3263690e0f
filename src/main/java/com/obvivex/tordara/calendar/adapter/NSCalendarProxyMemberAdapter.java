/*
 * Lists proxy members in a ListView: each row shows a member's name and portrait and a delete
 * button that passes that member to the manager fragment's deleteMember. The constructor and
 * setData keep the caller's list reference rather than a copy, so rows follow that list, and
 * nothing here calls notifyDataSetChanged.
 */
package com.obvivex.tordara.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.calendar.fragment.NSCalendarProxyManagerFragment;
import com.obvivex.tordara.calendar.net.bean.NSProxyUserInfoInfo;

import java.util.List;

public class NSCalendarProxyMemberAdapter extends BaseAdapter {

    public List<NSProxyUserInfoInfo> nsProxyUserInfoInfos;
    public String mTextSearched = "";
    Context context;
    NSCalendarProxyManagerFragment nsCalendarProxyManagerFragment;

    public NSCalendarProxyMemberAdapter(NSCalendarProxyManagerFragment nsCalendarProxyManagerFragment, List<NSProxyUserInfoInfo> nsUserInfoInfoList) {
        this.nsProxyUserInfoInfos = nsUserInfoInfoList;
        this.nsCalendarProxyManagerFragment = nsCalendarProxyManagerFragment;
        context = nsCalendarProxyManagerFragment.getContext();
    }


    public void setData(List<NSProxyUserInfoInfo> mMemberList) {
        this.nsProxyUserInfoInfos = mMemberList;
    }


    public List<NSProxyUserInfoInfo> getData() {
        return nsProxyUserInfoInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return nsProxyUserInfoInfos == null ? 0 : nsProxyUserInfoInfos.size();
    }

    /**
     * Rows read nsProxyUserInfoInfos directly in getView, not through getItem or getItemId.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;

        // A new row inflates the layout and keeps its views in a tag holder; a recycled row takes
        // them back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the attach flag is ignored, so the inflated layout itself is
            // returned.
            view = LayoutInflater.from(context).inflate(R.layout.ns_calendar_proxy_members, null, true);
            holder.text_item_listview_name = (TextView) view.findViewById(R.id.text_item_listview_name);
            holder.imageview_item_listview_icon = (NSPortraitLayout) view.findViewById(R.id.imageview_item_listview_icon);
            holder.btn_item_delete = (Button) view.findViewById(R.id.btn_item_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final NSProxyUserInfoInfo nsProxyUserInfoInfo = nsProxyUserInfoInfos.get(position);

        holder.text_item_listview_name.setText(nsProxyUserInfoInfo.username);

        String url = NSConstants.getPhotoUrlByPhotoId(nsProxyUserInfoInfo.photoid);
        // The portrait gets an empty first argument, the user name and a URL built from the photo
        // id.
        holder.imageview_item_listview_icon.setData("", nsProxyUserInfoInfo.username, url);

        // The listener is replaced on every call, so a recycled row deletes the member it now
        // shows, captured in the final local.
        holder.btn_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nsCalendarProxyManagerFragment.deleteMember(nsProxyUserInfoInfo);
            }
        });
        return view;
    }


    class ViewHolder {

        public TextView text_item_listview_name;
        public NSPortraitLayout imageview_item_listview_icon;
        public Button btn_item_delete;

    }

    /**
     * Returns null, empty or '@'-free text unchanged. Otherwise it splits on '@' and joins the
     * last two trimmed parts with '/': "a@ b@c" gives "b/c", "a@" gives "a" because split drops
     * trailing empty parts, and "@" gives "".
     */
    private String replaceAtWithSlash(String desc){
        if (TextUtils.isEmpty(desc)){
            return desc;
        }
        if (!desc.contains("@")){
            return desc;
        }
        String[] ssx = desc.split("@");
        StringBuilder descs = new StringBuilder();
        int len = ssx.length;
        if (len >=2){
            descs.append(ssx[len-2].trim());
            descs.append("/");
            descs.append(ssx[len-1].trim());

        }else if (len ==1){
            descs.append(ssx[0].trim());
        }
        return descs.toString();
    }
}
