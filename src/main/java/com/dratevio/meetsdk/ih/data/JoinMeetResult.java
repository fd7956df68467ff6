package com.dratevio.meetsdk.ih.data;

/**
 * Outcome of a join or recovery, posted through BaseViewModel's LiveData: code 0 is success,
 * -10086 the reset value that observers ignore, anything else the server's or network's error.
 */
public class JoinMeetResult {
    public int code;
    public String message;

    public JoinMeetResult() {
    }

    public JoinMeetResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "JoinMeetResult{code=" + code + ", message='" + message + "'}";
    }
}
