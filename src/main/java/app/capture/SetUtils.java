/*
 * Builds a mutable HashSet, sized to the argument count, holding each given value once.
 */
package app.capture;

import java.util.Collections;
import java.util.HashSet;

public final class SetUtils {

    @SafeVarargs
    public static <E> HashSet<E> setOf(E... values) {
        HashSet<E> result = new HashSet<>(values.length);
        Collections.addAll(result, values);
        return result;
    }
}
