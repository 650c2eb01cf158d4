package runtime.checks.nulls;

/**
 * Argument checks that fail fast on null.
 */
public class NullChecks {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
