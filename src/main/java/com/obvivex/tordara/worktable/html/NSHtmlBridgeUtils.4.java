package com.obvivex.tordara.worktable.html;

import android.support.annotation.NonNull;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelector;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.contact.common.NSContactBridge;
import com.obvivex.tordara.contact.common.NSGetMemberInfoCallback;
import com.obvivex.tordara.contact.common.NSGetMultipleMemberInfoCallback;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static handlers for web-page bridge calls. Each takes the page's callbackId and a JSON params
 * string, and answers through callBackSuccess or callBackFail on the given fragment, carrying an
 * "errMsg" of the form "<call>:ok" on success.
 */
public class NSHtmlBridgeUtils {



    public static void contact_getMemberInfo(final int callbackId, final String params, final NSWebviewFragment fragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);
        String loginId = NSJsonUtil.getString(jsonObject, "loginId");
        String imAccount = NSJsonUtil.getString(jsonObject, "imAccount");
        NSContactBridge.getInstance().getMemberInfo(loginId, imAccount, new NSGetMemberInfoCallback() {

            @Override
            public void onGetMemberInfoSuccess(NSGetMemberRspInfo rspInfo) {
                // A null response produces no callback, so the page receives neither success nor
                // failure for this call.
                if(rspInfo != null){
                    JSONObject result = new JSONObject();
                    NSJsonUtil.putString(result, "userUuid", rspInfo.getUuid());
                    NSJsonUtil.putString(result, "userName", rspInfo.getUsername());
                    NSJsonUtil.putString(result, "loginId",rspInfo.getLoginId());
                    // imAccount is sent as a string here and in the bulk call. createContactJson
                    // puts it into the JSON as a number, so the field's type differs between
                    // bridge calls.
                    NSJsonUtil.putString(result, "imAccount", rspInfo.getImAccount()+"");
                    NSJsonUtil.putString(result, "photoUrl", NSConstants.getPhotoUrlByPhotoId(rspInfo.getPhotoId()));

                    NSJsonUtil.putString(result, "signature", rspInfo.getSignature());
                    NSJsonUtil.putString(result, "nickName", rspInfo.getNickname());
                    NSJsonUtil.putString(result, "jianPin", rspInfo.getJianPin());
                    NSJsonUtil.putString(result, "quanPin", rspInfo.getQuanPin());
                    NSJsonUtil.putString(result, "pinyinDesc", rspInfo.getPinyindesc());
                    NSJsonUtil.putInt(result, "positionLevel", rspInfo.getPositionLevel());
                    NSJsonUtil.putInt(result, "isStar", rspInfo.getStar());

                    List<NSDepartmentInfo> departmentInfoList = rspInfo.getDepartments();
                    if(departmentInfoList!=null){
                        JSONArray jsonArray = new JSONArray();
                        for(NSDepartmentInfo departmentInfo:departmentInfoList){
                            JSONObject json = new JSONObject();

                            NSJsonUtil.putString(json, "id", departmentInfo.getDepartmentId());
                            NSJsonUtil.putString(json, "name", departmentInfo.getDepartmentName());
                            NSJsonUtil.putInt(json, "type", departmentInfo.getDepartmentType());
                            jsonArray.put(json);
                        }

                        NSJsonUtil.putObject(result, "departments", jsonArray);
                    }

                    List<NSUserParam> userParams = rspInfo.getUserParams();
                    if(userParams!=null){
                        JSONArray jsonArray = new JSONArray();
                        for(NSUserParam userParam:userParams){
                            JSONObject json = new JSONObject();

                            NSJsonUtil.putString(json, "key", userParam.getParamKey());
                            NSJsonUtil.putString(json, "name", userParam.getParamName());
                            NSJsonUtil.putString(json, "value", userParam.getParamValue());
                            NSJsonUtil.putString(json, "regular", userParam.getParamRegular());
                            NSJsonUtil.putInt(json, "type", userParam.getParamType());
                            NSJsonUtil.putInt(json, "modifyFlag", userParam.getModifyFlag());

                            jsonArray.put(json);
                        }

                        NSJsonUtil.putObject(result, "userParams", jsonArray);                        
                    }

                    NSJsonUtil.putString(result,"errMsg","getMemberInfo:ok");
                    fragment.callBackSuccess(callbackId,result);
                }
            }

            @Override
            public void onGetMemberInfoFailure(String msg) {
                JSONObject result = new JSONObject();
                NSJsonUtil.putString(result, "errMsg", msg);
                fragment.callBackFail(callbackId, result);

            }
        });
    }

    public static void contact_getMemberInfos(final int callbackId, final String params, final NSWebviewFragment fragment) {

        JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);
        JSONArray loginIds = NSJsonUtil.getJSONArray(jsonObject, "loginIds");
        JSONArray imAccounts = NSJsonUtil.getJSONArray(jsonObject, "imAccounts");

        final List<String> mltLoginIdList = new ArrayList<>();
        final List<String> mltImAccountList = new ArrayList<>();

        // Absent or empty arrays yield empty lists, which are still passed to the bridge. A page
        // may send only loginIds or only imAccounts.
        if (loginIds != null && loginIds.length() > 0) {
            int loop = loginIds.length();
            for (int i = 0; i < loop; i++) {
                mltLoginIdList.add(NSJsonUtil.getString(loginIds, i));
            }
        }

        if (imAccounts != null && imAccounts.length() > 0) {
            int loop = imAccounts.length();

            for (int i = 0; i < loop; i++) {
                mltImAccountList.add(NSJsonUtil.getString(imAccounts, i));
            }
        }


        NSContactBridge.getInstance().getMemberInfos(mltLoginIdList, mltImAccountList, new NSGetMultipleMemberInfoCallback() {
            @Override
            public void onGetMemberInfoSuccess(NSGetMembersRspInfo info) {
                // A null response sends no callback to the page.
                if(info == null){
                    return;
                }

                JSONObject result = new JSONObject();
                JSONArray userInfos = new JSONArray();
                JSONArray failedIds = new JSONArray();

                List<NSGetMemberRspInfo> infos = info.getUserInfoList();
                List<String> list = info.getFailIds();

                // Null entries are skipped, so userInfos can be shorter than the returned list.
                if(infos!=null && infos.size()>0){
                    for(NSGetMemberRspInfo rspInfo : infos){
                        if(rspInfo == null){
                            continue;
                        }
                        JSONObject json = new JSONObject();

                        NSJsonUtil.putString(json, "userUuid", rspInfo.getUuid());
                        NSJsonUtil.putString(json, "userName", rspInfo.getUsername());
                        NSJsonUtil.putString(json, "loginId",rspInfo.getLoginId());
                        NSJsonUtil.putString(json, "imAccount", rspInfo.getImAccount()+"");
                        NSJsonUtil.putString(json, "photoUrl", NSConstants.getPhotoUrlByPhotoId(rspInfo.getPhotoId()));

                        NSJsonUtil.putString(json, "signature", rspInfo.getSignature());
                        NSJsonUtil.putString(json, "nickName", rspInfo.getNickname());
                        NSJsonUtil.putString(json, "jianPin", rspInfo.getJianPin());
                        NSJsonUtil.putString(json, "quanPin", rspInfo.getQuanPin());
                        NSJsonUtil.putString(json, "pinyinDesc", rspInfo.getPinyindesc());
                        NSJsonUtil.putInt(json, "positionLevel", rspInfo.getPositionLevel());
                        NSJsonUtil.putInt(json, "isStar", rspInfo.getStar());

                        List<NSDepartmentInfo> departmentInfoList = rspInfo.getDepartments();
                        if(departmentInfoList!=null){
                            JSONArray jsonArray = new JSONArray();
                            for(NSDepartmentInfo departmentInfo:departmentInfoList){
                                JSONObject v = new JSONObject();

                                NSJsonUtil.putString(v, "id", departmentInfo.getDepartmentId());
                                NSJsonUtil.putString(v, "name", departmentInfo.getDepartmentName());
                                NSJsonUtil.putInt(v, "type", departmentInfo.getDepartmentType());
                                jsonArray.put(v);
                            }

                            NSJsonUtil.putObject(json, "departments", jsonArray);
                        }

                        List<NSUserParam> userParams = rspInfo.getUserParams();
                        if(userParams!=null){
                            JSONArray jsonArray = new JSONArray();
                            for(NSUserParam userParam:userParams){
                                JSONObject v = new JSONObject();

                                NSJsonUtil.putString(v, "key", userParam.getParamKey());
                                NSJsonUtil.putString(v, "name", userParam.getParamName());
                                NSJsonUtil.putString(v, "value", userParam.getParamValue());
                                NSJsonUtil.putString(v, "regular", userParam.getParamRegular());
                                NSJsonUtil.putInt(v, "type", userParam.getParamType());
                                NSJsonUtil.putInt(v, "modifyFlag", userParam.getModifyFlag());

                                jsonArray.put(v);
                            }

                            NSJsonUtil.putObject(json, "userParams", jsonArray);
                        }

                        userInfos.put(json);
                    }
                }

                // Null ids are dropped from failIds.
                if(list!=null && list.size()>0){
                    for(String id : list){
                        if(id == null){
                            continue;
                        }

                        failedIds.put(id);
                    }
                }



                // userInfos and failIds are always present in the success result, even when empty.
                // For example, if two ids are requested and one fails, the result holds one user
                // info and one fail id.
                NSJsonUtil.putObject(result, "userInfos", userInfos);
                NSJsonUtil.putObject(result, "failIds", failedIds);
                NSJsonUtil.putString(result, "errMsg", "getMemberInfos:ok");
                fragment.callBackSuccess(callbackId, result);
            }

            @Override
            public void onGetMemberInfoFailure(String msg) {
                JSONObject result = new JSONObject();
                NSJsonUtil.putString(result, "errMsg", msg);
                fragment.callBackFail(callbackId, result);
            }
        });
    }

    public static void contact_openContactUI(final int callbackId, final String params, final NSWebviewFragment fragment) {
        NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
        // callbackId and params are not used, and no callback is sent for this call.
        NSRouter.navigateToFragment("/contact/tordara/contact/contact_display/fragment",moduleInfo);

    }

    public static void contact_openMemberDetailUI(final int callbackId, final String params, final NSWebviewFragment nsWebviewFragment) {

        try{
            final JSONObject result = new JSONObject();
            JSONObject jsonObject = new JSONObject(params);

            long mImAccount = -1;
            try{
                // The imAccount is read as a string and parsed as an int. If it is absent or not
                // numeric, the exception is swallowed, the value stays -1, and the detail page
                // still opens with only the loginId. For example, "12ab" leaves -1 here.
                mImAccount =  Integer.parseInt(jsonObject.getString("imAccount"));
            }catch (Exception e){
                e.printStackTrace();
            }


            String loginId = jsonObject.optString("loginId");

            final NSContactMemberBundleInfo memberInfo = new NSContactMemberBundleInfo(loginId,mImAccount);
            memberInfo.setUsername(null);
            // A zero delay still queues the navigation on the webview's message queue, so it runs
            // on the view's UI thread after this bridge call has returned. The success callback is
            // sent only after navigation has been requested.
            nsWebviewFragment.nsWorktableWebview.postDelayed(new Runnable() {
                @Override
                public void run() {

                    NSRouter.navigateToActivity(nsWebviewFragment.getContext(), "/contact/tordara/contact/member_info/activity", memberInfo);

                    try {
                        result.put("errMsg", "openMemberDetailUI:ok");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    nsWebviewFragment.callBackSuccess(callbackId,result);
                }
            },0);

        }catch (Exception e){
            // This is reached when params is not valid JSON. The page then gets a failure with an
            // empty result and the fixed message "参数异常".
            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"参数异常");
            NSLog.e(e);
        }

    }

    public static void contact_selectMemberUI(final int callbackId, final String params, final NSWebviewFragment nsWebviewFragment) {
        NSContactSelectorParam.NSContactIDs ignoredContacts = new NSContactSelectorParam.NSContactIDs();//不可见的联系人
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray imAccounts = jsonObject.optJSONArray("imAccounts");
            JSONArray loginIds = jsonObject.optJSONArray("loginIds");

            // imAccounts take precedence. When that array is non-empty, loginIds are not read at
            // all, so the two lists are never combined into one ignore set.
            if (imAccounts != null && imAccounts.length() > 0) {
                for (int i = 0; i < imAccounts.length(); i++) {
                    try{
                        // Each entry is parsed on its own, so one non-numeric entry is logged and
                        // skipped while the rest are still hidden. For example, ["12","x","30"]
                        // hides 12 and 30.
                        ignoredContacts.addImAccount(Integer.parseInt(imAccounts.get(i).toString()));

                    }catch (Exception e){
                        NSLog.e(e);
                    }
                }
            }else if(loginIds != null && loginIds.length() > 0){

                for (int i = 0; i < loginIds.length(); i++) {
                    ignoredContacts.addLoginId(loginIds.get(i).toString());
                }
            }

        } catch (JSONException e) {
            NSLog.e(e);
        }


        NSContactSelectorParam selectorParams = new NSContactSelectorParam();
        selectorParams.setSuperiorMode(false);
        selectorParams.setIgnoredContacts(ignoredContacts);


        NSContactSelector.show(nsWebviewFragment.mActivity, nsWebviewFragment, selectorParams, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfo, List<NSDepartmentInfo> departmentInfos) {

                JSONObject result = new JSONObject();
                // Only the first chosen member is reported. If nothing is chosen, no callback is
                // sent to the page.
                if (memberInfo.size() > 0) {

                    try {
                        result.put("errMsg", "selectMemberUI:ok");
                        result.put("memberInfo", createContactJson(memberInfo.get(0)));
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                    } catch (JSONException e) {
                        NSLog.e(e);
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), e.getMessage());
                    }
                }
            }
        });
    }

    public static void contact_selectMembersUI(final int callbackId, final String params, final NSWebviewFragment nsWebviewFragment) {
        NSContactSelectorParam.NSContactIDs ignoredContacts = new NSContactSelectorParam.NSContactIDs();//不可见的联系人
        // These defaults hold when params cannot be parsed: type 0 means the ids become hidden
        // contacts, and max -1 means no limit is set here.
        int type = 0, max = -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            type = jsonObject.optInt("type", 0);
            max = jsonObject.optInt("max", -1);
            JSONArray imAccounts = jsonObject.optJSONArray("imAccounts");
            JSONArray loginIds = jsonObject.optJSONArray("loginIds");

            if (imAccounts != null && imAccounts.length() > 0) {

                for (int i = 0; i < imAccounts.length(); i++) {
                    // Unlike the single-select handler, entries here are not parsed one at a time
                    // inside their own try block.
                    ignoredContacts.addImAccount(Integer.parseInt(imAccounts.get(i).toString()));
                }
            }else if(loginIds != null && loginIds.length() > 0){

                for (int i = 0; i < loginIds.length(); i++) {
                    ignoredContacts.addLoginId(loginIds.get(i).toString());
                }
            }

        } catch (JSONException e) {
            NSLog.e(e);
        }


        NSContactSelectorParam selectorParams = new NSContactSelectorParam();
        selectorParams.setSuperiorMode(false);
        selectorParams.setMultiMode(true);


        // The type decides what the id list means. 1 means the ids are selected and fixed. 2 means
        // they are preselected but can be changed. Any other value hides them from the list.
        if (type == 1) {
            selectorParams.setFixedSelectedContacts(ignoredContacts);
        } else if (type == 2) {
            selectorParams.setPreSelectedContacts(ignoredContacts);
        } else {
            selectorParams.setIgnoredContacts(ignoredContacts);
        }

        // Only a positive max is passed on. Zero or a negative value leaves the selector's own
        // maximum unchanged.
        if (max > 0) {
            selectorParams.setMaxSelection(max);
        }

        NSContactSelector.show(nsWebviewFragment.mActivity, nsWebviewFragment, selectorParams, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfos, List<NSDepartmentInfo> departmentInfos) {

                JSONObject result = new JSONObject();
                // An empty or null selection is still reported as success, with an empty
                // "memberInfos" array. The page therefore always gets an answer.
                if (memberInfos != null && memberInfos.size() > 0) {

                    try {

                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < memberInfos.size(); i++) {
                            jsonArray.put(createContactJson(memberInfos.get(i)));

                        }

                        result.put("errMsg", "selectMembersUI:ok");
                        result.put("memberInfos", jsonArray);
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                    } catch (JSONException e) {
                        NSLog.e(e);
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), e.getMessage());
                    }
                } else {
                    JSONArray jsonArray = new JSONArray();

                    NSJsonUtil.putString(result, "errMsg", "selectMembersUI:ok");
                    NSJsonUtil.putObject(result, "memberInfos", jsonArray);
                    nsWebviewFragment.callBackSuccess(callbackId, result);

                }


            }
        });

    }

    /**
     * This builds the member object returned by the selector calls. It holds fewer fields than the
     * getMemberInfo results, and imAccount is put in as a number.
     */
    private static JSONObject createContactJson(@NonNull NSMemberInfo memberInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userUuid", memberInfo.getUuid());
        json.put("userName", memberInfo.getUsername());
        json.put("loginId", memberInfo.getLoginId());
        json.put("imAccount", memberInfo.getImAccount());
        json.put("photoUrl", NSConstants.getPhotoUrlByPhotoId(memberInfo.getPhotoId()));

        json.put("jianPin", memberInfo.getJianPin());
        json.put("quanPin", memberInfo.getQuanPin());
        return json;
    }

    /**
     * This builds the department object for the selector calls. Its key names ("departmentId",
     * "departmentName") differ from the "id"/"name" keys used for departments inside member info.
     */
    private static JSONObject createDepartmentJson(@NonNull NSDepartmentInfo departmentInfo) {
        JSONObject json = new JSONObject();

        NSJsonUtil.putString(json, "departmentId", departmentInfo.getDepartmentId());
        NSJsonUtil.putString(json, "departmentName", departmentInfo.getDepartmentName());
        NSJsonUtil.putString(json, "departmentFullName", departmentInfo.getDepartmentFullName());
        NSJsonUtil.putString(json, "pinyin", departmentInfo.getPinYin());
        NSJsonUtil.putInt(json, "memberSize", departmentInfo.getMemberSize());


        return json;
    }

    public static void contact_selectDepartmentUI(final int callbackId, final String params, final NSWebviewFragment webviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);
        JSONArray departmentIds = NSJsonUtil.getJSONArray(jsonObject, "departmentIds");

        final List<String> mltListDepart = new ArrayList<>();

        // Absent or empty departmentIds give an empty ignore list.
        if (departmentIds != null && departmentIds.length() > 0) {
            int loop = departmentIds.length();
            for (int i = 0; i < loop; i++) {
                mltListDepart.add(NSJsonUtil.getString(departmentIds, i));
            }
        }

        NSDepartmentSelectorParam nsDepartmentSelectorParam = new NSDepartmentSelectorParam();
        nsDepartmentSelectorParam.setIgnoredDepartments(mltListDepart);

        NSDepartmentSelector.show(webviewFragment.mActivity, webviewFragment, nsDepartmentSelectorParam, new NSDepartmentSelector.OnDepartmentSelectListener() {
            @Override
            public void onDepartmentSelect(List<NSDepartmentInfo> list) {
                // Only the first chosen department is reported. An empty selection sends no
                // callback.
                if (list.size() > 0) {
                    JSONObject result = new JSONObject();

                    NSJsonUtil.putJsonObject(result, "departmentInfo", createDepartmentJson(list.get(0)));
                    // The key includes a trailing space, so the page sees this field under "errMsg
                    // " rather than "errMsg".
                    NSJsonUtil.putString(result, "errMsg ", "selectDepartmentUI:ok");
                    webviewFragment.callBackSuccess(callbackId, result);
                }

            }
        });

    }

    public static void contact_selectDepartmentsUI(final int callbackId, final String params, final NSWebviewFragment webviewFragment) {
        // With no attached activity, the method returns without any callback to the page.
        if( webviewFragment.getActivity() == null){
            return;
        }

                JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);

                int max = 0;
                max = NSJsonUtil.getInt(jsonObject, "max");
                // Negative values are clamped to 0. The result is always passed to
                // setMaxSelection, unlike the member multi-select handler, which skips
                // non-positive values.
                if (max <= 0) {
                    max = 0;
                }

                JSONArray departmentIds = NSJsonUtil.getJSONArray(jsonObject, "departmentIds");

                final List<String> mltListDepart = new ArrayList<>();

                if (departmentIds != null && departmentIds.length() > 0) {
                    int loop = departmentIds.length();
                    for (int i = 0; i < loop; i++) {
                        mltListDepart.add(NSJsonUtil.getString(departmentIds, i));
                    }
                }

                // The type has the same meaning as for members: 1 means fixed, 2 means
                // preselected, and anything else means hidden.
                int type = NSJsonUtil.getInt(jsonObject, "type");

                NSDepartmentSelectorParam nsDepartmentSelectorParam = new NSDepartmentSelectorParam();
                nsDepartmentSelectorParam.setMultiMode(true);
                nsDepartmentSelectorParam.setMaxSelection(max);

                switch (type) {
                    case 1:
                        /*固定已经存在的*/
                        nsDepartmentSelectorParam.setFixedSelectedDepartments(mltListDepart);
                        break;
                    case 2:
                        /*预选*/
                        nsDepartmentSelectorParam.setPreSelectedDepartments(mltListDepart);
                        break;

                    default:
                        //不可见
                        nsDepartmentSelectorParam.setIgnoredDepartments(mltListDepart);
                        break;
                }
                NSDepartmentSelector.show(webviewFragment.mActivity, webviewFragment, nsDepartmentSelectorParam, new NSDepartmentSelector.OnDepartmentSelectListener() {
                    @Override
                    public void onDepartmentSelect(List<NSDepartmentInfo> list) {

                        JSONObject result = new JSONObject();

                        JSONArray jsonArray = new JSONArray();
                        // Every chosen department is reported. An empty selection gives an empty
                        // "departmentInfos" array with success.
                        for (NSDepartmentInfo info : list) {
                            jsonArray.put(createDepartmentJson(info));
                        }

                        NSJsonUtil.putObject(result, "departmentInfos", jsonArray);
                        // As in the single-department call, the key carries a trailing space.
                        NSJsonUtil.putString(result, "errMsg ", "selectDepartmentsUI:ok");
                        webviewFragment.callBackSuccess(callbackId, result);

                    }
                });

    }

    public static void worktable_getInstalledApps(final int callbackId, final String params, final NSWebviewFragment fragment) {
        JSONObject jsonObject = new JSONObject();

        int appType = 0;

        try {
            JSONObject result = new JSONObject(params);
            // If appType is missing or params is malformed, appType stays 0, which means every
            // local app is returned.
            appType = result.getInt("appType");
        } catch (JSONException e) {
            NSLog.e(e);
        }

        ArrayList<NSApplication> app_list = NSAppManager.getInstance().getLocalAppList();
        JSONArray jsonArray = new JSONArray();
        try {
            for (NSApplication app : app_list) {
                // appType 0 means no filtering. Any other value keeps only apps whose apptype
                // matches exactly.
                if (appType == 0 || appType == app.apptype) {
                    jsonArray.put(app.toJson());
                }
            }

            jsonObject.put("appInfos", jsonArray);
            jsonObject.put("errMsg", "getInstalledApps:ok");
            fragment.callBackSuccess(callbackId, jsonObject);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

}
