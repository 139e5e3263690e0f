/*
 * Copies member data field by field between NSGetMemberRspInfo and NSMemberInfo, singly and for
 * Lists and Sets. The collection methods delegate each element to the single-object converter. A
 * null input gives null, and a null element gives a null entry. Only the response-to-member
 * direction derives departmentFullName from the department list. The reverse direction copies no
 * department data, so a round trip loses it.
 */
package com.obvivex.tordara.base.util;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NSConverterUtil {
	
	/**
	 * 通到人员信息集合转人员信息集合
	 * 
	 * @param getMemberRspInfos
	 * @return
	 */
	public static List<NSMemberInfo> getMembersToMemberInfo(List<NSGetMemberRspInfo> getMemberRspInfos) {
		// A null list gives null rather than an empty list. Element order is preserved.
		if (getMemberRspInfos == null)
			return null;
		List<NSMemberInfo> memberInfos = new ArrayList<>();
		for (NSGetMemberRspInfo memberRspInfo : getMemberRspInfos) {
			memberInfos.add(getMemberToMemberInfo(memberRspInfo));
		}
		return memberInfos;
	}
	
	public static Set<NSMemberInfo> getMembersToMemberInfo(Set<NSGetMemberRspInfo> getMemberRspInfos) {
		if (getMemberRspInfos == null)
			return null;
		// Converted members that are equal under NSMemberInfo's equals and hashCode collapse into
		// one entry of the HashSet.
		Set<NSMemberInfo> memberInfos  = new HashSet<>();
		for (NSGetMemberRspInfo memberRspInfo : getMemberRspInfos) {
			memberInfos.add(getMemberToMemberInfo(memberRspInfo));
		}
		return memberInfos;
	}
	
	public static NSMemberInfo getMemberToMemberInfo(NSGetMemberRspInfo getMemberRspInfo) {
		if (getMemberRspInfo == null)
			return null;
		NSMemberInfo memberInfo = new NSMemberInfo();
		memberInfo.setUuid(getMemberRspInfo.getUuid());
		memberInfo.setLoginId(getMemberRspInfo.getLoginId());
		memberInfo.setImAccount(getMemberRspInfo.getImAccount());
		memberInfo.setUsername(getMemberRspInfo.getUsername());
		memberInfo.setJianPin(getMemberRspInfo.getJianPin());
		memberInfo.setQuanPin(getMemberRspInfo.getQuanPin());
		memberInfo.setPinyindesc(getMemberRspInfo.getPinyindesc());
		memberInfo.setNickname(getMemberRspInfo.getNickname());
		memberInfo.setPhotoId(getMemberRspInfo.getPhotoId());
		memberInfo.setTelephone(getMemberRspInfo.getTelephone());
		memberInfo.setPositionLevel(getMemberRspInfo.getPositionLevel());
		// The department list is read only to derive the full name; the list itself is not copied.
		List<NSDepartmentInfo> departmentInfos = getMemberRspInfo.getDepartments();
		if (departmentInfos != null) {
			// 取第一个类型为0的部门的全称
			for (NSDepartmentInfo departmentInfo : departmentInfos) {
				// Picks the first department whose type is 0. For example, types [1, 0, 0] give
				// the second entry's full name. With none of type 0, departmentFullName stays
				// unset.
				if (departmentInfo.getDepartmentType() == 0) {
					memberInfo.setDepartmentFullName(departmentInfo.getDepartmentFullName());
					break;
				}
			}
		}
		
		return memberInfo;
	}

	/**
	 * 人员信息集合转通到人员信息集合
	 * 
	 * @param memberInfos
	 * @return
	 */
	public static List<NSGetMemberRspInfo> memberInfoToGetMembers(List<NSMemberInfo> memberInfos) {
		if (memberInfos == null)
			return null;
		// A null list gives null. Each element goes through memberInfoToGetMember, in order.
		List<NSGetMemberRspInfo> getMemberRspInfos = new ArrayList<>();
		for (NSMemberInfo memberInfo : memberInfos) {
			getMemberRspInfos.add(memberInfoToGetMember(memberInfo));
		}
		return getMemberRspInfos;
	}
	
	public static Set<NSGetMemberRspInfo> memberInfoToGetMembers(Set<NSMemberInfo> memberInfos) {
		if (memberInfos == null)
			return null;
		// Equal results collapse according to NSGetMemberRspInfo's equals and hashCode.
		Set<NSGetMemberRspInfo> getMemberRspInfos = new HashSet<>();
		for (NSMemberInfo memberInfo : memberInfos) {
			getMemberRspInfos.add(memberInfoToGetMember(memberInfo));
		}
		return getMemberRspInfos;
	}
	
	public static NSGetMemberRspInfo memberInfoToGetMember(NSMemberInfo memberInfo) {
		if (memberInfo == null)
			return null;
		// Copies the same eleven fields as the forward conversion; no departments or department
		// name are set on the result.
		NSGetMemberRspInfo getMemberRspInfo = new NSGetMemberRspInfo();
		getMemberRspInfo.setUuid(memberInfo.getUuid());
		getMemberRspInfo.setLoginId(memberInfo.getLoginId());
		getMemberRspInfo.setImAccount(memberInfo.getImAccount());
		getMemberRspInfo.setUsername(memberInfo.getUsername());
		getMemberRspInfo.setJianPin(memberInfo.getJianPin());
		getMemberRspInfo.setQuanPin(memberInfo.getQuanPin());
		getMemberRspInfo.setPinyindesc(memberInfo.getPinyindesc());
		getMemberRspInfo.setNickname(memberInfo.getNickname());
		getMemberRspInfo.setPhotoId(memberInfo.getPhotoId());
		getMemberRspInfo.setTelephone(memberInfo.getTelephone());
		getMemberRspInfo.setPositionLevel(memberInfo.getPositionLevel());
		return getMemberRspInfo;
	}

}
