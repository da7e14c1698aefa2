/*
 * Carries two selections, parents as SelectParentInfo and teachers as SelectTeacherInfo, in
 * separate lists. Though their names end in Array, both are java.util.List, and each is null until
 * its setter runs.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class NotifyDownloadInfo extends BaseInfo implements Serializable {
	private List<SelectParentInfo> selectedParentArray;
	private List<SelectTeacherInfo> selectedTeacherArray;

	public List<SelectParentInfo> getSelectedParentArray() {
		return selectedParentArray;
	}

	public void setSelectedParentArray(List<SelectParentInfo> selectedParentArray) {
		this.selectedParentArray = selectedParentArray;
	}

	public List<SelectTeacherInfo> getSelectedTeacherArray() {
		return selectedTeacherArray;
	}

	public void setSelectedTeacherArray(List<SelectTeacherInfo> selectedTeacherArray) {
		this.selectedTeacherArray = selectedTeacherArray;
	}
}
