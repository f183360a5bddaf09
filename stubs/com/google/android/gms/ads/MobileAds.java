// Stand-in for Google Mobile Ads, which no registry here serves: an ad service is not rebuilt.
// Only the members the app calls; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Starts nothing: with no ad service there is nothing to initialize, so the listener is not called. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
