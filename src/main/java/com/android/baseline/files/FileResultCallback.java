/*
 * Receives the whole list of scanned files once a scan finishes.
 */
package com.android.baseline.files;

import java.util.List;

/**
 * 功能：文件结果回调
 */
public interface FileResultCallback<T> {
    void onResultCallback(List<T> files);
}
