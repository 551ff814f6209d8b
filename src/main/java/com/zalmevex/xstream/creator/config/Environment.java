/*
 * Lists the URLs one deployment serves, one getter per call the app makes, so switching deployment
 * swaps the implementation while callers stay unchanged.
 */
package com.zalmevex.xstream.creator.config;

/**
 * The endpoints of one environment; DevelopmentUrls and ProductionUrls implement it.
 */
public interface Environment {
    String getPauseUrl();

    String getStopUrl();

    String getPublishUrl();

    String getPortraitActivateUrl();

    String getLandscapeActivateUrl();

    String getGenerateOtpUrl();

    String getCurrentEventUrl();

    String getPlaybackUrl();

    String getLoginUrl();
}
