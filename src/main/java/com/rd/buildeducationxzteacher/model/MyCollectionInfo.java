/*
 * Holds a list of collected items, each a nested collectionInfo with a newsType string, an untyped
 * object, and three typed slots for BodyInfo, GrouthRecordInfo and ClassCircleInfo. Nothing in the
 * code ties newsType to which slot is filled, so any mix of slots may be set or null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: MyCollectionInfo
 * @Description: 我的收藏信息
 * 
 */
public class MyCollectionInfo implements Serializable {

	private List<collectionInfo> collectionList;

	public List<collectionInfo> getCollectionList() {
		return collectionList;
	}

	public void setCollectionList(List<collectionInfo> collectionList) {
		this.collectionList = collectionList;
	}

	/**
	 * The nested class is static, so entries can be created without an outer MyCollectionInfo. It
	 * is Serializable so that the outer list can be serialized with its entries.
	 */
	public static class collectionInfo implements Serializable {
		private String newsType;
		/**
		 * object is typed Object, so the caller must cast whatever getObject returns, and a cast
		 * to the wrong type fails with ClassCastException at that point.
		 */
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
