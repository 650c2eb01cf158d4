/*
 * Forwards addSuppressed to the cause's own Throwable.addSuppressed. Both arguments are first
 * passed to NullChecks.checkNotNull under their parameter names.
 */
package app.suppress;

import runtime.KeepMarker;
import runtime.platform.ThrowableHandler;
import runtime.checks.nulls.NullChecks;

@KeepMarker
public class ThrowableSuppressor extends ThrowableHandler {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        NullChecks.checkNotNull(cause, "cause");
        NullChecks.checkNotNull(exception, "exception");
        cause.addSuppressed(exception);
    }
}
