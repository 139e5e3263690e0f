package com.obvivex.tordara.worktable.html;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.leon.lfilepickerlibrary.NSFilePicker;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.router.service.NSTencentLocationService;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.maplocation.manager.NSLocationManager;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NSHtmlBridgeUtils {



    public static void ui_alert(final int callbackId, String jsonStr, final NSWebviewFragment nsWebviewFragment){

        try{

            JSONObject jsonObject = new JSONObject(jsonStr);
            String content = NSJsonUtil.getString(jsonObject, "content", "");
            String title = NSJsonUtil.getString(jsonObject, "title", "");
            String confirmButton = NSJsonUtil.getString(jsonObject, "confirmButton", "");
            if(NSStringUtils.isEmpty(confirmButton)){
                confirmButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_ok);
            }

            new android.support.v7.app.AlertDialog.Builder(nsWebviewFragment.getContext()).setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmButton, (dialog, which) -> {

                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("errMsg", "canBack:ok");
                            nsWebviewFragment.callBackSuccess(callbackId, jsonObjectCallback);
                        } catch (Exception e) {
                            NSLog.e(e);
                        }

                        dialog.cancel();
                    })
                    .show();

        }catch (Exception e){
            NSLog.e(e);
        }

    }

    public static void ui_confirm(final int callbackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String content = NSJsonUtil.getString(jsonObject, "content", "");
            String title = NSJsonUtil.getString(jsonObject, "title", "");
            String confirmButton = NSJsonUtil.getString(jsonObject, "confirmButton", "");
            if (NSStringUtils.isEmpty(confirmButton)) {
                confirmButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_ok);
            }
            String cancelButton = NSJsonUtil.getString(jsonObject, "cancelButton", "");
            if (NSStringUtils.isEmpty(cancelButton)) {
                cancelButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel);
            }

            String finalConfirmButton = confirmButton;
            String finalCancelButton = cancelButton;
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(nsWebviewFragment.getContext()).setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(finalConfirmButton, (dialog, which) -> {

                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("buttonType", "confirm");
                            jsonObjectCallback.put("errMsg", "canBack:ok");
                            nsWebviewFragment.callBackSuccess(callbackId, jsonObjectCallback);
                        } catch (Exception e) {
                            NSLog.e(e);
                        }

                        dialog.cancel();
                    })
                    .setNegativeButton(finalCancelButton, (dialog, which) -> {

                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("buttonType", "cancel");
                            jsonObjectCallback.put("errMsg", "canBack:ok");
                            nsWebviewFragment.callBackSuccess(callbackId, jsonObjectCallback);
                        } catch (Exception e) {
                            NSLog.e(e);
                        }
                        dialog.cancel();
                    }).create();

            alertDialog.show();
        } catch (Exception e) {
            NSLog.e(e);
        }

    }

    public static void ui_prompt(final int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject promptJson = new JSONObject(jsonStr);
            String content = NSJsonUtil.getString(promptJson,"content","");
            String title = NSJsonUtil.getString(promptJson,"title","");
            String confirmButton = NSJsonUtil.getString(promptJson,"confirmButton","");
            String hint = NSJsonUtil.getString(promptJson,"hint","");
            String defaultText = NSJsonUtil.getString(promptJson,"defaultText","");
            if(NSStringUtils.isEmpty(confirmButton)){
                confirmButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_ok);
            }
            String cancelButton = NSJsonUtil.getString(promptJson,"cancelButton","");
            if(NSStringUtils.isEmpty(cancelButton)){
                cancelButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel);
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(nsWebviewFragment.getContext());
            builder.setTitle(title);
            final EditText edit= new EditText(nsWebviewFragment.getContext());
            edit.setSingleLine();
            builder.setView(edit);

            edit.setText(defaultText);

            NSSupportHelper.showSoftInput(edit);

            // 提交按钮，此处将无动作，将在监听中进行操作
            builder.setPositiveButton(confirmButton, null);
            // 取消按钮，直接隐藏软件盘即可
            builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final InputMethodManager imm = (InputMethodManager) nsWebviewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
            });
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // 对话框显示的监听事件
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    // 积极的选择
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String str = edit.getText().toString();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("buttonType","confirm");
                                jsonObject.put("text",str);
                                jsonObject.put("errMsg","canBack:ok");
                                nsWebviewFragment.callBackSuccess(callbackId,jsonObject);
                            } catch (Exception e) {
                            }

                            final InputMethodManager imm = (InputMethodManager) nsWebviewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                            dialog.dismiss();
                        }
                    });
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String str = edit.getText().toString();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("buttonType","cancel");
                                jsonObject.put("text",str);
                                jsonObject.put("errMsg","canBack:ok");
                                nsWebviewFragment.callBackSuccess(callbackId,jsonObject);
                            } catch (Exception e) {
                            }

                            final InputMethodManager imm = (InputMethodManager) nsWebviewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                            dialog.dismiss();
                        }
                    });

                }
            });
            dialog.show();
        } catch (Exception e) {
            NSLog.e(e);
        }

    }
    public static void ui_actionSheet(final int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String cancelItem = NSJsonUtil.getString(jsonObject, "cancelItem", nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel));
            JSONArray jsonArray = NSJsonUtil.getJSONArray(jsonObject, "itemTexts");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            NSPopWindow.Builder builder = new NSPopWindow.Builder(nsWebviewFragment.getActivity());
            builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
            for (int i = 0; i < jsonArray.length(); i++) {
                int finalI = i;
                builder.addItemAction(new NSPopItemAction(jsonArray.get(i).toString(), NSPopItemAction.PopItemStyle.Normal, () -> {
                    // 常规style的事件

                    JSONObject jsonObjectCallback = new JSONObject();
                    try {
                        jsonObjectCallback.put("index",finalI);
                        jsonObjectCallback.put("errMsg","actionSheet:ok");
                        nsWebviewFragment.callBackSuccess(callbackId,jsonObjectCallback);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }));
            }

            builder.addItemAction(new NSPopItemAction(cancelItem, NSPopItemAction.PopItemStyle.Cancel, () -> {
                // cancel style的事件

                JSONObject jsonObjectCallback = new JSONObject();
                try {
                    jsonObjectCallback.put("index",-1);
                    jsonObjectCallback.put("errMsg","actionSheet:ok");
                    nsWebviewFragment.callBackSuccess(callbackId,jsonObjectCallback);
                } catch (Exception e) {
                    NSLog.e(e);
                }

            }));
            builder.create().show();
        } catch (Exception e) {

        }

    }

    public static void ui_selectDateTime(final int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            long timestamp = System.currentTimeMillis();

            String initDateTime = NSJsonUtil.getString(jsonObject, "initDateTime", "");
            Calendar calendar = Calendar.getInstance();
            if (NSStringUtils.isNotEmpty(initDateTime)) {
                //有初始化的时间，优先使用
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = simpleDateFormat.parse(initDateTime);
                calendar.setTimeInMillis(date.getTime());
            } else {
                //没有初始化的时间，再看有没有时间戳
                long initTimestamp = NSJsonUtil.getLong(jsonObject, "initTimestamp", -1L);
                if (initTimestamp > 10000) {
                    //有时间戳，使用该时间戳
                    timestamp = System.currentTimeMillis();
                    calendar.setTimeInMillis(initTimestamp);
                } else {
                    //没有时间戳，使用当前的时间戳
                    calendar.setTimeInMillis(timestamp);
                }
            }

            DateTimePicker picker = new DateTimePicker(nsWebviewFragment.getActivity(), 3);
            picker.setDateRangeStart(1900, 1, 1);
            picker.setDateRangeEnd(2050, 1, 1);
            picker.setTimeRangeStart(0, 0);
            picker.setTimeRangeEnd(23, 59);
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String s, String s2, String s3, String s4, String s5) {

                    String datetime = s+"-"+s2+"-"+s3+" "+s4+":"+s5;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    JSONObject jsonObjectCallback = new JSONObject();
                    try {
                        jsonObjectCallback.put("dateTime",datetime);
                        jsonObjectCallback.put("timestamp",simpleDateFormat.parse(datetime).getTime());
                        jsonObjectCallback.put("errMsg","selectDateTime:ok");
                        nsWebviewFragment.callBackSuccess(callbackId,jsonObjectCallback);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }

                }
            });
            picker.show();

        } catch (Exception e) {
            NSLog.e(e);
        }

    }

    public static void ui_selectFile(final int selectFileId,String jsonStr,final NSWebviewFragment nsWebviewFragment){

        nsWebviewFragment.selectFileId = selectFileId;

        long maxSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit()*1024*1024;

        int max = 9;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            max = jsonObject.getInt("max");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new NSFilePicker().withMaxNum(max).withSupportFragment(nsWebviewFragment).withFileSize(maxSize).start();
    }

    public static void ui_selectMember(int selectSystemContactCallbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        nsWebviewFragment.selectSystemContactCallbackId = selectSystemContactCallbackId;
        NSPermissionsUtils.requestPermission(nsWebviewFragment, 124, new String[][]{NSPermissionsUtils.CONTACTS});
    }

    public static void ui_createMember(int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
        String name = NSJsonUtil.getString(jsonObject,"name");
        String company = NSJsonUtil.getString(jsonObject,"company");
        String mobilePhone = NSJsonUtil.getString(jsonObject,"mobilePhone");
        String workPhone = NSJsonUtil.getString(jsonObject,"workPhone");
        String homeEmail = NSJsonUtil.getString(jsonObject,"homeEmail");
        String workEmail = NSJsonUtil.getString(jsonObject,"workEmail");

        NSContactUtils.insertContact(nsWebviewFragment.mActivity,name,company,mobilePhone,workPhone,homeEmail,workEmail);
    }

    public static void ui_updateMember(int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
        String name = NSJsonUtil.getString(jsonObject,"name");
        String company = NSJsonUtil.getString(jsonObject,"company");
        String mobilePhone = NSJsonUtil.getString(jsonObject,"mobilePhone");
        String workPhone = NSJsonUtil.getString(jsonObject,"workPhone");
        String homeEmail = NSJsonUtil.getString(jsonObject,"homeEmail");
        String workEmail = NSJsonUtil.getString(jsonObject,"workEmail");

        NSContactUtils.insertOrEditContact(nsWebviewFragment.mActivity,name,company,mobilePhone,workPhone,homeEmail,workEmail);
    }
    public static void location_getBaiduLocation(final int callbackId, String jsonStr,
                                                 final NSWebviewFragment nsWebviewFragment) {
        if (!NSSDKApplication.baidumapenable) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "\u767e\u5ea6\u5730\u56fe\u5df2\u7981\u7528");
            return;
        }

        NSLocationManager.getInstance(nsWebviewFragment.getContext()).init();
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 90001) {
                    BDLocation bdLocation = (BDLocation) msg.obj;
                    JSONObject jsonObject = new JSONObject();

                    if(bdLocation.getLocType()==63||bdLocation.getLocType()==0||bdLocation.getLocType()==67){
                        //定位失败
                        nsWebviewFragment.callBackFail(callbackId,jsonObject,"定位失败");
                    }else{
                        try {
                            jsonObject.put("latitude", bdLocation.getLatitude());
                            jsonObject.put("longitude", bdLocation.getLongitude());
                            jsonObject.put("speed", bdLocation.getSpeed());
                            jsonObject.put("accuracy", bdLocation.getRadius());
                            jsonObject.put("address", bdLocation.getAddrStr());
                            jsonObject.put("province", bdLocation.getProvince());
                            jsonObject.put("city", bdLocation.getCity());
                            jsonObject.put("district", bdLocation.getDistrict());
                            jsonObject.put("street", bdLocation.getStreet());
                            jsonObject.put("streetNumber", bdLocation.getStreetNumber());
                            jsonObject.put("errMsg","getBaiduLocation:ok");


                            nsWebviewFragment.callBackSuccess(callbackId,jsonObject);

                        } catch (Exception e) {
                            nsWebviewFragment.callBackFail(callbackId,jsonObject,"定位失败");
                        }
                    }
                }
            }
        };

        NSLocationManager.getInstance(nsWebviewFragment.getContext()).start(mHandler,nsWebviewFragment.getActivity());
    }

    public static void location_chooseBaiduLocation(int currentReceiveLocationId, String jsonStr,
                                              final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.baidumapenable){

            nsWebviewFragment.callBackFail(currentReceiveLocationId,new JSONObject(),"\u767e\u5ea6\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }
        JSONObject jsonObject = new JSONObject();
        double range = -1;

        try {
            jsonObject = new JSONObject(jsonStr);
            range = jsonObject.getDouble("range");
        } catch (JSONException e) {
            NSLog.e(e);
        }

        nsWebviewFragment.currentReceiveLocationId = currentReceiveLocationId;
        NSLocationConfig.init(nsWebviewFragment.getContext());
        NSLocationConfig.get().setRigthButtonText(nsWebviewFragment.getContext().getString(R.string.ns_sdk_str_ok)).start(range);
    }

    public static void location_openBaiduLocation(int callbackId, String jsonStr,
                                                  final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.baidumapenable){

            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"\u767e\u5ea6\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            String name = jsonObject.getString("name");
            String coorType = jsonObject.getString("coorType");

            if(coorType.equalsIgnoreCase("wgs84")){
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new LatLng(latitude,longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            }else if(coorType.equalsIgnoreCase("gcj02")){
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(new LatLng(latitude,longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            }

            String address = jsonObject.getString("address");
            int scale = jsonObject.getInt("scale");

            NSLocationConfig.init(nsWebviewFragment.getContext());
            ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                    .withDouble("lat",latitude)
                    .withDouble("lng",longitude)
                    .withString("addressname",name)
                    .withString("address",address)
                    .navigation();
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void location_getTencentLocation(final int callbackId, String jsonStr,
                                                 final NSWebviewFragment nsWebviewFragment) {

        if (!NSSDKApplication.tencentmapenable) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "\u817e\u8baf\u5730\u56fe\u5df2\u7981\u7528");
            return;
        }

        NSServiceProviders.getTencentLocationService().getTencentLocation(new NSTencentLocationService.LocationCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                nsWebviewFragment.callBackSuccess(callbackId,result);
            }

            @Override
            public void onFail(JSONObject result, String errMsg) {
                nsWebviewFragment.callBackFail(callbackId,result,errMsg);
            }
        });

    }

    public static void location_chooseTencentLocation(int currentReceiveTencentLocationId, String jsonStr,
                                                    final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.tencentmapenable){

            nsWebviewFragment.callBackFail(currentReceiveTencentLocationId,new JSONObject(),"\u817e\u8baf\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }
        JSONObject jsonObject = new JSONObject();
        int range = -1;


        try {
            jsonObject = new JSONObject(jsonStr);
            range = jsonObject.getInt("range");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        nsWebviewFragment.currentReceiveTencentLocationId = currentReceiveTencentLocationId;

        ARouter.getInstance().build("/tencentmaplocation/tordara/location/locationfragment")
                .withString("locationrightbuttext",nsWebviewFragment.getString(R.string.action_ok))
                .withInt("range",range)
                .navigation();
    }

    public static void location_openTencentLocation(int callbackId, String jsonStr,
                                                  final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.tencentmapenable){

            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"\u817e\u8baf\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            String name = jsonObject.getString("name");

            String coorType = jsonObject.getString("coorType");

            String address = jsonObject.getString("address");
            int scale = jsonObject.getInt("scale");

            ARouter.getInstance().build("/tencentmaplocation/tordara/location/detail/fragment")
                    .withDouble("lat",latitude)
                    .withDouble("lng",longitude)
                    .withString("addressname",name)
                    .withString("address",address).navigation();
        } catch (Exception e) {
            NSLog.e(e);

            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"打开失败");
        }

    }
}
