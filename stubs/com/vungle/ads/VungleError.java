// Stand-in for the ad SDK's error base type (not served; an ad service): an exception with an error code.
package com.vungle.ads;

import com.vungle.ads.internal.protos.ErrorCodes;

public class VungleError extends Exception {
    public final ErrorCodes code;

    public VungleError(ErrorCodes code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
