package runtime.platform;

import kotlin.random.Random;

import runtime.random.defaults.DefaultRandom;

/**
 * What the platform offers for throwables and random numbers; subclasses bring the platform's own forms.
 */
public class ThrowableHandler {

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }

    public Random defaultRandom() {
        return new DefaultRandom();
    }
}
