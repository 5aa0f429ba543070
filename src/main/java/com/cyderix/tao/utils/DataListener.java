/*
 * Gives every request listener the same shape. onSuccess runs the subclass's deliver. An
 * AuthFailureError from deliver becomes the token error tag with no payload. Any other exception,
 * and any network error, goes through fail with its message. Subclasses only parse and call
 * loadData; the static helpers build page messages and read the Status field of operation replies.
 */
package com.cyderix.tao.utils;

import android.os.Message;
import android.text.TextUtils;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.error.AuthFailureError;
import cn.welretec.zcore.http.error.VolleyError;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * The common part of DataManagement's listeners: a reply is parsed and handed to the page under
 * the listener's tag; an expired token reaches the page as 876 (TOKEN_ERROR); any other failure
 * reaches it under the listener's error tag with the reason (none when the tag is 0).
 */
abstract class DataListener extends Listener<String> {

    final DataManagement dataManagement;
    final IDataHandler dataHandler;
    /**
     * Set once by each subclass's constructor. A subclass that overrides fail, as LinkManListener
     * does, bypasses it entirely.
     */
    private final int errorTag;

    DataListener(DataManagement dataManagement, IDataHandler dataHandler, int errorTag) {
        this.dataManagement = dataManagement;
        this.dataHandler = dataHandler;
        this.errorTag = errorTag;
    }

    /** Parses the reply and hands the result to the page. */
    abstract void deliver(String response) throws Exception;

    @Override
    public void onSuccess(String response) {
        // deliver runs inside the try, so a parse error such as malformed JSON counts as a failure
        // and does not escape the network callback.
        try {
            deliver(response);
        } catch (AuthFailureError e) {
            dataHandler.loadData(DataManagement.TOKEN_ERROR);
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    @Override
    public void onError(VolleyError error) {
        fail(error.getMessage());
    }

    void fail(String reason) {
        // A null or empty reason falls back to the generic load-failed string, so the page always
        // gets readable text.
        if (errorTag != 0)
            dataHandler.loadData(errorTag, TextUtils.isEmpty(reason)
                    ? dataManagement.context.getString(R.string.load_data_failed) : reason);
    }

    /** A list page's message: what 1, the total in arg1, the load type (222/223/224) in arg2, the items in obj. */
    static Message list(int total, int dataType, Object items) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = total;
        msg.arg2 = dataType;
        msg.obj = items;
        return msg;
    }

    /**
     * Unlike list, this leaves arg2 at 0 and lets the caller choose what.
     */
    static Message message(int what, int arg1, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        return msg;
    }

    /** An operation's reply (Status, Msg); an expired token (Status -2) throws. */
    static JSONObject status(String response) throws Exception {
        JSONObject reply = new JSONObject(response);
        // A missing Status defaults to 100, so a reply without the field is never taken for an
        // expired token.
        if (reply.optInt("Status", 100) == -2)
            throw new AuthFailureError(reply.optString("Msg"));
        return reply;
    }

    /**
     * True only for Status 100 or a missing Status field. Any other code gives false, including
     * error codes other than -2.
     */
    static boolean ok(JSONObject reply) {
        return reply.optInt("Status", 100) == 100;
    }
}
