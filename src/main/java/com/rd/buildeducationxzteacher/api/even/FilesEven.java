/*
 * Passes a list of chosen file Uris, which is null until setUriList stores the caller's list.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.net.Uri;

import java.util.List;

/**
 * 选中的文件
 */
public class FilesEven {
    private List<Uri> uriList;

    public List<Uri> getUriList() {
        return uriList;
    }

    public void setUriList(List<Uri> uriList) {
        this.uriList = uriList;
    }
}
