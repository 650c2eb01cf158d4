package app.lib.logger;

/**
 * Set on {@link AppLogger}: decides for each message (its log priority and text) whether it is written, under
 * the tag of its registry.
 */
public abstract class ResultCallback {
    private final ServiceRegistry registry;

    public ResultCallback(ServiceRegistry registry) {
        this.registry = registry;
    }

    public ServiceRegistry getRegistry() {
        return registry;
    }

    public abstract boolean onResult(int action, String value);
}
