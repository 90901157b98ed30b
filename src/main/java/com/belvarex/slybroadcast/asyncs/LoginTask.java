package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.ResponseParser;

import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.HashMap;

/**
 * Posts a user_verify request with the given credentials, which are not stored yet. Success
 * passes the account name; failure passes the ResponseParser result code as an Integer.
 */
public class LoginTask extends ProgressAsyncTask {
    String user;
    String pass;
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", user);
        builder.addTextBody("c_password", pass);
        builder.addTextBody("c_method", "user_verify");

        response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new LoginTask(activity, user, pass, listener);
    }

    public LoginTask(Activity activity, String user, String pass, ResultCallback listener) {
        super(activity, listener);
        this.user = user;
        this.pass = pass;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>login>>>>>>>>>." + response);
        // The listener shows the messages itself (credentials text for 2, the notice otherwise),
        // so nothing is shown here.
        int resultCode = ResponseParser.RESULT_UNKNOWN;
        if (AndroidUtils.isJson(response)) {
            resultCode = ResponseParser.parseResultCode(response);
        }

        if (listener != null) {
            if (resultCode == ResponseParser.RESULT_OK) {
                listener.onSuccess(ResponseParser.parseName(response));
            } else {
                listener.onFailure(Integer.valueOf(resultCode));
            }
        }
    }
}
