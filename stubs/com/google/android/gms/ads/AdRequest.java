// Stand-in for Google Mobile Ads, which no registry here serves: an ad service is not rebuilt.
// Only the members the app calls; a request that no ad ever answers.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
