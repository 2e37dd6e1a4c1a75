// Stand-in for youth Banner's OnBannerListener (a tap on the image at the given position).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
