package runtime.random.defaults;

import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.Random;

/**
 * A {@link Random} over the calling thread's {@link ThreadLocalRandom}.
 */
public class DefaultRandom extends Random {

    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits of one random int; 0 bits gives 0.
        return bitCount == 0 ? 0 : ThreadLocalRandom.current().nextInt() >>> (32 - bitCount);
    }
}
