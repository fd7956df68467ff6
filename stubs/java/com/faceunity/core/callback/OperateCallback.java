// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): the result callback of an SDK operation.
package com.faceunity.core.callback;

public interface OperateCallback {
    void onSuccess(int code, String msg);

    void onFail(int errCode, String errMsg);
}
