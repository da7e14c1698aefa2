/*
 * Groups the parents and the teachers chosen as recipients into two separate lists, held by
 * reference with no copying or checks.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class NotifyUploadInfo extends BaseInfo implements Serializable {
	private List<UpLoadSelectParentInfo> selectedParentArray;
	private List<UpLoadSelectTeacherInfo> selectedTeacherArray;

	public List<UpLoadSelectParentInfo> getSelectedParentArray() {
		return selectedParentArray;
	}

	/**
	 * A null list is accepted and stored, so the getter then returns null rather than an empty
	 * list.
	 */
	public void setSelectedParentArray(
			List<UpLoadSelectParentInfo> selectedParentArray) {
		this.selectedParentArray = selectedParentArray;
	}

	public List<UpLoadSelectTeacherInfo> getSelectedTeacherArray() {
		return selectedTeacherArray;
	}

	public void setSelectedTeacherArray(
			List<UpLoadSelectTeacherInfo> selectedTeacherArray) {
		this.selectedTeacherArray = selectedTeacherArray;
	}

}
