// Stand-in for the IAS viewability SDK (obfuscated names kept as called): session settings.
package com.a.a.a.a.f;

public class f {
    public String sdkVersion;

    public f(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
