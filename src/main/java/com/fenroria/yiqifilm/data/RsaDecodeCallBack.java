/*
 * Wraps another string callback so that it receives a decrypted response. onSuccess parses the
 * body as CommonData and reads the PEM private key from assets on every call. It then RSA-decrypts
 * the Base64-decoded key field and uses the resulting string as the AES key for the data field.
 * Errors pass through to the wrapped callback unchanged.
 */
package com.fenroria.yiqifilm.data;

import com.fenroria.yiqifilm.YFlutterApplication;
import com.fenroria.yiqifilm.http.Callback;
import com.fenroria.yiqifilm.uitls.Base64Utils;
import com.fenroria.yiqifilm.uitls.FileUtil;
import com.fenroria.yiqifilm.uitls.JsonUtils;
import com.fenroria.yiqifilm.uitls.RSAProvider;

import java.io.InputStream;

/**
 * @des RSA解码Call Back
 */
public class RsaDecodeCallBack extends Callback.CommonCallback<String>{
    private Callback.CommonCallback<String> commonCallback;
    public RsaDecodeCallBack(Callback.CommonCallback<String> commonCallback){
        this.commonCallback = commonCallback;
    }
    @Override
    public void onSuccess(String result) {
        try {
            CommonData commonData = JsonUtils.parseObject(result, CommonData.class);
            InputStream privateStream = YFlutterApplication.getInstance().getResources().getAssets().open("private_key.pem");
            String privateKey = FileUtil.readString(privateStream);
            byte[] deKey = RSAProvider.decryptPrivateKey(Base64Utils.safeDecode(commonData.getKey()), privateKey);
            String decrypted = RSAProvider.aesDecrypt(commonData.getData(), new String(deKey));
            commonCallback.onSuccess(decrypted);
        } catch (Exception e) {
            // If parsing or any decryption step throws, onSuccess is still called, with the raw
            // body. The wrapped callback must therefore accept either plaintext or the original
            // JSON.
            commonCallback.onSuccess(result);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, String errCode, String errMsg) {
        commonCallback.onError(throwable, errCode, errMsg);
    }


}
