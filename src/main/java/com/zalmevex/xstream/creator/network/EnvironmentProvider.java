/*
 * Zero-argument function that picks the development URL set unless AppEnvironment reports a
 * release build, in which case it picks the production set. ServiceProvider wraps it in a lazy
 * value, so the choice is made on first use and then kept.
 */
package com.zalmevex.xstream.creator.network;

import com.zalmevex.xstream.creator.config.AppEnvironment;
import com.zalmevex.xstream.creator.config.DevelopmentUrls;
import com.zalmevex.xstream.creator.config.Environment;
import com.zalmevex.xstream.creator.config.ProductionUrls;

final class EnvironmentProvider extends kotlin.jvm.internal.Lambda<Environment> implements kotlin.jvm.functions.Function0<Environment> {
    public static final EnvironmentProvider INSTANCE = new EnvironmentProvider();

    EnvironmentProvider() {
        super(0);
    }

    @Override
    public final Environment invoke() {
        return !AppEnvironment.Companion.isReleaseEnvironment()
                ? DevelopmentUrls.INSTANCE : ProductionUrls.INSTANCE;
    }
}
