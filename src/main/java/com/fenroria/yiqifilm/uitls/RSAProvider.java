package com.fenroria.yiqifilm.uitls;

import com.alibaba.fastjson.JSON;
import com.fenroria.yiqifilm.YFlutterApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA/AES加解密: requests are RSA-encrypted with the server's public key (assets
 * server_public_key.pem), replies carry an AES key RSA-encrypted with the app's public key, whose
 * private half is assets private_key.pem.
 */
public class RSAProvider {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/ECB/PKCS5Padding";
    private static final String SERVER_PUBLIC_KEY = "server_public_key.pem";

    private static Key serverPublicKey;

    /**
     * The map as JSON, RSA-encrypted in blocks with the server's public key, Base64.
     */
    public static String getJsonData(Map<String, Object> map) {
        try {
            if (serverPublicKey == null) {
                String pem = FileUtil.readString(YFlutterApplication.getInstance().getAssets().open(SERVER_PUBLIC_KEY));
                serverPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pemBytes(pem)));
            }
            byte[] json = JSON.toJSONString(map).getBytes(StandardCharsets.UTF_8);
            return Base64Utils.encode(rsa(Cipher.ENCRYPT_MODE, serverPublicKey, json));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt request data", e);
        }
    }

    /**
     * Decrypts RSA blocks with the PKCS#8 private key in pem.
     */
    public static byte[] decryptPrivateKey(byte[] data, String pem) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pemBytes(pem)));
        return rsa(Cipher.DECRYPT_MODE, key, data);
    }

    /**
     * Decrypts Base64 AES/ECB/PKCS5 data with the key's UTF-8 bytes.
     */
    public static String aesDecrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64Utils.safeDecode(base64)), StandardCharsets.UTF_8);
    }

    private static byte[] pemBytes(String pem) {
        return Base64Utils.safeDecode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
    }

    /**
     * PKCS#1 padding takes 11 bytes of each block when encrypting.
     */
    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(mode, key);
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
