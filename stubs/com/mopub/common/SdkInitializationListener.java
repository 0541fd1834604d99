// Stand-in for the MoPub SDK: told when the start is done.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
