/*
 * Thin singleton facade over the IM core helper: each public method obtains a helper from
 * NSImCoreHelperFactory through getImCoreHelper and forwards its arguments unchanged. Callers
 * reach it through getInstance, and no call order is enforced here. The one method with its own
 * logic is resendMessage, which deletes a stored message, rebuilds an NSSendMessageInfo from it
 * according to its body type, and routes it back through the matching send method.
 * getSessionReadedRequest also reads the conversation table before calling the helper, and group
 * operations pass a caller's Handler straight through.
 */
package com.obvivex.tordara.imsdk.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.content.NSVoiceContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;

import java.io.File;
import java.util.List;

public class NSImCoreHelperManger {

	/**
	 * Overwritten on every getImCoreHelper call; nothing else in this class reads it.
	 */
	private static NSImCoreHelper mImCoreHelper;
	private static NSImCoreHelperManger instance;

	private NSImCoreHelperManger() {
	}

	/**
	 * Synchronized so that two threads that both saw a null instance in getInstance cannot each
	 * construct one; the second re-check inside finds it already set.
	 */
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new NSImCoreHelperManger();
		}
	}

	/**
	 * The unsynchronized null test skips the lock once the instance exists, so only the first
	 * calls pay for synchronization.
	 */
	public static NSImCoreHelperManger getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * Asks the factory's produce for a helper on every call rather than caching it, so each facade
	 * method uses whatever the factory hands out at that moment.
	 */
	public NSImCoreHelper getImCoreHelper() {
		NSImCoreHelperFactory productFactory = NSImCoreHelperFactory.getInstance();
		mImCoreHelper = productFactory.produce();
		return mImCoreHelper;
	}

	public void initImsdk() {
		getImCoreHelper().initImSdk();
	}

	public void imLogin(long userid, String password) {
		getImCoreHelper().imLogin(userid, password);
	}

	public void imLogout() {
		getImCoreHelper().imLogout();
	}

	public void sendMessage_Txt(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_Txt(info);
	}

	public void reSendMessage_Txt(NSIMCommNormalMessage info) {
		getImCoreHelper().reSendMessage_Txt(info);
	}

	public void sendMessage_Linkmsg(NSSendMessageInfo info, NSLinkMsgContent linkMsgContent) {
		getImCoreHelper().sendMessage_Linkmsg(info, linkMsgContent);
	}

	public void reSendMessage_Linkmsg(NSIMCommNormalMessage info) {
		getImCoreHelper().reSendMessage_Linkmsg(info);
	}

	public void sendMessage_Vcard(NSVCardContent vCardContent, NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_VCard(vCardContent, info);
	}

	public void sendMessage_Location(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_Location(info);
	}

	public void sendMessage_Notice(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_Notice(info);
	}

	/**
	 * 发送所有回话获得回话消息最后一条id
	 */
	public void getSessionReadedRequest() {
		// A null or empty session list skips the helper call entirely, so no request goes out when
		// there are no conversations.
		List<Long> temp = NSConversationSqlManager.getInstance().getAllImSessionId();
		if (temp != null && temp.size() > 0) {
			getImCoreHelper().getSessionReaded(temp);
		}

	}

	public void sendMessage_Image(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_Image(info);
	}

	public void sendMessage_forwardMessage(NSSendMessageInfo info, List<NSIMCommNormalMessage> list) {
		getImCoreHelper().sendMessage_forwardSendMessage(info, list);
	}


	/**
	 * Resends a stored message by deleting its record and issuing a fresh send with the same
	 * receiver, group flag, content and extend data. Nothing happens for a null message or one
	 * whose msgid is zero or negative.
	 */
	public void resendMessage(NSIMCommNormalMessage iMMessage) {
		if (iMMessage == null || iMMessage.getMsgid() <= 0) {
			return;
		}
		// A primsg of 1 marks a private message kept in the secret table; any other value is
		// deleted from the normal message table. The deletion runs before the type dispatch, so it
		// happens even for branches that later stop early or match no type.
		if (iMMessage.getPrimsg() == 1) {
			NSSecretIMessageSqlManager.getInstance().delete(iMMessage);
		} else {
			NSIMessageSqlManager.getInstance().delete(iMMessage);
		}

		// image
		if (iMMessage.getMessagebodytype() == 2) {
			String path = iMMessage.getLocalpath();
			boolean isExist = new File(path).exists();
			if (isExist) {
				// The fifth argument is always false in these rebuilds; path is the local file,
				// the thumbnail is empty and the duration is 0 for an image.
				NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
						iMMessage.getIsgroup(), iMMessage.getContent(), false, path, "", 0, iMMessage.getExtend());
				// The private flag is copied back so the resend goes to the same store it was
				// deleted from.
				info.setIsPrivate(iMMessage.getPrimsg());
				sendMessage_Image(info);
			} else {
				NSIMUtil.notFindFileShow(NSIMGlobal.getInstance().getContext());
			}
		// voice
		} else if (iMMessage.getMessagebodytype() == 4) {
			String path = iMMessage.getLocalpath();
			File file = new File(path);
			// The duration is read from the parsed voice content before the file check, so the
			// parse runs even when the file turns out to be missing.
			NSVoiceContent voice = NSContentParser.getVoice(iMMessage);
			long duration = voice.duration;
			if (file.exists()) {
				NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
						iMMessage.getIsgroup(), iMMessage.getContent(), false, iMMessage.getLocalpath(), "", duration, iMMessage.getExtend());
				info.setIsPrivate(iMMessage.getPrimsg());
				sendMessage_Voice(info);
			} else {
				NSIMUtil.notFindFileShow(NSIMGlobal.getInstance().getContext());
			}
		// file
		} else if (iMMessage.getMessagebodytype() == 3) {
			String path = iMMessage.getLocalpath();
			File file = new File(path);
			if (file.exists()) {
				NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
						iMMessage.getIsgroup(), iMMessage.getContent(), false, iMMessage.getLocalpath(), "", 0, iMMessage.getExtend());
				info.setIsPrivate(iMMessage.getPrimsg());
				sendMessage_File(info);
			} else {
				NSIMUtil.notFindFileShow(NSIMGlobal.getInstance().getContext());
			}
		// video
		} else if (iMMessage.getMessagebodytype() == 15) {
			// Unlike the image, voice and file branches, the video branches give no notice when
			// the local file is missing; they just send nothing.
			NSSmallvideoContent video = NSContentParser.getSmallvideo(iMMessage);
			String path = iMMessage.getLocalpath();
			boolean isExist = new File(path).exists();
			if (isExist) {
				NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
						iMMessage.getIsgroup(), iMMessage.getContent(), false, iMMessage.getLocalpath(), iMMessage.getThumbnaillocalpath(), video.getDuration(), iMMessage.getExtend());
				info.setIsPrivate(iMMessage.getPrimsg());
				// Same singleton as this, so this is equivalent to calling sendMessage_Video
				// directly.
				getInstance().sendMessage_Video(info);
			}
		// cloud file
		} else if (iMMessage.getMessagebodytype() == 16) {
			// Cloud files and cloud images skip the local-file check and are sent with whatever
			// local and thumbnail paths the record holds.
			NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
					iMMessage.getIsgroup(), iMMessage.getContent(), false, iMMessage.getLocalpath(), iMMessage.getThumbnaillocalpath(), 0, iMMessage.getExtend());
			info.setIsPrivate(iMMessage.getPrimsg());
			sendMessage_cloudfile(info);
		// cloud image
		} else if (iMMessage.getMessagebodytype() == 27) {
			NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
					iMMessage.getIsgroup(), iMMessage.getContent(), false, iMMessage.getLocalpath(), iMMessage.getThumbnaillocalpath(), 0, iMMessage.getExtend());
			info.setIsPrivate(iMMessage.getPrimsg());
			sendMessage_cloudImage(info);
		// location
		} else if (iMMessage.getMessagebodytype() == 5) {
			NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
					iMMessage.getIsgroup(), iMMessage.getContent(), false, iMMessage.getLocalpath(), iMMessage.getThumbnaillocalpath(), 0, iMMessage.getExtend());
			info.setIsPrivate(iMMessage.getPrimsg());
			NSImCoreHelperManger.getInstance().sendMessage_Location(info);

		// text
		} else if (iMMessage.getMessagebodytype() == 1) {
			// Content longer than 2000 characters, for example 2001, shows the max-length dialog
			// and returns without resending; 2000 or fewer go through reSendMessage_Txt with the
			// original record.
			if (iMMessage.getContent().length() > 2000) {
				// The dialog is built on the context held by NSIMGlobal, so that context must be
				// able to host a dialog when this runs.
				AlertDialog.Builder builder = new AlertDialog.Builder(NSIMGlobal.getInstance().getContext())
						.setTitle(null)
						.setMessage(NSIMGlobal
								.getInstance()
								.getContext()
								.getResources()
								.getString(R.string.ns_sdk_sendmsg_txtmsg_maxlen))
						.setPositiveButton(
								NSIMGlobal.getInstance().getContext().getResources()
										.getString(R.string.ns_sdk_str_ok),
								new DialogInterface.OnClickListener() {
									// Empty handler: the positive button only needs to close the
									// dialog, which AlertDialog does by itself after a button
									// click.
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
									}
								});

				AlertDialog dialog = builder.create();
				dialog.show();
				return;
			}
			reSendMessage_Txt(iMMessage);
		// vcard
		} else if (iMMessage.getMessagebodytype() == 29) {
			// The vcard is re-parsed from the record and its account and session are reset to the
			// original sender and receiver before sending.
			NSVCardContent vCardContent = NSContentParser.getVCardContent(iMMessage);
			vCardContent.setIm_account(iMMessage.getSender());
			vCardContent.setSessionId(iMMessage.getReceiver());
			// An empty local path is passed here; only the thumbnail path is carried over.
			NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
					iMMessage.getIsgroup(), iMMessage.getContent(), false, "", iMMessage.getThumbnaillocalpath(), 0, iMMessage.getExtend());
			info.setIsPrivate(iMMessage.getPrimsg());
			sendMessage_Vcard(vCardContent, info);

		// link message
		} else if (iMMessage.getMessagebodytype() == 30) {
			// Text, link and group notice resends hand the original record to the helper instead
			// of building an NSSendMessageInfo.
			reSendMessage_Linkmsg(iMMessage);
		// group notice
		} else if (iMMessage.getMessagebodytype() == 32) {
			reSendMessage_groupNoticeMsg(iMMessage);
		// short video
		}else if (iMMessage.getMessagebodytype() == 13) {
			NSSmallvideoContent video = NSContentParser.getSmallvideo(iMMessage);
			String path = iMMessage.getLocalpath();
			boolean isExist = new File(path).exists();
			if (isExist) {
				NSSendMessageInfo info = NSIMUtil.getNSSendMessageInfo(iMMessage.getReceiver(), iMMessage.getReceivername(),
						iMMessage.getIsgroup(), iMMessage.getContent(), false, path, iMMessage.getThumbnaillocalpath(), video.getDuration(), iMMessage.getExtend());
				info.setIsPrivate(iMMessage.getPrimsg());
				sendMessage_ShortVideo(info);
			}
		}
	}

	public void sendMessage_Voice(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_Voice(info);
	}

	public void sendMessage_File(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_File(info);
	}

	/**
	 * Forwards a read receipt for one message id to the helper.
	 */
	public void sendMessageMessageReaded(long id, long msgid) {
		getImCoreHelper().sendMessageMessageReaded(id, msgid);
	}

	/**
	 * Forwards the read position and message count for one session to the helper.
	 */
	public void setSessionReaded(long sessionid, long readedmsgid, int msgcount) {
		getImCoreHelper().setSessionReaded(sessionid, readedmsgid, msgcount);
	}

	public void sendMessage_ShortVideo(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_ShortVideo(info);
	}

	public void sendMessage_Video(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_Video(info);
	}

	public void sendMessage_cloudfile(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_cloudfile(info);
	}

	public void sendMessage_groupNoticeMsg(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_groupNoticeMsg(info);
	}

	public void reSendMessage_groupNoticeMsg(NSIMCommNormalMessage info) {
		getImCoreHelper().reSendMessage_groupNoticeMsg(info);
	}

	public void sendMessage_cloudImage(NSSendMessageInfo info) {
		getImCoreHelper().sendMessage_cloudImage(info);
	}


	// ----------------------------------------群操作------------------------------------------------

	/** 创建群 */
	public void doCreateGroup(String groupName, List<NSGroupMembersInfo> mGroupUsers, Handler mhandler) {
		// The caller's Handler is passed through unchanged to the helper's createGroup.
		getImCoreHelper().createGroup(groupName, mGroupUsers, mhandler);
	}

	public void addGroupMember(NSGroupInfo groups, List<NSGroupMembersInfo> users, Handler mHandler) {
		getImCoreHelper().addGroupMember(groups, users, mHandler);
	}

	public void removeGroupMember(NSGroupInfo groups, List<NSGroupMembersInfo> users, Handler mHandler) {
		getImCoreHelper().removeGroupMember(groups, users, mHandler);
	}

	public void uploadGroupPhoto(NSGroupInfo groups, Bitmap bitmap, Handler mHandler) {
		getImCoreHelper().uploadGroupPhoto(groups, bitmap, mHandler);
	}

	public void getAllGroup(Handler mHandler) {
		getImCoreHelper().getAllGroup(mHandler);
	}

	/**
	 * Takes an array of group ids and maps to the helper's getGroupInfo.
	 */
	public void getGroupDetail(long[] groupid, Handler mHandler) {
		getImCoreHelper().getGroupInfo(groupid, mHandler);
	}

	public void quitTheGroup(NSGroupInfo groups, Handler mHandler) {
		getImCoreHelper().quitGroup(groups, mHandler);
	}

	public void changeGroupInfo(Context mContext, long groupid, NSGroupInfo groups, Handler mHandler) {
		getImCoreHelper().changeGroupInfo(mContext, groupid, groups, mHandler);
	}


	/**
	 * Forwards to the helper's sendReviseMessage with the message unchanged.
	 */
	public void sendMsgevokeSelfMessage(NSIMCommNormalMessage message) {
		getImCoreHelper().sendReviseMessage(message);
	}


	public void setPCLogout() {
		getImCoreHelper().setPCLogout();
	}
	/**
	 * Passes the list of user ids unchanged to the helper.
	 */
	public void getUserStatus(List<Long> list) {
		getImCoreHelper().getUserStatus(list);
	}
	/**
	 * 设置手机的防打扰模式
	 */
	public void setDeviceMute(int mode) {
		getImCoreHelper().setDeviceMute(mode);
	}
}
