/*
 * Closes up to two streams in the given order, skipping nulls and dropping any IOException so the
 * second one still gets closed.
 */
package com.hyphenate.easeui.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {
    public final static void close(Closeable compat, Closeable ser) {
        if (compat != null) {
            try {
                compat.close();
            } catch (IOException e) {
            }
        }
        if (ser != null) {
            try {
                ser.close();
            } catch (IOException e) {
            }
        }
    }
}
