/*
 * Bundle payload that holds a member-info response and an int source code. The nested enum maps
 * three sources to the codes 1011, 1012 and 1013. The fromType field stores such a code as a plain
 * int, so any int is accepted.
 */
package com.obvivex.tordara.message.bean.msg;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.io.Serializable;

public class NSStartMessageChatActivityEvent extends NSBaseBundleInfo implements Serializable {
    public enum FromType {
        /**
         * Each constant carries its code, and getType returns it; for example,
         * MESSAGELIST.getType() gives 1013.
         */
        SEARCH(1011), MEMBERINFODETAIL(1012), MESSAGELIST(1013);
        private int fromType;

        FromType(int fromType) {
            this.fromType = fromType;
        }

        public int getType() {
            return fromType;
        }


    }

    public static final long serialVersionUID = 536871008;
    /**
     * Defaults to 0, which matches no FromType code.
     */
    private int fromType;
    private NSGetMemberRspInfo memberRspInfo;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public NSGetMemberRspInfo getMemberRspInfo() {
        return memberRspInfo;
    }

    public void setMemberRspInfo(NSGetMemberRspInfo memberRspInfo) {
        this.memberRspInfo = memberRspInfo;
    }

}
