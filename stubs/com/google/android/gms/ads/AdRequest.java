// Stand-in for the ads SDK's AdRequest: the ad service is not rebuilt, see README.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
