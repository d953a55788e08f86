// Stand-in for the ad service's AdListener: there is no ad network here, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
