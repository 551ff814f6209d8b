/*
 * Declares one callback that receives a chosen URL string.
 */
package com.zalmevex.xstream.creator.callback;

public interface UrlCallback {
    void onUrlSelected(final String url);
}
