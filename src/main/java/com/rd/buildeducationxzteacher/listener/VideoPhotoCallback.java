/*
 * Returns picked media: a list for photos, a single item for video.
 */
package com.rd.buildeducationxzteacher.listener;

import com.rd.buildeducationxzteacher.model.MediaBase;

import java.util.List;

public interface VideoPhotoCallback {

    void photoCallback(List<MediaBase> mediaBases);

    void VideoCallback(MediaBase videoBase);
}
