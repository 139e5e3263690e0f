/*
 * Runs a screen that either creates a new agenda entry or edits an existing one, depending on
 * whether the bundle info is an NSAgendaInfo. onCreateView binds the views and then calls
 * initView, initData and initClickEvent in that order. initView picks the mode, initData fills the
 * start, end, remind and repeat fields, and initClickEvent wires pickers that change them. Each
 * time is kept twice in shared fields: once as a combined "yyyy-MM-dd HH:mm" string for display
 * and comparison, and once as separate date and time strings for the request. The right title-bar
 * text posts a handler message, and handleMessage builds a create or update request from those
 * fields and sends it.
 */
package com.obvivex.tordara.calendar.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.calendar.R;
import com.tordara.calendar.R2;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.obvivex.tordara.base.bean.NSAgendaInfo;
import com.obvivex.tordara.base.bean.NSCalendarRemindType;
import com.obvivex.tordara.base.bean.NSCalendarRepeatType;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.calendar.bean.NSCreateAgendaBundleInfo;
import com.obvivex.tordara.calendar.net.bean.NSCreateAgendaInfo;
import com.obvivex.tordara.calendar.net.bean.NSUpdateAgendaInfo;
import com.obvivex.tordara.calendar.net.req.NSCreateAgendaReq;
import com.obvivex.tordara.calendar.net.req.NSUpdateAgendaReq;
import com.obvivex.tordara.calendar.util.NSDateTimeUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registered under this ARouter path, so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/calendar/tordara/add/fragment")
public class NSCreateCalendarFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_calendar_start_date)
    TextView nsCalendarStartDate;
    @BindView(R2.id.ns_calendar_layout_start_date)
    RelativeLayout nsCalendarLayoutStartDate;
    @BindView(R2.id.ns_calendar_end_date)
    TextView nsCalendarEndDate;
    @BindView(R2.id.ns_calendar_layout_end_date)
    RelativeLayout nsCalendarLayoutEndDate;
    @BindView(R2.id.ns_calendar_tip)
    TextView nsCalendarTip;
    @BindView(R2.id.ns_calendar_layout_tip)
    RelativeLayout nsCalendarLayoutTip;
    @BindView(R2.id.ns_calendar_repeat)
    TextView nsCalendarRepeat;
    @BindView(R2.id.ns_calendar_layout_repeat)
    RelativeLayout nsCalendarLayoutRepeat;
    @BindView(R2.id.ns_calendar_et_content)
    EditText nsCalendarEtContent;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Non-null means edit mode. It is set only in initView, and a successful update writes the
     * saved values back into it.
     */
    NSAgendaInfo nsAgendaInfo;
    /**
     * Starts at -1 and is sent unchanged unless the user picks a remind option. The label shown in
     * create mode comes from list entry 0 without changing this value.
     */
    private int currentRemindType = -1;
    /**
     * Used directly as the repeat dialog's initial position, while the remind type is first mapped
     * through getRemindPosition.
     */
    private int currentRepeatType = 0;
    /**
     * Set only in create mode from NSCreateAgendaBundleInfo and sent only in the create request;
     * otherwise it stays null.
     */
    String currentUid;
    /**
     * Combined "yyyy-MM-dd HH:mm" start string. It preselects the pickers, is the bound checked
     * when an end is picked, and is the text shown on screen.
     */
    private String currentStartTime;
    private String currentEndTime;
    /**
     * The separate date and time parts that go into the requests. Every place that sets the
     * combined strings also sets these, so the two forms stay in step.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment returns the view itself.
        View view = inflater.inflate(R.layout.ns_calendar_create_fragment, container, false);
        // Binding must come before the init calls, since all of them dereference the bound views.
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);
        // initView must run before initData because it sets nsAgendaInfo, which initData reads to
        // choose between edit and create filling.
        initView(view);
        initData();
        initClickEvent();
        return attachToSwipeBack(view);
    }

    protected void onRightButtonClick() {
        // The grey button colour only signals an empty content field; this check is what actually
        // ignores taps while it is empty.
        if (NSStringUtils.isEmpty(nsCalendarEtContent.getText().toString())){
            return;
        }
        // 8981: create a new agenda, 8982: update the existing one
        if (nsAgendaInfo == null) {
            // Deferred through the handler; handleMessage reads the fields when the message is
            // handled.
            sendHandlerMessage(CREATEAGENDA);
        } else {
            sendHandlerMessage(UPDATEAGENDA);
        }
    }

    private void initView(View view) {

        // The instanceof test is false for null and for any other bundle type, including
        // NSCreateAgendaBundleInfo, so those cases stay in create mode.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSAgendaInfo){
            nsAgendaInfo = (NSAgendaInfo) mNSBaseBundleInfo;
            nsCalendarEtContent.setText(nsAgendaInfo.content);
            nsTitleBar.title.setText(getString(R.string.ns_calendar_update));
        } else {
            nsTitleBar.title.setText(getString(R.string.ns_calendar_add));
        }
        nsTitleBar.rightText.setText(getResources().getString(R.string.ns_calendar_complete));
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        // In edit mode the content is set before the watcher is attached, so the watcher never
        // runs for that text and the button keeps its layout colour.
        if (nsAgendaInfo == null){
            nsTitleBar.rightText.setTextColor(getResources().getColor(R.color.ns_sdk_description_color));
        }
        nsCalendarEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour follows whether the content is non-empty, mirroring the empty check
                // in onRightButtonClick.
                if (s != null && s.length() > 0){
                    nsTitleBar.rightText.setTextColor(getResources().getColor(R.color.ns_title_bar_text_color));
                } else {
                    nsTitleBar.rightText.setTextColor(getResources().getColor(R.color.ns_sdk_description_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void initClickEvent(){
        nsCalendarLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselects the picker from currentStartTime. If that string is null or
                // unparseable, parse throws, the catch takes any Exception, and the picker falls
                // back to now.
                Calendar cal = Calendar.getInstance();
                long now = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date = sdf.parse(currentStartTime);
                    cal.setTimeInMillis(date.getTime());
                }catch (Exception e){
                    cal.setTimeInMillis(now);
                }
                DateTimePicker picker = new DateTimePicker(getActivity(), 3);
                int color = getResources().getColor(R.color.ns_text_highlight_color);
                picker.setSubmitTextColor(color);
                picker.setCancelTextColor(color);
                picker.setTopLineColor(color);
                picker.setDividerColor(color);
                picker.setTextColor(getResources().getColor(R.color.ns_sdk_item_color), getResources().getColor(R.color.ns_sdk_item_description_color));
                picker.setLabelTextColor(color);
                // Dates are limited to the years 1900–2050 and times to 00:00–23:59.
                picker.setDateRangeStart(1900, 1, 1);
                picker.setDateRangeEnd(2050, 1, 1);
                picker.setTimeRangeStart(0, 0);
                picker.setTimeRangeEnd(23, 59);
                // Calendar.MONTH is zero-based and the picker is one-based, so January's 0 is
                // passed as 1.
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // The end must stay strictly after the start, as the end picker checks. A
                        // start at or after a set end shows the same toast and changes nothing.
                        String pickedStart = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        if (NSStringUtils.isNotEmpty(currentEndTime) && NSDateTimeUtil.compare_date_time(currentEndTime, pickedStart) <= 0){
                            NSToast.show(R.string.ns_calendar_end_time_error);
                            return;
                        }
                        // All three start fields are updated together, only after the check above
                        // passes.
                        currentStartTime = pickedStart;
                        startDate = year + "-" + month + "-" + day;
                        startTime = hour + ":" + minute;
                        nsCalendarStartDate.setText(currentStartTime);
                    }
                });
                picker.show();
            }
        });
        nsCalendarLayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // An empty end falls back to now before parsing. Only ParseException is caught
                // here, so the empty check is what covers a missing value.
                if (NSStringUtils.isNotEmpty(currentEndTime)){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date date = sdf.parse(currentEndTime);
                        cal.setTimeInMillis(date.getTime());
                    }catch (ParseException e){
                        cal.setTimeInMillis(System.currentTimeMillis());
                    }
                } else {
                    cal.setTimeInMillis(System.currentTimeMillis());
                }
                DateTimePicker picker = new DateTimePicker(getActivity(), 3);
                int color = getResources().getColor(R.color.ns_text_highlight_color);
                picker.setSubmitTextColor(color);
                picker.setCancelTextColor(color);
                picker.setTopLineColor(color);
                picker.setDividerColor(color);
                picker.setLabelTextColor(color);
                picker.setTextColor(getResources().getColor(R.color.ns_sdk_item_color), getResources().getColor(R.color.ns_sdk_item_description_color));
                picker.setDateRangeStart(1900, 1, 1);
                picker.setDateRangeEnd(2050, 1, 1);
                picker.setTimeRangeStart(0, 0);
                picker.setTimeRangeEnd(23, 59);
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        String endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        // Rejects an end at or before the current start; for example, on the same
                        // day with a 10:00 start, 10:00 shows the toast and 10:01 is accepted. A
                        // rejected pick leaves every end field unchanged.
                        if (NSDateTimeUtil.compare_date_time(endTime, currentStartTime) <= 0){
                            NSToast.show(R.string.ns_calendar_end_time_error);
                            return;
                        }
                        currentEndTime = endTime;
                        endDate = year + "-" + month + "-" + day;
                        // The local endTime shadows the field, so the field is reached through the
                        // outer-class reference.
                        NSCreateCalendarFragment.this.endTime = hour + ":" + minute;
                        nsCalendarEndDate.setText(currentEndTime);
                    }
                });
                picker.show();
            }
        });
        nsCalendarLayoutTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remind type value is mapped to a list position for the initial selection.
                // The picked position is mapped back to a value, and the label is read from the
                // string list at that same position.
                new DataPickerDialog.Builder(getContext())
                        .setData(NSCalendarRemindType.getRemindStringList(getContext()))
                        .setSelection(NSCalendarRemindType.getRemindPosition(currentRemindType))
                        .setTitle(getString(R.string.ns_sdk_str_cancel))
                        .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                            @Override
                            public void onDataSelected(String data, int position) {
                                currentRemindType = NSCalendarRemindType.getRemindIntegerList().get(position);
                                nsCalendarTip.setText(NSCalendarRemindType.getRemindStringList(getContext()).get(position));
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .create()
                        .show();
            }
        });
        nsCalendarLayoutRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the remind dialog, except the initial selection uses
                // currentRepeatType as a position directly.
                new DataPickerDialog.Builder(getContext())
                        .setData(NSCalendarRepeatType.getRepeatStringList(getContext()))
                        .setSelection(currentRepeatType)
                        .setTitle(getString(R.string.ns_sdk_str_cancel))
                        .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                            @Override
                            public void onDataSelected(String data, int position) {
                                // The stored value comes from the integer list at the picked
                                // position, not from the position itself.
                                currentRepeatType = NSCalendarRepeatType.getReapeatIntegerList().get(position);
                                nsCalendarRepeat.setText(NSCalendarRepeatType.getRepeatStringList(getContext()).get(position));
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Edit mode copies the stored parts and joins them into the combined strings. Create mode
     * derives defaults from the date string in the bundle's param.
     */
    protected void initData() {

        if (nsAgendaInfo != null) {
            startDate = nsAgendaInfo.startdate;
            startTime = nsAgendaInfo.starttime;
            currentStartTime = startDate + " " + startTime;
            nsCalendarStartDate.setText(currentStartTime);
            endDate = nsAgendaInfo.enddate;
            endTime = nsAgendaInfo.endtime;
            currentEndTime = endDate + " " + endTime;
            nsCalendarEndDate.setText(currentEndTime);
            currentRemindType = nsAgendaInfo.remindtype;
            currentRepeatType = nsAgendaInfo.repeattype;
            nsCalendarTip.setText(NSCalendarRemindType.getRemindString(currentRemindType, getContext()));
            nsCalendarRepeat.setText(NSCalendarRepeatType.getTypeString(currentRepeatType, getContext()));
        } else {
            // With no bundle or no param, nothing is prefilled: the date and time fields stay null
            // and are sent as null if the user never picks them.
            if (mNSBaseBundleInfo == null || mNSBaseBundleInfo.param == null){
                return;
            }
            // Only an NSCreateAgendaBundleInfo supplies the user id and default times; another
            // bundle type with a param leaves everything empty.
            if (mNSBaseBundleInfo instanceof NSCreateAgendaBundleInfo) {
                currentUid = ((NSCreateAgendaBundleInfo) mNSBaseBundleInfo).useruuid;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                Date startDate = new Date();
                try {
                    // The default start is the next whole hour on the param's day, for example
                    // param + " 15:00:00" when it is 14:35. DateFormat.parse ignores the trailing
                    // ":00". At 23:xx the text holds hour 24, which the lenient default format
                    // rolls to 00:00 on the next day. If parsing fails, startDate stays at the
                    // current moment.
                    startDate = sdf.parse(mNSBaseBundleInfo.param + " " + (currentHour + 1) + ":00:00");
                }catch (Exception e){

                }
                this.startDate = NSDateUtil.getDateString(startDate);
                startTime = NSDateUtil.getTimeString(startDate);
                currentStartTime = sdf.format(startDate);
                nsCalendarStartDate.setText(currentStartTime);
                // The default end is one hour after the start, for example 15:00 gives 16:00.
                Date endDate = NSDateUtil.addHour(startDate, 1);
                this.endDate = NSDateUtil.getDateString(endDate);
                endTime = NSDateUtil.getTimeString(endDate);
                currentEndTime = sdf.format(endDate);
                nsCalendarEndDate.setText(currentEndTime);
                // The labels show the first entry of each list, but currentRemindType (-1) and
                // currentRepeatType (0) are not touched here.
                nsCalendarTip.setText(NSCalendarRemindType.getRemindStringList(getContext()).get(0));
                nsCalendarRepeat.setText(NSCalendarRepeatType.getRepeatStringList(getContext()).get(0));
            }
        }
    }

    @Override
    public void onLeftButtonClick() {
        // Closes without sending anything, so unsaved edits are dropped.
        closeFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references once the view hierarchy is gone. Calling unbind a
        // second time throws.
        unbinder.unbind();
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_calendar_create);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CREATEAGENDA: {
                // Built from the fields as they are when the message is handled, including
                // currentUid.
                NSCreateAgendaInfo nsCreateAgendaInfo = new NSCreateAgendaInfo();
                nsCreateAgendaInfo.content = nsCalendarEtContent.getText().toString();
                nsCreateAgendaInfo.startdate = startDate;
                nsCreateAgendaInfo.enddate = endDate;
                nsCreateAgendaInfo.starttime = startTime;
                nsCreateAgendaInfo.endtime = endTime;
                nsCreateAgendaInfo.remindtype = currentRemindType;
                nsCreateAgendaInfo.repeattype = currentRepeatType;
                nsCreateAgendaInfo.useruuid = currentUid;
                sendHttpMsg(new NSCreateAgendaReq(nsCreateAgendaInfo), new NSBaseResponseMsg() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        // The reload flag is set only on success. On error the toast shows and the
                        // screen stays open, so the user can retry.
                        NSCalendarHomeFragment.needReloadPhoneAgenda = true;
                        NSToast.show(R.string.ns_calendar_add_success);
                        closeFragment();
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        NSToast.show(R.string.ns_calendar_add_fail);
                    }
                });
                break;
            }
            case UPDATEAGENDA: {
                NSUpdateAgendaInfo nsUpdateAgendaInfo = new NSUpdateAgendaInfo();
                // The id is sent as a string by concatenating with an empty string.
                nsUpdateAgendaInfo.agendaid = nsAgendaInfo.agendaid + "";
                nsUpdateAgendaInfo.content = nsCalendarEtContent.getText().toString();
                nsUpdateAgendaInfo.startdate = startDate;
                nsUpdateAgendaInfo.enddate = endDate;
                nsUpdateAgendaInfo.starttime = startTime;
                nsUpdateAgendaInfo.endtime = endTime;
                nsUpdateAgendaInfo.remindtype = currentRemindType;
                nsUpdateAgendaInfo.repeattype = currentRepeatType;
                sendHttpMsg(new NSUpdateAgendaReq(nsUpdateAgendaInfo), new NSBaseResponseMsg() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        // Even inside onSuccess, the values are written back into nsAgendaInfo
                        // (the object received as bundle info) only when isOK() holds. Otherwise a
                        // failure toast shows and the object is left unchanged.
                        if (isOK()){
                            NSCalendarHomeFragment.needReloadPhoneAgenda = true;
                            nsAgendaInfo.content = nsCalendarEtContent.getText().toString();
                            nsAgendaInfo.startdate = startDate;
                            nsAgendaInfo.enddate = endDate;
                            nsAgendaInfo.starttime = startTime;
                            nsAgendaInfo.endtime = endTime;
                            nsAgendaInfo.remindtype = currentRemindType;
                            nsAgendaInfo.repeattype = currentRepeatType;
                            NSToast.show(R.string.ns_calendar_update_success);
                        }else {
                            NSToast.show(R.string.ns_calendar_update_fail);
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        NSToast.show(R.string.ns_calendar_update_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The update path closes only here, in onFinish, while the create path
                        // closes in onSuccess.
                        closeFragment();
                    }
                });

                break;
            }
            default:
                // Any other message code is left to the base fragment.
                super.handleMessage(msg);
                break;
        }
    }

}
