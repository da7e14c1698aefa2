// Stand-in for Banner 1.4.x, modified (com.youth.banner, not served): a click on the shown banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
