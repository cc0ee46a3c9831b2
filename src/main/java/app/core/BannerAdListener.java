package app.core;

import j.f.d.v0;

/**
 * This class is a listener for the ad request
 *
 */
public final class BannerAdListener implements j.f.d.w2.a {
    @Override
    public void o() {
    }

    @Override
    public void p() {
    }

    /**
     * When c is called, every child view of adView is removed. o and p do nothing.
     */
    @Override
    public void c(j.f.d.t2.c error) {
        this.adView.removeAllViews();
    }

    public BannerAdListener(v0 view) {
        super();
        this.adView = view;
    }

    public final v0 adView;
}
