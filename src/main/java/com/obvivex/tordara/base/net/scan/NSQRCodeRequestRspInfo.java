package com.obvivex.tordara.base.net.scan;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to a scanned QR code: its type, a text to show and the parameter to confirm with. Type 1
 * is a group invitation, whose param NSQRCodeRequestRsp parses into qrCodeParam.
 */
public class NSQRCodeRequestRspInfo implements Serializable {
    public int type;
    public String description;
    public String param;
    private GroupQRCodeParam qrCodeParam;

    public GroupQRCodeParam getQrCodeParam() {
        return qrCodeParam;
    }

    public void setQrCodeParam(GroupQRCodeParam qrCodeParam) {
        this.qrCodeParam = qrCodeParam;
    }

    /** The group a code invites to. */
    public static class GroupQRCodeParam implements Serializable {
        private String groupname;
        private int membercount;
        private List<UserInfo> members;

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public int getMembercount() {
            return membercount;
        }

        public void setMembercount(int membercount) {
            this.membercount = membercount;
        }

        public List<UserInfo> getMembers() {
            return members;
        }

        public void setMembers(List<UserInfo> members) {
            this.members = members;
        }
    }

    /** A group member. */
    public static class UserInfo implements Serializable {
        private String username;
        private long imaccount;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public long getImaccount() {
            return imaccount;
        }

        public void setImaccount(long imaccount) {
            this.imaccount = imaccount;
        }
    }
}
