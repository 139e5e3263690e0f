package com.obvivex.tordara.worktable.html;
import android.widget.Toast;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.channel.util.NSNoticeUtil;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionReqInfo;
import com.obvivex.tordara.more.net.req.NSDeleteCollectionReqEvent;
import com.obvivex.tordara.more.net.rsp.NSDeleteCollectionRsp;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSApplicationInfo;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NSHtmlBridgeUtils {

	public static void worktable_isAppInstalled(int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			final String appId = new JSONObject(paramsStr).getString("appId");
			if (NSAppManager.getInstance().isLocal(appId)) {
				callbackData.put("code", 0);// 有应用
			} else {
				callbackData.put("code", -1);// 未安装该应用
			}
			callbackData.put("errMsg", "getInstalledApps:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void worktable_deleteApp(int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			final String appId = new JSONObject(paramsStr).getString("appId");
			if (NSAppManager.getInstance().isLocal(appId) && fragment.getHandler() != null) {
				fragment.getHandler().post(new Runnable() {
					@Override
					public void run() {
						NSApplication localApp = NSAppManager.getInstance().getLocalAppById(appId);
						if (localApp != null) {
							// 原生应用需要先卸载
							if (localApp.apptype == 1) {
								NSAppManager.uninstall(fragment.getContext(), localApp.appid,
										localApp.getExtraLong1().longValue() == 1L);
							}
						}
						NSAppManager.getInstance().deleteApp(appId);
					}
				});
			}
			callbackData.put("errMsg", "worktable_deleteApp:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void worktable_openApp(int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			JSONObject params = new JSONObject(paramsStr);
			final String appId = params.getString("appId");
			params.optString("apptype");
			params.optString("appversion");
			params.optString("scheme");
			if (NSAppManager.getInstance().isLocal(appId)) {
				fragment.nsWorktableWebview.post(new Runnable() {
					@Override
					public void run() {
						NSOpenAppEvent event = new NSOpenAppEvent();
						event.appid = appId;
						NSServiceProviders.getWorktableService().openApp(fragment.mActivity, event);
					}
				});
				callbackData.put("errMsg", "openApp:ok");
				fragment.callBackSuccess(callbackId, callbackData);
			} else {
				fragment.callBackFail(callbackId, new JSONObject(), "应用未安装");
			}
		} catch (Exception e) {
			NSLog.e(e);
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
		}
	}

	public static void worktable_openWorktableUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo worktableMuduleInfo = NSGlobalSet.getWorktableMuduleInfo();
		if (null != worktableMuduleInfo) {
			moduleInfo.titleText = worktableMuduleInfo.getTitle();
		} else {
			moduleInfo.titleText = fragment
					.getString(R.string.ns_worktable_title);
		}
		NSRouter.navigateToFragment(
				"/worktable/tordara/worktable/fragment", moduleInfo);
	}

	public static void worktable_openAppCenterUI(int callbackId,
			String paramsStr, NSWebviewFragment fragment) {
		if(fragment.getHandler()!=null){
			fragment.getHandler().sendEmptyMessage(5121);
		}
	}

	public static void worktable_refresh(int callbackId,
			String paramsStr, NSWebviewFragment fragment){
		if(fragment.getHandler()!=null){
			fragment.getHandler().sendEmptyMessage(5122);
		}
	}

	public static void worktable_reloadApp(int callbackId,
							String paramsStr, NSWebviewFragment fragment){
		fragment.reloadApp();
	}

	public static void worktable_openAppDetailUI(int callbackId, String params, NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			final String appId = new JSONObject(params).getString("appId");
			NSApplicationInfo applicationInfo = NSAppManager.getInstance().getApplicationInfoById(appId);
			if (applicationInfo != null) {
				//打开应用详情页面
				NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", applicationInfo);
				callbackData.put("errMsg", "getInstalledApps:ok");
				fragment.callBackSuccess(callbackId, callbackData);
			} else {
				fragment.callBackFail(callbackId, new JSONObject(), "应用不存在");
			}
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void document_openDocumentUI(int callbackId,
			String paramsStr, NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo docMuduleInfo = NSGlobalSet.getDocMuduleInfo();
		if(null!=docMuduleInfo){
			moduleInfo.titleText = docMuduleInfo.getTitle();
		}else{
			moduleInfo.titleText = fragment
					.getString(R.string.ns_document_title);
		}
		NSRouter.navigateToFragment("/document/tordara/document/fragment", moduleInfo);
	}
	
	public static void document_selectFileUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		int max = 9;
		try {
			JSONObject params = new JSONObject(paramsStr);
			max = params.getInt("max");
		} catch (JSONException e) {
			NSLog.e(e);
		}
		fragment.selectDocumentId = callbackId;
		NSDocumentUtils.selectDocumentFromJs(fragment, max);
	}
	
	public static void document_transportUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo docMuduleInfo = NSGlobalSet.getDocMuduleInfo();
		if(null!=docMuduleInfo){
			moduleInfo.titleText = docMuduleInfo.getTitle();
		}else{
			moduleInfo.titleText = fragment
					.getString(R.string.ns_document_title);
		}
		NSRouter.navigateToFragment("/document/tordara/document/filetransmit/fragment", null);
	}
	
	public static void document_downloadedUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo docMuduleInfo = NSGlobalSet.getDocMuduleInfo();
		if(null!=docMuduleInfo){
			moduleInfo.titleText = docMuduleInfo.getTitle();
		}else{
			moduleInfo.titleText = fragment
					.getString(R.string.ns_document_title);
		}
		NSRouter.navigateToFragment("/document/tordara/document/localfile/fragment", null);
	}
	
	public static void document_downloadFile(final int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject params = new JSONObject(paramsStr);
			final String fileId = params.getString("fileId");
			final String documentName = params.getString("documentName");
			DownloadObserver downloadObserver = new DownloadObserver() {

				@Override
				public void update(NSDownloadTask downloadTask) {
					if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE
							&& fileId.equals(downloadTask.nsDownloadItemInfo.fileId)) {
						NSDownloadManager.getInstance().removeObserver(this);
						JSONObject callbackData = new JSONObject();
						try {
							callbackData.put("path", downloadTask.nsDownloadItemInfo.saveFileFullPath);
							fragment.callBackSuccess(callbackId, callbackData);
						} catch (JSONException e) {
							NSLog.e(e);
						}
					}
				}
			};
			NSDownloadManager.getInstance().addObserver(downloadObserver);
			NSDownloadTask downloaded = NSDownloadManager.getInstance()
					.downloadFile(fileId, documentName, NSUserFileAccessor.DOCUMENT_PATH);
			if(downloaded.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {//文件已下载
				NSDownloadManager.getInstance().removeObserver(downloadObserver);
				JSONObject data = new JSONObject();
				data.put("path", downloaded.nsDownloadItemInfo.saveFileFullPath);
				fragment.callBackSuccess(callbackId, data);
			}
		} catch (JSONException e) {
			NSLog.e(e);
		}
	}
	
	public static void document_getFileStatus(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		JSONObject result = new JSONObject();
		try {
			JSONObject params = new JSONObject(paramsStr);
			String fileId = params.getString("fileId");

			NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId,
					NSUserFileAccessor.DOCUMENT_PATH);
			if (task != null) {
				if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {// 下载中
					result.put("status", 1);
				}
				if (task.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {// 暂停下载
					result.put("status", 2);
				}
				if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {// 下载完成
					if (new File(task.nsDownloadItemInfo.saveFileFullPath).exists()) {
						result.put("status", 3);// 文件已下载
					} else {
						result.put("status", 0);//文件先前已下载,现物理文件删除,下载任务信息没删除
						NSDownloadManager.getInstance().removeCompleteTask(task);
					}
				}
			} else {// 未下载
				result.put("status", 0);
			}
			fragment.callBackSuccess(callbackId, result);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, result, e.getMessage());
			NSLog.e(e);
		}
	}

	// #######################qz##################

	public static void qz_openQzUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo momentsMuduleInfo = NSGlobalSet.getMomentsMuduleInfo();
		if (null != momentsMuduleInfo) {
			moduleInfo.titleText = momentsMuduleInfo.getTitle();
		} else {
			moduleInfo.titleText = fragment
					.getString(R.string.ns_moments_title);
		}
		NSRouter.navigateToFragment("/moments/tordara/moments/fragment",
				moduleInfo);
	}

	// #######################more##################
	
	public static void more_openMoreUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSRouter.navigateToFragment("/more/tordara/more/fragment", null);
	}

	public static void more_openMeUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSRouter.navigateToFragment("/more/tordara/more/avatar/fragment", null);
	}

	public static void more_addNewsCollection(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			JSONObject params = new JSONObject(paramsStr);
			long ms = params.getLong("collectionTime");
			String name = params.getString("fromUserName");
			String title = params.getString("title");
			String link = params.getString("link");
			String imageUrl = params.getString("linkImage");
			if (NSStringUtils.isEmpty(name) || NSStringUtils.isEmpty(title)
					|| NSStringUtils.isEmpty(link)
					|| NSStringUtils.isEmpty(imageUrl)) {
				fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
				return;
			}
			fragment.addNewsCollection(callbackId, ms, name, title, link,
					imageUrl);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}

	}

	public static void more_deleteCollection(final int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject jsonData = new JSONObject(paramsStr);
			String collectionId = jsonData.getString("collectionId");
			NSDeleteCollectionReqInfo reqParams = new NSDeleteCollectionReqInfo();
			reqParams.setCollectionId(collectionId);
			NSDeleteCollectionReqEvent event = new NSDeleteCollectionReqEvent(reqParams);
			NSDeleteCollectionRsp nSDeleteCollectionRsp = new NSDeleteCollectionRsp() {

				@Override
				public void onSuccess(Response<String> response) {
					super.onSuccess(response);
					if (response.body() != null) {
						this.init(response.body());
					}
					if (isOK()) {
						JSONObject result = new JSONObject();
						try {
							result.put("errMsg", "deleteCollection:ok");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						fragment.callBackSuccess(callbackId, result);
					} else {
						String msg = getResultMessage();
						if (NSStringUtils.isEmpty(msg)) {
							msg = "";
						}
						fragment.callBackFail(callbackId, new JSONObject(), msg);
					}
				}
			};
			NSHttpHandler.getInstance().sendMessage(event, nSDeleteCollectionRsp, null, NSActivityManager.getScreenManager().currentActivity());
		} catch (Exception e) {
			NSLog.e(e);
		}
	}
	
	// #######################notice##################
	
	public static void notice_getNoticeInfo(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			String noticeid = null;
			try {
				noticeid = new JSONObject(paramsStr).getString("noticeId");
			} catch (Exception e) {
				NSLog.e(e);
			}
			JSONObject callbackData = new JSONObject();
			NSNoticeInfo noticeInfo = NSNoticeUtil.getNoticeInfo(fragment.getContext(), noticeid);
			callbackData.put("noticeInfo", noticeInfo.toJson());
			callbackData.put("errMsg", "getNoticeInfo:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
		}

	}
	
	public static void notice_getNoticeInfos(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			int number = 100;
			try {
				number = new JSONObject(paramsStr).getInt("number");
			} catch (Exception e) {
				NSLog.e(e);
			}
			JSONObject callbackData = new JSONObject();
			List<NSNoticeInfo> noticeInfos = NSNoticeUtil.getNoticeInfos(fragment.getContext(), number);
			JSONArray jsonArray = new JSONArray();
			if (noticeInfos != null) {
				for (NSNoticeInfo notice : noticeInfos) {
					jsonArray.put(notice.toJson());
				}
			}
			callbackData.put("noticeInfos", jsonArray);
			callbackData.put("errMsg", "getNoticeInfos:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void notice_openNoticeUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSRouter.navigateToFragment("/channel/tordara/notice/fragment", null);
	}

	public static void notice_openNoticeDetailUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			JSONObject params = new JSONObject(paramsStr);
			String noticeId = params.getString("noticeId");
			NSNoticeInfo noticeInfo = NSNoticeUtil.getNoticeInfo(fragment.getContext(), noticeId);
			if (null != noticeInfo) {
				NSRouter.navigateToFragment("/channel/tordara/notice/detail/fragment", noticeInfo);
			} else {
				Toast.makeText(
						fragment.getContext(),
						"openNoticeDetailUI()" + fragment.getContext().getString(R.string.ns_jsfunction_fail),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			NSLog.e(e);
		}
	}

	// #######################channel##################

	public static void channel_getChannels(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			List<NSChannelDetail> channelDetails = NSChannelUtil.getChannelDetails();
			JSONArray jsonArray = new JSONArray();
			if (channelDetails != null) {
				for (NSChannelDetail channel : channelDetails) {
					jsonArray.put(channel.toJson());
				}
			}
			callbackData.put("channels", jsonArray);
			callbackData.put("errMsg", "getChannels:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}

	}

	public static void channel_getChannelInfos(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		JSONObject callbackData = new JSONObject();
		ArrayList<String> channelIds = new ArrayList<String>();
		JSONObject params = null;
		try {
			params = new JSONObject(paramsStr);
		} catch (Exception e) {
			NSLog.e(e);
		}
		int number = 100;
		if (params != null) {
			try {
				number = params.getInt("number");
			} catch (Exception e) {
				NSLog.e(e);
			}
			try {
				JSONArray channelIdArray = params.getJSONArray("channelIds");
				for (int i = 0; i < channelIdArray.length(); i++) {
					channelIds.add(channelIdArray.getString(i));
				}
			} catch (Exception e) {
				NSLog.e(e);
			}
		}
		try {
			List<NSChannelContent> channelContents = NSChannelUtil.getChannelContents(channelIds, number);
			JSONArray jsonArray = new JSONArray();
			if(channelContents!=null){
				for (NSChannelContent info : channelContents) {
					JSONObject json = info.toJson();
					NSChannelDetail channelDetail = NSChannelUtil.getChannelDetail(info.getChannelid());
					String channelCode="";
					if(channelDetail!=null){
						channelCode=channelDetail.getChannelcode();
					}
					json.put("channelCode", channelCode);
					jsonArray.put(json);
				}
			}
			callbackData.put("channelInfos", jsonArray);
			callbackData.put("errMsg", "getChannelInfos:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}
}
