/*
 * Describes one media item: a type string, an image URL, a VideoInfo, a record age, an ID and two
 * selection flags. Only getRecordAge alters what it returns; every other accessor passes its field
 * through unchanged. As a result the image and video fields may both be set, or both be null,
 * whatever mediaType says.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class MediaInfo extends BaseInfo implements Serializable {

	private String mediaType;
	private String imageUrl;
	private VideoInfo video;
	private String recordAge;
	/**
	 * isSelect and isSelected are separate fields with separate accessors; setting one never
	 * changes the other, so callers must read the same flag they write.
	 */
	private boolean isSelect;
	private String mediaId;
	private boolean isSelected;

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public VideoInfo getVideo() {
		return video;
	}

	public void setVideo(VideoInfo video) {
		this.video = video;
	}

	/**
	 * 未设置时返回空字符串
	 */
	public String getRecordAge() {
		// The substitution happens only on read and the field keeps null, so setRecordAge(null)
		// followed by getRecordAge() yields an empty string while the stored value stays null.
		return recordAge == null ? "" : recordAge;
	}

	public void setRecordAge(String recordAge) {
		this.recordAge = recordAge;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
