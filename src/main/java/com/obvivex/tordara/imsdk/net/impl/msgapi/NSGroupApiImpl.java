/*
 * Sends group-management requests (create, quit or dissolve, edit, block status, admins, members,
 * info, read receipts, photo upload and group notices) to the IM server and delivers each parsed
 * reply to a caller-supplied callback. Each public method builds a JSON body, usually with the
 * account id and "skey" from NSIMCommService, wraps it in a request event and passes it to
 * iothread_sendApiRequest with a response object that holds the callback and a numeric code.
 * Replies come back as Messages on a private HandlerThread, where a switch on msg.what picks the
 * matching private ...CallBack method. That method parses the JSON and invokes the callback on the
 * background thread. The singleton and its thread share static state, and release() tears both
 * down.
 */
package com.obvivex.tordara.imsdk.net.impl.msgapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMStoreCallback;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequestConstant;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSIMConstants;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSMessageReqEvent;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSMessageRsp;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSUploadGroupPhotoReqEvent;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.req.NSGetMembersReq;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSCreateGroupRsp;
import com.obvivex.tordara.imsdk.store.bean.NSGetGroupReadUsersRsp;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadUsersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群组管理接口实现
 * 
 */
public class NSGroupApiImpl {

	private static final int terminaltype = 1; // 终端类型
	/**
	 * Largest number of entries put into one request by getGroupInfo and getGroupReadUsers; longer
	 * lists are split into chunks of this size.
	 */
	static final int MAXGROUPSIZE = 50;
	/**
	 * Singleton slot filled by getInstance and cleared by release; a later getInstance call builds
	 * a fresh instance and a new background thread.
	 */
	private static NSGroupApiImpl Instance;

	/**
	 * Thread whose looper runs every reply handler in this class; it is static, so all instances
	 * share it, and release() quits it.
	 */
	static HandlerThread mBackgroundThread;
	/**
	 * Handler bound to mBackgroundThread's looper; it is passed with every request and also acts
	 * as a liveness flag that the dispatch code checks before handling a reply.
	 */
	private static Handler mBackgroundHandler;

	/**
	 * Building the instance starts the background thread at once, so the handler exists before any
	 * request method passes it on.
	 */
	NSGroupApiImpl() {
		initBackGroundHandler();
	}

	/**
	 * Clears the singleton and quits the thread; nulling the handler afterwards makes any reply
	 * still queued on it skip dispatch, because handleMessage checks this static field.
	 */
	public static void release() {
		Instance = null;
		if (mBackgroundThread != null) {
			mBackgroundThread.quit();
		}
		mBackgroundThread = null;
		mBackgroundHandler = null;
	}

	/**
	 * Synchronized so that two threads calling this together cannot both see null and start two
	 * background threads.
	 */
	public synchronized static NSGroupApiImpl getInstance() {
		if (Instance == null) {
			Instance = new NSGroupApiImpl();
		}
		return Instance;
	}

	/**
	 * 获取IM数据工作线程Handler
	 * 
	 * @return handler
	 */
	public Handler getBackgroundHandler() {
		// Re-creates the thread and handler after release() has nulled them; the request methods
		// read the field directly instead of calling this getter.
		if (null == mBackgroundHandler) {
			initBackGroundHandler();
		}
		return mBackgroundHandler;
	}

	/**
	 * Creates and starts a named HandlerThread and binds an anonymous Handler subclass to its
	 * looper, so reply processing stays off the caller's thread.
	 */
	private void initBackGroundHandler() {
		mBackgroundThread = new HandlerThread("IMGroupManagerBackground");

		// The thread must be started before getLooper(); on a HandlerThread that is not alive
		// getLooper returns null, and the Handler could not be built.
		mBackgroundThread.start();
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Replies are handled only while NSGlobal.inInit is true and the handler has not
				// been released; otherwise the message is silently dropped and no callback fires.
				if (NSGlobal.inInit
						&& null != NSGroupApiImpl.mBackgroundHandler) {
					// Each case matches the code that a request method put into its response
					// object, for example createGroup builds NSMessageRsp(4097, cb) and case 4097
					// routes to creatGroupCallBack. The instanceof check means a message carrying
					// an unexpected object type is ignored instead of throwing ClassCastException.
					switch (msg.what) {
					case 4097:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							creatGroupCallBack(rsp);
						}
						break;
					case 4098:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							deleteGroupCallBack(rsp);
						}
						break;
					case 4099:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							modifyGroupCallBack(rsp);
						}
						break;
					case 4100:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							modifyGroupMemberCallBack(rsp);
						}
						break;
					case 4101:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							setGroupBlockStatusCallBack(rsp);
						}
						break;
					case 4102:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupInfoCallBack(rsp);
						}
						break;
					case 4137:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupReadUsersCallBack(rsp);
						}
						break;
					case 4103:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupExistsCallBack(rsp);
						}
						break;
					case 4104:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupsCallBack(rsp);
						}
						break;
					// This is the one branch that accepts NSGetMembersRsp instead of NSMessageRsp;
					// it serves getMemberInfos.
					case 4117:
						if (msg.obj instanceof NSGetMembersRsp) {
							NSGetMembersRsp rsp = (NSGetMembersRsp) msg.obj;
							getMemberInfosCallBack(rsp);
						}
						break;
					case 4119:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							uploadGroupPhotoReqCallBack(rsp);
						}
						
						break;
					case 4144:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							setGroupAdminsCallBack(rsp);
						}
						break;
					case 4130:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							createGroupNoticeCallBack(rsp);
						}
						break;
					case 4131:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							deleteGroupNoticeCallBack(rsp);
						}
						break;
					case 4132:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupNoticeListCallBack(rsp);
						}
						break;
					case 4133:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupNoticeDetailCallBack(rsp);
						}
						break;
					case 4134:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupNoticeReadUsersCallBack(rsp);
						}
						break;
					case 4135:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							setGroupNoticeReadCallBack(rsp);
						}
						break;

					case 4136:
						if (msg.obj instanceof NSMessageRsp) {
							NSMessageRsp rsp = (NSMessageRsp) msg.obj;
							getGroupNoticeRemindStatusCallBack(rsp);
						}
						break;
					// Unknown codes fall through with no action, so a request built with a code
					// missing from this switch never reaches its callback.
					default:
						break;

					}
				}

			}
		};
	}

	/**
	 * 创建群组
	 * 
	 * @param groupName
	 * @param groupMembersInfoList
	 */
	public void createGroup(String groupName,
			List<NSGroupMembersInfo> groupMembersInfoList,
			NSIMCommCallbacks.CreateGroupCallback cb) {
		// The body starts as an empty JSON object and gets the account id, the session key and the
		// fixed terminal type, the same preamble used by most requests here.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putInt(param, "terminaltype", terminaltype);
		// The group name is sent only when non-empty; otherwise the "gname" key is absent.
		if (NSIMStringUtils.areNotEmpty(groupName)) {
			NSIMJsonUtil.putString(param, "gname", groupName);
		}
		JSONArray jsonArr = NSIMJsonUtil.string2JsonArray("");
		// Only member ids are sent, in list order; the list must be non-null, or the for-each
		// throws NullPointerException.
		for (NSGroupMembersInfo info : groupMembersInfoList) {
			jsonArr.put(info.getMemberid());
		}
		NSIMJsonUtil.putObject(param, "gmembers", jsonArr);
		NSIMJsonUtil.putString(param, "extend", "");
		
		// "extend" is always empty and "type" always 0 for groups created here.
		NSIMJsonUtil.putInt(param, "type", 0);
		NSMessageReqEvent req = new NSMessageReqEvent(
				20481,
				param.toString(),
				NSIMConstants.CREATGROUP_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
		// The response object carries code 4097 and the callback, which routes the reply to
		// creatGroupCallBack on the background thread.
		NSIMCommService.getInstance().iothread_sendApiRequest(req,
						new NSMessageRsp(
								4097, cb),
						NSIMGlobal.getInstance().getContext(),
						mBackgroundHandler);
	}

	/**
	 * 创建群组回调
	 * 
	 * @param msg
	 *            msg
	 */
	private void creatGroupCallBack(NSMessageRsp msg) {

		// The callback always receives a non-null NSCreateGroupRsp, even when the reply has no
		// JSON body.
		NSCreateGroupRsp rsp = new NSCreateGroupRsp();

		// Without a JSON body the rsp fields stay at their defaults; a body lacking "groupid" or
		// "lastupdate" yields 0 for that field.
		if (null != msg.getRspJson()) {
			long grouid = NSIMJsonUtil.getLong(msg.getRspJson(),
					"groupid", 0);
			long lastupdate = NSIMJsonUtil.getLong(msg.getRspJson(),
					"lastupdate", 0);
			rsp.setGroupId(grouid);
			rsp.setLastupdate(lastupdate);
			rsp.setResult(msg.getResultCode());
			rsp.setMsg(msg.getResultMessage());
		}

		// The result code and message are passed both as arguments and, when a body exists, inside
		// rsp.
		if (msg.getCallBack() != null) {
			((NSIMCommCallbacks.CreateGroupCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(), rsp);
		}
	}

	/**
	 * 退出或解散群组
	 * 
	 * @param groupInfo
	 */
	public void deleteGroup(NSGroupInfo groupInfo,
			NSIMStoreCallback.DeleteGroupCallback cb) {

		// Builds one of two requests depending on groupInfo's modify type.
		// MODIFY_QUIT_DISCUSSGROUP removes only the current account through the member-modify
		// endpoint, and MODIFY_DEL_DISCUSSGROUP calls the delete endpoint. For any other modify
		// type nothing is sent and cb is never called.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putInt(param, "terminaltype", terminaltype);
		NSIMJsonUtil.putLong(param, "groupid",
				groupInfo.getGroupid());
		// 10114: 退出群组, 10115: 解散群组
		if (groupInfo.getModifyType() == NSGroupManager.MODIFY_QUIT_DISCUSSGROUP) {
			// Quitting sends a members array holding only this account's id and type 0 to the same
			// URL that modifyGroupMember uses, but with code 4098, so the reply goes to
			// deleteGroupCallBack.
			JSONArray jsonArr = NSIMJsonUtil.string2JsonArray("");
			jsonArr.put(NSIMGlobal.getInstance().getmAccountid());
			NSIMJsonUtil.putObject(param, "members", jsonArr);
			NSIMJsonUtil.putLong(param, "type", 0);
			NSMessageReqEvent req = new NSMessageReqEvent(
					20482,
					param.toString(),
					NSIMConstants.MODIFYGROUPMEMBER_URL);
			req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

			NSMessageRsp msg = new NSMessageRsp(
					4098, cb);
			// The group info rides on the response object so that deleteGroupCallBack can return
			// it without re-reading anything from the reply.
			msg.setGroupInfo(groupInfo);

			NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
					NSIMGlobal.getInstance().getContext(), mBackgroundHandler);

		} else if (groupInfo.getModifyType() == NSGroupManager.MODIFY_DEL_DISCUSSGROUP) {
			// Dissolving sends only the common fields and groupid; there is no members list or
			// type.
			NSMessageReqEvent req = new NSMessageReqEvent(
					20482,
					param.toString(),
					NSIMConstants.DELETEGROUP_URL);
			req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

			NSMessageRsp msg = new NSMessageRsp(
					4098, cb);
			msg.setGroupInfo(groupInfo);

			NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
					NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
		}

	}

	/**
	 * 解散群组回调
	 * 
	 * @param msg
	 *            msg
	 */
	private void deleteGroupCallBack(NSMessageRsp msg) {
		// Reports only the result code, message and the NSGroupInfo passed to deleteGroup; no part
		// of the reply body is read.
		if (msg.getCallBack() != null) {
			((NSIMStoreCallback.DeleteGroupCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(),
							msg.getGroupInfo());
		}
	}

	/**
	 * 修改群组
	 * 
	 * @param groupInfo
	 */
	public void modifyGroup(NSGroupInfo groupInfo,
			NSIMStoreCallback.ModifyGroupInfoCallback cb) {

		// Sends the full editable state of groupInfo, so the caller should pass a complete object
		// and not only the fields being changed.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putInt(param, "terminaltype", terminaltype);
		NSIMJsonUtil.putLong(param, "groupid",
				groupInfo.getGroupid());

		// An empty name is omitted instead of being sent as an empty string.
		if (NSIMStringUtils.areNotEmpty(groupInfo.getName())) {
			NSIMJsonUtil.putString(param, "name",
					groupInfo.getName());
		}
		NSIMJsonUtil.putLong(param, "creator",
				groupInfo.getCreator());
		// A non-empty extend is base64-encoded before sending; getGroupInfoCallBack decodes it on
		// the way back, so the two stay symmetric.
		if (NSIMStringUtils.areNotEmpty(groupInfo.getExtend())) {
			NSIMJsonUtil.putString(param, "extend",
					NSIMUtil.base64Encode(groupInfo.getExtend()));
		} else {
			NSIMJsonUtil.putString(param, "extend", "");
		}
		NSIMJsonUtil.putInt(param, "type", groupInfo.getType());

		// extend4 and extend5 hold the invite and modify flags as strings; they are parsed to int,
		// and a value that cannot be parsed is sent as 0.
		if (NSIMStringUtils.areNotEmpty(groupInfo.getExtend4())) {
			NSIMJsonUtil.putInt(param, "inviteflag",
					NSIMUtil.parseToInt(groupInfo.getExtend4(), 0));
		}
		if (NSIMStringUtils.areNotEmpty(groupInfo.getExtend5())) {
			NSIMJsonUtil.putInt(param, "modifyflag",
					NSIMUtil.parseToInt(groupInfo.getExtend5(), 0));
		}
		// extend12 is checked only for null; a value of 0 is still sent as "allatflag".
		if (null != groupInfo.getExtend12()) {
			NSIMJsonUtil.putInt(param, "allatflag",groupInfo.getExtend12());
		}
		NSMessageReqEvent req = new NSMessageReqEvent(
				20483,
				param.toString(),
				NSIMConstants.MODIFYGROUP_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
		// Code 4099 routes the reply to modifyGroupCallBack, which updates lastupdate on this same
		// groupInfo object.
		NSMessageRsp rsp = new NSMessageRsp(
				4099, cb);
		rsp.setGroupInfo(groupInfo);
		NSIMCommService.getInstance().iothread_sendApiRequest(req, rsp,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * Sends the group's block status alone, using the same request code 20483 and reply code 4099
	 * as modifyGroup. The reply therefore goes to modifyGroupCallBack, not to
	 * setGroupBlockStatusCallBack, which matches the ModifyGroupInfoCallback type of cb.
	 */
	public void setGroupBlockStatus(NSGroupInfo groupInfo,
			NSIMStoreCallback.ModifyGroupInfoCallback cb) {
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putInt(param, "terminaltype", terminaltype);
		NSIMJsonUtil.putLong(param, "groupid",
				groupInfo.getGroupid());
		NSIMJsonUtil.putInt(param, "blockstatus",
				groupInfo.getBlockstatus());

		NSMessageReqEvent req = new NSMessageReqEvent(
				20483,
				param.toString(),
				NSIMConstants.SETGROUPBLOCKSTATUS_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
		NSMessageRsp rsp = new NSMessageRsp(
				4099, cb);
		rsp.setGroupInfo(groupInfo);
		NSIMCommService.getInstance().iothread_sendApiRequest(req, rsp,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 修改群组回调
	 * 
	 * @param msg
	 *            msg
	 */
	private void modifyGroupCallBack(NSMessageRsp msg) {
		// Callbacks are optional; without one the reply is discarded, and groupInfo's lastupdate
		// is left unchanged.
		if (msg.getCallBack() != null) {

			NSIMStoreCallback.ModifyGroupInfoCallback cb = (NSIMStoreCallback.ModifyGroupInfoCallback) msg
					.getCallBack();
			// The NSGroupInfo returned to the caller is the same object passed to modifyGroup or
			// setGroupBlockStatus, updated in place.
			NSGroupInfo localInfo = msg.getGroupInfo();
			if (msg != null && msg.getRspJson() != null) {

				long updateTime = 0;
				// If "lastupdate" is present but cannot be read, the getter falls back to the
				// group's current value, which then passes through unchanged.
				if (msg.getRspJson().has("lastupdate")) {
					updateTime = NSIMJsonUtil.getLong(msg.getRspJson(),
							"lastupdate", localInfo.getLastupdate());
				}

				// Only a positive time is applied, so a missing key, where updateTime stays 0,
				// keeps the existing lastupdate.
				if (updateTime > 0) {
					localInfo.setLastupdate(updateTime);
				}
			}
			// The callback runs on any result code, including failures; on failure localInfo
			// simply carries no new timestamp.
			cb.onResult(msg.getResultCode(), msg.getResultMessage(), localInfo);
		}
	}

	/**
	 * 设置群组管理员
	 * 
	 * @param groupInfo
	 * @param adminIds
	 * @param cb
	 */
	public void setGroupAdmins(NSGroupInfo groupInfo, List<Long> adminIds,
			NSIMStoreCallback.SetGroupAdminsCallback cb) {
		// Replaces the admin set with adminIds and sends groupid plus an "admins" array of account
		// ids.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putInt(param, "terminaltype", terminaltype);
		NSIMJsonUtil.putLong(param, "groupid",
				groupInfo.getGroupid());
		JSONArray jsonArr = NSIMJsonUtil.string2JsonArray("");
		// A null or empty list still sends an empty "admins" array instead of omitting the key.
		if (adminIds != null && adminIds.size() > 0) {
			for (Long accountId : adminIds) {
				jsonArr.put(accountId.longValue());
			}
		}
		NSIMJsonUtil.putObject(param, "admins", jsonArr);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20529,
				param.toString(),
				NSIMConstants.SETGROUPADMINS_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
		NSMessageRsp rsp = new NSMessageRsp(
				4144, cb);
		// Code 4144 pairs with setGroupAdminsCallBack, which receives this groupInfo back with its
		// lastupdate possibly refreshed.
		rsp.setGroupInfo(groupInfo);
		NSIMCommService.getInstance().iothread_sendApiRequest(req, rsp,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 设置群管理员回调
	 * 
	 * @param msg
	 */
	private void setGroupAdminsCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.SetGroupAdminsCallback cb = (NSIMStoreCallback.SetGroupAdminsCallback) msg
					.getCallBack();
			// The timestamp is applied only on success and only when positive; other replies leave
			// groupInfo's lastupdate untouched.
			if (msg.isOK() && msg.getRspJson() != null) {
				long updateTime = NSIMJsonUtil.getLong(msg.getRspJson(),
						"lastupdate");
				if (updateTime > 0) {
					msg.getGroupInfo().setLastupdate(updateTime);
				}
			}
			cb.onResult(msg.getResultCode(), msg.getResultMessage(),msg.getGroupInfo());
		}
	}

	/**
	 * 修改群成员
	 * 
	 * @param groupInfo
	 * @param groupMembersInfoList
	 * @param type
	 */
	public void modifyGroupMember(NSGroupInfo groupInfo,
			List<NSGroupMembersInfo> groupMembersInfoList, int type,
			NSIMCommCallbacks.ModifyGroupMemberCallback cb) {

		// The meaning of type is left to the server and the caller; this method only forwards it
		// together with the members' ids.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putInt(param, "terminaltype", terminaltype);
		NSIMJsonUtil.putLong(param, "groupid",
				groupInfo.getGroupid());
		JSONArray jsonArr = NSIMJsonUtil.string2JsonArray("");
		// The member list must be non-null; an empty list sends an empty "members" array.
		for (NSGroupMembersInfo info : groupMembersInfoList) {
			jsonArr.put(info.getMemberid());
		}
		NSIMJsonUtil.putObject(param, "members", jsonArr);
		NSIMJsonUtil.putInt(param, "type", type);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20484,
				param.toString(),
				NSIMConstants.MODIFYGROUPMEMBER_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp rsp = new NSMessageRsp(
				4100, cb);
		// The group info is attached so that modifyGroupMemberCallBack can stamp the new
		// lastupdate on it.
		rsp.setGroupInfo(groupInfo);
		NSIMCommService.getInstance().iothread_sendApiRequest(req, rsp,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 修改群成员回调
	 * 
	 * @param msg
	 *            msg
	 */
	private void modifyGroupMemberCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMCommCallbacks.ModifyGroupMemberCallback cb = (NSIMCommCallbacks.ModifyGroupMemberCallback) msg
					.getCallBack();
			// Updates the caller's groupInfo only for a successful reply with a positive
			// "lastupdate"; the callback fires either way.
			if (msg.isOK() && msg.getRspJson() != null) {
				long updateTime = NSIMJsonUtil.getLong(msg.getRspJson(),
						"lastupdate");
				if (updateTime > 0) {
					msg.getGroupInfo().setLastupdate(updateTime);
				}
			}
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage(), msg.getGroupInfo());
		}
	}

	/**
	 * 群组设置屏蔽状态回调
	 * 
	 * @param msg
	 */

	private void setGroupBlockStatusCallBack(NSMessageRsp msg) {
		// Handles code 4101 and passes on only the result code and message; nothing is read from
		// the reply body.
		if (msg.getCallBack() != null) {
			NSIMCommCallbacks.SetGroupBlockStatusCallback back = (NSIMCommCallbacks.SetGroupBlockStatusCallback) msg
					.getCallBack();
			back.onResult(msg.getResultCode(), msg.getResultMessage());
		}
	}

	/**
	 * 获取群信息
	 * 
	 * @param glist
	 */
	public void getGroupInfo(List<Long> glist,
			NSIMCommCallbacks.GetGroupInfoCallback cb) {
		// Splits glist into windows of at most MAXGROUPSIZE ids and sends one request per window,
		// so cb is invoked once per window, each time with only that window's groups. For 120 ids
		// the windows are [0,50), [50,100) and [100,120), giving three requests. An empty list
		// still sends one request with an empty "groupids" array.
		int startpos = 0;
		int endpos = glist.size();

		// For a list of 50 or fewer, endpos is the list size and the loop runs once.
		if (endpos >= MAXGROUPSIZE) {
			endpos = MAXGROUPSIZE;
		}

		while (true) {
			// subList returns a view backed by glist, and the response object keeps that view
			// through setGroupId.
			getGroupInfoReq(glist.subList(startpos, endpos), cb);
			if (endpos == glist.size()) {
				break;
			} else {
				startpos = endpos;
				// After advancing by 50, endpos is clamped to the list size so the last window
				// ends exactly at the end and the equality exit test succeeds.
				endpos += MAXGROUPSIZE;
				if (endpos > glist.size()) {
					endpos = glist.size();
				}
			}
		}
	}

	/**
	 * 获取群已读人员列表
	 * 
	 * @param glist
	 */
	public void getGroupReadUsers(List<NSGroupReadInfo> glist,
			NSIMCommCallbacks.GetGroupReadUsersCallback cb) {
		// Uses the same windowing as getGroupInfo on NSGroupReadInfo entries, with one request and
		// one callback invocation per window of up to MAXGROUPSIZE.
		int startpos = 0;
		int endpos = glist.size();

		if (endpos >= MAXGROUPSIZE) {
			endpos = MAXGROUPSIZE;
		}

		while (true) {
			getGroupReadUsersReq(glist.subList(startpos, endpos), cb);
			if (endpos == glist.size()) {
				break;
			} else {
				startpos = endpos;
				endpos += MAXGROUPSIZE;
				if (endpos > glist.size()) {
					endpos = glist.size();
				}
			}
		}

	}

	/**
	 * Sends one window of group ids; unlike most requests it carries no terminaltype.
	 */
	private void getGroupInfoReq(List<Long> glist,
			NSIMCommCallbacks.GetGroupInfoCallback cb) {
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		JSONArray ja = NSIMJsonUtil.string2JsonArray("");
		for (Long groupid : glist) {
			ja.put(groupid);
		}
		NSIMJsonUtil.putObject(param, "groupids", ja);

		NSMessageRsp msg = new NSMessageRsp(
				4102, cb);
		// The requested ids are stored on the response object, although getGroupInfoCallBack
		// builds its result only from the reply's "groups" array.
		msg.setGroupId(glist);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20486,
				param.toString(),
				NSIMConstants.GETGROUPINFO_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群信息回调
	 * 
	 * @param msg
	 */
	private void getGroupInfoCallBack(NSMessageRsp msg) {

		// On failure or an empty body the callback receives an empty list, never null.
		List<NSGroupInfo> groupInfos = new ArrayList<NSGroupInfo>();

		if (msg.isOK() && null != msg.getRspJson()) {

			JSONArray array = NSIMJsonUtil.getJSONArray(msg.getRspJson(),
					"groups");
			// Each server group becomes a new NSGroupInfo, and a key missing from the JSON leaves
			// that field at its default.
			for (int groupindex = 0; groupindex < array.length(); groupindex++) {
				NSGroupInfo groupInfo = new NSGroupInfo();
				JSONObject group = NSIMJsonUtil.getJSONObject(array,
						groupindex);
				if (group.has("groupid")) {
					groupInfo.setGroupid(NSIMJsonUtil.getLong(group,
							"groupid"));
				}
				if (group.has("name")) {
					groupInfo.setName(NSIMJsonUtil.getString(group,
							"name"));
				}
				if (group.has("extend")) {
					String extend = NSIMJsonUtil.getString(group,
							"extend");
					// If base64 decoding throws, the raw string from the reply is kept as extend
					// instead of failing the whole list.
					try {
						extend = NSIMUtil.base64Decode(extend);
					} catch (Exception e) {
					}
					groupInfo.setExtend(extend);
				}
				if (group.has("creator")) {
					groupInfo.setCreator(NSIMJsonUtil.getLong(group,
							"creator"));
				}
				if (group.has("blockstatus")) {
					groupInfo.setBlockstatus(NSIMJsonUtil.getInt(group,
							"blockstatus"));
				}
				if (group.has("lastupdate")) {
					groupInfo.setLastupdate(NSIMJsonUtil.getLong(group,
							"lastupdate"));
				}
				// The server's logo id is stored in extend3; inviteflag, modifyflag and allatflag
				// below go to extend4, extend5 and extend12, the same slots modifyGroup reads when
				// sending.
				if (group.has("logoid")) {
					groupInfo.setExtend3(NSIMJsonUtil.getString(group,
							"logoid"));
				}
				// The members list is attached only when the reply has a "members" key, but it is
				// created either way because the count below needs it.
				List<Long> members = new ArrayList<Long>();
				if (group.has("members")) {
					JSONArray membersArr = NSIMJsonUtil.getJSONArray(group,
							"members");

					for (int memindex = 0; memindex < membersArr.length(); memindex++) {
						long member = NSIMJsonUtil.getLong(membersArr,
								memindex);
						members.add(member);
					}
					groupInfo.setMembers(members);
				}

				List<Long> admins = new ArrayList<Long>();
				if (group.has("admins")) {
					JSONArray adminsArr = NSIMJsonUtil.getJSONArray(group,
							"admins");
					for (int matindex = 0; matindex < adminsArr.length(); matindex++) {
						long admin = NSIMJsonUtil.getLong(adminsArr, matindex);
						admins.add(admin);
					}
					groupInfo.setAdmins(admins);
				}
				groupInfo.getExtend6();
				groupInfo.getExtend1();
				if (group.has("type")) {
					groupInfo.setType(NSIMJsonUtil.getInt(group,
							"type"));
				}
				// The count is taken from the members array length, so a group without "members"
				// gets a count of 0; for example three ids give a count of 3.
				groupInfo.setCount(members.size());

				// The integer flags are stored as strings, because modifyGroup later parses
				// extend4 and extend5 back with parseToInt.
				if (group.has("inviteflag")) {
					groupInfo.setExtend4(String.valueOf(NSIMJsonUtil.getInt(
							group, "inviteflag")));
				}
				if (group.has("modifyflag")) {
					groupInfo.setExtend5(String.valueOf(NSIMJsonUtil.getInt(
							group, "modifyflag")));
				}
				//是否allatflag
				if (group.has("allatflag")) {
					groupInfo.setExtend12(NSIMJsonUtil.getInt(
							group, "allatflag"));
				}
				groupInfos.add(groupInfo);
			}

		}

		// The callback receives the list even when the result code signals failure; in that case
		// the list is empty.
		if (msg.getCallBack() != null) {
			((NSIMCommCallbacks.GetGroupInfoCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(),
							groupInfos);
		}
	}

	/**
	 * 获取群已读人员列表
	 * 
	 * @param glist
	 *            群组列表
	 * @param cb
	 *            回调
	 */
	private void getGroupReadUsersReq(List<NSGroupReadInfo> glist,
			NSIMCommCallbacks.GetGroupReadUsersCallback cb) {
		// Each entry is sent as a {groupid, timestamp} object inside a "groups" array, with no
		// terminaltype.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		JSONArray jsonArray = NSIMJsonUtil.string2JsonArray("");
		for (NSGroupReadInfo readInfo : glist) {
			JSONObject readObj = NSIMJsonUtil.string2JsonObject("");
			NSIMJsonUtil.putLong(readObj, "groupid",
					readInfo.getGroupid());
			NSIMJsonUtil.putLong(readObj, "timestamp",
					readInfo.getTimestamp());
			jsonArray.put(readObj);
		}
		NSIMJsonUtil.putObject(param, "groups", jsonArray);

		// Unlike getGroupInfoReq, no request data is kept on the response object;
		// getGroupReadUsersCallBack rebuilds everything from the reply.
		NSMessageRsp msg = new NSMessageRsp(
				4137, cb);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20528,
				param.toString(),
				NSIMConstants.GETGROUPREADUSERS_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群已读人员列表回调
	 * 
	 * @param msg
	 */

	private void getGroupReadUsersCallBack(NSMessageRsp msg) {
		// The result holds one NSGetGroupReadUsersRsp per group in the reply, each with its list
		// of reader account ids and message ids; on failure it is empty.
		List<NSGetGroupReadUsersRsp> groupReadUsersInfos = new ArrayList<NSGetGroupReadUsersRsp>();
		if (msg.isOK() && null != msg.getRspJson()) {
			JSONArray array = NSIMJsonUtil.getJSONArray(msg.getRspJson(),
					"groups");

			for (int index = 0; index < array.length(); index++) {
				NSGetGroupReadUsersRsp userRsp = new NSGetGroupReadUsersRsp();
				JSONObject group = NSIMJsonUtil.getJSONObject(array, index);

				if (group.has("groupid")) {
					userRsp.setGroupid(NSIMJsonUtil.getLong(group,
							"groupid"));
				}
				if (group.has("timestamp")) {
					userRsp.setTimestamp(NSIMJsonUtil.getLong(group,
							"timestamp"));
				}
				// "accounts" is read without a has() check, unlike the other keys in this loop.
				JSONArray readusers = NSIMJsonUtil.getJSONArray(group,
						"accounts");
				List<NSGroupReadUsersInfo> groupReadUsersInfo = new ArrayList<NSGroupReadUsersInfo>();
				for (int usersindex = 0; usersindex < readusers.length(); usersindex++) {
					NSGroupReadUsersInfo info = new NSGroupReadUsersInfo();
					JSONObject readuser = NSIMJsonUtil.getJSONObject(readusers,
							usersindex);
					if (readuser.has("accountid")) {
						info.setAccountid(NSIMJsonUtil.getLong(readuser,
								"accountid"));
					}
					if (readuser.has("msgid")) {
						info.setMsgid(NSIMJsonUtil.getLong(readuser,
								"msgid"));
					}
					groupReadUsersInfo.add(info);
				}
				userRsp.setUsersInfo(groupReadUsersInfo);
				groupReadUsersInfos.add(userRsp);
			}

		}

		// One invocation per reply, so a call to getGroupReadUsers split into several windows
		// triggers the callback several times.
		if (msg.getCallBack() != null) {
			((NSIMCommCallbacks.GetGroupReadUsersCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(),
							groupReadUsersInfos);
		}
	}

	/**
	 * 判断群是否存在回调
	 * 
	 * @param msg
	 */
	private void getGroupExistsCallBack(NSMessageRsp msg) {
		// Stays 0 on failure or a missing body, so the caller must read the result code to tell
		// "does not exist" apart from "request failed".
		int exists = 0;
		if (msg.isOK() && null != msg.getRspJson()) {
			exists = NSIMJsonUtil.getInt(msg.getRspJson(), "exists");
		}

		if (msg.getCallBack() != null) {
			((NSIMCommCallbacks.GroupExistsCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(),
							exists);
		}
	}

	/**
	 * 获取群组概要信息列表
	 * 
	 * @param cb
	 */
	public void getGroups(NSIMCommCallbacks.GetGroupsCallback cb) {
		// Asks for this account's group summary with only the account id and session key; the
		// reply goes to getGroupsCallBack through code 4104.
		JSONObject param = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putLong(
				param,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(
				param,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSMessageReqEvent req = new NSMessageReqEvent(
				20488,
				param.toString(),
				NSIMConstants.GETGROUPS_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSIMCommService.getInstance().iothread_sendApiRequest(req,
				new NSMessageRsp(4104, cb),
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取用户信息
	 */
	public void getMemberInfos(
			NSIMCommCallbacks.GetGroupMembersCallback callback,
			List<Long> imAccounts) {
		// Unlike the other methods, this body has no account id or session key; it holds only the
		// list of accounts to look up.
		JSONObject data = NSIMJsonUtil.string2JsonObject("");
		JSONArray jsonArr = NSIMJsonUtil.string2JsonArray("");

		for (Long accountId : imAccounts) {
			// Account ids are sent as strings here, while the other requests in this class put
			// them as numbers.
			jsonArr.put(String.valueOf(accountId.longValue()));
		}

		NSIMJsonUtil.putObject(data, "imaccounts", jsonArr);
		NSGetMembersReq req = new NSGetMembersReq(data);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		// The NSGetMembersRsp carries the callback, and the handler branch for case 4117 accepts
		// that type.
		NSIMCommService.getInstance().iothread_sendApiRequest(req,
				new NSGetMembersRsp(callback),
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群组成员信息回调
	 * 
	 * @param rsp
	 */
	private void getMemberInfosCallBack(NSGetMembersRsp rsp) {
		// The whole NSGetMembersRsp is handed to the callback, which reads the member data from it
		// itself.
		if (null != rsp && null != rsp.getCallback()) {
			NSIMCommCallbacks.GetGroupMembersCallback back = rsp.getCallback();
			// The callback fires only while NSIMCommService.getInstance() returns non-null.
			if (NSIMCommService.getInstance() != null) {
				back.onResult(rsp.getResultCode(), rsp.getResultMessage(), rsp);
			}
		}
	}

	/**
	 * 上传群头像
	 * 
	 * @param groupid
	 *            {@link NSGroupInfo#getGroupid()}
	 * @param callback
	 *            {@link NSIMCommCallbacks.UploadGroupPhotoCallback}
	 */
	public void uploadGroupPhotoReq(Bitmap bmp, long groupid,
			NSIMCommCallbacks.UploadGroupPhotoCallback callback) {
		// The group id is kept on the response object as a one-element list, which
		// uploadGroupPhotoReqCallBack does not read.
		NSMessageRsp msg = new NSMessageRsp(
				4119, callback);
		List<Long> groupids = new ArrayList<Long>();
		groupids.add(groupid);
		msg.setGroupId(groupids);

		// The group id and terminal type travel in the URL query string, so for group 42 the
		// suffix is "?groupid=42&terminaltype=1"; the body holds the bitmap, with no account id or
		// session key.
		String result = "?groupid=" + groupid + "&terminaltype="
				+ terminaltype;
		String url = NSIMConstants.UPLOADLOGO_URL + result;

		NSUploadGroupPhotoReqEvent req = new NSUploadGroupPhotoReqEvent(bmp,
				20504, url);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 上传群头像回调
	 * 
	 * @param msg
	 */

	private void uploadGroupPhotoReqCallBack(NSMessageRsp msg) {
		// The callback gets an empty logo id on failure and the server's "logoid" on success.
		String logoid = "";
		if (msg.isOK() && null != msg.getRspJson()) {
			logoid = NSIMJsonUtil.getString(msg.getRspJson(),
					"logoid");
		}

		if (msg.getCallBack() != null) {
			((NSIMCommCallbacks.UploadGroupPhotoCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(),
							logoid);
		}
	}

	/**
	 * 获取群组概要信息回调
	 * 
	 * @param msg
	 */

	private void getGroupsCallBack(NSMessageRsp msg) {
		// All four arrays start empty so the callback never receives null even on failure or when
		// a key is missing.
		long[] groups = new long[0];
		long[] lastupdates = new long[0];
		int[] blockstatus = new int[0];
		long[] maxtimestamps = new long[0];

		if (msg.isOK() && null != msg.getRspJson()) {
			JSONObject result = msg.getRspJson();
			if (result.has("groups")) {
				JSONArray groupsarray = NSIMJsonUtil.getJSONArray(result,
						"groups");
				// Each array is sized from its own JSON array, so the four arrays line up by index
				// only as far as the server lists them in the same order and length.
				groups = new long[groupsarray.length()];

				for (int index = 0; index < groupsarray.length(); index++) {
					long accountid = NSIMJsonUtil.getLong(groupsarray, index);
					groups[index] = accountid;
				}
			}

			if (result.has("lastupdates")) {
				JSONArray lastupdatesarray = NSIMJsonUtil.getJSONArray(result,
						"lastupdates");
				lastupdates = new long[lastupdatesarray.length()];

				for (int index = 0; index < lastupdatesarray.length(); index++) {
					long accountid = NSIMJsonUtil.getLong(lastupdatesarray,
							index);
					lastupdates[index] = accountid;
				}
			}

			if (result.has("blockstatus")) {
				JSONArray blockstatusarray = NSIMJsonUtil.getJSONArray(result,
						"blockstatus");
				blockstatus = new int[blockstatusarray.length()];

				for (int index = 0; index < blockstatusarray.length(); index++) {
					int blockstatusid = NSIMJsonUtil.getInt(blockstatusarray,
							index);
					blockstatus[index] = blockstatusid;
				}
			}

			if (result.has("maxtimestamps")) {
				JSONArray maxtimestampsarray = NSIMJsonUtil.getJSONArray(
						result, "maxtimestamps");
				maxtimestamps = new long[maxtimestampsarray.length()];

				for (int index = 0; index < maxtimestampsarray.length(); index++) {
					long accountid = NSIMJsonUtil.getLong(maxtimestampsarray,
							index);
					maxtimestamps[index] = accountid;
				}
			}
		}

		// The callback receives the four parallel arrays, for example groups[i] with its
		// lastupdates[i], blockstatus[i] and maxtimestamps[i].
		if (msg.getCallBack() != null) {
			((NSIMCommCallbacks.GetGroupsCallback) msg.getCallBack())
					.onResult(msg.getResultCode(), msg.getResultMessage(),
							groups, lastupdates, blockstatus, maxtimestamps);
		}
	}

	/**
	 * 创建群公告
	 * 
	 * @param data
	 *            :noticeinfo
	 */
	public void doCreateGroupNotice(JSONObject data,
			NSIMStoreCallback.CreateGroupNoticeCallBack cb) {

		// The caller's data object is changed in place by adding accountid and skey, and the rest
		// of the notice fields are sent exactly as the caller built them.
		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());

		NSMessageReqEvent req = new NSMessageReqEvent(
				20515,
				data.toString(),
				NSIMConstants.CREATEGROUPNOTICE_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4130, cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 创建群公告回调
	 * 
	 * @param msg
	 */
	private void createGroupNoticeCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.CreateGroupNoticeCallBack cb = (NSIMStoreCallback.CreateGroupNoticeCallBack) msg
					.getCallBack();
			// Defaults of 0 and "" reach the callback when the request fails; on success the id
			// comes from "noticeid" and the time from "noticetime".
			long createtime = 0;
			String noticeid = "";
			if (msg.isOK() && null != msg.getRspJson()) {
				noticeid = NSIMJsonUtil.getString(msg.getRspJson(),
						"noticeid");
				createtime = NSIMJsonUtil.getLong(msg.getRspJson(),
						"noticetime");
			}
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage(), noticeid, createtime);
		}
	}

	/**
	 * 删除群公告
	 * 
	 * @param noticeid
	 *            公告id
	 * @param cb
	 */
	public void doDeleteGroupNotice(String noticeid,
			NSIMStoreCallback.DeleteGroupNoticeCallBack cb) {
		// Deletes by notice id alone; no group id is sent.
		JSONObject data = NSIMJsonUtil.string2JsonObject("");

		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putString(data, "noticeid", noticeid);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20516,
				data.toString(),
				NSIMConstants.DELETEGROUPNOTICE_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4131, cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 删除群公告回调
	 * 
	 * @param msg
	 */
	private void deleteGroupNoticeCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.DeleteGroupNoticeCallBack cb = (NSIMStoreCallback.DeleteGroupNoticeCallBack) msg
					.getCallBack();
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage());
		}
	}

	/**
	 * 获取群公告列表
	 * 
	 * @param groupid
	 *            {@link NSGroupNoticeInfo#getGroupid()}
	 * @param cb
	 */
	public void doGetGroupNoticeList(long groupid,
			NSIMStoreCallback.GetGroupNoticeListCallBack cb) {

		JSONObject data = NSIMJsonUtil.string2JsonObject("");

		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putLong(data, "groupid", groupid);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20517,
				data.toString(),
				NSIMConstants.GETGROUPNOTICELIST_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4132,
				cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群公告列表回调
	 * 
	 * @param msg
	 */

	private void getGroupNoticeListCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.GetGroupNoticeListCallBack cb = (NSIMStoreCallback.GetGroupNoticeListCallBack) msg
					.getCallBack();
			// The list stays null on failure, unlike the other list callbacks in this class, so
			// callers must check for null.
			List<NSGroupNoticeInfo> list = null;
			if (msg.isOK() && msg.getRspJson() != null) {
				JSONArray result = NSIMJsonUtil.getJSONArray(msg.getRspJson(),
						"notices");
				// fastjson binds each element of "notices" to NSGroupNoticeInfo by field name, so
				// the reply keys must match that bean's properties.
				list = JSON.parseObject(
						result.toString(),
						new TypeReference<ArrayList<NSGroupNoticeInfo>>() {
						});
			}
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage(), list);
		}
	}

	/**
	 * 获取群公告详情
	 * 
	 * @param noticeId
	 *            公告id
	 * @param cb
	 */
	public void doGetGroupNoticeDetail(String noticeId,
			NSIMStoreCallback.GetGroupNoticeDetailCallBack cb) {

		JSONObject data = NSIMJsonUtil.string2JsonObject("");

		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putString(data, "noticeid", noticeId);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20518,
				data.toString(),
				NSIMConstants.GETGROUPNOTICEDETAIL_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4133,
				cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群公告详情回调
	 * 
	 * @param msg
	 */
	private void getGroupNoticeDetailCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.GetGroupNoticeDetailCallBack cb = (NSIMStoreCallback.GetGroupNoticeDetailCallBack) msg
					.getCallBack();
			// null is passed on failure; on success the entire reply object, not a nested key, is
			// bound to NSGroupNoticeInfo.
			NSGroupNoticeInfo groupNoticeInfo = null;
			if (msg.isOK() && msg.getRspJson() != null) {
				groupNoticeInfo = JSON.parseObject(msg.getRspJson().toString(),
						NSGroupNoticeInfo.class);
			}
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage(), groupNoticeInfo);
		}
	}

	/**
	 * 获取群公告已读用户列表
	 * 
	 * @param noticeid
	 *            :公告id
	 * @param cb
	 */
	public void doGetGroupNoticeReadUsers(String noticeid,
			NSIMStoreCallback.GetGroupNoticeReadUsersCallBack cb) {

		JSONObject data = NSIMJsonUtil.string2JsonObject("");

		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putString(data, "noticeid", noticeid);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20519,
				data.toString(),
				NSIMConstants.GETGROUPNOTICEREADUSERS_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4134,
				cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群公告已读用户列表回调
	 * 
	 * @param msg
	 */
	private void getGroupNoticeReadUsersCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.GetGroupNoticeReadUsersCallBack cb = (NSIMStoreCallback.GetGroupNoticeReadUsersCallBack) msg
					.getCallBack();
			// On failure or an empty "users" array the callback receives an empty list.
			List<NSGroupMembersInfo> groupMembersInfos = new ArrayList<NSGroupMembersInfo>();
			if (msg.isOK() && null != msg.getRspJson()) {
				JSONArray jsonArray = NSIMJsonUtil.getJSONArray(
						msg.getRspJson(), "users");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject jsonobj = NSIMJsonUtil.getJSONObject(
								jsonArray, index);
						NSGroupMembersInfo groupMembers = new NSGroupMembersInfo();
						// The server's "account" is mapped to memberid and "nickname" to username;
						// any other fields are ignored.
						if (jsonobj.has("account")) {
							groupMembers.setMemberid(NSIMJsonUtil.getLong(
									jsonobj, "account"));
						}
						if (jsonobj.has("nickname")) {
							groupMembers.setUsername(NSIMJsonUtil.getString(
									jsonobj, "nickname"));
						}
						groupMembersInfos.add(groupMembers);
					}
				}
			}
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage(), groupMembersInfos);
		}
	}

	/**
	 * 设置群公告已读
	 * 
	 * @param noticeid
	 *            :公告id
	 * @param cb
	 */
	public void doSetGroupNoticeRead(String noticeid, long groupId,
			String username, NSIMStoreCallback.SetGroupNoticeReadCallBack cb) {

		JSONObject data = NSIMJsonUtil.string2JsonObject("");

		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		// The notice id is optional and dropped when empty, while groupid and username are always
		// sent.
		if (NSIMStringUtils.areNotEmpty(noticeid)) {
			NSIMJsonUtil.putString(data, "noticeid", noticeid);
		}
		NSIMJsonUtil.putLong(data, "groupid", groupId);
		NSIMJsonUtil.putString(data, "username", username);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20520,
				data.toString(),
				NSIMConstants.SETGROUPNOTICEREAD_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4135,
				cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 设置群公告已读回调
	 * 
	 * @param msg
	 */
	private void setGroupNoticeReadCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.SetGroupNoticeReadCallBack cb = (NSIMStoreCallback.SetGroupNoticeReadCallBack) msg
					.getCallBack();

			if (msg.isOK()) {
				msg.getRspJson();
			}

			cb.onResult(msg.getResultCode(),
					msg.getResultMessage());
		}
	}

	/**
	 * 获取群公告入群提醒状态
	 * 
	 * @param groupid
	 * @param cb
	 */
	public void doGetGroupNoticeRemindStatus(long groupid,
			NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack cb) {

		JSONObject data = NSIMJsonUtil.string2JsonObject("");

		NSIMJsonUtil.putLong(data,
				"accountid",
				NSIMCommService.getInstance().getUserId());
		NSIMJsonUtil.putString(data,
				"skey",
				NSIMCommService.getInstance().getUserSec());
		NSIMJsonUtil.putLong(data, "groupid", groupid);

		NSMessageReqEvent req = new NSMessageReqEvent(
				20521,
				data.toString(),
				NSIMConstants.SETGROUPNOTICEREMINDSTATUS_URL);
		req.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);

		NSMessageRsp msg = new NSMessageRsp(
				4136,
				cb);

		NSIMCommService.getInstance().iothread_sendApiRequest(req, msg,
				NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
	}

	/**
	 * 获取群公告入群提醒状态回调
	 * 
	 * @param msg
	 */
	private void getGroupNoticeRemindStatusCallBack(NSMessageRsp msg) {
		if (msg.getCallBack() != null) {
			NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack cb = (NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack) msg
					.getCallBack();
			// -1 marks a failed or bodiless reply, and on success the value is whatever "status"
			// holds.
			int status = -1;
			if (msg.isOK() && null != msg.getRspJson()) {
				status = NSIMJsonUtil.getInt(msg.getRspJson(),
						"status");
			}
			cb.onResult(msg.getResultCode(),
					msg.getResultMessage(), status);
		}
	}

}
