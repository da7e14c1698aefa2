/*
 * Wraps one face image as a single path string with a getter and setter.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 表情图片
 */
public class Faceicon implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
