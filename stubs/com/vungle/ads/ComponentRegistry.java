// Stand-in for the ad SDK's component registry (not served; an ad service): knows the SDK's component
// factories by the type each builds, and builds (once, for singletons) what getOrBuild asks for.
package com.vungle.ads;

import android.content.Context;

import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.network.ApiClient;
import com.vungle.ads.internal.network.HttpConnector;
import com.vungle.ads.internal.platform.PlatformInfo;
import com.vungle.ads.internal.signals.SignalManager;
import com.vungle.ads.internal.task.Job;
import com.vungle.ads.internal.task.TaskRunner;
import com.vungle.ads.internal.util.UtilityHelper;

import java.util.HashMap;
import java.util.Map;

import connection.ConnectionInfo;
import loader.Loader;
import services.ServiceCache;
import services.ServiceLocator;

public final class ComponentRegistry {
    public final Context ctx;
    private final Map<Class<?>, ComponentFactory> factories = new HashMap<>();
    private final Map<Class<?>, Object> built = new HashMap<>();

    public ComponentRegistry(Context context) {
        ctx = context;
        factories.put(ExecutorProvider.class, new ExecutorFactory(this));
        factories.put(HttpConnector.class, new HttpConnectorFactory(this));
        factories.put(Loader.class, new LoaderFactory(this));
        factories.put(ApiClient.class, new NetworkClientFactory(this));
        factories.put(PlatformInfo.class, new PlatformInfoFactory(this));
        factories.put(ServiceCache.class, new ServiceCacheFactory(this));
        factories.put(ServiceLocator.class, new ServiceLocatorFactory(this));
        factories.put(Job.class, new TaskJobFactory(this));
        factories.put(TaskRunner.class, new TaskRunnerFactory(this));
        factories.put(ConnectionInfo.class, new ComponentFactory(this, false, 1, null) {
            @Override
            public Object create() {
                return new ConnectionInfo(ctx);
            }
        });
        factories.put(UtilityHelper.class, new ComponentFactory(this, false, 1, null) {
            @Override
            public Object create() {
                return new UtilityHelper();
            }
        });
        factories.put(SignalManager.class, new ComponentFactory(this, false, 1, null) {
            @Override
            public Object create() {
                return new SignalManager();
            }
        });
    }

    public synchronized Object getOrBuild(Class<?> type) {
        Object component = built.get(type);
        if (component != null) return component;
        ComponentFactory factory = factories.get(type);
        if (factory == null) throw new IllegalArgumentException("No factory for " + type.getName());
        component = factory.create();
        if (factory.singleton) built.put(type, component);
        return component;
    }
}
