/*
 * Extends BaseInfo with one list of ReplaceInfo entries, stored and returned as the same list
 * object.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

/**
 * 
 * @ClassName: MyReplaceInfo
 * @Description: 我的代课信息
 * 
 */
public class MyReplaceInfo extends BaseInfo {
	private List<ReplaceInfo> replaceList;

	public List<ReplaceInfo> getReplaceList() {
		return replaceList;
	}

	public void setReplaceList(List<ReplaceInfo> replaceList) {
		this.replaceList = replaceList;
	}

}
