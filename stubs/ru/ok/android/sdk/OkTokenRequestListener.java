// Stand-in for the Odnoklassniki (OK) Android SDK (not served by any reachable registry): the members the game calls.
package ru.ok.android.sdk;

public interface OkTokenRequestListener {
    void onSuccess(String accessToken);

    void onCancel();

    void onError();
}
