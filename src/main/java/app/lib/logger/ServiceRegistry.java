package app.lib.logger;

/**
 * Names the service whose messages {@link AppLogger} writes; the name is the log tag.
 */
public class ServiceRegistry {
    private final String name;

    private ServiceRegistry(String name) {
        this.name = name;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private String name = "app";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public ServiceRegistry build() {
            return new ServiceRegistry(name);
        }
    }
}
