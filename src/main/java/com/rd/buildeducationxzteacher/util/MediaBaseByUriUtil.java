/*
 * Turns a media Uri into a MediaBase by querying the content resolver. It picks video or image
 * columns from the MIME type of the file extension behind the Uri. Cursor values fill the model
 * column by column, and most read failures are caught one at a time, so one missing column does
 * not drop the record. If the query throws or yields no model, a fallback builds one from the file
 * on disk, located through the provider's DATA path or the Uri string itself. The public entry
 * point discards any result without a file path.
 */
package com.rd.buildeducationxzteacher.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.MediaBase;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaBaseByUriUtil {
	@SuppressLint("NewApi")
	public static MediaBase getMeiaBaseByUri(Context context, Uri uri) {
		if(uri==null) return null;
		MediaBase photo = getDataColumnToMediaBase(context,uri);
		// A model without an image URL is treated as no result, so callers get either a
		// path-bearing model or null.
		if(photo!=null && TextUtils.isEmpty(photo.getImageUrl())){
			photo = null;
		}
		return photo;
	}
	
	
	/**
	 * Returns null only when neither the column query nor the file-path fallback produces a model.
	 */
	private static MediaBase getDataColumnToMediaBase(Context context,Uri uri) {
		MediaBase photo = null;
		ContentResolver resolver = context.getContentResolver();
		String name_data = null;
		int name_id = 0;
		int width = 0;
		int height = 0;
		// The type comes from the extension of the resolved path or Uri string, so a content Uri
		// whose path lacks a video extension takes the image branch.
		if (isMediaVideo(context,uri)) {
			String[] projection = { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ARTIST, "_id", "datetaken", MediaStore.Video.Media.DATE_MODIFIED };
			Cursor cursor = null;
			
			try {
				cursor = resolver.query(uri, projection, null,
						null, null);
				// Only the first row is read. An empty cursor leaves photo null, which sends the
				// finally block to the file-path fallback.
				if (cursor != null && cursor.moveToFirst()) {
					photo = new MediaBase();
					try {
						// getColumnIndex yields -1 for a missing column; a read at that index is
						// caught, leaving the id at its default.
						photo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						photo.setImageUrl(cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					try {
						photo.setDuration(cursor.getInt(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					try{
					photo.setName(cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
					}catch (IllegalArgumentException e) {}
					try{
						photo.setSize(cursor.getLong(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
					}catch (IllegalArgumentException e) {}
					
					try{
					photo.setArtist(cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)));
					}catch (IllegalArgumentException e) {}
					photo.setType(Constants.Type.VIDEO);
					Long dateTaken = null;
					try{
					dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
					}catch (IllegalArgumentException e) {}
					// A zero or unreadable date taken falls back to the current system time in the
					// same format.
					if(dateTaken!=null && dateTaken!=0){
						photo.setCreatedTime(MyUtil.longToString(dateTaken, "yyyy-MM-dd HH:mm:ss"));
					}else{
						photo.setCreatedTime(MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss"));
					}
					
					
					Cursor cursor_thumb = null;
					try {
						String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA,
																					 MediaStore.Video.Thumbnails.VIDEO_ID };
						// The thumbnail comes from a separate query keyed by the video id just
						// read. Any failure there only leaves thumbUrl unset.
						cursor_thumb = resolver
								.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
										thumbColumns,
										MediaStore.Video.Thumbnails.VIDEO_ID
												+ "=?",
										new String[] { String.valueOf(photo.getId()) },
										null);
						if (cursor_thumb.moveToFirst()) {
							photo.setThumbUrl(cursor_thumb.getString(cursor_thumb
							        .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor_thumb != null)
							cursor_thumb.close();
					}
					
					// When the provider gave no positive duration, the file itself is opened with
					// MediaMetadataRetriever. A failed setDataSource is caught on its own; a
					// failure in extraction or in parsing the duration is caught by the
					// surrounding catch.
					if(photo.getDuration()<=0 && photo.getImageUrl()!=null){
						MediaMetadataRetriever mmr = null;
						try {
							mmr = new MediaMetadataRetriever();
							
							try{
							mmr.setDataSource(photo.getImageUrl());
							}catch(Exception e){
								e.printStackTrace();
							}
							
							String duration = mmr
							        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
							photo.setDuration(Long.parseLong(duration));
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// release runs whether or not extraction succeeded, and an error from
							// it is swallowed.
							if (mmr != null) {
								try {
									mmr.release();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出错时改用文件路径解析
				photo = null;
			} finally {
				if (cursor != null)
					cursor.close();
				// Runs on every exit, so both an exception and an empty cursor end in the
				// file-path fallback.
				if(photo==null){
					photo = getDataColumnToMediaBaseByFilePath(context,uri,Constants.Type.VIDEO);
				}
			}
		} else {
			String[] proj = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_TAKEN,
					MediaStore.Images.Media.ORIENTATION,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.WIDTH,
					MediaStore.Images.Media.HEIGHT };
			Cursor cursor = null;
			try {
				// This branch stores the bucket id and bucket display name as the model's id and
				// name, not the image's own id.
				cursor = resolver.query(uri, proj, null, null, null);
				if (cursor != null) {
					int name_data_index = cursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
					int id_index = cursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
					if (cursor.moveToFirst()) {
						photo = new MediaBase();

						try {
							name_id = cursor.getInt(id_index);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							name_data = cursor.getString(name_data_index);
						} catch (Exception e) {
							e.printStackTrace();
						}
						int dataIndex = 0,idIndex = 0,width_index = 0, height_index = 0;
						try {
							dataIndex =	cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							width_index = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							height_index = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Long dateTaken = null;
						try {
							dateTaken = (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(dateTaken!=0){
							photo.setCreatedTime(MyUtil.longToString(dateTaken, "yyyy-MM-dd HH:mm:ss"));
						}else{
							photo.setCreatedTime(MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss"));
						}
						// These reads are not guarded one by one. A failure here reaches the outer
						// catch, which clears the model and leads to the file-path fallback.
						long mImageID = cursor.getInt(idIndex);
						String imageUri = cursor.getString(dataIndex);
						width = cursor.getInt(width_index);
						height = cursor.getInt(height_index);
						String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

						File file = new File(imageUri);// 指定文件名及路径
						// Fields are set only when the DATA file exists and both dimensions exceed
						// 68. Example: a 64×64 image leaves an empty but non-null model, so the
						// fallback is skipped and the public method returns null.
						if(file.exists() && width>68 && height>68){
							photo.setImageUrl(imageUri);
							photo.setWidth(width);
							photo.setHeight(height);
							photo.setId(name_id);
							photo.setName(name_data);
							photo.setType(Constants.Type.PHOTO);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出错时改用文件路径解析
				photo = null;
			} finally {
				if (cursor != null)
					cursor.close();
				if(photo==null){
					photo = getDataColumnToMediaBaseByFilePath(context,uri,Constants.Type.PHOTO);
				}
			}
		}
		return photo;
	}
	
	/**
	 * Builds a minimal model from an existing file's path, size and last-modified time, or returns
	 * null when no existing file is found.
	 */
	private static MediaBase getDataColumnToMediaBaseByFilePath(Context context,Uri uri, Constants.Type type){
		File file = null;
		MediaBase photo = null;
		try{
			// Content Uris are first resolved to their DATA path; other Uris are used as strings.
			// A file: string is parsed as a URI so escaped characters decode.
			String path = uri.toString().startsWith("content")?getFilePathFromContentUri(context,uri):uri.toString();
			file = path.startsWith("file:") ? new File(new URI(path)) : new File(path);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(file!=null && file.exists()){
			try{
			photo = new MediaBase();
			photo.setImageUrl(file.getPath());
			photo.setSize(file.length());
			photo.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified())));
			photo.setType(type);
			}catch (Exception e) {
				e.printStackTrace();
				photo = null;
			}
		}
		
		return photo;
	}
	
	

	/**
	 * Any error while resolving the path or looking up the type counts as not video. A match is
	 * any MIME type containing "video", such as video/mp4.
	 */
	private static boolean isMediaVideo(Context context,Uri uri) {
			try{
				String extensionName = MimeTypeMap.getFileExtensionFromUrl(uri.toString().startsWith("content")?getFilePathFromContentUri(context,uri):uri.toString());
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName);
				if(mimetype!=null && mimetype.contains("video")){
					return true;
				}else{
					return false;
				}
			} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean isDownloadsDocument(Uri uri) { 
        return "com.android.providers.downloads.documents".equals(uri.getAuthority()); 
    } 

	
	private static boolean isMediaDocument(Uri uri) { 
        return "com.android.providers.media.documents".equals(uri.getAuthority()); 
    } 
	
	/**
	 * Reads the DATA column of the Uri's first row. A null cursor, an empty result or a missing
	 * column is caught and gives null.
	 */
	public static String getFilePathFromContentUri(Context context ,Uri uri) {
		String path = null;
		ContentResolver resolver = context.getContentResolver();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, proj, null, null, null);
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex(proj[0]);
			path = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return path;
	}
}
