// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

import android.os.AsyncTask;

/**
 * Sends a request in the background and gives its answer to the request's callback on the main
 * thread.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return request.executeAndWait();
    }

    @Override
    protected void onPostExecute(Response response) {
        if (request.getCallback() != null) {
            request.getCallback().onCompleted(response);
        }
    }
}
