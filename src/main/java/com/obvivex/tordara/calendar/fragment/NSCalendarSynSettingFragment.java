/*
 * Shows one settings row for each calendar source in a collection-app list passed in through the
 * base fragment's bundle info, and lets the user switch syncing and reminders for each source.
 * onCreateView inflates and binds the views, then initData fills each matching row from the list
 * entry's description and its sync and remind flags. Every toggle change goes through
 * SetCollectionApp, which packs the app code, a flag type (0 for sync, 1 for reminder) and a value
 * of 1 or 0 into a handler Message. handleMessage turns that message into a JSON body for an
 * NSSetCollectionAppReq sent over HTTP. The bound view fields are valid only between the
 * ButterKnife bind in onCreateView and the unbind in onDestroyView.
 */
package com.obvivex.tordara.calendar.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.calendar.R;
import com.tordara.calendar.R2;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.calendar.net.bean.NSCollectionAppListRspInfo;
import com.obvivex.tordara.calendar.net.req.NSSetCollectionAppReq;
import com.obvivex.tordara.net.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ARouter path under which other modules look up and open this fragment.
 */
@Route(path = "/calendar/tordara/syssetting/fragment")
public class NSCalendarSynSettingFragment extends NSBaseBackFragment
{

    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R2.id.ns_title_bar)
    NSTitleBar nsTitleBar;


    //本地
    @BindView(R2.id.ns_calendar_synsetting_local)
    LinearLayout nsCalendarSynsettingLocal;

    @BindView(R2.id.ns_calendar_synsetting_local_txt)
    TextView nsCalendarSynsettingLocalTxt;

    @BindView(R2.id.ns_calendar_synsetting_local_toggle)
    ToggleButton nsCalendarSynsettingLocalToggle;

    @BindView(R2.id.ns_calendar_synsetting_local_toggle_notice)
    ToggleButton nsCalendarSynsettingLocalToggleNotice;

    //手机
    @BindView(R2.id.ns_calendar_synsetting_phone)
    LinearLayout nsCalendarSynsettingPhone;

    @BindView(R2.id.ns_calendar_synsetting_phone_txt)
    TextView nsCalendarSynsettingPhoneTxt;

    @BindView(R2.id.ns_calendar_synsetting_phone_toggle)
    ToggleButton nsCalendarSynsettingPhoneToggle;

    @BindView(R2.id.ns_calendar_synsetting_phone_toggle_notice)
    ToggleButton nsCalendarSynsettingPhoneToggleNotice;

    //会议
    @BindView(R2.id.ns_calendar_synsetting_metings)
    LinearLayout nsCalendarSynsettingMeeting;

    @BindView(R2.id.ns_calendar_synsetting_metings_txt)
    TextView nsCalendarSynsettingMeetingTxt;

    @BindView(R2.id.ns_calendar_synsetting_metings_toggle)
    ToggleButton nsCalendarSynsettingMeetingToggle;

    @BindView(R2.id.ns_calendar_synsetting_metings_toggle_notice_layout)
    RelativeLayout nsCalendarSynsettingMetingToggleNoticeLayout;

    @BindView(R2.id.ns_calendar_synsetting_metings_toggle_notice)
    ToggleButton nsCalendarSynsettingMetingToggleNotice;

    //活动
    @BindView(R2.id.ns_calendar_synsetting_acitvity)
    LinearLayout nsCalendarSynsettingAcitvity;

    @BindView(R2.id.ns_calendar_synsetting_acitvity_txt)
    TextView nsCalendarSynsettingAcvivityTxt;

    @BindView(R2.id.ns_calendar_synsetting_acitvity_toggle)
    ToggleButton nsCalendarSynsettingAcvivityToggle;

    @BindView(R2.id.ns_calendar_synsetting_acitvity_toggle_notice_layout)
    RelativeLayout nsCalendarSynsettingAcvivityToggleNoticeLayout;

    @BindView(R2.id.ns_calendar_synsetting_acitvity_toggle_notice)
    ToggleButton nsCalendarSynsettingAcvivityToggleNotice;

    //任务
    @BindView(R2.id.ns_calendar_synsetting_task)
    LinearLayout nsCalendarSynsettingTask;

    @BindView(R2.id.ns_calendar_synsetting_task_txt)
    TextView nsCalendarSynsettingTaskTxt;

    @BindView(R2.id.ns_calendar_synsetting_task_toggle)
    ToggleButton nsCalendarSynsettingTaskToggle;

    @BindView(R2.id.ns_calendar_synsetting_task_toggle_notice_layout)
    RelativeLayout nsCalendarSynsettingTaskToggleNoticeLayout;

    @BindView(R2.id.ns_calendar_synsetting_task_toggle_notice)
    ToggleButton nsCalendarSynsettingTaskToggleNotice;

    /**
     * The bundle info cast in initData; its calendarappinfos list drives which rows get filled and
     * wired.
     */
    NSCollectionAppListRspInfo nsCollectionAppListRspInfo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The views must be bound before initData runs, because initData writes straight into the
        // bound fields.
        View view = inflater.inflate(R.layout.ns_calendar_syn_setting_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_calendar_syn_setting);
        initData();
        // The view is returned through attachToSwipeBack from the base class rather than returned
        // directly.
        return attachToSwipeBack(view);
    }



    protected void initData() {

        // When bundle info is missing or of another type, the fragment closes itself and returns
        // before touching any rows.
        if ((mNSBaseBundleInfo == null) || !(mNSBaseBundleInfo instanceof NSCollectionAppListRspInfo))
        {
            closeFragment();
            return;
        }
        nsCollectionAppListRspInfo = (NSCollectionAppListRspInfo)mNSBaseBundleInfo;
        // Entries are matched in a fixed order: exact app code for local and phone, then a
        // lowercased appid substring for meeting, activity and task. The first match wins, so an
        // appid containing both "meeting" and "task" fills only the meeting row. An entry matching
        // none is skipped, and a later entry mapping to an already filled row overwrites its text
        // and states and replaces its listeners.
        for(int i= 0;i<nsCollectionAppListRspInfo.calendarappinfos.size();i++){
            final NSCalendarAppInfo nsCalendarAppInfo = nsCollectionAppListRspInfo.calendarappinfos.get(i);
            if(nsCalendarAppInfo.getAppcode().equals("local_schedule")){
                nsCalendarSynsettingLocal.setVisibility(View.VISIBLE);
                nsCalendarSynsettingLocalTxt.setText(nsCalendarAppInfo.getAppdescription());
                // A toggle is checked only when the flag is exactly 1, so a flag of 0 or 2 both
                // show as off. setChecked runs before the listener is attached, so loading the
                // saved state sends no request.
                nsCalendarSynsettingLocalToggle.setChecked(nsCalendarAppInfo.getSyncflag()==1);
                nsCalendarSynsettingLocalToggleNotice.setChecked(nsCalendarAppInfo.getRemindflag()==1);
                nsCalendarSynsettingLocalToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Flag type 0 marks the sync setting; the checked state becomes 1 or 0 for
                        // the request.
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),0,b==true?1:0);
                    }
                });
                nsCalendarSynsettingLocalToggleNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Flag type 1 marks the reminder setting, sent for the same app code as
                        // the sync toggle.
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),1,b==true?1:0);
                    }
                });

            }else if(nsCalendarAppInfo.getAppcode().equals("phone_schedule")){
                // This branch fills the phone row's text and toggles but leaves its visibility as
                // it is.
                nsCalendarSynsettingPhoneTxt.setText(nsCalendarAppInfo.getAppdescription());
                nsCalendarSynsettingPhoneToggle.setChecked(nsCalendarAppInfo.getSyncflag()==1);
                nsCalendarSynsettingPhoneToggleNotice.setChecked(nsCalendarAppInfo.getRemindflag()==1);
                nsCalendarSynsettingPhoneToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),0,b==true?1:0);
                    }
                });
                nsCalendarSynsettingPhoneToggleNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),1,b==true?1:0);
                    }
                });

            }else if(nsCalendarAppInfo.getAppid().toLowerCase().contains( "meeting")){
                // The appid is lowercased before the substring test, so an appid such as
                // "Team_Meeting" still lands on this row.
                nsCalendarSynsettingMeeting.setVisibility(View.VISIBLE);
                nsCalendarSynsettingMeetingTxt.setText(nsCalendarAppInfo.getAppdescription());
                boolean sync = nsCalendarAppInfo.getSyncflag() ==1 ?true:false;
                nsCalendarSynsettingMeetingToggle.setChecked(sync);
                nsCalendarSynsettingMetingToggleNotice.setChecked(nsCalendarAppInfo.getRemindflag()==1);
                // With sync off the reminder row is hidden, so the reminder can only be changed
                // while sync is on.
                if(!sync){
                    nsCalendarSynsettingMetingToggleNoticeLayout.setVisibility(View.GONE);
                }
                nsCalendarSynsettingMeetingToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),0,b==true?1:0);
                        // Turning sync on shows the reminder row and forces the reminder on. That
                        // setChecked(true) fires the reminder listener below, so a second request
                        // (flag type 1, value 1) follows the sync request. If the reminder was
                        // already on, only the sync request goes out.
                        if(b==true){
                            nsCalendarSynsettingMetingToggleNoticeLayout.setVisibility(View.VISIBLE);
                            if(!nsCalendarSynsettingMetingToggleNotice.isChecked()){
                                nsCalendarSynsettingMetingToggleNotice.setChecked(true);
                            }
                        }else{
                            // Turning sync off only hides the reminder row; the reminder toggle
                            // keeps its state and no reminder request is sent.
                            nsCalendarSynsettingMetingToggleNoticeLayout.setVisibility(View.GONE);
                        }
                    }
                });
                nsCalendarSynsettingMetingToggleNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),1,b==true?1:0);
                    }
                });

            }else if(nsCalendarAppInfo.getAppid().toLowerCase().contains( "activity")){
                // Same pattern as the meeting row: the reminder row follows the sync toggle, and
                // turning sync on may send a second request to switch the reminder on.
                nsCalendarSynsettingAcitvity.setVisibility(View.VISIBLE);
                nsCalendarSynsettingAcvivityTxt.setText(nsCalendarAppInfo.getAppdescription());
                nsCalendarSynsettingAcvivityToggle.setChecked(nsCalendarAppInfo.getSyncflag()==1);
                // Computed after the toggle is already set, and used only to decide whether the
                // reminder row starts hidden.
                boolean sync = nsCalendarAppInfo.getSyncflag() ==1 ?true:false;
                nsCalendarSynsettingAcvivityToggleNotice.setChecked(nsCalendarAppInfo.getRemindflag()==1);
                if(!sync){
                    nsCalendarSynsettingAcvivityToggleNoticeLayout.setVisibility(View.GONE);
                }
                nsCalendarSynsettingAcvivityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),0,b==true?1:0);
                        // When sync is turned on here, the forced setChecked(true) on an unchecked
                        // reminder toggle fires its listener and sends a reminder request as well.
                        if(b==true){
                            nsCalendarSynsettingAcvivityToggleNoticeLayout.setVisibility(View.VISIBLE);
                            if(!nsCalendarSynsettingAcvivityToggleNotice.isChecked()){
                                nsCalendarSynsettingAcvivityToggleNotice.setChecked(true);
                            }
                        }else{
                            nsCalendarSynsettingAcvivityToggleNoticeLayout.setVisibility(View.GONE);
                        }
                    }
                });
                nsCalendarSynsettingAcvivityToggleNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),1,b==true?1:0);
                    }
                });
            }else if(nsCalendarAppInfo.getAppid().toLowerCase().contains( "task")){
                // Same pattern as the meeting and activity rows, driven by an appid containing
                // "task".
                nsCalendarSynsettingTask.setVisibility(View.VISIBLE);
                nsCalendarSynsettingTaskTxt.setText(nsCalendarAppInfo.getAppdescription());
                boolean sync = nsCalendarAppInfo.getSyncflag() ==1 ?true:false;
                nsCalendarSynsettingTaskToggle.setChecked(sync);
                nsCalendarSynsettingTaskToggleNotice.setChecked(nsCalendarAppInfo.getRemindflag()==1);
                if(!sync){
                    nsCalendarSynsettingTaskToggleNoticeLayout.setVisibility(View.GONE);
                }
                nsCalendarSynsettingTaskToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The sync request is queued before the reminder row is shown, so with a
                        // forced reminder the sync message is sent first and the reminder message
                        // second.
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),0,b==true?1:0);
                        if(b==true){
                            nsCalendarSynsettingTaskToggleNoticeLayout.setVisibility(View.VISIBLE);
                            if(!nsCalendarSynsettingTaskToggleNotice.isChecked()){
                                nsCalendarSynsettingTaskToggleNotice.setChecked(true);
                            }
                        }else{
                            nsCalendarSynsettingTaskToggleNoticeLayout.setVisibility(View.GONE);
                        }
                    }
                });
                nsCalendarSynsettingTaskToggleNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SetCollectionApp(nsCalendarAppInfo.getAppcode(),1,b==true?1:0);
                    }
                });
            }
        }
    }

    /**
     * Raises the static needReloadPhoneAgenda flag on NSCalendarHomeFragment as soon as a change
     * is queued, before the request is sent and whatever its outcome. The request itself is
     * deferred to handleMessage. Its bundle keys must match the ones read there.
     */
    void SetCollectionApp(String appcode,int flagType,int value)
    {
        NSCalendarHomeFragment.needReloadPhoneAgenda = true;
        Message message = new Message();
        // request to update a collection app flag
        message.what = SETCOLLECTIONAPP;
        Bundle bundle = new Bundle();
        bundle.putString("appcode", appcode);
        bundle.putInt("flagtype", flagType);
        bundle.putInt("value", value);
        message.setData(bundle);
        // sendHandlerMessage comes from the base class; with the SETCOLLECTIONAPP code this
        // message reaches the matching case in handleMessage.
        sendHandlerMessage(message);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding after super releases the ButterKnife binding; the bound view fields must not
        // be used after this.
        unbinder.unbind();
    }


    @Override
    public void handleMessage(Message msg)
    {
        // Only SETCOLLECTIONAPP is acted on; any other code falls through to default and is
        // ignored.
        switch (msg.what)
        {
        case SETCOLLECTIONAPP:

            // getInt returns 0 for a missing key, so a message without these keys would be sent as
            // a sync update (flag type 0) with value 0.
            Bundle bundle = msg.getData();
            String appcode = bundle.getString("appcode");
            int flagType = bundle.getInt("flagtype");
            int value = bundle.getInt("value");
            JSONObject jsonObject = new JSONObject();
            // If a put throws, the trace is printed and the partly filled object is still sent
            // below.
            try {
                jsonObject.put("appcode",appcode);
                jsonObject.put("flagtype",flagType);
                jsonObject.put("value",value);// 1 or 0
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Both callbacks only defer to the base response handler. Nothing here reverts a
            // toggle, so the switch keeps the user's choice whatever the server answers.
            sendHttpMsg(new NSSetCollectionAppReq(jsonObject), new NSBaseResponseMsg(){
                @Override
                public void onSuccess(Response response)
                {
                    super.onSuccess(response);
                }

                @Override
                public void onError(Response response) {
                    super.onError(response);
                }
            } );

            break;
        default:
            break;
        }
    }
    @Override
    protected String getPageName()
    {
        // The page name is read from a string resource through NSUtils, for use by the base
        // fragment.
        return NSUtils.getString(R.string.ns_sdk_event_calendar_synsetting);
    }
}
