/*
 * Holds one local file's display data for picking files to send: name, size text, time text, path
 * and a selection flag, plus the category id set afterwards; the class is Serializable.
 */
package com.rd.buildeducationxzteacher.util.chat;

import java.io.File;
import java.io.Serializable;

/**
 * 本地文件(选择文件发送); parentId 为所属分类
 */
public class FilesEntity implements Serializable {
    private String name;
    private String fileSize;
    private String time;
    private boolean selected;
    private String path;
    /**
     * Stays 0 until setParentId is called, since the constructor does not take it.
     */
    private int parentId;

    public FilesEntity(String name, String fileSize, String time, boolean selected, String path) {
        this.name = name;
        this.fileSize = fileSize;
        this.time = time;
        this.selected = selected;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }

    /**
     * 文件字节数
     */
    public Long getSize() {
        // Reads the size from disk on every call, independent of the fileSize text; File.length
        // gives 0 for a missing file.
        return new File(path).length();
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
