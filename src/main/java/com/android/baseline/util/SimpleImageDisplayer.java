/*
 * Holds a target width that only its constructor sets.
 */
package com.android.baseline.util;

public class SimpleImageDisplayer
{

    private int targetWidth;

    public SimpleImageDisplayer(int targetWidth) {
        this.targetWidth = targetWidth;
    }
}
