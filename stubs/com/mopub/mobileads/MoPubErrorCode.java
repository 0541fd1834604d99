// Stand-in for the MoPub SDK: load errors.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
