package app.coroutines;

import android.os.Handler;

// The Handler-backed scheduler whose Handler a RemoveCallbackDisposable takes its Runnable off.
public final class HandlerScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }
}
