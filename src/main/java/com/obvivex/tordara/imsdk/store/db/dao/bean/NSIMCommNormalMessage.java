/*
 * A serializable message record that bundles identifiers, sender and session data, delivery, read,
 * playback and download state, file and thumbnail paths, and many numbered extension slots, along
 * with the integer and string codes those fields take. Most members are plain accessors over
 * protected fields; the long constructor fills almost every field in one call, typically from a
 * stored row. toString(String) merges selected fields into a JSON string, taking the message text
 * from the original-content slot before the plain content. isLocationMessage and
 * isFileDownloadData parse the extend field as JSON to classify the message. Equality and hashing
 * depend only on localseq, and sort orders lists by msgid.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import android.text.TextUtils;

import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * @brief 消息对象
 */
public class NSIMCommNormalMessage extends NSMessageBase implements Serializable,Cloneable{

	/**
	 * Because the value is fixed, Java does not derive the serial version from the class shape, so
	 * streams written before fields were added still deserialize, with the new fields left at
	 * their defaults.
	 */
	public static final long serialVersionUID = 0x20000060L;
	
	/*数据状态*/
	/**
	 * 消息内容未做处理(未加密，未加签) -- 默认状态
	 */
	public static final int ISNOTENCRYPT = 0x0;

	/*下载*/
	/**
	 * 资源文件未下载
	 */
	public static final int ECMediaUnDownload = 0x0;
	/**
	 * 资源文件正在下载
	 */
	public static final int ECMediaDownloading = 0x1;
	/**
	 * 资源文件下载成功 -- 即 消息可用状态
	 */
	public static final int ECMediaDownloadSuccessed = 0x2;
	/**
	 * 资源文件下载失败
	 */
	public static final int ECMediaDownloadFailure = -0x1;
	/**
	 * 取消下载
	 */
	public static final int ECMediaDownloadCancel = -0x2;
	
	/** 消息状态：正在发送中或者接受中 */
	public static final int ECMESSAGESTATE_SENDINGORRECEIVE = 0x1;
	/** 消息状态：已经发送成功 */
	public static final int ECMESSAGESTATE_SENDSUCCESS = 0x0;
	/** 消息状态：发送失败 */
	public static final int ECMESSAGESTATE_SENDFAIL = -0x1;
	/** 消息状态：已经接收成功 */
	public static final int ECMESSAGESTATE_RECEIVESUCCESS = 0x2;
	/** 消息状态：重发失败 */
	public static final int ECMESSAGESTATE_FAILEDRESENDING = 0x3;

	/**
	 * The mention flags are strings, so they must be compared as text ("1" or "0"), not as
	 * numbers.
	 */
	public static final String GROUP_MESSAGE_HASMENTION = "1"; // 有人@我
	public static final String GROUP_MESSAGE_UNMENTION = "0"; // 没有人@我

	/**
	 * These three values match the -1, 0 and 1 codes described for send_status.
	 */
	public static final int SEND_FAILURE = -1; // 发送失败(上传最终失败[文件消息])
	public static final int SEND_SUCCESS = 0; // 发送成功
	public static final int SEND_SENDING = 1; // 发送中(含待上传、上传中)

	/** 音频文件播放状态 - 已播放 */
	public static final int PLAYED = 0x1;
	/** 音频文件播放状态 - 未播放 */
	public static final int UNPLAY = 0x0;

	/** 资源文件下载状态 - 未下载 */
	public static final int LOADSTATUS_UNLOAD = 0xa;
	/** 资源文件下载状态 - 正在下载 */
	public static final int LOADSTATUS_LOADING = 0xb;
	/** 资源文件下载状态 - 下载成功 */
	public static final int LOADSTATUS_SUCCESS = 0xc;
	/** 资源文件下载状态 - 下载失败 */
	public static final int LOADSTATUS_FAILURE = 0xd;

	/**
	 * PULIC_MSG and PULIC_GROUP_MSG share the value 0, so a stored 0 cannot tell them apart.
	 */
	public static final int PRIVATE_MSG = 0x1;	// 私信消息

	public static final int PULIC_MSG = 0x0;	// 公信消息

	public static final int PULIC_GROUP_MSG = 0x0;	// 公信消息
	/**
	 * 终端，PC
	 */
	public static final int TERMINALTYPE_PC = 0x0;
	/**
	 * 终端，移动端
	 */
	public static final int TERMINALTYPE_MOBILE = 0x1;
	/**
	 * 终端，网页端
	 */
	public static final int TERMINALTYPE_WEB = 0x3;

	/* 消息体类型 */
	
	public static final int MessageBodyType_Friendmessage = 0xb;

	public static final int MessageBodyType_Circleemessage = 0xe;

	public static final int MessageBodyType_Noticemessage = 0xc;

	public static final int MessageBodyType_TipMessaged = 0xa;

	public static final int MessageBodyType_Text = 0x1;

	public static final int MessageBodyType_Image = 0x2;
	
	public static final int MessageBodyType_File = 0x3;

	public static final int MessageBodyType_Voice = 0x4;

	public static final int MessageBodyType_Location = 0x5;

	public static final int MessageBodyType_VcardMsg = 0x1d;//名片消息 

	public static final int MessageBodyType_LinkMsg = 0x1e;// 链接消息 

	public static final int MessageBodyType_AppMsg = 0x1c;

	public static final int MessageBodyType_UNKNOW = 0x1f;

	public static final int MessageBodyType_Video = 0xd;
	
	public static final int MessageBodyType_BigVideo = 0xf;
	
	public static final int MessageBodyType_SystemMessage = 0x12; // 系统消息
	
	public static final int MessageBodyType_ChannelMessage = 0x13; // 频道消息
	public static final int MessageBodyType_CloudFile = 0x10;
	
	/**云盘图片*/
	public static final int MessageBodyType_CloudImage = 0x1b;

	/**
	 * 文件下载消息
	 */
	public static final int MessageBodyType_FileDownNoticemessage = 0x1a;

	/**
	 * 引用消息
	 */
	public static final int MessageBodyType_ReplyMessage = 0x19;

	/**
	 * 群公告消息
	 */
	public static final int MessageBodyType_GroupNotice = 0x20;


	/**
	 * 撤回
	 */
	public static final int MessageBodyType_Revoke = 0x21;
	
	/**
	 * Starts at 1, so a message built with the no-argument constructor reports 1 here until a
	 * setter changes it.
	 */
	protected int isread = 1;

	// 其他人已读消息
	protected int otherIsRead = 0; // 0：未读，1：已读

	// 云文件已读消息
	protected int fileIsRead = 0; // 0：未读，1：已读
	
	//消息被多端查看标识
	protected int isServerRead = 1; //0：多端查看，1：单端查看

	protected long loadedsize;

	/**
	 * Public and never set by either constructor; because the class is Serializable, it must hold
	 * null or a Serializable object whenever the message is written out, or writeObject throws
	 * NotSerializableException.
	 */
	public Object parsedObject;

	public boolean isimconnect = true;

	public int downloadType = 2;

	/**
	 * Starts at -1 and is only changed by the long constructor or setId.
	 */
	protected long id = -1; // primary key
	// 短信警告3 私信4 群公告6 操作7 状态8 @消息9 系统通知10 音视频消息11
	protected int type;
	/**
	 * Defaults to TERMINALTYPE_MOBILE (1); the long constructor overwrites it.
	 */
	public int terminalType = TERMINALTYPE_MOBILE; // 终端类型，1：移动端，0：PC;
	protected long accountid;
	protected String skey;
	protected long msgid;
	protected long time;
	protected long receiveTime; // 消息接收到时的时间戳
	/**
	 * equals and hashCode depend only on this value, so changing it while the message sits in a
	 * HashSet or serves as a HashMap key leaves the entry unreachable.
	 */
	protected long localseq; // 服务器给的本地消息序号，最长13位（发送时必填）
	protected long sender; //消息发送者ID
	protected String sendername; //消息发送者姓名

	/**
	 * toString(String) writes this value under the JSON key "receiver"; the receiver field itself
	 * is not written there.
	 */
	protected long sessionId;//会话ID
	protected String receivername; //会话者名
	protected int isgroup; // 消息种类（0公信消息，1私信）
	protected String mime;
	protected int primsg; // 是否为私信，0 公信消息 1 私信
	protected int encrypt; // 是否加密，0未加密，1已加密
	protected String extend; // 拓展字段
	protected String content; // 转json发服务器
	protected int send_status; // 发送状态 -1为失败，0为发送成功，1为发送中
	protected int box_type;
	protected int read_status; // 0未读 1-已读
	protected String localpath = ""; // 本地路径
	protected long receiver; //消息所属人的ID


	/**
     * 所属会话 id */
    protected long ownThreadId;

    protected NSIThreadInfo threadInfo;

	/**
	 * The default 1 equals MessageBodyType_Text.
	 */
	protected int messagebodytype = 1; // 消息体类型
	protected String duration = ""; // 时长
	protected int isplay = 1; // 播放标记
	/**
	 * These three arrays and threadInfo are not constructor parameters, so rows built through the
	 * long constructor leave them null until they are set elsewhere.
	 */
	protected long[] sessionids; // 消息显示数组
	protected long[] senderreadedtimes; //消息接收已读数组
	protected long[] readedtimes; //消息时间戳已读数组
	/** messagestate 消息状态：0 已发送 1 已接收 /-1 发送失败、 文件消息使用--  0不在下载中（默认）/1正在下载中/-1下载失败 */
	protected int messagestate = 0; 


	protected String thumbnaillocalpath = ""; // 缩略图本地路径
	protected String thumbnailremotepath = ""; // 缩略图远程路径
	/**
	 * Not a constructor parameter, so it stays false unless setOnlineMessage is called.
	 */
	protected boolean isOnlineMessage = false;  //是否是在线消息
	
	protected String filename = ""; // 文件名
	protected String filelength = ""; // 文件大小Byte
	protected String remotepath = ""; // 文件的远程路径
	
	/**
	 * Uses the ECMedia* scale (-2 to 2), not the LOADSTATUS_* scale (10 to 13).
	 */
	protected int mediadownloadstatus= ECMediaUnDownload; // 0 --未下载 1 -- 正在下载中 2 -- 下载成功

	protected float progress = 0; //资源下载进度
	
	/**
	 * receiver position level
	 */
	protected int receiverPositionLevel;

	/**
	 * Not among the long constructor's parameters, so it stays null unless setKeyWord is called.
	 */
	protected String keyWord;	// 消息搜索的关键字

	/**
	 * The "0" default only applies to the no-argument constructor; the long constructor stores
	 * whatever it is given, including null.
	 */
	protected String extend1 = "0";
	protected String extend2;
	/**
	 * Holds JSON array text; toString(String) converts it with NSJsonUtil.string2JsonArray into
	 * the "sensitivewords" entry.
	 */
	protected String extend3;	// 敏感词
	/**
	 * When areNotEmpty accepts this value, toString(String) sends it as "content" in place of the
	 * content field.
	 */
	protected String extend4;	// 原始内容
	protected String extend5;
	protected String extend6;
	protected String extend7;
	protected String extend8;
	protected String extend9;
	/**
	 * The slots are boxed so they can hold null; getters for 10 to 12 return that null, while
	 * getters for 13 to 22 turn it into -1.
	 */
	protected Long extend10;
	protected Long extend11;
	protected Integer extend12;
	protected Integer extend13;
	protected Integer extend14;
	protected Integer extend15;
	protected Integer extend16;
	protected Integer extend17;
	protected Long extend18;
	protected Long extend19;
	protected Long extend20;
	protected Long extend21;
	protected Long extend22;
	protected String extend23;
	protected String extend24;
	protected String extend25;
	protected String extend26;
	protected String extend27;

	/**
	 * Every field keeps its declared initializer, for example id -1, isread 1 and messagebodytype
	 * 1.
	 */
	public NSIMCommNormalMessage() {
	}

	/**
	 * Copies each parameter into the field of the same name, and the parameter order differs from
	 * the field order, so callers must match by position carefully. A null String argument
	 * replaces the "" default of fields such as localpath or filename. parsedObject, isimconnect,
	 * downloadType, threadInfo, the three arrays, isOnlineMessage, receiverPositionLevel and
	 * keyWord are not parameters and keep their initial values.
	 */
	public NSIMCommNormalMessage(long id, int type, int terminalType, long accountid, String skey, long msgid,
			long time, long receiveTime, long localseq, long sender, String sendername, long sessionId,
			String receivername, long ownThreadId, long receiver, int isgroup, String mime, int primsg, int encrypt,
			String extend, String content, int send_status, int box_type, int read_status, String extend1,
			String extend2, String extend3, String extend4, String extend5, String extend6, String extend7,
			String extend8, String extend9, Long extend10, Long extend11, Integer extend12, Integer extend13,
			Integer extend14, Integer extend15, Integer extend16, Integer extend17, Long extend18, Long extend19,
			Long extend20, Long extend21, Long extend22, String extend23, String extend24, String extend25,
			String extend26, String extend27, String localpath, int messagebodytype, String duration, int isplay,
			int isread, int messagestate, String thumbnaillocalpath, String thumbnailremotepath, String filename,
			String filelength, String remotepath, int mediadownloadstatus, float progress, long loadedsize,
			int otherIsRead, int fileIsRead, int isServerRead) {
		this.id = id;
		this.type = type;
		this.terminalType = terminalType;
		this.accountid = accountid;
		this.skey = skey;
		this.msgid = msgid;
		this.time = time;
		this.receiveTime = receiveTime;
		this.localseq = localseq;
		this.sender = sender;
		this.sendername = sendername;
		this.sessionId = sessionId;
		this.receivername = receivername;
		this.ownThreadId = ownThreadId;
		this.receiver = receiver;
		this.isgroup = isgroup;
		this.mime = mime;
		this.primsg = primsg;
		this.encrypt = encrypt;
		this.extend = extend;
		this.content = content;
		this.send_status = send_status;
		this.box_type = box_type;
		this.read_status = read_status;
		this.extend1 = extend1;
		this.extend2 = extend2;
		this.extend3 = extend3;
		this.extend4 = extend4;
		this.extend5 = extend5;
		this.extend6 = extend6;
		this.extend7 = extend7;
		this.extend8 = extend8;
		this.extend9 = extend9;
		this.extend10 = extend10;
		this.extend11 = extend11;
		this.extend12 = extend12;
		this.extend13 = extend13;
		this.extend14 = extend14;
		this.extend15 = extend15;
		this.extend16 = extend16;
		this.extend17 = extend17;
		this.extend18 = extend18;
		this.extend19 = extend19;
		this.extend20 = extend20;
		this.extend21 = extend21;
		this.extend22 = extend22;
		this.extend23 = extend23;
		this.extend24 = extend24;
		this.extend25 = extend25;
		this.extend26 = extend26;
		this.extend27 = extend27;
		this.localpath = localpath;
		this.messagebodytype = messagebodytype;
		this.duration = duration;
		this.isplay = isplay;
		this.isread = isread;
		this.messagestate = messagestate;
		this.thumbnaillocalpath = thumbnaillocalpath;
		this.thumbnailremotepath = thumbnailremotepath;
		this.filename = filename;
		this.filelength = filelength;
		this.remotepath = remotepath;
		this.mediadownloadstatus = mediadownloadstatus;
		this.progress = progress;
		this.loadedsize = loadedsize;
		this.otherIsRead = otherIsRead;
		this.fileIsRead = fileIsRead;
		this.isServerRead = isServerRead;
	}

	/**
	 * Delegates to the inherited clone and narrows the type. If that throws
	 * CloneNotSupportedException, the trace is printed and null is returned, so callers must check
	 * the result.
	 */
	@Override
	public NSIMCommNormalMessage clone() {
		try {
			return (NSIMCommNormalMessage) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public NSIThreadInfo getThreadInfo() {
		return this.threadInfo;
	}

	public void setThreadInfo(NSIThreadInfo messageSessionInfo) {
		this.threadInfo = messageSessionInfo;
	}

	public String getLocalpath() {
		return this.localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public boolean isOnlineMessage() {
		return this.isOnlineMessage;
	}
	
	public void setOnlineMessage(boolean isOnlineMessage) {
		this.isOnlineMessage = isOnlineMessage;
	}
	
	public String getFilename() {
		return this.filename;
	}

	public String getThumbnaillocalpath() {
		return this.thumbnaillocalpath;
	}
	
	public void setThumbnaillocalpath(String thumbnaillocalpath) {
		this.thumbnaillocalpath = thumbnaillocalpath;
	}
	
	public String getThumbnailremotepath() {
		return this.thumbnailremotepath;
	}
	
	public void setThumbnailremotepath(String thumbnailremotepath) {
		this.thumbnailremotepath = thumbnailremotepath;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public String getFilelength() {
		return this.filelength;
	}
	
	public void setFilelength(String filelength) {
		this.filelength = filelength;
	}
	
	public String getRemotepath() {
		return remotepath;
	}
	
	public void setRemotepath(String remotepath) {
		this.remotepath = remotepath;
	}
	
	public int getMessagestate() {
		return this.messagestate;
	}
	
	public int getMediadownloadstatus() {
		return mediadownloadstatus;
	}

	public void setMediadownloadstatus(int mediadownloadstatus) {
		this.mediadownloadstatus = mediadownloadstatus;
	}

	public float getProgress() {
		return this.progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public void setMessagestate(int messagestate) {
		this.messagestate = messagestate;
	}
	
	public int getIsplay() {
		return this.isplay;
	}
	
	public void setIsplay(int isplay) {
		this.isplay = isplay;
	}
	
	public String getDuration() {
		return this.duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public int getMessagebodytype() {
		return this.messagebodytype;
	}
	
	public void setMessagebodytype(int messagebodytype) {
		this.messagebodytype = messagebodytype;
	}


	/**
	 * Sorts the list in place in ascending msgid order. Comparing explicitly instead of returning
	 * m1.msgid - m2.msgid avoids the overflow that narrowing a long difference to int would cause.
	 * Collections.sort is stable, so messages with equal msgid keep their relative order.
	 */
	public static void sort(List<NSIMCommNormalMessage> list) {
		Collections.sort(list, new Comparator<NSIMCommNormalMessage>() {
			public int compare(NSIMCommNormalMessage m1, NSIMCommNormalMessage m2) {
				if(m1.msgid > m2.msgid){
	                 return 1;
	            }else if(m1.msgid < m2.msgid){
	                 return -1;
	            }else{
	                 return 0;
	            }
			}
		});
	}

	public String toString(StringBuilder buf) {
		return "";
	}

	/**
	 * Two messages are equal when their localseq values match, whatever their other fields hold;
	 * any non-message, including null, yields false.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof NSIMCommNormalMessage) {
			NSIMCommNormalMessage other = (NSIMCommNormalMessage) object;

			return other.getLocalseq() == getLocalseq();
		} else {
			return false;
		}
	}

	/**
	 * Folds the 64-bit localseq into 32 bits by XOR-ing its high and low halves, which keeps it
	 * consistent with equals. For example, localseq 0x100000002 gives 0x100000002 ^ 0x1 =
	 * 0x100000003, and the cast keeps the low half, 3.
	 */
	@Override
	public int hashCode() {
		long seq = getLocalseq();
		return (int) (seq ^ (seq >>> 32));
	}

	// 消息对象 -- > json string
	public String toString(String data) {

		// The message fields are added to the JSONObject that NSIMJsonUtil.string2JsonObject
		// builds from data, so the caller can pass extra keys through data.
		JSONObject json = NSIMJsonUtil.string2JsonObject(data);
		NSIMJsonUtil.putInt(json, "type", type);// 消息类型

		NSIMJsonUtil.putLong(json, "localseq", localseq);// 消息序位，最长13位
		NSIMJsonUtil.putLong(json, "sender", sender);// 发送者ID
		NSIMJsonUtil.putString(json, "sendername", sendername);// 发送者姓名
		// The session id, not the receiver field, goes out under "receiver".
		NSIMJsonUtil.putLong(json, "receiver", sessionId);
		NSIMJsonUtil.putString(json, "receivername", receivername);

		NSIMJsonUtil.putInt(json, "isgroup", isgroup);// 消息种类（0公信消息，1私信）
		
		NSIMJsonUtil.putString(json, "mime", mime);// 消息类型（语音、文本、图片等类型标识）
		NSIMJsonUtil.putInt(json, "primsg", primsg);// 是否为私信

		// The device model is only added when NSIMStringUtils.areNotEmpty accepts the string, so
		// "deviceinfo" can be absent.
		String deviceInfo = NSActivityUtil.getPhoneModel();
		if (NSIMStringUtils.areNotEmpty(deviceInfo)) {
			NSIMJsonUtil.putString(json, "deviceinfo", deviceInfo);// 设备型号
		}


		// extend is passed through NSIMUtil.base64Encode before it is stored, and the key is left
		// out when areNotEmpty rejects extend.
		if (NSIMStringUtils.areNotEmpty(extend)) {
			NSIMJsonUtil.putString(json, "extend", NSIMUtil.base64Encode(extend));
		}

		// The original content in extend4 takes priority over content; when neither passes
		// areNotEmpty, the JSON has no "content" key at all.
		if(NSIMStringUtils.areNotEmpty(extend4)){
			NSIMJsonUtil.putString(json, "content", NSIMUtil.base64Encode(extend4));
		}else if (NSIMStringUtils.areNotEmpty(content)) {
				NSIMJsonUtil.putString(json, "content", NSIMUtil.base64Encode(content));
		}

		// The text in extend3 is converted to a JSON array here instead of being sent as a string.
		if (NSIMStringUtils.areNotEmpty(extend3)) {
			NSIMJsonUtil.putObject(json, "sensitivewords", NSJsonUtil.string2JsonArray(extend3));
		}

		return json.toString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(int terminalType) {
		this.terminalType = terminalType;
	}

	public long getAccountid() {
		return accountid;
	}

	public void setAccountid(long accountid) {
		this.accountid = accountid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getReceiveTime() {
		return this.receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public long getLocalseq() {
		return localseq;
	}

	public void setLocalseq(long localseq) {
		this.localseq = localseq;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public String getReceivername() {
		return this.receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public int getIsgroup() {
		return isgroup;
	}

	public void setIsgroup(int isgroup) {
		this.isgroup = isgroup;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public int getPrimsg() {
		return primsg;
	}

	public void setPrimsg(int primsg) {
		this.primsg = primsg;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSend_status() {
		return send_status;
	}

	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}

	public int getBox_type() {
		return box_type;
	}

	public void setBox_type(int box_type) {
		this.box_type = box_type;
	}

	public int getRead_status() {
		return read_status;
	}

	public void setRead_status(int read_status) {
		this.read_status = read_status;
	}

	public long getReceiver() {
		return receiver;
	}

	public void setReceiver(long receiver) {
		this.receiver = receiver;
	}

	public long getOwnThreadId() {
		return ownThreadId;
	}

	public void setOwnThreadId(long ownThreadId) {
		this.ownThreadId = ownThreadId;
	}

	/**
	 * Returns true only when extend parses as a JSON object whose "location" entry is itself a
	 * JSON object. An empty extend, text that does not parse (the exception is caught and
	 * printed), or a "location" that is a string or number all give false.
	 */
	public boolean isLocationMessage() {

		if (!TextUtils.isEmpty(getExtend())) {
			try {
				JSONObject json = new JSONObject(getExtend());
				JSONObject location = json.optJSONObject("location");
				if (null != location) {

					// JSONObject.toString yields at least "{}", so once location is non-null this
					// check always passes.
					if (!TextUtils.isEmpty(location.toString())) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Returns true when extend parses as JSON with a "prompt" object whose "type" reads as "0".
	 * Any parsing or lookup failure is printed and reported as false.
	 */
	public boolean isFileDownloadData() {
		if (!TextUtils.isEmpty(extend)) {
			try {
				JSONObject json = new JSONObject(extend);
				if (json.has("prompt")) {
					JSONObject prompt = json.optJSONObject("prompt");
					if (null != prompt) {

						// getString throws when "type" is missing; the catch below then turns that
						// into false.
						if (!TextUtils.isEmpty(prompt.toString())  // 消息非空判断
								&& "0".equals(prompt.getString("type"))) { // prompt->type	为0时为文件下载入口消息
							// An absent or non-object "param" skips the block below and still
							// reaches return true.
							JSONObject param = prompt.optJSONObject("param");

							// 缺少 terminaltype 时按非文件下载消息处理
							if (null != param) {
								if (!TextUtils.isEmpty(param.toString())) {
									// getString throws when "terminaltype" is missing, which is
									// how such a message ends up as false. Any terminaltype value
									// that is present, "0", "2" or another, continues to return
									// true.
									String param_terminaltype = param.getString("terminaltype"); // 0 -- PC端入口消息 2 -- 笔记本(终端)入口消息
									if ("2".equals(param_terminaltype)) {
										// 笔记本入口消息同样显示
									}
								}
							}
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public long getLoadedsize() {
		return loadedsize;
	}

	public void setLoadedsize(long loadedsize) {
		this.loadedsize = loadedsize;
	}

	public int getOtherIsRead() {
		return otherIsRead;
	}

	public void setOtherIsRead(int otherIsRead) {
		this.otherIsRead = otherIsRead;
	}

	public int getFileIsRead() {
		return fileIsRead;
	}

	public void setFileIsRead(int fileIsRead) {
		this.fileIsRead = fileIsRead;
	}

	public int getIsServerRead() {
		return isServerRead;
	}

	public void setIsServerRead(int isServerRead) {
		this.isServerRead = isServerRead;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}
	/**
	 * An alias for extend3: getSensitivewords and getExtend3 read the same field, and the two
	 * setters write it.
	 */
	public String getSensitivewords() {
		return extend3;
	}

	public void setSensitivewords(String extend3) {
		this.extend3 = extend3;
	}

	public String getExtend4() {
		return extend4;
	}

	public void setExtend4(String extend4) {
		this.extend4 = extend4;
	}

	/**
	 * Writes extend4, which toString(String) then sends as "content" instead of the content field.
	 */
	public void setOriginalContent(String originalcontent){
		this.extend4 = originalcontent;
	}

	public String getOriginalContent(){
		return this.extend4;
	}

	public String getExtend5() {
		return extend5;
	}

	public void setExtend5(String extend5) {
		this.extend5 = extend5;
	}

	public String getExtend6() {
		return extend6;
	}

	public void setExtend6(String extend6) {
		this.extend6 = extend6;
	}

	public String getExtend7() {
		return extend7;
	}

	public void setExtend7(String extend7) {
		this.extend7 = extend7;
	}

	public String getExtend8() {
		return extend8;
	}

	public void setExtend8(String extend8) {
		this.extend8 = extend8;
	}

	public String getExtend9() {
		return extend9;
	}

	public void setExtend9(String extend9) {
		this.extend9 = extend9;
	}

	public Long getExtend10() {
		return extend10;
	}

	public void setExtend10(Long extend10) {
		this.extend10 = extend10;
	}

	public Long getExtend11() {
		return extend11;
	}

	public void setExtend11(Long extend11) {
		this.extend11 = extend11;
	}

	public Integer getExtend12() {
		return extend12;
	}

	public void setExtend12(Integer extend12) {
		this.extend12 = extend12;
	}
	/**
	 * receiverPositionLevel is not a constructor parameter, so it stays 0 unless this setter is
	 * called.
	 */
	public int getReceiverPositionLevel() {
		return receiverPositionLevel;
	}

	public void setReceiverPositionLevel(int receiverPositionLevel) {
		this.receiverPositionLevel = receiverPositionLevel;
	}

	/**
	 * Never returns null: an unset slot reads as -1, so callers cannot tell a stored -1 from a
	 * missing value.
	 */
	public Integer getExtend13() {
		return extend13 == null ? -1 : extend13 ;
	}

	public Integer getExtend14() {
		return extend14 == null ? -1 : extend14;
	}

	public Integer getExtend15() {
		return extend15 == null ? -1 : extend15;
	}

	public Integer getExtend16() {
		return extend16 == null ? -1 : extend16;
	}

	public Integer getExtend17() {
		return extend17 == null ? -1 : extend17;
	}

	/**
	 * The ternary mixes an int literal with a Long, so it unboxes to long and reboxes; an unset
	 * slot returns -1L, not null.
	 */
	public Long getExtend18() {
		return extend18 == null ? -1 : extend18;
	}

	public Long getExtend19() {
		return extend19 == null ? -1 : extend19;
	}

	public Long getExtend20() {
		return extend20 == null ? -1 : extend20;
	}

	public Long getExtend21() {
		return extend21 == null ? -1 : extend21;
	}

	public Long getExtend22() {
		return extend22 == null ? -1 : extend22;
	}

	public String getExtend23() {
		return extend23;
	}

	public void setExtend23(String extend23) {
		this.extend23 = extend23;
	}

	public String getExtend24() {
		return extend24;
	}

	public void setExtend24(String extend24) {
		this.extend24 = extend24;
	}

	public String getExtend25() {
		return extend25;
	}

	public void setExtend25(String extend25) {
		this.extend25 = extend25;
	}

	public String getExtend26() {
		return extend26;
	}

	public void setExtend26(String extend26) {
		this.extend26 = extend26;
	}

	public String getExtend27() {
		return extend27;
	}

	public void setExtend27(String extend27) {
		this.extend27 = extend27;
	}

	/**
	 * Storing null is allowed; getExtend13 then reports -1 instead of null.
	 */
	public void setExtend13(Integer extend13) {
		this.extend13 = extend13;
	}

	public void setExtend14(Integer extend14) {
		this.extend14 = extend14;
	}

	public void setExtend15(Integer extend15) {
		this.extend15 = extend15;
	}

	public void setExtend16(Integer extend16) {
		this.extend16 = extend16;
	}

	public void setExtend17(Integer extend17) {
		this.extend17 = extend17;
	}

	/**
	 * As with extend13, a null stored here reads back as -1L through getExtend18.
	 */
	public void setExtend18(Long extend18) {
		this.extend18 = extend18;
	}

	public void setExtend19(Long extend19) {
		this.extend19 = extend19;
	}

	public void setExtend20(Long extend20) {
		this.extend20 = extend20;
	}

	public void setExtend21(Long extend21) {
		this.extend21 = extend21;
	}

	/**
	 * As with the other Long slots, a null stored here reads back as -1L through getExtend22.
	 */
	public void setExtend22(Long extend22) {
		this.extend22 = extend22;
	}
}
