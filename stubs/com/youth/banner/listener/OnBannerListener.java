// Stand-in for the youth Banner library's tap callback (see com.youth.banner.Banner).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
