// Stand-in for the ad manager: shows no ads.
package com.plusedroid.ads;

public class AdManager {

    public void initializeAds() {}
    public void pauseAds() {}
    public void resumeAds() {}
    public void destroyAds() {}

    public void displayInterstitial(double points, Runnable onDone) { onDone.run(); }

    public static class AdManagerBuilder {

        public AdManagerBuilder(android.app.Activity a) {}

        public AdManagerBuilder enableInterstitialsWithUnitId(int stringRes) { return this; }

        public AdManagerBuilder enableNativeOnView(int viewId, int stringRes) { return this; }

        public AdManager build() { return new AdManager(); }
    }
}
