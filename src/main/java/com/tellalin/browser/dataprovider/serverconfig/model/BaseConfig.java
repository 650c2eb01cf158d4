package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

/**
 * A config server answer: each model tells whether its result can be used.
 */
@Keep
public abstract class BaseConfig {

    public abstract boolean isValid();
}
