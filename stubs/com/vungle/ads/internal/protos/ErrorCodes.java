// Stand-in for the ad SDK's error codes (not served; an ad service): the codes its error types use.
package com.vungle.ads.internal.protos;

public enum ErrorCodes {
    INVALID_WATERFALL_PLACEMENT_ID,
    AD_RESPONSE_RETRY_AFTER,
    AD_LOAD_FAIL_RETRY_AFTER
}
