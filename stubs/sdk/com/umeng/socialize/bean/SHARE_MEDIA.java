// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
