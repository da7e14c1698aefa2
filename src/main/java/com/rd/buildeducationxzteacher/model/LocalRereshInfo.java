/*
 * Bundles what a list refresh needs: the isLocalRereshItem flag, an mType code, a ClassCircleInfo,
 * the index of the list item and the class name of the activity to refresh. Every accessor only
 * stores or returns its field, so any meaning of mType or of the flag lies with the code that sets
 * and reads them.
 */
package com.rd.buildeducationxzteacher.model;

public class LocalRereshInfo {
	private boolean isLocalRereshItem;
	private int mType;
	private ClassCircleInfo classCircleInfo;
	/**
	 * position is an int that starts at 0, so an instance whose setter was never called still
	 * points at the first item rather than showing that no index was given.
	 */
	private int position;//item 索引
	private String currentAcitivityName;//需要刷新的activity类名

	public boolean isLocalRereshItem() {
		return isLocalRereshItem;
	}

	public void setLocalRereshItem(boolean isLocalRereshItem) {
		this.isLocalRereshItem = isLocalRereshItem;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public ClassCircleInfo getClassCircleInfo() {
		return classCircleInfo;
	}

	public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
		this.classCircleInfo = classCircleInfo;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getCurrentAcitivityName() {
		return currentAcitivityName;
	}

	public void setCurrentAcitivityName(String currentAcitivityName) {
		this.currentAcitivityName = currentAcitivityName;
	}
}
