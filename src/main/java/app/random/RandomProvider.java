/*
 * Supplies a new DefaultRandom on each call as the default random source, overriding the inherited
 * method.
 */
package app.random;

import runtime.KeepMarker;
import app.suppress.ThrowableSuppressor;
import runtime.random.defaults.DefaultRandom;

import kotlin.random.Random;

@KeepMarker
public class RandomProvider extends ThrowableSuppressor {
    @Override
    public Random defaultRandom() {
        return new DefaultRandom();
    }
}
