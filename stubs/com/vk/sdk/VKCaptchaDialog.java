// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.vk.sdk.api.VKError;

/**
 * Asks the user for the captcha whose image the error names, then repeats the failed request with
 * the answer.
 */
public class VKCaptchaDialog {
    private final VKError captchaError;

    public VKCaptchaDialog(VKError captchaError) {
        this.captchaError = captchaError;
    }

    public void show() {
        final EditText answer = new EditText(VKUIHelper.getTopActivity());
        // Shows the image URL as text, where the SDK shows the image itself.
        new AlertDialog.Builder(VKUIHelper.getTopActivity())
                .setTitle("Captcha")
                .setMessage(captchaError.captchaImg)
                .setView(answer)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        captchaError.answerCaptcha(answer.getText().toString());
                    }
                })
                .show();
    }
}
