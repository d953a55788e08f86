// Stand-in for the ad service's AdRequest: there is no ad network here. Only the members that the
// app calls are present.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
