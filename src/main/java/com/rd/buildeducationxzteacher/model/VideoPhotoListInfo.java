/*
 * Serializable holder for a private list of MediaBase media items.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class VideoPhotoListInfo implements Serializable {

    /**
     * 媒体资源集合
     */
    private List<MediaBase> info;
}
