package com.lorlenor.cover.config.model;

/**
 * interface definition for callback after fetched data
 *
 */
public interface ResultListener {
    /**
     * Called on the Handler's thread with the non-null array from the fetch.
     */
    void onResult(AdInfo[] infos);
}
