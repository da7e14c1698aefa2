// Stand-in for the HMS SDK's internal class com.huawei.hms.a.b (not served here), as used by
// com/huawei/hms/update/b/c.java: b(byte[], upperCase) writes the bytes as hex.
package com.huawei.hms.a;

public class b {

    public static String b(byte[] data, boolean upperCase) {
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte x : data) {
            sb.append(digits.charAt((x >> 4) & 0xf)).append(digits.charAt(x & 0xf));
        }
        return sb.toString();
    }
}
