/*
 * Holds one chat group's record and keeps two encoded fields in step with two id lists: extend1
 * and extend6 carry Base64 text of JSON arrays of member and admin ids. processGroupMembers and
 * processGroupAdmins decode that text into the members and admins lists, and getExtend1 and
 * getExtend6 encode the lists back. clone merges a newer copy into this one field by field, taking
 * only values that look set, so a partial update does not blank out stored data.
 * getGroupMembersInfos and getGroupAdminMembersInfos build cached detail lists by passing ids to
 * NSGroupMemberManager, with members ordered as creator, then admins, then the rest. Several
 * getters return defaults for unset values, and clone relies on those defaults to skip such
 * values.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import android.text.TextUtils;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSGroupMultiAvatarInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupMemberManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：群组信息
 *
 */
public class NSGroupInfo implements Serializable{
    /**
     * 版本号
     */
    public static final long serialVersionUID = 536871008L;
    /**
     * Starts at -1 until set. clone never copies it, and it never copies groupid either, so
     * merging keeps this object's identity.
     */
    private long id = -1;
    /**
     * 服务器端群组id
     */
    private long groupid;

    private long lastupdate;

    /**
     * 群组状态:1:激活；2:被删除（解散）
     */
    private int blockstatus;

    /**
     * 群组类型，0-讨论组 1-主题组
     */
    @Deprecated
    public static final int GROUP_TYPE_CUSTOM_GROUP = 1;// 主题组

    /**
     * These are values for type. clone copies any source type of 0 or more, so a negative type in
     * the source leaves this one unchanged.
     */
    public static final int GROUP_TYPE_DISCUSS_GROUP = 0;// 讨论组
    public static final int GROUP_TYPE_PUBLIC_GROUP = 2;// 公开组

    /**
     * Defaults to 1, and clone only overwrites it with a source value above 0.
     */
    private int groupPermission = 1;

    /**
     * 群组信息json字符串
     */
    private String prop;

    /**
     * 群组名称
     */
    private String name;

    /**
     * 创建人
     */
    private long creator;

    /**
     * 当前分配的人数
     */
    private int count;
    /**
     * clone copies the source value whenever it is 0 or more, so here 0 counts as set, unlike
     * count, which needs a value above 0.
     */
    private int terminaltype;
    /**
     * 群组头像, BASE64编码,和extend3对应
     */
    private String extend;
    /**
     * 群组类型 0-讨论组 2-公开组
     */
    private int type;
    /**
     * 所有群成员(包含群主和群管理员),JSONArray包含,userid, 需要base64编码
     */
    private String extend1;
    /**
     * 新建群的姓名(群名) 和name 对应
     */
    private String extend2;
    /**
     * 头像编号 和extend对应这是群头像的唯一标识
     */
    private String extend3;
    /**
     * getExtend4 turns an empty value into "0" and stores it back. clone reads this field
     * directly, so an empty source value is skipped instead of being copied as "0".
     */
    private String extend4;// 群头像版本号
    /**
     * Follows the same rule as extend4: getExtend5 fills an empty value with "0", and clone reads
     * the field directly to skip that default.
     */
    private String extend5;// 创建者用户账号
    /**群管理员**/
    private String extend6;
    /**新建人角色，现有角色：0游客；1正式成员**/
    private String extend7;

    /**群内可见成员总数**/
    private String extend8;
    /**位掩码**/
    private String extend9;
    /**
     * extend10 and extend11 have plain getters, and clone copies them whenever the source value is
     * not null.
     */
    private Long extend10;
    private Long extend11;
    /**群组是否开启新入群成员的禁言**/
    private Integer extend12;
    /**禁言初始状态**/
    private Integer extend13;
    /**是否开启发言审批**/
    private Integer extend14;
    /**是否有需要举报的消息**/
    private Integer extend15;
    /**群讨论组分享**/
    private Integer extend16;
    /**是否是公开群信息**/
    private Integer extend17;
    /**
     * extend13 to extend22 read as -1 through their getters when null, so clone skips them unless
     * the source holds 0 or more.
     */
    private Long extend18;
    private Long extend19;
    private Long extend20;
    private Long extend21;
    /**绑定的id**/
    private Long extend22;
    /**附件信息**/
    private String extend23;
    /**
     * extend24 to extend27 are plain strings that clone copies only when they are non-empty.
     */
    private String extend24;
    private String extend25;
    private String extend26;
    private String extend27;
    /**
     * clone copies this only when it is non-empty. getAvatarId does not read this field; it looks
     * for a logoid key inside extend instead.
     */
    private String logoid;
    // 旧的群名称
    private String oldGroupName;
    // 群成员（id）
    private List<Long> members;
    /**
     * setAdmins and setExtend6 keep this list in step with extend6. getGroupMembersInfos uses it
     * to move admins ahead of ordinary members.
     */
    private List<Long> admins;
    // 存储群成员(包含管理员)的id,昵称,头像下载id
    private List<NSGroupMembersInfo> groupMembersInfos;
    //存储对群管理员信息
    private List<NSGroupMembersInfo> groupAdminMembersInfos;
    // 存储成员已读未读的信息
    private List<NSGroupReadUsersInfo> readUsersInfos;

    // 群聊天记录界面消息已读人数
    private HashMap<Long, Integer> messageReadCount = new HashMap<Long, Integer>();
    
    // 群成员列表中是否删除的标记
    private int modifyType;
    /**
     * Only stored and returned for callers; nothing in this class fills or reads it.
     */
    private List<NSGroupMembersInfo> searchGroupMemberList;

    /**
     * clone copies this only when it is non-empty.
     */
    private String groupNameJanp;

    private NSGroupMultiAvatarInfo multiAvatarInfo;

    /**
     * Sets extend13 to extend17 to -1, the same value their getters report for null, so a fresh
     * object passed to clone leaves those fields alone. extend12 stays null and so reads as 1.
     */
    public NSGroupInfo() {
        extend13 = -1;
        extend14 = -1;
        extend15 = -1;
        extend16 = -1;
        extend17 = -1;
    }

    /**
     * Builds the object from a full set of stored values. extend1 and extend6 are decoded into
     * members and admins right after they are assigned, so both lists are ready without a later
     * setter call. The -1 defaults of the empty constructor are not applied here, but null
     * extend13 to extend22 still read as -1 through their getters.
     */
    public NSGroupInfo(long id, long groupid, String name, String prop, long creator, long lastupdate, int count,
            int terminaltype, String extend, int type, int blockstatus, int groupPermission, String groupNameJanp,
            String extend1, String extend2, String extend3, String extend4, String extend5, String extend6,
            String extend7, String extend8, String extend9, Long extend10, Long extend11, Integer extend12,
            Integer extend13, Integer extend14, Integer extend15, Integer extend16, Integer extend17, Long extend18,
            Long extend19, Long extend20, Long extend21, Long extend22, String extend23, String extend24,
            String extend25, String extend26, String extend27, List<NSGroupReadUsersInfo> readUsersInfos) {
        this.id = id;
        this.groupid = groupid;
        this.name = name;
        this.prop = prop;
        this.creator = creator;
        this.lastupdate = lastupdate;
        this.count = count;
        this.terminaltype = terminaltype;
        this.extend = extend;
        this.type = type;
        this.blockstatus = blockstatus;
        this.groupPermission = groupPermission;
        this.groupNameJanp = groupNameJanp;
        this.extend1 = extend1;
        processGroupMembers(extend1);
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        this.extend6 = extend6;
        processGroupAdmins(extend6);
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
        this.readUsersInfos = readUsersInfos;
    }

    public String getOldGroupName() {
        return oldGroupName;
    }

    public void setOldGroupName(String oldGroupName) {
        this.oldGroupName = oldGroupName;
    }

    /**
     * Returns the live map, not a copy, and clone can leave two groups sharing one map instance.
     */
    public HashMap<Long, Integer> getMessageReadCount() {
        return messageReadCount;
    }

    public void setMessageReadCount(HashMap<Long, Integer> messageReadCount) {
        this.messageReadCount = messageReadCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTerminaltype() {
        return terminaltype;
    }

    public void setTerminaltype(int terminaltype) {
        this.terminaltype = terminaltype;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBlockstatus() {
        return blockstatus;
    }

    public void setBlockstatus(int blockstatus) {
        this.blockstatus = blockstatus;
    }

    public int getGroupPermission() {
        return groupPermission;
    }

    public void setGroupPermission(int groupPermission) {
        this.groupPermission = groupPermission;
    }

    public String getGroupNameJanp() {
        return groupNameJanp;
    }

    public void setGroupNameJanp(String groupNameJanp) {
        this.groupNameJanp = groupNameJanp;
    }

    /**
     * Does not just return the field. When members is non-empty it re-encodes them and overwrites
     * extend1, so changes made through setMembers or to the list from getMembers show up here.
     */
    public String getExtend1() {
        return createGroupExtend1();
    }

    /**
     * Example: members [3, null, 8] gives the JSON text [3,8], and its Base64 form becomes
     * extend1. With no members, the stored extend1 is returned untouched, so an empty list never
     * clears it.
     */
    private String createGroupExtend1(){
        //组装群成员数据
        if (members != null && members.size() > 0) {
            JSONArray memeberArray = NSIMJsonUtil.string2JsonArray("");
            for (int i = 0; i < members.size(); i++) {
                Long memeberId = members.get(i);
                if (memeberId != null) {
                    memeberArray.put(memeberId);
                }
            }
            extend1 = NSIMUtil.base64Encode(memeberArray.toString());
        }
        return extend1;
    }


    /**
     * Unlike createGroupExtend1, a null or empty admins list sets extend6 to an empty string, so
     * admins decides the value of extend6.
     */
    private String createGroupExtend6(){
        //组装群管理员数据
        if (admins != null && admins.size() > 0) {
            JSONArray memeberArray = NSIMJsonUtil.string2JsonArray("");
            for (int i = 0; i < admins.size(); i++) {
                Long memeberId = admins.get(i);
                if (memeberId != null) {
                    memeberArray.put(memeberId);
                }
            }
            extend6 = NSIMUtil.base64Encode(memeberArray.toString());
        }else {
            extend6 = "";
        }
        return extend6;
    }

    /**
     * Decoding replaces members only when the string holds at least one id. An empty string, or
     * one that fails to parse, leaves the previous members in place.
     */
    public void setExtend1(String extend1) {
        this.extend1 = extend1;
        processGroupMembers(extend1);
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
     * Writes "0" back into the field, so after one call the object reports a version even if none
     * was ever set.
     */
    public String getExtend4() {
        if (NSIMStringUtils.isEmpty(extend4)) {
            extend4 = "0";
        }
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getLogoid() {
        return logoid;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }

    public List<Long> getMembers() {
        return members;
    }

    public List<Long> getAdmins() {
        return admins;
    }

    /**
     * Only swaps the list. extend1 is rebuilt the next time getExtend1 runs, whereas setAdmins
     * re-encodes extend6 at once.
     */
    public void setMembers(List<Long> members) {
        this.members = members;
    }

    /**
     * Re-encodes extend6 right away, so passing null or an empty list sets extend6 to an empty
     * string.
     */
    public void setAdmins(List<Long> admins) {
        this.admins = admins;
        createGroupExtend6();
    }

    /**
     * Merges a newer copy into this one. creator, lastupdate, count and groupPermission are taken
     * only above 0; blockstatus, type, terminaltype and extend13 to extend22 are taken at 0 and
     * above. Strings are taken only when non-empty, and nullable fields only when not null. id,
     * groupid, oldGroupName, readUsersInfos and the cached detail lists are left untouched. Admins
     * are the exception: they always follow the source, even when the source has none.
     */
    public void clone(NSGroupInfo newGroupInfo) {
        if (newGroupInfo.getCreator() > 0) {
            setCreator(newGroupInfo.getCreator());
        }
        if (newGroupInfo.getLastupdate() > 0) {
            setLastupdate(newGroupInfo.getLastupdate());
        }
        if (newGroupInfo.getBlockstatus() >= 0) {
            setBlockstatus(newGroupInfo.getBlockstatus());
        }
        if (newGroupInfo.getCount() > 0) {
            setCount(newGroupInfo.getCount());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend())) {
            setExtend(newGroupInfo.getExtend());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getName())) {
            setName(newGroupInfo.getName());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getProp())) {
            setProp(newGroupInfo.getProp());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getLogoid())) {
            setLogoid(newGroupInfo.getLogoid());
        }
        if (newGroupInfo.getType() >= 0) {
            setType(newGroupInfo.getType());
        }
        if (newGroupInfo.getTerminaltype() >= 0) {
            setTerminaltype(newGroupInfo.getTerminaltype());
        }
        // Takes the source list itself. setExtend1 below then decodes the source's extend1, which
        // getExtend1 rebuilds from that same list.
        if (newGroupInfo.getMembers() != null && newGroupInfo.getMembers().size()>0) {
            setMembers(newGroupInfo.getMembers());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend1())) {
            setExtend1(newGroupInfo.getExtend1());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend2())) {
            setExtend2(newGroupInfo.getExtend2());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend3())) {
            setExtend3(newGroupInfo.getExtend3());
        }
        // Reads the field rather than getExtend4, because the getter would turn an empty source
        // value into "0" and overwrite a real version here.
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.extend4)) {
            setExtend4(newGroupInfo.extend4);
        }
        if (newGroupInfo.getGroupPermission() > 0) {
            setGroupPermission(newGroupInfo.getGroupPermission());
        }
        if (newGroupInfo.getGroupPermission() > 0) {
            setGroupPermission(newGroupInfo.getGroupPermission());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getGroupNameJanp())) {
            setGroupNameJanp(newGroupInfo.getGroupNameJanp());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.extend5)) {
            setExtend5(newGroupInfo.extend5);
        }
        // Copied without a check. getExtend6 re-encodes the source admins; if the result is empty,
        // admins stay as they were, because processGroupAdmins ignores empty strings. The
        // setAdmins call at the end then replaces them in any case.
        setExtend6(newGroupInfo.getExtend6());
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend7())) {
            setExtend7(newGroupInfo.getExtend7());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend8())) {
            setExtend8(newGroupInfo.getExtend8());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend9())) {
            setExtend9(newGroupInfo.getExtend9());
        }
        if (newGroupInfo.getExtend10() !=null) {
            setExtend10(newGroupInfo.getExtend10());
        }
        if (newGroupInfo.getExtend11() !=null) {
            setExtend11(newGroupInfo.getExtend11());
        }
        // Reads the field because getExtend12 reports 1 for null, which would turn an unset source
        // value into a copied 1.
        if (newGroupInfo.extend12 !=null) {
            setExtend12(newGroupInfo.extend12);
        }
        // The getters report -1 for null, so null and negative source values are both skipped here
        // and for extend14 to extend22.
        if (newGroupInfo.getExtend13()>=0) {
            setExtend13(newGroupInfo.getExtend13());
        }
        if (newGroupInfo.getExtend14() >=0) {
            setExtend14(newGroupInfo.getExtend14());
        }
        if (newGroupInfo.getExtend15() >=0) {
            setExtend15(newGroupInfo.getExtend15());
        }
        if (newGroupInfo.getExtend16() >=0) {
            setExtend16(newGroupInfo.getExtend16());
        }
        if (newGroupInfo.getExtend17() >=0) {
            setExtend17(newGroupInfo.getExtend17());
        }
        if (newGroupInfo.getExtend18() >=0) {
            setExtend18(newGroupInfo.getExtend18());
        }
        if (newGroupInfo.getExtend19() >=0) {
            setExtend19(newGroupInfo.getExtend19());
        }
        if (newGroupInfo.getExtend20() >=0) {
            setExtend20(newGroupInfo.getExtend20());
        }
        if (newGroupInfo.getExtend21() >=0) {
            setExtend21(newGroupInfo.getExtend21());
        }
        if (newGroupInfo.getExtend22() >=0) {
            setExtend22(newGroupInfo.getExtend22());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend23())) {
            setExtend23(newGroupInfo.getExtend23());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend24())) {
            setExtend24(newGroupInfo.getExtend24());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend25())) {
            setExtend25(newGroupInfo.getExtend25());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend26())) {
            setExtend26(newGroupInfo.getExtend26());
        }
        if (NSIMStringUtils.areNotEmpty(newGroupInfo.getExtend27())) {
            setExtend27(newGroupInfo.getExtend27());
        }
        // Shares the source's map instance instead of copying its entries.
        if (newGroupInfo.getMessageReadCount() != null && newGroupInfo.getMessageReadCount().size() > 0) {
            setMessageReadCount(newGroupInfo.getMessageReadCount());
        }
        // Runs last and without a check, so admins and extend6 end up matching the source,
        // including when it is null or empty.
        setAdmins(newGroupInfo.getAdmins());
    }


    /**
     * Drops the cache so the next getGroupMembersInfos call fetches again. This is needed when
     * membership changes but the member count stays the same, because the size check alone would
     * keep the old list.
     */
    public synchronized void resetGroupMembersInfos() {
        groupMembersInfos = null;
    }

    public void setGroupMembersInfos(List<NSGroupMembersInfo> groupMembersInfos) {
        this.groupMembersInfos = groupMembersInfos;
    }

    /**
     * Returns a cached list, rebuilt only when it is null or its size differs from members. The
     * order is creator, then admins, then the others, each group keeping its order from members.
     * Example: members [5, 7, 9], creator 7 and admins [9] give [7, 9, 5]. With no members, the
     * cached value is returned as it is, which may be null.
     */
    public List<NSGroupMembersInfo> getGroupMembersInfos() {
        if (members != null && members.size() > 0) {
            if (groupMembersInfos == null || groupMembersInfos.size() != members.size()) {
                List<Long> newMemeberList = new ArrayList<>();
                // 固定群成员排序 群主第一个 接着管理员 其他成员
                List<Long> creatorIds = new ArrayList<>();
                List<Long> adminIds = new ArrayList<>();
                List<Long> membersId = new ArrayList<>();
                for (long item : members) {
                    if (creator == item){
                        creatorIds.add(item);
                    }else if(admins != null && admins.size()>0 && admins.contains(item)){
                        adminIds.add(item);
                    }else {
                        membersId.add(item);
                    }
                }
                if (creatorIds.size() > 0) {
                    newMemeberList.addAll(creatorIds);
                }
                if (adminIds.size() > 0) {
                    newMemeberList.addAll(adminIds);
                }
                if (membersId.size() > 0) {
                    newMemeberList.addAll(membersId);
                }
                // If the manager returns a list whose size differs from members, the next call
                // fetches again.
                groupMembersInfos = NSGroupMemberManager.getInstance().getGroupMemberInfos(groupid, newMemeberList);
            }
        }
        return groupMembersInfos;
    }

    /**
     * Uses the same caching rule as getGroupMembersInfos, checked against the admin count. The ids
     * are passed in their stored order.
     */
    public List<NSGroupMembersInfo> getGroupAdminMembersInfos() {
        if (admins != null && admins.size() > 0) {
            if (groupAdminMembersInfos == null || groupAdminMembersInfos.size() != admins.size()) {
                groupAdminMembersInfos = NSGroupMemberManager.getInstance().getGroupMemberInfos(groupid, admins);
            }
        }
        return groupAdminMembersInfos;
    }

    public void setGroupAdminMembersInfos(List<NSGroupMembersInfo> groupMembersInfos) {
        this.groupAdminMembersInfos = groupMembersInfos;
    }

    /**
     * 群成员数据解析处理
     */
    public void processGroupMembers(String memeberStrings) {
        // Expects Base64 text of a JSON array of numbers. members is replaced by a new list only
        // when the decoded array has entries, and any exception is swallowed. An element that
        // cannot be read as a long ends the loop, keeping only the ids read before it.
        if (NSIMStringUtils.areNotEmpty(memeberStrings)) {
            try {
                JSONArray memeberArray = NSIMJsonUtil.string2JsonArray(NSIMUtil.base64Decode(memeberStrings));
                if (memeberArray != null && memeberArray.length() > 0) {
                    members = new ArrayList<Long>();
                    for (int i = 0; i < memeberArray.length(); i++) {
                        members.add(memeberArray.getLong(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses the same way as processGroupMembers but fills admins. Unlike setAdmins, it does not
     * clear admins when given an empty string.
     */
    public void processGroupAdmins(String memeberStrings) {
        if (NSIMStringUtils.areNotEmpty(memeberStrings)) {
            try {
                JSONArray memeberArray = NSIMJsonUtil.string2JsonArray(NSIMUtil.base64Decode(memeberStrings));
                if (memeberArray != null && memeberArray.length() > 0) {
                    admins = new ArrayList<Long>();
                    for (int i = 0; i < memeberArray.length(); i++) {
                        admins.add(memeberArray.getLong(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }


    /**
     * Like getExtend4, stores "0" into an empty field on first read, which is why clone reads
     * extend5 directly.
     */
    public String getExtend5() {
        if (NSIMStringUtils.isEmpty(extend5)) {
            extend5 = String.valueOf(0);
        }
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    /**
     * Rebuilds extend6 from admins on every call. A value stored with setExtend6 that failed to
     * parse therefore comes back as the encoding of the old admins, or as an empty string.
     */
    public String getExtend6() {
        return createGroupExtend6();
    }

    /**
     * Stores the string and decodes it into admins. Empty or unparseable input keeps the previous
     * admins.
     */
    public void setExtend6(String extend6) {
        this.extend6 = extend6;
        processGroupAdmins(extend6);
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
     * Reports 1 for null, while the getters for extend13 to extend22 report -1.
     */
    public Integer getExtend12() {
        return extend12 == null ? Integer.valueOf(1) : extend12;
    }

    public void setExtend12(Integer extend12) {
        this.extend12 = extend12;
    }

    public Integer getExtend13() {
        return extend13 == null ? Integer.valueOf(-1) : extend13;
    }

    public Integer getExtend14() {
        return extend14 == null ? Integer.valueOf(-1) : extend14;
    }

    public Integer getExtend15() {
        return extend15 == null ? Integer.valueOf(-1) : extend15;
    }

    public Integer getExtend16() {
        return extend16 == null ? Integer.valueOf(-1) : extend16;
    }

    public Integer getExtend17() {
        return extend17 == null ? Integer.valueOf(-1) : extend17;
    }

    public Long getExtend18() {
        return extend18 == null ? Long.valueOf(-1) : extend18;
    }

    public Long getExtend19() {
        return extend19 == null ? Long.valueOf(-1) : extend19;
    }

    public Long getExtend20() {
        return extend20 == null ? Long.valueOf(-1) : extend20;
    }

    public Long getExtend21() {
        return extend21 == null ? Long.valueOf(-1) : extend21;
    }

    public Long getExtend22() {
        return extend22 == null ? Long.valueOf(-1) : extend22;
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

    public List<NSGroupMembersInfo> getSearchGroupMemberList() {
        return searchGroupMemberList;
    }

    public void setSearchGroupMemberList(List<NSGroupMembersInfo> searchGroupMemberList) {
        this.searchGroupMemberList = searchGroupMemberList;
    }

    public List<NSGroupReadUsersInfo> getReadUsersInfos() {
        return readUsersInfos;
    }

    public void setReadUsersInfos(List<NSGroupReadUsersInfo> readUsersInfos) {
        this.readUsersInfos = readUsersInfos;
    }

    public NSGroupMultiAvatarInfo getMultiAvatarInfo() {
        return multiAvatarInfo;
    }

    public void setMultiAvatarInfo(NSGroupMultiAvatarInfo multiAvatarInfo) {
        this.multiAvatarInfo = multiAvatarInfo;
    }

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

    /**
     * Falls back from name to extend2 and then to an empty string, so callers never get null.
     */
    public String getDisplayName(){
        if (!TextUtils.isEmpty(name)){
            return name;
        }
        return extend2 == null ? "" : extend2;
    }

    /**
     * Prefers extend3. Otherwise it parses extend as a JSON object and reads its logoid key. It
     * returns null when both are empty or when extend is not valid JSON, and in that case the
     * parse error is only printed.
     */
    public String getAvatarId(){
        if(NSIMStringUtils.areNotEmpty(extend3)){
            return extend3;
        }
        if(NSIMStringUtils.areNotEmpty(extend)){
            try {
                JSONObject extendJsonObj = new JSONObject(extend);
                return NSIMJsonUtil.getString(extendJsonObj,"logoid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
