/*
 * Response bean for a category list, holding a success value, a message and the categories, with a
 * validity check the caller can use before reading the list.
 */
package com.tellalin.metabrowser.homeview.news.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NewsCategoryResponse {
    private String success;
    private String message;
    private List<NewsCategoryModel> categories;

    public List<NewsCategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(List<NewsCategoryModel> categories) {
        this.categories = categories;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * True only when `categories` is non-null and holds at least one entry. `success` and
     * `message` are not consulted, so a response whose list is null or empty counts as invalid
     * whatever those two say.
     */
    public boolean isValid() {
        return categories != null && categories.size() > 0;
    }
}
