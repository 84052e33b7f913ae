// Stand-in for Google's User Messaging Platform (UMP) com.google.android.ump.ConsentRequestParameters
// and its Builder (not served by Maven Central). The app sets no parameter, so it holds nothing.
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
