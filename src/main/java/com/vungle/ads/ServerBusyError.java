/*
 * VungleError with the retry-after response code and a fixed server-busy message, taking no
 * arguments.
 */
package com.vungle.ads;

import com.vungle.ads.internal.protos.ErrorCodes;

public final class ServerBusyError extends VungleError {
    public ServerBusyError() {
        super(ErrorCodes.AD_RESPONSE_RETRY_AFTER, "Ads retry-after: Server is busy", null);
    }
}
