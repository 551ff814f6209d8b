/*
 * Supplies the endpoint URLs for the development build as a singleton Environment. Each getter
 * returns a static field, so the values belong to the class rather than to an instance. Playback,
 * OTP and login point at development hosts, while the current-event, pause, stop, publish and
 * layout-activation endpoints use the same functions host and paths as ProductionUrls.
 */
package com.zalmevex.xstream.creator.config;

public final class DevelopmentUrls implements Environment {
    public static final DevelopmentUrls INSTANCE = new DevelopmentUrls();
    private static String playbackUrl = "https://media-dev.example/v2/creator/playback";
    /**
     * This and the pause, stop, publish and layout URLs are identical to ProductionUrls; only
     * playback, OTP and login differ between the two environments.
     */
    private static String currentEventUrl = "https://functions.example/api/v1/artist/event/current";
    private static String generateOtpUrl = " https://gateway-dev.example/v1/creator/profile/generateOtp";
    private static String loginUrl = "https://gateway-dev.example/v1/creator/profile/login";
    private static String pauseUrl = "https://functions.example/api/v1/event/pause";
    private static String stopUrl = "https://functions.example/api/v1/event/stop";
    private static String publishUrl = "https://functions.example/api/v1/event/publish";
    private static String portraitActivateUrl = "https://functions.example/api/v1/event/layout/portrait/activate";
    private static String landscapeActivateUrl = "https://functions.example/api/v1/event/layout/landscape/activate";

    private DevelopmentUrls() {
    }

    @Override
    public String getPauseUrl() {
        return pauseUrl;
    }

    @Override
    public String getStopUrl() {
        return stopUrl;
    }

    @Override
    public String getPublishUrl() {
        return publishUrl;
    }

    @Override
    public String getPortraitActivateUrl() {
        return portraitActivateUrl;
    }

    @Override
    public String getLandscapeActivateUrl() {
        return landscapeActivateUrl;
    }

    @Override
    public String getGenerateOtpUrl() {
        return generateOtpUrl;
    }

    @Override
    public String getCurrentEventUrl() {
        return currentEventUrl;
    }

    @Override
    public String getPlaybackUrl() {
        return playbackUrl;
    }

    @Override
    public String getLoginUrl() {
        return loginUrl;
    }
}
