// Stand-in for the HMS SDK's internal class com.huawei.hms.a.c (not served here), as used by
// com/huawei/hms/update/b/c.java: a(Closeable) closes quietly.
package com.huawei.hms.a;

import java.io.Closeable;
import java.io.IOException;

public class c {

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // closed quietly
            }
        }
    }
}
