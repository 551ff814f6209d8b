/*
 * Mirrors the R.id view ids as named int constants so screens can look views up through one class.
 * Each field takes the value of the R.id field of the same name. Removing or renaming a view id in
 * a layout therefore breaks this class when it is compiled, rather than when a screen runs.
 */
package com.zalmevex.xstream.creator;

/**
 * The view ids the screens look up, as aapt numbers them in R.
 */
public final class ViewIds {
    /**
     * Every value comes from the generated R class and can change whenever resources are rebuilt,
     * so compare it only with ids from the same build and do not persist it.
     */
    public static final int btnClose = R.id.btnClose;
    public static final int btnLoginNow = R.id.btnLoginNow;
    public static final int btnReSendOtp = R.id.btnReSendOtp;
    public static final int btnSendOtp = R.id.btnSendOtp;
    public static final int comments_container = R.id.comments_container;
    public static final int cta = R.id.cta;
    public static final int cta_txt = R.id.cta_txt;
    public static final int dateTime = R.id.dateTime;
    public static final int desc = R.id.desc;
    public static final int errorMsg = R.id.errorMsg;
    public static final int etPhoneNumber = R.id.etPhoneNumber;
    public static final int eventTitle = R.id.eventTitle;
    public static final int image = R.id.image;
    public static final int imgCamera = R.id.imgCamera;
    public static final int imgFacebook = R.id.imgFacebook;
    public static final int imgInsta = R.id.imgInsta;
    public static final int imgMic = R.id.imgMic;
    public static final int imgShare = R.id.imgShare;
    public static final int imgSignal = R.id.imgSignal;
    public static final int imgTwitter = R.id.imgTwitter;
    public static final int invite_only_txt = R.id.invite_only_txt;
    public static final int landscape_button = R.id.landscape_button;
    public static final int llLogout = R.id.llLogout;
    public static final int name = R.id.name;
    public static final int netValue = R.id.netValue;
    public static final int orientation_toggle = R.id.orientation_toggle;
    public static final int orientation_txt = R.id.orientation_txt;
    public static final int place = R.id.place;
    public static final int portrait_button = R.id.portrait_button;
    public static final int squareField = R.id.squareField;
    public static final int textView7 = R.id.textView7;
    public static final int tvCamera = R.id.tvCamera;
    public static final int tvMic = R.id.tvMic;
    public static final int tvName = R.id.tvName;
    public static final int tvOtpSent = R.id.tvOtpSent;
    public static final int tvTimer = R.id.tvTimer;
    public static final int version_tag = R.id.version_tag;

    /**
     * The class only holds constants, and the private constructor keeps it from being
     * instantiated.
     */
    private ViewIds() {
    }
}
