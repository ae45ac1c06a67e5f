package app.coroutines;

import contexts.ContextElement;
import contexts.ExecutionContext;

import tasks.ExceptionHandler;
import tasks.ExceptionHandlerKey;

public final class ExceptionHandlerElement extends ContextElement implements ExceptionHandler {
    private volatile Object _preHandler;

    public ExceptionHandlerElement() {
        super(ExceptionHandlerKey.INSTANCE);
        this._preHandler = this;
    }

    // Exceptions are ignored.
    @Override
    public void handleException(ExecutionContext context, Throwable exception) {
    }
}
