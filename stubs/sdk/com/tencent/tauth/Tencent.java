// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served here): the one call the
// app makes, setIsPermissionGranted, does nothing else.
package com.tencent.tauth;

public class Tencent {

    public static void setIsPermissionGranted(boolean granted) {
    }
}
