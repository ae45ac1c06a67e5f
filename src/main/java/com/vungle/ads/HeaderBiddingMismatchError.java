/*
 * VungleError under the invalid waterfall placement code, whose message appends a fixed
 * header-bidding mismatch note to the caller's text.
 */
package com.vungle.ads;

import com.vungle.ads.internal.protos.ErrorCodes;

public final class HeaderBiddingMismatchError extends VungleError {
    public HeaderBiddingMismatchError(String message) {
        super(ErrorCodes.INVALID_WATERFALL_PLACEMENT_ID, message + " header bidding status does not match with loadAd parameters", null);
    }
}
