// Stand-in for the HMS SDK's internal class com.huawei.hms.a.e (not served here), as used by
// com/huawei/hms/update/b/c.java: a(byte[]) is a SHA-256 digest.
package com.huawei.hms.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class e {

    public static byte[] a(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException ex) {
            return new byte[0];
        }
    }
}
