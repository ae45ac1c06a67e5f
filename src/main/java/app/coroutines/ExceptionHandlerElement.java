/*
 * Coroutine context element registered under the CoroutineExceptionHandler key whose handler
 * discards every exception it receives, so no exception reaching it is reported or rethrown.
 */
package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandlerElement extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private volatile Object _preHandler;

    public ExceptionHandlerElement() {
        // Passing the handler Key makes context lookups for a CoroutineExceptionHandler return
        // this element.
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }

    // Exceptions are ignored.
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
    }
}
