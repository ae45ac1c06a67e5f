// Stand-in for the ad SDK's API client (not served; an ad service): holds what it is built from.
package com.vungle.ads.internal.network;

import com.vungle.ads.internal.signals.SignalManager;
import com.vungle.ads.internal.util.UtilityHelper;

import java.util.concurrent.Executor;

public final class ApiClient {
    public final HttpConnector connector;
    public final Executor ioExecutor;
    public final Executor jobExecutor;
    public final UtilityHelper utilityHelper;
    public final SignalManager signalManager;

    public ApiClient(HttpConnector connector, Executor ioExecutor, Executor jobExecutor,
                     UtilityHelper utilityHelper, SignalManager signalManager) {
        this.connector = connector;
        this.ioExecutor = ioExecutor;
        this.jobExecutor = jobExecutor;
        this.utilityHelper = utilityHelper;
        this.signalManager = signalManager;
    }
}
