package app.network.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
	public static AtomicInteger counter = new AtomicInteger(0);

	/**
	 * Builds an id from the optional prefix and suffix.
	 *
	 * @param prefix if not null, written first and followed by a dot
	 * @param suffix if not null, written next and followed by a running counter
	 */
	public static String generate(String prefix, String suffix) {
		StringBuilder stringBuilder = new StringBuilder(16);
		if (prefix != null) {
			stringBuilder.append(prefix).append('.');
		}
		if (suffix != null) {
			// The mask keeps the number non-negative after overflow: MAX_VALUE + 1 wraps to
			// MIN_VALUE and prints as 0.
			stringBuilder.append(suffix).append(counter.incrementAndGet() & 0x7FFFFFFF);
		}
		return stringBuilder.toString();
	}
}
