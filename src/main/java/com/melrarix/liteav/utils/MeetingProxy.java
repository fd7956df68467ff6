/*
 * Lazily creates and keeps one shared MeetingProxy.
 */
package com.melrarix.liteav.utils;

import android.content.Context;

import com.dratevio.meetsdk.beans.UserProfile;

import java.util.List;

public class MeetingProxy {

    private Context context;
    private List<UserProfile> remoteUsers;


    private static MeetingProxy proxy;

    /**
     * Synchronized so that concurrent first calls create a single instance; after that the context
     * argument is ignored and the first caller's context is kept.
     */
    public static synchronized MeetingProxy getProxy(Context context) {
        if (proxy == null) {
            proxy = new MeetingProxy(context);
        }
        return proxy;
    }

    private MeetingProxy(Context context) {
        this.context = context;
    }


}
