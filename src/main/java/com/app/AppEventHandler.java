/*
 * Extends the base event handler with the app's own events: getEventClass adds the Events enum to
 * the superclass list, and each constant has a matching empty method here for subclasses to
 * override.
 */
package com.app;

import com.app.db.ChatMessageBean;
import com.app.db.UpdateInfo;
import com.zenlenix.EventHandler;

import java.util.List;

public class AppEventHandler extends EventHandler {

    @Override
    protected List<Class<? extends Enum<?>>> getEventClass() {
        // Appending to the superclass list keeps the base events registered as well.
        List<Class<? extends Enum<?>>> evts = super.getEventClass();
        evts.add(AppEventHandler.Events.class);
        return evts;
    }

    public enum Events {
        onLoginUserChanged,
        onNewVersion,
        onChatMsg,
        onLangChanged,
        onUserVolumn
    }

    public void onLoginUserChanged() {
    }

    public void onNewVersion(UpdateInfo info) {
    }

    public void onChatMsg(ChatMessageBean bean) {
    }

    public void onLangChanged() {
    }

    public void onUserVolumn(int vol, String userid) {

    }
}
