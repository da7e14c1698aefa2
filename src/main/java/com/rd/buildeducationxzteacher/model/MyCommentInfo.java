/*
 * Holds a list of comment entries, each a nested commentInfo with a newsType string, an untyped
 * object, and BodyInfo, GrouthRecordInfo and ClassCircleInfo slots that are set independently of
 * one another.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: MyCommentInfo
 * @Description: 我的评论信息
 * 
 */
public class MyCommentInfo implements Serializable {

	private List<commentInfo> commentDataList;

	/**
	 * These accessors are named LikedList but read and write commentDataList. Code that maps by
	 * accessor name sees a likedList property, while code that maps by field name sees
	 * commentDataList.
	 */
	public List<commentInfo> getLikedList() {
		return commentDataList;
	}

	public void setLikedList(List<commentInfo> commentDataList) {
		this.commentDataList = commentDataList;
	}

	public static class commentInfo implements Serializable {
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
