package com.obvivex.tordara.message.mentionview.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.tordara.message.mentionview.mentions.NSMentionable;
import com.obvivex.tordara.message.mentionview.tokenization.NSQueryToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A group member that can be @mentioned (9919 stands for everyone). PersonLoader holds the
 * members of the open group chat and the ones picked for the message being written.
 */
public class MembersInfo implements NSMentionable {

    private String username;
    private long accountId;
    private String shortName;

    public MembersInfo(String username, long accountId) {
        this.username = username;
        this.accountId = accountId;
    }

    public MembersInfo(long accountId) {
        this.accountId = accountId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String getTextForDisplayMode() {
        return username;
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return username;
    }

    @Override
    public int getSuggestibleId() {
        return (int) accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeLong(accountId);
        dest.writeString(shortName);
    }

    public static final Parcelable.Creator<MembersInfo> CREATOR = new Parcelable.Creator<MembersInfo>() {
        @Override
        public MembersInfo createFromParcel(Parcel in) {
            MembersInfo info = new MembersInfo(in.readString(), in.readLong());
            info.setShortName(in.readString());
            return info;
        }

        @Override
        public MembersInfo[] newArray(int size) {
            return new MembersInfo[size];
        }
    };

    /**
     * The members of the open group chat and the mentions picked so far.
     */
    public static class PersonLoader {

        private static PersonLoader instance;

        private final List<MembersInfo> members = new ArrayList<>();
        private final List<NSMentionable> selected = new ArrayList<>();

        public static synchronized PersonLoader getInstance() {
            if (instance == null) {
                instance = new PersonLoader();
            }
            return instance;
        }

        public void setData(List<MembersInfo> list) {
            members.clear();
            if (list != null) {
                members.addAll(list);
            }
        }

        /**
         * The members whose name holds the text typed after "@" (all for a bare "@").
         */
        public List<MembersInfo> getSuggestions(NSQueryToken queryToken) {
            String key = queryToken == null ? "" : queryToken.getTokenString();
            int at = key.lastIndexOf('@');
            key = at >= 0 ? key.substring(at + 1) : key;
            List<MembersInfo> result = new ArrayList<>();
            for (MembersInfo member : members) {
                if (key.length() == 0 || (member.getUsername() != null && member.getUsername().contains(key))) {
                    result.add(member);
                }
            }
            return result;
        }

        /**
         * The member with this account, named as shown in the input ("@name").
         */
        public MembersInfo getMembersInfoByName(String name, long accountId) {
            MembersInfo info = new MembersInfo(name, accountId);
            for (MembersInfo member : members) {
                if (member.getAccountId() == accountId) {
                    info.setShortName(member.getShortName());
                    break;
                }
            }
            return info;
        }

        public void setSelectData(MembersInfo info) {
            for (NSMentionable mentionable : selected) {
                if (((MembersInfo) mentionable).getAccountId() == info.getAccountId()) {
                    return;
                }
            }
            selected.add(info);
        }

        public List<NSMentionable> getMentionSelect() {
            return selected;
        }

        public void clearSelectData() {
            selected.clear();
        }
    }
}
