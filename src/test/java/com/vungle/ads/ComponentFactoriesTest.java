/*
 * Checks that each ad SDK factory, built against one ComponentRegistry, returns the expected
 * component type wired with the application context and with the instances the registry already
 * holds, and that three error classes carry their code and message. Each assertSame against
 * getOrBuild relies on the registry returning the same object every time for those types. The
 * second test needs no registry and only reads code and getMessage.
 */
package com.vungle.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.network.ApiClient;
import com.vungle.ads.internal.network.HttpConnector;
import com.vungle.ads.internal.platform.PlatformInfo;
import com.vungle.ads.internal.platform.UserAgentProvider;
import com.vungle.ads.internal.protos.ErrorCodes;
import com.vungle.ads.internal.signals.SignalManager;
import com.vungle.ads.internal.task.JobRunner;
import com.vungle.ads.internal.task.TaskRunner;
import com.vungle.ads.internal.task.TaskRunnerImpl;
import com.vungle.ads.internal.util.UtilityHelper;

import connection.ConnectionInfo;
import loader.DefaultLoader;
import services.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Config swaps in a plain Application so the app's own Application class does not run during these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentFactoriesTest {
    @Test
    public void eachFactoryBuildsItsComponentFromTheRegistry() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentRegistry registry = new ComponentRegistry(context);
        // Building the executor provider first fixes the instance whose executors the later
        // components must share.
        DefaultExecutorProvider executors = (DefaultExecutorProvider) registry.getOrBuild(ExecutorProvider.class);
        assertTrue(new ExecutorFactory(registry).create() instanceof DefaultExecutorProvider);
        assertTrue(new LoaderFactory(registry).create() instanceof DefaultLoader);
        assertNotNull(new ServiceCacheFactory(registry).create());

        // The connector must reuse the registry's platform info and connection info rather than
        // build its own.
        HttpConnector connector = new HttpConnectorFactory(registry).create();
        assertSame(context, connector.context);
        assertSame(registry.getOrBuild(PlatformInfo.class), connector.platformInfo);
        assertSame(registry.getOrBuild(ConnectionInfo.class), connector.connectionInfo);

        // The client takes its io and job executors from the provider built above, and its helper
        // and signal manager from the registry.
        ApiClient client = new NetworkClientFactory(registry).create();
        assertSame(registry.getOrBuild(HttpConnector.class), client.connector);
        assertSame(executors.getIoExecutor(), client.ioExecutor);
        assertSame(executors.getJobExecutor(), client.jobExecutor);
        assertSame(registry.getOrBuild(UtilityHelper.class), client.utilityHelper);
        assertSame(registry.getOrBuild(SignalManager.class), client.signalManager);

        // create returns Object; the cast also checks that the platform info built here is a
        // UserAgentProvider.
        UserAgentProvider platform = (UserAgentProvider) new PlatformInfoFactory(registry).create();
        assertSame(context, platform.context);
        assertSame(executors.getUaExecutor(), platform.uaExecutor);

        JobRunner job = (JobRunner) new TaskJobFactory(registry).create();
        assertSame(registry.getOrBuild(TaskRunner.class), job.taskRunner);
        assertSame(executors.getJobExecutor(), job.executor);
        // Two builds must not share jobInfo, so each create yields a fresh job, unlike the
        // singletons above.
        assertNotSame(job.jobInfo, ((JobRunner) new TaskJobFactory(registry).create()).jobInfo);

        TaskRunnerImpl runner = (TaskRunnerImpl) new TaskRunnerFactory(registry).create();
        assertSame(context, runner.context);
        assertSame(registry.getOrBuild(UtilityHelper.class), runner.utilityHelper);

        // The service locator only needs to hold the application context.
        assertSame(context, ((ServiceLocator) new ServiceLocatorFactory(registry).create()).context);
    }

    @Test
    public void errorsCarryTheirCodeAndMessage() {
        // The message is the given prefix, a space, then a fixed text naming the header bidding
        // mismatch.
        VungleError mismatch = new HeaderBiddingMismatchError("placement 7:");
        assertEquals(ErrorCodes.INVALID_WATERFALL_PLACEMENT_ID, mismatch.code);
        assertEquals("placement 7: header bidding status does not match with loadAd parameters", mismatch.getMessage());
        // These two errors take no arguments and carry fixed codes and messages.
        assertEquals(ErrorCodes.AD_RESPONSE_RETRY_AFTER, new ServerBusyError().code);
        assertEquals("Ads retry-after: Server is busy", new ServerBusyError().getMessage());
        assertEquals(ErrorCodes.AD_LOAD_FAIL_RETRY_AFTER, new ServerRetryError().code);
        assertEquals("Ads: Server Retry Error active", new ServerRetryError().getMessage());
    }
}
