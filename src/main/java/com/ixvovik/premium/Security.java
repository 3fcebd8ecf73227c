/*
 * Verifies a purchase by decoding a base64 X.509 RSA public key and checking a SHA1withRSA
 * signature over the signed data. Null data or signature, and a wrong or malformed signature, give
 * false. A key that cannot be decoded instead escapes as IOException from generatePublicKey.
 */
package com.ixvovik.premium;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's base64 encoded RSA public key
 */
public class Security {

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (signedData == null || signature == null) return false;
        PublicKey key = generatePublicKey(base64PublicKey);
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform charset, UTF-8 on Android; these must be exactly the
            // bytes that were signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification: " + e);
        }
    }
}
