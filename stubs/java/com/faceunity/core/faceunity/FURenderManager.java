// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here). registerFURender is the
// SDK's licence check; this stand-in cannot verify a licence, so it always refuses it.
package com.faceunity.core.faceunity;

import android.content.Context;

import com.faceunity.core.callback.OperateCallback;

public class FURenderManager {
    /** Error code reported when the licence is not accepted. */
    public static final int FU_ERROR_AUTHENTICATION = 1;

    public static void registerFURender(Context context, byte[] auth, OperateCallback callback) {
        if (callback != null) {
            callback.onFail(FU_ERROR_AUTHENTICATION, "licence not accepted: the beauty SDK is not available");
        }
    }
}
