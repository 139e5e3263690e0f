/*
 * Holds one conversation's state as plain fields with getters and setters, and keeps a few derived
 * views consistent with the raw columns. The extend5 JSON string is parsed into nsAloneAppInfo
 * whenever it arrives through the full constructor or setExtend5. extend3 doubles as an
 * availability flag, extend11 as a last-receive time and extend12 as a receiver position level.
 * The getters for extend13 through extend22 replace null with -1, so callers get a number instead
 * of null. Assigning nsAloneAppInfo directly does not write back to extend5.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

public class NSIThreadInfo extends NSMessageBase {

	/**
	 * Values meant for sessionType; nothing in this class compares sessionType against them.
	 */
	public static final int SESSION_TYPE_GROUP_CHAT = 1;//群聊
    public static final int SESSION_TYPE_SINGLE_CHAT = 0;//单聊
	public static final int SESSION_TYPE_SYSTEM_NOTICE = 4;//系统通知
    /**
     * The only extend3 value that isAvailable treats as unavailable; setAvailable writes either
     * "0" or this "1".
     */
    public static final String SESSIONFAILUTRE = "1";//会话状态 0:可用；1:过期

	/**
	 * Starts at -1 when built with the no-argument constructor; the full constructor always
	 * overwrites it.
	 */
	protected long id = -1;
	
	protected long thread_sessionId;
	
	protected long contactid;
	
	/**
	 * Capitalised field name, so setSumCount can assign it without "this".
	 */
	protected int SumCount = 0;

	protected int unreadCount;
	
	protected int unreadCountType;
	
	protected int sendStatus = 0;
	
	protected int boxType = 0;
	
	protected long dateTime = 0; //时间来自 服务器时间
	
	protected int messagebodytype = 1;
	
	protected int isTop = 0; //是否置顶 0：不置顶，1：置顶
	
	protected long sticktime = 0; //置顶时间
	
	protected String text;
	
	protected int showType = 1;
	
	protected int sessionType;

	protected String sessionName;

	protected long sender;
	
	protected String senderName;
	
	protected String extend1;//线程id
	
	protected String extend2;
	
	/**
	 * Read by isAvailable and written by setAvailable, besides its own getter and setter.
	 */
	protected String extend3; //会话状态 0:可用；1:过期
	
	protected String extend4; //消息
	
	/**
	 * Raw JSON whose parsed form is kept in nsAloneAppInfo; see parseAloneAppInfo.
	 */
	protected String extend5; //分发服务数据
	
	protected String extend6;
	
	protected String extend7;//isDept
	
	protected String extend8;
	
	protected String extend9;
	
	protected Long extend10; // 最后一条消息时间
	
	/**
	 * Also reached through getLastReceiveTime and setLastReceiveTime, which share this storage.
	 */
	protected Long extend11; // 最后接收到消息时间，本地时间
	
	/**
	 * Shares storage with getReceiverPositionLevel and setReceiverPositionLevel.
	 */
	protected Integer extend12; // 接收者职位等级，本地数据
	
	/**
	 * Initialised to 0, so getExtend13 yields -1 only after null is passed in through the
	 * constructor or setExtend13.
	 */
	protected Integer extend13 = 0; //是否需要同步离线消息 0:不需要，1:需要
	
	protected Integer extend14; // 是否参与者，本地数据 0：参与者， 1：非参与者
	
	protected Integer extend15; // 是否群主，本地数据 0：群主，1：非群主
	
	protected Integer extend16; // 是否群管理员，本地数据 0：管理员，1：非管理员
	
	protected Integer extend17; // 是否群成员，本地数据 0：成员，1：非成员
	
	protected Long extend18; // 认证方式，本地数据（0：未认证，1：OpenID认证）
	
	protected Long extend19; // 认证过期时间，本地数据
	
	protected Long extend20;
	
	protected Long extend21;
	
	protected Long extend22;
	
	protected String extend23;
	
	protected String extend24;
	
	protected String extend25; //会话删除状态 0:未删除，1:已删除
	
	protected String extend26; //会话隐藏类型
	
	protected String extend27; //completed
	
	/**
	 * Derived from extend5. A null or empty extend5, or JSON that fails to parse, leaves whatever
	 * value was here before rather than clearing it.
	 */
	protected NSAloneAppInfo nsAloneAppInfo = null;//当前会话的轻应用信息


	public NSAloneAppInfo getNsAloneAppInfo() {
		return nsAloneAppInfo;
	}

	public void setNsAloneAppInfo(NSAloneAppInfo nsAloneAppInfo) {
		this.nsAloneAppInfo = nsAloneAppInfo;
	}

	/**
	 * 解析extend5字段json数据改为 NSAloneAppInfo对象
	 * @param extend5
	 */
	protected void parseAloneAppInfo(String extend5){
		// Parses only non-empty input; fastjson maps the JSON keys onto NSAloneAppInfo, so "{}"
		// gives an instance with default fields. Any exception, such as malformed JSON, is printed
		// and swallowed, so callers never see a parse failure.
		try {
			if(NSIMStringUtils.areNotEmpty(extend5)){
				nsAloneAppInfo  = JSON.parseObject(extend5, NSAloneAppInfo.class);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	/**
	 * meetingId, title, content and showJoin are not parameters of the full constructor; they are
	 * only set through their setters.
	 */
	protected String meetingId;//视频会议会议ID

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	protected String title;//视频会议标题

	protected String content;//视频会议内容

	/**
	 * Defaults to false until setShowJoin is called.
	 */
	protected boolean showJoin;

	public boolean isShowJoin() {
		return showJoin;
	}

	public void setShowJoin(boolean showJoin) {
		this.showJoin = showJoin;
	}

	public NSIThreadInfo() {
		
	}
	
	/**
	 * Copies every column in order and calls the empty base constructor. meetingId, title, content
	 * and showJoin keep their defaults.
	 */
	public NSIThreadInfo(long id, long thread_sessionId, long contactid,
			 int sumCount,
			int unreadCount, int unreadCountType, int sendStatus, int boxType,
			long dateTime, int messagebodytype, int isTop, long sticktime,
			String text, int showType, int sessionType, String sessionName,
			long sender, String senderName, String extend1, String extend2,
			String extend3, String extend4, String extend5, String extend6,
			String extend7, String extend8, String extend9, Long extend10,
			Long extend11, Integer extend12, Integer extend13, Integer extend14,
			Integer extend15, Integer extend16, Integer extend17, Long extend18,
			Long extend19, Long extend20, Long extend21, Long extend22,
			String extend23, String extend24, String extend25, String extend26, String extend27) {
		super();
		this.id = id;
		this.thread_sessionId = thread_sessionId;
		this.contactid = contactid;
		this.SumCount = sumCount;
		this.unreadCount = unreadCount;
		this.unreadCountType = unreadCountType;
		this.sendStatus = sendStatus;
		this.boxType = boxType;
		this.dateTime = dateTime;
		this.messagebodytype = messagebodytype;
		this.isTop = isTop;
		this.sticktime = sticktime;
		this.text = text;
		this.showType = showType;
		this.sessionType = sessionType;
		this.sessionName = sessionName;
		this.sender = sender;
		this.senderName = senderName;
		this.extend1 = extend1;
		this.extend2 = extend2;
		this.extend3 = extend3;
		this.extend4 = extend4;
		this.extend5 = extend5;
		// Runs right after extend5 is stored, so a newly built instance already carries the parsed
		// app info.
		parseAloneAppInfo(extend5);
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
		this.extend27=extend27;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getThread_sessionId() {
		return thread_sessionId;
	}
	public void setThread_sessionId(long thread_sessionId) {
		this.thread_sessionId = thread_sessionId;
	}
	public long getContactid() {
		return contactid;
	}
	public void setContactid(long contactid) {
		this.contactid = contactid;
	}
	public int getSumCount() {
		return SumCount;
	}
	public void setSumCount(int sumCount) {
		SumCount=sumCount;

	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public int getUnreadCountType() {
		return unreadCountType;
	}
	public void setUnreadCountType(int unreadCountType) {
		this.unreadCountType = unreadCountType;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	public int getBoxType() {
		return boxType;
	}
	public void setBoxType(int boxType) {
		this.boxType = boxType;
	}
	public long getDateTime() {
		return dateTime;
	}
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	public int getMessagebodytype() {
		return messagebodytype;
	}
	public void setMessagebodytype(int messagebodytype) {
		this.messagebodytype = messagebodytype;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public long getSticktime() {
		return sticktime;
	}
	public void setSticktime(long sticktime) {
		this.sticktime = sticktime;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public int getSessionType() {
		return sessionType;
	}
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
	public String getSessionName() {
		return sessionName;
	}
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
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
	 * Any extend3 other than "1" counts as available, including null, "0" or "2"; for example, a
	 * fresh instance with extend3 null returns true.
	 */
	public boolean isAvailable(){
		return !SESSIONFAILUTRE.equals(extend3);
	}

	public void setAvailable(boolean isavailable){
		// Overwrites whatever extend3 held before, so only "0" or "1" remain after this call.
		extend3 = isavailable ? "0" : "1";
	}

	public String getExtend4() {
		return extend4;
	}
	public void setExtend4(String extend4) {
		this.extend4 = extend4;
	}
	public String getExtend5() {
		return extend5;
	}
	public void setExtend5(String extend5) {
		this.extend5 = extend5;
		// Re-parses on every call, so a non-empty JSON replaces nsAloneAppInfo, while an empty
		// value keeps the old object.
		parseAloneAppInfo(extend5);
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

	/**
	 * Unboxes with a fallback, returning 0 when extend11 is null, whereas getExtend11 returns the
	 * null itself.
	 */
	public long getLastReceiveTime(){
		return extend11 == null ? 0 : extend11;
	}


	/**
	 * Autoboxes the primitive, so this setter can never store null, unlike setExtend11.
	 */
	public void setLastReceiveTime(long lastReceiveTime){
		this.extend11 = lastReceiveTime;
	}


	public Integer getExtend12() {
		return extend12;
	}
	public void setExtend12(Integer extend12) {
		this.extend12 = extend12;
	}

	/**
	 * Same field as getExtend12; a write through either setter is visible through both getters.
	 */
	public Integer getReceiverPositionLevel(){
		return extend12;
	}
	public void setReceiverPositionLevel(Integer receiverPositionLevel){
		this.extend12 = receiverPositionLevel;
	}

	/**
	 * Declared to return Integer but never returns null: a null field becomes -1, a value outside
	 * the 0/1 codes the field comments describe.
	 */
	public Integer getExtend13() {
		return extend13 == null ? -1 : extend13;
	}

	/**
	 * extend14 through extend17 follow the same null-to-minus-one rule, so -1 signals an unset
	 * value.
	 */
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
	 * The ternary unboxes to long and boxes the result again; the null branch picks -1 before any
	 * unboxing, so no NullPointerException. For example, extend18 null gives -1L.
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
	/**
	 * extend23 through extend27 are plain String accessors without defaults or null substitution.
	 */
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
	 * The setters for extend13 through extend22 accept null, which their getters later report as
	 * -1.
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
	public void setExtend22(Long extend22) {
		this.extend22 = extend22;
	}

}
