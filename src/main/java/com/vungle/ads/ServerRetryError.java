/*
 * VungleError with the load-fail retry-after code and a fixed message, taking no arguments.
 */
package com.vungle.ads;

import com.vungle.ads.internal.protos.ErrorCodes;

public final class ServerRetryError extends VungleError {
    public ServerRetryError() {
        super(ErrorCodes.AD_LOAD_FAIL_RETRY_AFTER, "Ads: Server Retry Error active", null);
    }
}
