package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

import com.tellalin.browser.database.Website;

import java.util.List;

/**
 * The v1/websites answer: the top sites the home page shows.
 */
@Keep
public class TopsiteConfig extends BaseConfig {
    private List<Website> result;

    public List<Website> getResult() {
        return result;
    }

    @Override
    public boolean isValid() {
        return result != null && !result.isEmpty();
    }
}
