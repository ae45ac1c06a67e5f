/*
 * Covers two coroutine helpers. ExceptionHandlerElement must register under
 * CoroutineExceptionHandler.Key and absorb a failing coroutine's exception.
 * RemoveCallbackDisposable's dispose must take a delayed Runnable off the scheduler's Handler
 * before it fires.
 */
package app.coroutines;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoroutineBitsTest {
    @Test
    public void handlerElementTakesCoroutineExceptionWithoutRethrowing() {
        ExceptionHandlerElement handler = new ExceptionHandlerElement();
        // get returning the element itself for this key is how a coroutine context finds it as its
        // exception handler.
        assertSame(handler, handler.get(CoroutineExceptionHandler.Key));
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // The thread's uncaught handler is swapped for a recorder, so a rethrown exception lands
        // in uncaught instead of ending the test. The finally block restores the original handler.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.set(e));
        try {
            // With the Unconfined dispatcher the block runs on this thread before launch returns,
            // so the job is already cancelled by its exception when it is checked.
            Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined().plus(handler),
                    CoroutineStart.DEFAULT, (scope, continuation) -> {
                        throw new IllegalStateException("boom");
                    });
            assertTrue(job.isCancelled());
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        assertNull(uncaught.get());
    }

    @Test
    public void disposeRemovesPendingRunnableFromSchedulerHandler() {
        AtomicBoolean ran = new AtomicBoolean();
        Runnable action = () -> ran.set(true);
        HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
        // Queued with a 100 ms delay. One second of looper time after dispose is long enough that
        // it would have run had it stayed queued.
        scheduler.handler.postDelayed(action, 100);
        new RemoveCallbackDisposable(scheduler, action).dispose();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(ran.get());
    }
}
