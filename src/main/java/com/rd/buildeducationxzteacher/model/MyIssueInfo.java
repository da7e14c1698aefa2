/*
 * Holds a list of published items, each a nested publishedInfo with a newsType string, an untyped
 * object, and BodyInfo, GrouthRecordInfo and ClassCircleInfo slots. Unlike the comment and praise
 * wrappers, its field and accessors share the name publishedList. Nothing in the code links
 * newsType to which slot is filled.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: MyIssueInfo
 * @Description: 我的发布信息
 * 
 */
public class MyIssueInfo implements Serializable {

	private List<publishedInfo> publishedList;

	public List<publishedInfo> getPublishedList() {
		return publishedList;
	}

	public void setPublishedList(List<publishedInfo> publishedList) {
		this.publishedList = publishedList;
	}

	/**
	 * Static and Serializable, so entries exist without an outer instance and can travel inside a
	 * serialized MyIssueInfo, provided the objects in their slots are serializable too.
	 */
	public static class publishedInfo implements Serializable {
		private String newsType;
		private Object object;
		private BodyInfo bodyInfo;
		private GrouthRecordInfo grouthRecordInfo;
		private ClassCircleInfo classCircleInfo;

		public String getNewsType() {
			return newsType;
		}

		public void setNewsType(String newsType) {
			this.newsType = newsType;
		}

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}

		public BodyInfo getBodyInfo() {
			return bodyInfo;
		}

		public void setBodyInfo(BodyInfo bodyInfo) {
			this.bodyInfo = bodyInfo;
		}

		public GrouthRecordInfo getGrouthRecordInfo() {
			return grouthRecordInfo;
		}

		public void setGrouthRecordInfo(GrouthRecordInfo grouthRecordInfo) {
			this.grouthRecordInfo = grouthRecordInfo;
		}

		public ClassCircleInfo getClassCircleInfo() {
			return classCircleInfo;
		}

		public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
			this.classCircleInfo = classCircleInfo;
		}
	}
}
