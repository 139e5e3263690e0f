/*
 * Holds one channel's details: descriptive fields, a last-message summary with a new-message
 * count, a list of NSChannelContent, two display-mode ints, ten spare String and ten spare Long
 * slots, and a keyword. It is filled in one of three ways: by the no-argument constructor plus
 * setters, by the long positional constructor, or by copyByChannel, which overwrites only the
 * seven descriptive fields from an NSChannel. toJson exports six descriptive fields under
 * camel-case keys, so the JSON carries a small subset of the state.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用详情实体.
 */
public class NSChannelDetail extends NSBaseBundleInfo implements Serializable {
	/**
	 * Pinned so a serialized instance can still be read after the class is recompiled, as long as
	 * field changes stay serialization-compatible; changing it makes older serialized forms fail
	 * to deserialize.
	 */
	public static final long serialVersionUID = 536871008;
	private String channelid;
	private String channelcode;
	private String channellogo;
	private String channelname;
	private int status;
	private String channelsummary;
	private int showtype;
	private String lastMessage;
	/**
	 * Primitive, so a detail that never received a time reports 0 rather than null.
	 */
	private long lastMessageTime;
	private int newMessageCount;
	/**
	 * Set only through setContents; neither constructor nor copyByChannel touches it, so it stays
	 * null until a caller assigns a list.
	 */
	private List<NSChannelContent> contents;
	/**
	 * Like enterShowType, this is not taken by the long constructor or by copyByChannel; both stay
	 * 0 unless set explicitly.
	 */
	private int channelShowType;
	private int enterShowType;
	private String extraString1;
	private String extraString2;
	private String extraString3;
	private String extraString4;
	private String extraString5;
	private String extraString6;
	private String extraString7;
	
	private String extraString8;
	
	private String extraString9;
	
	private String extraString10;
	/**
	 * The Long slots are boxed, so unset ones are null and a caller unboxing one into a long would
	 * throw NullPointerException.
	 */
	private Long extraLong1;
	private Long extraLong2;
	private Long extraLong3;
	private Long extraLong4;
	private Long extraLong5;
	private Long extraLong6;
	private Long extraLong7;
	private Long extraLong8;
	private Long extraLong9;
	private Long extraLong10;
	/**
	 * Set only via setKeyWord; it is left out of both constructors, copyByChannel and toJson.
	 */
	private String keyWord;
	
	/**
	 * Leaves every reference field null and every numeric primitive 0; callers fill it through
	 * setters or copyByChannel.
	 */
	public NSChannelDetail() {
		
	}
	
	/**
	 * Parameter order does not follow field order: logo comes before name, code comes after
	 * summary, and showtype comes before status. Two swapped String or int arguments therefore
	 * compile without complaint and land in the wrong fields. Contents, channelShowType,
	 * enterShowType and keyWord are not parameters and keep their defaults.
	 */
	public NSChannelDetail(String channelid, String channellogo, 
			String channelname, String channelsummary, String channelcode, 
			int showtype, int status, String lastMessage, long lastMessageTime, 
			int newMessageCount, String extraString1,
	        String extraString2, String extraString3, String extraString4, String extraString5,
	        String extraString6, String extraString7, String extraString8, String extraString9,
	        String extraString10, Long extraLong1, Long extraLong2, Long extraLong3, Long extraLong4,
	        Long extraLong5, Long extraLong6, Long extraLong7, Long extraLong8, Long extraLong9,
	        Long extraLong10) {
		this.channelid = channelid;
		this.channellogo = channellogo;
		this.channelname = channelname;
		this.channelsummary = channelsummary;
		this.channelcode = channelcode;
		this.showtype = showtype;
		this.status = status;
		this.lastMessage = lastMessage;
		this.lastMessageTime = lastMessageTime;
		this.newMessageCount = newMessageCount;
		this.extraString1 = extraString1;
		this.extraString2 = extraString2;
		this.extraString3 = extraString3;
		this.extraString4 = extraString4;
		this.extraString5 = extraString5;
		this.extraString6 = extraString6;
		this.extraString7 = extraString7;
		this.extraString8 = extraString8;
		this.extraString9 = extraString9;
		this.extraString10 = extraString10;
		this.extraLong1 = extraLong1;
		this.extraLong2 = extraLong2;
		this.extraLong3 = extraLong3;
		this.extraLong4 = extraLong4;
		this.extraLong5 = extraLong5;
		this.extraLong6 = extraLong6;
		this.extraLong7 = extraLong7;
		this.extraLong8 = extraLong8;
		this.extraLong9 = extraLong9;
		this.extraLong10 = extraLong10;
	}
	

	/**
	 * Builds a fresh JSONObject from six descriptive fields, renaming them to camel-case keys such
	 * as channelid to channelId; message data, contents, extras and keyword are left out. With
	 * org.json, putting a null String removes the key, so a detail whose channelname is null
	 * yields JSON without channelName.
	 */
	public JSONObject toJson() {
	    JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", this.channelid);
            jsonObject.put("channelName", this.channelname);
            jsonObject.put("channelSummary", this.channelsummary);
            jsonObject.put("channelCode", this.channelcode);
            jsonObject.put("channelLogo", this.channellogo);
            // status goes in as a JSON number, not a string.
            jsonObject.put("status", this.status);
        } catch (JSONException e) {
            // ignored: a partially filled object is returned
        }
        return jsonObject;
    }
	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getChannelcode() {
		return channelcode;
	}

	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getChannellogo() {
		return channellogo;
	}

	public void setChannellogo(String channellogo) {
		this.channellogo = channellogo;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getChannelsummary() {
		return channelsummary;
	}

	public void setChannelsummary(String channelsummary) {
		this.channelsummary = channelsummary;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	/**
	 * Returns the stored list itself, so a caller adding to it changes this detail's contents; it
	 * is null until setContents is called.
	 */
	public List<NSChannelContent> getContents() {
		return contents;
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes to that list show
	 * through getContents.
	 */
	public void setContents(List<NSChannelContent> contents) {
		this.contents = contents;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public long getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public int getNewMessageCount() {
		return newMessageCount;
	}

	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public int getChannelShowType() {
		return channelShowType;
	}

	public void setChannelShowType(int channelShowType) {
		this.channelShowType = channelShowType;
	}

	public int getEnterShowType() {
		return enterShowType;
	}

	public void setEnterShowType(int enterShowType) {
		this.enterShowType = enterShowType;
	}

	public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Overwrites the seven fields NSChannel and this class share, leaving the message summary,
     * contents, the two show-type ints, extras and keyword as they were; for example, a detail
     * with newMessageCount 3 still has 3 afterwards. The channel argument is dereferenced at once,
     * so null throws NullPointerException before any field changes.
     */
    public void copyByChannel(NSChannel channel) {
		this.channelid = channel.getChannelid();
		this.channellogo = channel.getChannellogo();
		this.channelname = channel.getChannelname();
		this.channelsummary = channel.getChannelsummary();
		this.channelcode = channel.getChannelcode();
		this.showtype = channel.getShowtype();
		this.status = channel.getStatus();
	}

	public String getExtraString1() {
        return extraString1;
    }

    public void setExtraString1(String extraString1) {
        this.extraString1 = extraString1;
    }

    public String getExtraString2() {
        return extraString2;
    }

    public void setExtraString2(String extraString2) {
        this.extraString2 = extraString2;
    }

    public String getExtraString3() {
        return extraString3;
    }

    public void setExtraString3(String extraString3) {
        this.extraString3 = extraString3;
    }

    public String getExtraString4() {
        return extraString4;
    }

    public void setExtraString4(String extraString4) {
        this.extraString4 = extraString4;
    }

    public String getExtraString5() {
        return extraString5;
    }

    public void setExtraString5(String extraString5) {
        this.extraString5 = extraString5;
    }

    public String getExtraString6() {
        return extraString6;
    }

    public void setExtraString6(String extraString6) {
        this.extraString6 = extraString6;
    }

    public String getExtraString7() {
        return extraString7;
    }

    public void setExtraString7(String extraString7) {
        this.extraString7 = extraString7;
    }

    public String getExtraString8() {
        return extraString8;
    }

    public void setExtraString8(String extraString8) {
        this.extraString8 = extraString8;
    }

    public String getExtraString9() {
        return extraString9;
    }

    public void setExtraString9(String extraString9) {
        this.extraString9 = extraString9;
    }

    public String getExtraString10() {
        return extraString10;
    }

    public void setExtraString10(String extraString10) {
        this.extraString10 = extraString10;
    }

    /**
     * Returns null, not 0, when the slot was never set; the same holds for the other nine Long
     * getters and all ten String getters.
     */
    public Long getExtraLong1() {
        return extraLong1;
    }

    public void setExtraLong1(Long extraLong1) {
        this.extraLong1 = extraLong1;
    }

    public Long getExtraLong2() {
        return extraLong2;
    }

    public void setExtraLong2(Long extraLong2) {
        this.extraLong2 = extraLong2;
    }

    public Long getExtraLong3() {
        return extraLong3;
    }

    public void setExtraLong3(Long extraLong3) {
        this.extraLong3 = extraLong3;
    }

    public Long getExtraLong4() {
        return extraLong4;
    }

    public void setExtraLong4(Long extraLong4) {
        this.extraLong4 = extraLong4;
    }

    public Long getExtraLong5() {
        return extraLong5;
    }

    public void setExtraLong5(Long extraLong5) {
        this.extraLong5 = extraLong5;
    }

    public Long getExtraLong6() {
        return extraLong6;
    }

    public void setExtraLong6(Long extraLong6) {
        this.extraLong6 = extraLong6;
    }

    public Long getExtraLong7() {
        return extraLong7;
    }

    public void setExtraLong7(Long extraLong7) {
        this.extraLong7 = extraLong7;
    }

    public Long getExtraLong8() {
        return extraLong8;
    }

    public void setExtraLong8(Long extraLong8) {
        this.extraLong8 = extraLong8;
    }

    public Long getExtraLong9() {
        return extraLong9;
    }

    public void setExtraLong9(Long extraLong9) {
        this.extraLong9 = extraLong9;
    }

    public Long getExtraLong10() {
        return extraLong10;
    }

    /**
     * Accepts null to clear the slot, as do the other Long and String setters.
     */
    public void setExtraLong10(Long extraLong10) {
        this.extraLong10 = extraLong10;
    }
}
