/*
 * Enum of three constants with no fields or methods.
 */
package com.zalmevex.xstream.creator.viewmodel;

public enum Destination {

    MAIN_ACTIVITY,

    LANDING_ACTIVITY,

    VerifyOtpFragment

}
