/*
 * Produces SHA1withRSA signatures over strings using a Base64-encoded PKCS#8 RSA private key, and
 * returns the signature Base64-encoded. sign decodes the key text, rebuilds the key through
 * restorePrivateKey, signs the content bytes and encodes the result. Any failure is printed and
 * yields null.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtil {

    private static final String KEY_ALGORITHM = "RSA";

    public static PrivateKey restorePrivateKey(byte[] priKey) {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(priKey);
        PrivateKey privateKey =null;
        try {
            privateKey =KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(pkcs8KeySpec);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Null when the bytes are not a valid PKCS#8 RSA key; sign then fails at initSign and
        // returns null.
        return privateKey;
    }

    public static String sign(String priKey,String content){
        String signedString =null;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            PrivateKey  privateKey = restorePrivateKey(Base64.decode(priKey,Base64.DEFAULT));
            signature.initSign(privateKey);
            signature.update(content.getBytes());
            byte[] signed = signature.sign();
            // Base64.DEFAULT inserts line breaks, so a long signature string contains newline
            // characters.
            signedString = new String(Base64.encode(signed,Base64.DEFAULT));
        }catch (Exception e){
            e.printStackTrace();
        }
        return signedString;

    }
}
