// Stand-in for Banner 1.4.x, modified (com.youth.banner, not served): banner style codes.
package com.youth.banner;

public class BannerConfig {
    /** No page dots; any other style draws them. */
    public static final int NOT_INDICATOR = 0;
}
