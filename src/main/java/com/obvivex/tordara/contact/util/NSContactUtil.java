/*
 * Static helpers for the contact module: several methods compare a member's position level and the
 * admin flags with the policy of the current login held by NSGlobalSet, two methods test whether a
 * member or department is in a selector filter, and requestMemberInfo fetches member records over
 * HTTP in batches of up to 100. Each NSGetMemberRspInfo check has an NSMemberInfo overload with
 * the same logic. No state is kept between calls; every check reads the login info afresh.
 */
package com.obvivex.tordara.contact.util;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersReqInfo;
import com.obvivex.tordara.base.net.getmembers.req.NSGetMembersReq;
import com.obvivex.tordara.base.net.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.util.NSConverterUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NSContactUtil {

	/**
	 * 当前用户是否是该人的管理员
	 */
	public static boolean isAdmin(NSGetMemberRspInfo memberInfo) {
		// With no login info, or no policy, admin mode falls back to 0, so the result is false.
		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int loginPosition = loginRspInfo != null ? loginRspInfo.getUserinfo().getPositionlevel() : 0;
		int adminmode = policy != null ? policy.getAdminmode() : 0;
		int adminsessionflag = policy != null ? policy.getAdminsessionflag() : 0;
		int positionleveldiff = policy != null ? policy.getPositionleveldiff() : 1;
		boolean isAdmin = false;
		int position = 0;
		if (memberInfo != null) {
			position = memberInfo.getPositionLevel();
			// Example: admin mode 1, session flag 1, diff 1, login level 2 and member level 5 give
			// 5 - 2 = 3 > 1, so true; member level 3 gives 1, which is not greater, so false.
			if (adminmode == 1 && adminsessionflag == 1 && (position - loginPosition > positionleveldiff)) {
				isAdmin = true;
			}
		}
		return isAdmin;
	}

	/**
	 * Same rule as the NSGetMemberRspInfo overload, reading the level from an NSMemberInfo.
	 */
	public static boolean isAdmin(NSMemberInfo memberInfo) {
		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int loginPosition = loginRspInfo != null ? loginRspInfo.getUserinfo().getPositionlevel() : 0;
		int adminmode = policy != null ? policy.getAdminmode() : 0;
		int adminsessionflag = policy != null ? policy.getAdminsessionflag() : 0;
		int positionleveldiff = policy != null ? policy.getPositionleveldiff() : 1;
		boolean isAdmin = false;
		int position = 0;
		if (memberInfo != null) {
			position = memberInfo.getPositionLevel();
			if (adminmode == 1 && adminsessionflag == 1 && (position - loginPosition > positionleveldiff)) {
				isAdmin = true;
			}
		}
		return isAdmin;
	}

	/**
	 * Only the level gap is tested, without the admin flags; with no policy the gap must exceed 1,
	 * and with no login the login level counts as 0, so a member at level 2 then passes.
	 */
	public static boolean isValidPositionInterval(NSGetMemberRspInfo memberInfo) {

		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int loginPosition = loginRspInfo != null ? loginRspInfo.getUserinfo().getPositionlevel() : 0;
		int positionleveldiff = policy != null ? policy.getPositionleveldiff() : 1;
		int position = 0;
		if (memberInfo != null) {
			position = memberInfo.getPositionLevel();
			return position - loginPosition > positionleveldiff;
		}
		return false;
	}

	public static boolean isValidPositionInterval(NSMemberInfo memberInfo) {

		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int loginPosition = loginRspInfo != null ? loginRspInfo.getUserinfo().getPositionlevel() : 0;
		int positionleveldiff = policy != null ? policy.getPositionleveldiff() : 1;
		int position = 0;
		if (memberInfo != null) {
			position = memberInfo.getPositionLevel();
			return position - loginPosition > positionleveldiff;
		}
		return false;
	}

	/**
	 * True only when the login policy's admin mode is exactly 1; no login info or no policy gives
	 * false.
	 */
	public static boolean isInAdminMode(NSGetMemberRspInfo memberInfo) {
		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int adminmode = policy != null ? policy.getAdminmode() : 0;
		if (adminmode == 1) {
			return true;
		}
		return false;
	}

	public static boolean isInAdminMode(NSMemberInfo memberInfo) {
		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int adminmode = policy != null ? policy.getAdminmode() : 0;
		if (adminmode == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Same pattern as isInAdminMode, using the admin session flag.
	 */
	public static boolean isInAdminSession(NSGetMemberRspInfo memberInfo) {
		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int adminsessionflag = policy != null ? policy.getAdminsessionflag() : 0;
		if (adminsessionflag == 1) {
			return true;
		}
		return false;
	}

	public static boolean isInAdminSession(NSMemberInfo memberInfo) {
		NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
		NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
		int adminsessionflag = policy != null ? policy.getAdminsessionflag() : 0;
		if (adminsessionflag == 1) {
			return true;
		}
		return false;
	}

	/**
	 * A member matches on either key: its login ID when non-empty, or its IM account when
	 * positive, so an account of 0 never matches by account. A null filter, or a null list inside
	 * it, gives no match.
	 */
	public static boolean contains(NSContactSelectorParam.NSContactIDs filterInfo, NSMemberInfo memberInfo) {
		if (null == filterInfo) {
			return false;
		}
		if (null != filterInfo.getLoginIds() && !TextUtils.isEmpty(memberInfo.getLoginId())
				&& filterInfo.getLoginIds().contains(memberInfo.getLoginId())) {
			return true;
		}
		if (null != filterInfo.getImAccounts() && memberInfo.getImAccount() > 0
				&& filterInfo.getImAccounts().contains(memberInfo.getImAccount())) {
			return true;
		}
		return false;
	}

	/**
	 * Matches a department by its non-empty ID; a null set gives false.
	 */
	public static boolean contains(Set<String> filterInfo, NSDepartmentInfo departmentInfo) {
		if (null == filterInfo) {
			return false;
		}
		if (null != filterInfo && !TextUtils.isEmpty(departmentInfo.getDepartmentId()) && filterInfo.contains(departmentInfo.getDepartmentId())) {
			return true;
		}
		return false;
	}

	/**
	 * 请求网络，获得联系人信息（每次请求最多100个）
	 */
	@WorkerThread
	public static List<NSMemberInfo> requestMemberInfo(Context context, NSContactSelectorParam.NSContactIDs nsContactIDs) throws IOException {
		// Callers get an empty list, not null, when no IDs are given.
		List<NSMemberInfo> memberInfos = new ArrayList<>();
		if (null == nsContactIDs) {
			return memberInfos;
		}

		// The copies are sliced with subList; each batch takes offsets i to i + 100 from both
		// lists together.
		List<String> loginIds = new ArrayList<>(nsContactIDs.getLoginIds());
		List<Long> imAccounts = new ArrayList<>(nsContactIDs.getImAccounts());
		List<NSGetMembersReqInfo> requestInfos = new ArrayList<>();
		int i = 0;
		// Example: 250 login IDs and 30 IM accounts give three batches: at i = 0, 100 IDs with 30
		// accounts; at 100, 100 IDs with null accounts; at 200, the last 50 IDs.
		while (loginIds.size() > i || imAccounts.size() > i) {
			NSGetMembersReqInfo nsGetMembersReqInfo = null;
			List<String> lIds = null;
			List<Long> iAccounts = null;
			if (loginIds.size() > i) {
				lIds = loginIds.subList(i, loginIds.size() < i + 100 ? loginIds.size() : i + 100);

			}
			if (imAccounts.size() > i) {
				iAccounts = imAccounts.subList(i, imAccounts.size() < i + 100 ? imAccounts.size() : i + 100);
			}
			if (lIds != null || iAccounts != null) {
				nsGetMembersReqInfo = new NSGetMembersReqInfo();
				nsGetMembersReqInfo.setImAccounts(iAccounts);
				nsGetMembersReqInfo.setLoginIds(lIds);
				requestInfos.add(nsGetMembersReqInfo);
			} else {
				break;
			}
			i += 100;
		}

		for (NSGetMembersReqInfo nsGetMembersReqInfo : requestInfos) {
			NSGetMembersReq nsGetMembersReq = new NSGetMembersReq(nsGetMembersReqInfo);
			// Requests run one after another on the calling thread, hence @WorkerThread, and
			// results are appended in batch order.
			NSGetMembersRsp nsGetMembersRsp = NSHttpHandler.getInstance().requestSync(nsGetMembersReq, new NSGetMembersRsp(), context);
			if (nsGetMembersRsp.isOK()) {
				List<NSMemberInfo> subList = NSConverterUtil.getMembersToMemberInfo(nsGetMembersRsp.getNSGetMembersRspInfo().getUserInfoList());
				if (null != subList) {
					memberInfos.addAll(subList);
				}
			} else {
				// The first failed batch ends the call, and members from earlier batches are
				// dropped with it.
				throw new IOException(nsGetMembersRsp.getResultCode() + " : " + nsGetMembersRsp.getResultMessage());
			}
		}
		return memberInfos;
	}
}
