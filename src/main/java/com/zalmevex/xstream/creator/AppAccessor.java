/*
 * Static access to the running App; it throws if App.onCreate hasn't run yet.
 */
package com.zalmevex.xstream.creator;

public final class AppAccessor {
    public static final App getApp() {
        return App.companion.getApp();
    }
}
