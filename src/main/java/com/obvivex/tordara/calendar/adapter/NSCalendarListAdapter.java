/*
 * Shows one day's agenda in a RecyclerView: a date header at position 0, then the local entries,
 * then the phone and app entries, then a footer, with a single add row in place of entries and
 * footer when both lists are empty. Each list is set separately, copied into the adapter and
 * sorted by its start date and time. Row taps either delete the entry and hand it to the home
 * fragment's deleteAdenda, open the detail route, or ask the worktable service to open the
 * matching app. The add row and the footer both call the create listener.
 */
package com.obvivex.tordara.calendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordara.calendar.R;
import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSAgendaInfo;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.calendar.fragment.NSCalendarDetailFragment;
import com.obvivex.tordara.calendar.fragment.NSCalendarHomeFragment;
import com.obvivex.tordara.calendar.listener.NSOnCreateCanendarListener;
import com.obvivex.tordara.calendar.util.NSCalendarUtils;
import com.obvivex.tordara.calendar.util.NSDateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class NSCalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    //断言 初始化后不为空 因此datas不需要判断是否会空指针异常
    public ArrayList<NSAgendaInfo> nsLocalAgendaInfos=new ArrayList<>();
    public ArrayList<NSAgendaInfo> nsPhoneAgendaInfos=new ArrayList<>();

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; any other value
     * gives no holder.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;//头部
    private int ITEM_TYPE_ADD = 2;//新建
    private int ITEM_TYPE_FOOTER = 3;//脚部

   /**
    * Source of context, resources, the app list and deleteAdenda; the constructor reads its
    * context once, so the fragment must already be attached when the adapter is built.
    */
   public NSCalendarHomeFragment nsCalendarHomeFragment;



    NSOnCreateCanendarListener createCanendarListener;
    /**
     * Day shown in the header; setDate replaces it without refreshing the list.
     */
    private Calendar currentDate;

    public NSCalendarListAdapter(NSCalendarHomeFragment nsCalendarHomeFragment, Calendar currentDate) {
        this.nsCalendarHomeFragment = nsCalendarHomeFragment;
        mContext = nsCalendarHomeFragment.getContext();
        this.currentDate = currentDate;
    }

    /**
     * Copies the entries into the adapter's own list and sorts them there; neither setter calls a
     * notify method, so the caller has to refresh the list afterwards.
     */
    public void setLocalAgendaInfos(ArrayList<NSAgendaInfo> nsLocalAgendaInfos) {
        this.nsLocalAgendaInfos.clear();
        this.nsLocalAgendaInfos.addAll(nsLocalAgendaInfos);
        invertOrderList(this.nsLocalAgendaInfos);
    }

    public void setPhoneAgendaInfos(ArrayList<NSAgendaInfo> nsPhoneAgendaInfos) {
        this.nsPhoneAgendaInfos.clear();
        this.nsPhoneAgendaInfos.addAll(nsPhoneAgendaInfos);
        invertOrderList(this.nsPhoneAgendaInfos);
    }

    /**
     * Exchange sort in place: each pair i<j is swapped whenever compare_date_time returns a
     * positive value for their keys, so each pass i settles slot i against every later entry;
     * lists of 0 or 1 entries skip the loop entirely.
     */
    private void invertOrderList(ArrayList<NSAgendaInfo> dataList) {
      NSAgendaInfo  nsAgendaInfo = new NSAgendaInfo();
        //注意i的范围从0到dataList.size-1
        //j的范围从i+1到dataList.size
        for(int i=0;i<dataList.size()-1;i++){
            for(int j=i+1;j<dataList.size();j++){
                // The sort key is startdate plus starttime; an entry with no starttime uses its
                // endtime instead, so one with only an end time of 18:00 sorts as "<startdate>
                // 18:00".
                String s1 = dataList.get(i).startdate+" "+dataList.get(i).starttime;
                if(NSStringUtils.isEmpty(dataList.get(i).starttime)){
                    s1 = dataList.get(i).startdate+" "+dataList.get(i).endtime;
                }
                String s2 = dataList.get(j).startdate+" "+dataList.get(j).starttime;
                if(NSStringUtils.isEmpty(dataList.get(j).starttime)){
                    s2 = dataList.get(j).startdate+" "+dataList.get(j).endtime;
                }
                if(NSDateTimeUtil.compare_date_time(s1,s2)>0){

                    //利用临时变量交换dataList(i)与dataList(j)的内容

                    nsAgendaInfo = dataList.get(i);

                    dataList.set(i,dataList.get(j));

                    dataList.set(j,nsAgendaInfo);

                }

            }

        }
    }

    public void setOnCreateCanendarListener(NSOnCreateCanendarListener createCanendarListener) {
        this.createCanendarListener = createCanendarListener;
    }

    public void setDate(Calendar date) {
        this.currentDate = date;
    }

    /**
     * Header, normal, add and footer rows each inflate their own layout and wrap it in the
     * matching holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(com.tordara.calendar.R.layout.ns_calendaritem_recycle_header, parent, false);
            return new HeadHolder(view);
        } else if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(com.tordara.calendar.R.layout.ns_calendaritem_recycler, parent, false);
            return new NormalHolder(view);
        } else if (viewType == ITEM_TYPE_ADD) {
            View view = LayoutInflater.from(mContext).inflate(com.tordara.calendar.R.layout.ns_calendaritem_recycle_add, parent, false);
            return new AddHolder(view);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(com.tordara.calendar.R.layout.ns_calendaritem_recycle_footer, parent, false);
            return new FooterHolder(view);
        }

        return null;
    }

    /**
     * Entries from both lists together; the row layout depends on whether this is zero.
     */
    int getAgendaSize() {
        return nsLocalAgendaInfos.size() + nsPhoneAgendaInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 local and 3 phone entries there are 7 rows: 0 is the header, 1 to 5 are normal
        // and 6 is the footer. With no entries there are 2 rows: 0 is the header and 1 is the add
        // row.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (position == 1 && getAgendaSize() == 0) {
            return ITEM_TYPE_ADD;
        } else if (getAgendaSize() > 0 && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only normal rows and the header take per-position data; the add row and the footer are
        // fully set up by their holders.
        if (holder instanceof NormalHolder) {
            NormalHolder normalHolder = (NormalHolder) holder;
            int localSize = nsLocalAgendaInfos.size();
            // The deadline case below highlights this text, so every bind resets the colour first;
            // otherwise a recycled holder would keep it.
            normalHolder.text_item_listview_endtime.setTextColor(nsCalendarHomeFragment.getResources().getColor(R.color.ns_sdk_color_second_title));
            // Positions 1 to localSize map to local index position-1, so position 2 is the second
            // local entry.
            if (position <= localSize) {
                final NSAgendaInfo nsAgendaInfo = nsLocalAgendaInfos.get(position - 1);
                normalHolder.text_item_listview_starttime.setText(nsAgendaInfo.starttime);
                normalHolder.text_item_listview_endtime.setText(nsAgendaInfo.endtime);
                normalHolder.text_item_listview_title.setText(nsAgendaInfo.content);
                normalHolder.imageview_item_icon.setImageResource(R.drawable.ns_ic_agenda_phone);
            } else {
                final NSAgendaInfo nsAgendaInfo;
                // Skips the header and the local rows: with 2 local entries, position 3 maps to
                // phone index 0.
                int newPos = position - localSize - 1;
                nsAgendaInfo = nsPhoneAgendaInfos.get(newPos);

                // Entries with the phone app code, in any letter case, show their times, an
                // optional status prefix and the fixed app icon.
                if (nsAgendaInfo.appcode.equalsIgnoreCase(NSAgendaInfo.AppCodePhone)) {
                    normalHolder.text_item_listview_starttime.setText(nsAgendaInfo.starttime);
                    normalHolder.text_item_listview_endtime.setText(nsAgendaInfo.endtime);
                    if (NSStringUtils.areNotEmpty(nsAgendaInfo.status)) {
                        String statusText = NSUtils.getString(NSSDKApplication.getApplicationContext(), R.string.ns_calendar_status_str, nsAgendaInfo.status);
                        normalHolder.text_item_listview_title.setText(statusText + nsAgendaInfo.content);
                    } else {
                        normalHolder.text_item_listview_title.setText(nsAgendaInfo.content);
                    }
                    normalHolder.imageview_item_icon.setImageResource(R.drawable.ns_ic_agenda_app);
                } else {
                    // Without a start time, the end time goes in the start slot and the end slot
                    // shows the ns_calendar_endto text in the highlight colour.
                    if (NSStringUtils.isNotEmpty(nsAgendaInfo.starttime)) {
                        normalHolder.text_item_listview_starttime.setText(nsAgendaInfo.starttime);
                        normalHolder.text_item_listview_endtime.setText(nsAgendaInfo.endtime);
                    } else {
                        normalHolder.text_item_listview_starttime.setText(nsAgendaInfo.endtime);
                        normalHolder.text_item_listview_endtime.setText(R.string.ns_calendar_endto);
                        normalHolder.text_item_listview_endtime.setTextColor(nsCalendarHomeFragment.getResources().getColor(R.color.ns_text_highlight_color));
                    }
                    // A non-empty status is formatted through ns_calendar_status_str and put
                    // before the content.
                    if (NSStringUtils.areNotEmpty(nsAgendaInfo.status)) {
                        String statusText = NSUtils.getString(NSSDKApplication.getApplicationContext(), R.string.ns_calendar_status_str, nsAgendaInfo.status);
                        normalHolder.text_item_listview_title.setText(statusText + nsAgendaInfo.content);
                    } else {
                        normalHolder.text_item_listview_title.setText(nsAgendaInfo.content);
                    }
                    // The icon comes from the calendar app that NSGlobal registers for this app
                    // code, and Glide loads it from the URL built from its image code.
                    NSCalendarAppInfo nsCalendarAppInfoByAppcode = NSGlobal.getInstance().getNSCalendarAppInfoByAppcode(nsAgendaInfo.appcode);
                    Glide.with(mContext).load(NSConstants.getPhotoUrlByFileId(nsCalendarAppInfoByAppcode.getImagecode()))
                            .apply(NSImageUtil.requestOptionsIcon)
                            .into(normalHolder.imageview_item_icon);
                }
            }
        } else if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            Context context = nsCalendarHomeFragment.getContext();
            // Calendar.MONTH counts from 0, hence the +1: month 2, day 5 shows as 3/5 in English
            // and as 3月5日 otherwise.
            if (NSCalendarUtils.isEnglish(context)) {
                headHolder.text_item_listview_title.setText((currentDate.get(Calendar.MONTH) + 1) + "/" + (currentDate.get(Calendar.DAY_OF_MONTH)));
            } else {
                headHolder.text_item_listview_title.setText((currentDate.get(Calendar.MONTH) + 1) + "月" + (currentDate.get(Calendar.DAY_OF_MONTH)) + "日");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header, plus either the footer or, with no entries, the add row.
        return getAgendaSize() + 2;
    }

    class HeadHolder extends RecyclerView.ViewHolder {

        private TextView text_item_listview_title;

        HeadHolder(View view) {
            super(view);
            text_item_listview_title = view.findViewById(com.tordara.calendar.R.id.text_item_listview_title);
        }
    }

    /**
     * Row for one entry; its delete button and its item layout both report to onClick.
     */
    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imageview_item_icon;
        private TextView text_item_listview_title, text_item_listview_starttime, text_item_listview_endtime;
        private TextView text_item_listview_status;
        private RelativeLayout ns_calendar_item_layout;

        NormalHolder(View view) {
            super(view);
            imageview_item_icon = view.findViewById(com.tordara.calendar.R.id.imageview_item_icon);

            text_item_listview_title = view.findViewById(com.tordara.calendar.R.id.text_item_listview_title);
            text_item_listview_status = view.findViewById(com.tordara.calendar.R.id.text_item_listview_status);
            ns_calendar_item_layout = view.findViewById(com.tordara.calendar.R.id.ns_calendar_item_layout);
            text_item_listview_starttime = view.findViewById(com.tordara.calendar.R.id.text_item_listview_starttime);
            text_item_listview_endtime = view.findViewById(com.tordara.calendar.R.id.text_item_listview_endtime);
            view.findViewById(R.id.delete).setOnClickListener(this);
            ns_calendar_item_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A quick second tap on a row already removed finds no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Subtracting 1 drops the header, giving an index over the local entries followed by
            // the phone entries.
            final int pos = getAdapterPosition() - 1;
            if (view.getId() == R.id.delete) {
                NSAgendaInfo deleteNsAgendaInfo;
                // Same split as onBindViewHolder: with 2 local entries, index 3 is phone entry 1.
                if (pos < nsLocalAgendaInfos.size()) {
                    deleteNsAgendaInfo = nsLocalAgendaInfos.get(pos);
                    nsLocalAgendaInfos.remove(deleteNsAgendaInfo);
                } else {
                    deleteNsAgendaInfo = nsPhoneAgendaInfos.get(pos - nsLocalAgendaInfos.size());
                    nsPhoneAgendaInfos.remove(deleteNsAgendaInfo);
                }
                // deleteAdenda gets the entry after it has left the adapter's list;
                // notifyItemRemoved then takes pos+1 to turn the index back into an adapter
                // position.
                nsCalendarHomeFragment.deleteAdenda(deleteNsAgendaInfo);
                notifyItemRemoved(pos +1);
            } else if (view.getId() == R.id.ns_calendar_item_layout) {

                NSAgendaInfo nsAgendaInfo;
                if (pos < nsLocalAgendaInfos.size()) {
                    nsAgendaInfo = nsLocalAgendaInfos.get(pos);
                    // The home fragment is stored in the detail fragment's static field before
                    // each navigation to the detail route, and the entry is passed as the
                    // argument.
                    NSCalendarDetailFragment.nsCalendarHomeFragmentInstance=nsCalendarHomeFragment;
                    NSRouter.navigateToFragment("/calendar/tordara/detail/fragment",nsAgendaInfo);
                } else {
                    nsAgendaInfo = nsPhoneAgendaInfos.get(pos - nsLocalAgendaInfos.size());
                    // Phone-code entries open the detail route like local ones; entries from other
                    // apps are matched against the home fragment's app list instead.
                    if (nsAgendaInfo.appcode.equalsIgnoreCase(NSAgendaInfo.AppCodePhone)) {
                        NSCalendarDetailFragment.nsCalendarHomeFragmentInstance = nsCalendarHomeFragment;
                        NSRouter.navigateToFragment("/calendar/tordara/detail/fragment", nsAgendaInfo);
                    }else {
                        // Scans the home fragment's calendar apps for the first exact,
                        // case-sensitive appcode match. That app's id, name and type, plus the
                        // entry's param as the scheme, go into an open event for the worktable
                        // service; with no match the tap does nothing.
                        Iterator<NSCalendarAppInfo> iterator = nsCalendarHomeFragment.nsCollectionAppListRspInfo.calendarappinfos.iterator();
                        while (iterator.hasNext()) {
                            NSCalendarAppInfo next = iterator.next();
                            if (next.getAppcode().equals(nsAgendaInfo.appcode)) {
                                NSOpenAppEvent openAppEvent = new NSOpenAppEvent();
                                openAppEvent.appid = next.getAppid();
                                openAppEvent.appname = next.getAppname();
                                openAppEvent.scheme = nsAgendaInfo.param;
                                openAppEvent.apptype = next.getApptype();
                                // The install tip is the app name followed by the
                                // ns_app_install_success text.
                                openAppEvent.installTip = next.getAppname() + nsCalendarHomeFragment.getString(R.string.ns_app_install_success);
                                NSServiceProviders.getWorktableService().openApp(nsCalendarHomeFragment.mActivity,openAppEvent);

                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    class AddHolder extends RecyclerView.ViewHolder {

        private Button btn_item_listview_add;

        AddHolder(View view) {
            super(view);
            btn_item_listview_add = view.findViewById(com.tordara.calendar.R.id.btn_item_listview_add);

            // Tapping add calls the create listener, so setOnCreateCanendarListener must be called
            // before this row can be tapped.
            btn_item_listview_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createCanendarListener.onCreate();
                }
            });
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        private LinearLayout line_item_listview_add;


        FooterHolder(View view) {
            super(view);
            line_item_listview_add = view.findViewById(com.tordara.calendar.R.id.line_item_listview_add);

            // The footer does the same as the add row: it calls the create listener set through
            // setOnCreateCanendarListener.
            line_item_listview_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createCanendarListener.onCreate();
                }
            });
        }
    }
}
