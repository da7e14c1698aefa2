/*
 * Holds one video's id, duration, file path, title and size as public fields.
 */
package com.rd.buildeducationxzteacher.model;

public class VideoEntity {
	public int ID;
	public int duration;
	public String filePath;
	public String title;
	public int size;
}
