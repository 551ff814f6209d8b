package com.zalmevex.xstream.creator.config;

import android.util.Base64;

import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    /**
     * Returns the Base64 HMAC-SHA1 of message under secretKey, with both strings encoded in the
     * platform default charset. Base64.DEFAULT ends the output with a newline.
     */
    public static String signHmacSha1(String message, String secretKey) throws SignatureException {
        try {
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] rawHmac = mac.doFinal(message.getBytes());
            return Base64.encodeToString(rawHmac, Base64.DEFAULT);
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }
}
