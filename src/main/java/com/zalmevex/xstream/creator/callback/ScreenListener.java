/*
 * Declares two argument-free callbacks, one for retrying and one for closing.
 */
package com.zalmevex.xstream.creator.callback;

public interface ScreenListener {

    void onRetry();

    void onClose();
}
