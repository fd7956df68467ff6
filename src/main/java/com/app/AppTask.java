/*
 * Runs one JSON HTTP request as a two-phase task. runBack builds the request from the overridable
 * getURL, getParameter, getHeader and getMethod, reads the body as JSON, and either calls
 * parseResult on code 200 or records an error message. runFront reads the fields runBack wrote, so
 * it must come after it; it hides the activity's progress indicator and calls onOk when errMsg is
 * empty, otherwise onError.
 */
package com.app;

import android.text.TextUtils;

import com.app.db.LoginUser;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.BackFrontTask;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class AppTask implements BackFrontTask {

    /**
     * Held weakly so a pending task does not keep its activity alive; it is null when the task was
     * built without an activity.
     */
    public WeakReference<AbsBaseActivity> ref;
    protected String errMsg;
    protected Exception err;
    protected org.json.JSONObject result;
    protected int code;
    protected okhttp3.Response resp;

    @Override
    public synchronized void runBack() {
        try {
            String url = getURL();
            String param = getParameter();
            String method = getMethod();
            resp = HttpUtils.doSimpleHttpResp(url, param, getHeader(), method);
            String ret = resp.body().string();

            result = new JSONObject(ret);

            // A body with no "code" field throws here and ends in the catch block below with the
            // generic server error text.
            code = result.getInt("code");
            if (code != 200) {

                MyLog.LOGE("[" + method + ":" + code + "] " + param + " " + url + " >>> " + result);
                if (401 == code && HttpUtils.is401URL(url))
                    LoginUser.relogin(true);
                // Example: code 500 with no "msg" field makes getString throw, so errMsg stays
                // unset and the catch block supplies the server error text instead.
                errMsg = result.getString("msg");

                if (TextUtils.isEmpty(errMsg)) {
                    MyLog.LOGD("[ Message is mull code is ] " + code + " " + url + " >>> " + result);
                    errMsg = TheApp.sInst.getString(R.string.tip_server_err);
                }

            } else {
                MyLog.LOGD("[" + method + ":" + code + "] " + param + " " + url + " >>> " + result);
                // An exception from parseResult skips the errMsg reset below and goes to the catch
                // block; a cleared errMsg is what runFront treats as success.
                parseResult(result);
                errMsg = null;
            }
        } catch (Exception e) {

            MyLog.LOGE(e);
            err = e;

            // Order of choice: a NetErr's own message first, then the bad-network text for other
            // IOExceptions, then the generic server text below.
            if (e instanceof HttpUtils.NetErr) {
                errMsg = ((HttpUtils.NetErr) e).msg;
            } else if (e instanceof IOException) {
                errMsg = TheApp.sInst.getString(R.string.tip_bad_network);
            }

            if (TextUtils.isEmpty(errMsg)) {
                MyLog.LOGD("[ Message is mull code is ] " + code + " " + getURL() + " >>> " + result);
                errMsg = TheApp.sInst.getString(R.string.tip_server_err);
            }
        }
    }

    protected void parseResult(JSONObject obj) throws Exception {
    }

    protected Map<String, String> getHeader() {
        return null;
    }

    protected abstract String getURL();

    protected String getParameter() throws Exception {
        return "";
    }

    protected String getMethod() {
        return "get";
    }

    protected void onError() {
        if (ref != null && ref.get() != null && !TextUtils.isEmpty(errMsg))
            Utils.toast(errMsg);
        MyLog.LOGD("websocketTest errMsg" + errMsg + getURL() + "--- code = " + code);
    }

    @Override
    public void runFront() {

        AbsBaseActivity a = ref == null ? null : ref.get();
        if (a != null)
            a.hideProgress();

        if (!TextUtils.isEmpty(errMsg)) {
            onError();
        } else {
            try {
                // Failures inside onOk are turned into an error message and routed through
                // onError, the same way request failures are.
                onOk();
            } catch (Exception e) {
                MyLog.LOGE(e);
                err = e;
                errMsg = e.toString();
                onError();
            }
        }

    }

    protected abstract void onOk() throws Exception;

    public AppTask(AbsBaseActivity a) {
        ref = a == null ? null : new WeakReference<>(a);

    }

}
