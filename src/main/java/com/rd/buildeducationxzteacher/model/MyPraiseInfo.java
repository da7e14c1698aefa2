/*
 * Holds a list of liked items, each a nested praiseInfo with a newsType string, an untyped object,
 * and BodyInfo, GrouthRecordInfo and ClassCircleInfo slots, each set independently.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: MyPraiseInfo
 * @Description: 我的点赞信息
 * 
 */
public class MyPraiseInfo implements Serializable {

	private List<praiseInfo> likeList;

	/**
	 * The field is likeList but the accessors say LikedList, so a property derived from the getter
	 * is likedList while one taken from the field is likeList.
	 */
	public List<praiseInfo> getLikedList() {
		return likeList;
	}

	public void setLikedList(List<praiseInfo> likeList) {
		this.likeList = likeList;
	}

	public static class praiseInfo implements Serializable {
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
