/*
 * Holds one document file's details: the constructor sets id, title and path, and setters fill in
 * the rest. Equality and hash use only the path, so a hash set keeps one entry per file path.
 */
package com.android.baseline.files;

/**
 * A document file found on the device (DocScannerTask); equal when the path is equal.
 */
public class Document {

    private int id;
    private String title;
    private String path;
    private FileType fileType;
    private long dateAdded;
    private String mimeType;
    private String size;

    public Document(int id, String title, String path) {
        this.id = id;
        this.title = title;
        this.path = path;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        // Paths are compared as exact strings; id, title, type, date, MIME type and size are
        // ignored.
        return o instanceof Document && path != null && path.equals(((Document) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
