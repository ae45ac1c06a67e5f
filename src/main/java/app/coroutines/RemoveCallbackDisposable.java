/*
 * Handle that, when disposed, cancels a scheduled action by passing the same Runnable object back
 * to the owner's handler through removeCallbacks.
 */
package app.coroutines;

import kotlinx.coroutines.DisposableHandle;

public final class RemoveCallbackDisposable implements DisposableHandle {
    public final HandlerScheduler owner;
    public final Runnable action;

    public RemoveCallbackDisposable(HandlerScheduler owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void dispose() {
        // If the action has already run, this call has nothing left to remove.
        this.owner.handler.removeCallbacks(this.action);
    }
}
