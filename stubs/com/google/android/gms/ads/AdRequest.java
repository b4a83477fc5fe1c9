// Stand-in for play-services-ads' AdRequest: an ad request; no ad is ever served here.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code AdListener.onAdFailedToLoad gets: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices only matter to a real ad server. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
