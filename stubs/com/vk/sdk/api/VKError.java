// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk.api;

import org.json.JSONObject;

/**
 * A failed request or authorization: the server's "error" object, or an I/O failure.
 */
public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;
    public static final int VK_REQUEST_HTTP_FAILED = -105;
    public static final int CAPTCHA_ERROR = 14;

    public int errorCode;
    public String errorMessage;
    public Exception httpError;
    public String captchaSid;
    public String captchaImg;
    public VKRequest request;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    VKError(JSONObject error, VKRequest request) {
        this(error.optInt("error_code", VK_API_ERROR), error.optString("error_msg"));
        this.captchaSid = error.optString("captcha_sid", null);
        this.captchaImg = error.optString("captcha_img", null);
        this.request = request;
    }

    /**
     * Repeats the request that asked for the captcha, with the user's answer.
     */
    public void answerCaptcha(String userEnteredCode) {
        request.getMethodParameters().put("captcha_sid", captchaSid);
        request.getMethodParameters().put("captcha_key", userEnteredCode);
        request.start();
    }

    @Override
    public String toString() {
        return "VKError " + errorCode + ": " + errorMessage;
    }
}
