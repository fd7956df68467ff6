/*
 * A message dialog that, once shown, calls the subclass's doTask every 15 seconds on the main
 * thread until it is dismissed or cancelled. The meeting constructor fills the text from the
 * meeting's begin time and title. The tip constructor wires the cancel button to login and builds
 * a listener that dismisses the dialog on home, recent-apps or screen-off events. show() registers
 * that listener with the shared HomeListener and queues the first check. dismiss() drops pending
 * checks and unregisters the listener.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.TheApp;
import com.app.db.AppMeetingInfo;
import com.zenlenix.HomeListener;
import com.dratevio.meeting.R;

public abstract class WaittingHolderDialog extends MessageDialog implements Runnable {
    /**
     * Message code for the delayed check, which removeMessages uses to cancel any pending one.
     */
    private static final int what_check_meeting = 0x2710;
    AppMeetingInfo info;

    public WaittingHolderDialog(Context context, AppMeetingInfo meetingInfo) {
        super(context);
        this.info = meetingInfo;
        // The format string receives the begin time first and the title second.
        String content = String.format(getContext().getString(R.string.fmt_waitting_holder2), this.info.beginTime, this.info.title);
        tv_content.setText(content);
    }

    /**
     * Bound to the main looper, so doTask and any dismiss it triggers run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == what_check_meeting) {
                // Posting again before doTask keeps the check repeating, since each message fires
                // only once, and lets a doTask that dismisses the dialog remove it.
                run();
                doTask();
            }
        }
    };
    protected abstract void doTask();

    @Override
    protected int getContentRes() {
        return R.layout.dialog_wait_holder;
    }

    /**
     * Set only by the tip constructor; after the meeting constructor it stays null, so show and
     * dismiss skip the listener steps.
     */
    HomeListener.HomeKeyListener homePressed;
    HomeListener.HomeKeyListener.HomePressListener homePressListener;
    public WaittingHolderDialog(Context context, String tip) {
        super(context);
        tv_content.setText(tip);
        btn_cancel.setOnClickListener(this::login);

        homePressed = HomeListener.getInstance();
        // show() adds it to the shared listener and dismiss() removes it.
        homePressListener = new HomeListener.HomeKeyListener.HomePressListener() {
            @Override
            public void onHomePress() {
                dismiss();
            }

            @Override
            public void onHomeRecentAppsPress() {
                dismiss();
            }

            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                dismiss();
            }
        };
        // Both dismissal and cancellation clear the pending check, so doTask cannot fire after the
        // dialog closes.
        setOnDismissListener(dialog -> stopTask());
        setOnCancelListener(dialog -> stopTask());
    }

    protected abstract void login(View view);

    @Override
    public void show() {
        super.show();
        if(homePressed!=null){
            homePressed.addHomeKeyListener(homePressListener);
            homePressed.start(TheApp.sInst);
        }
        run();
    }

    @Override
    public void run() {
        // 5000*3 gives a 15000 ms delay; each call queues one more message, so calling run twice
        // queues two checks.
        handler.sendEmptyMessageDelayed(what_check_meeting, 5000*3);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeMessages(what_check_meeting);
        // show() adds the home-key listener and starts the receiver again.
        if (homePressed != null) {
            homePressed.removeHomeKeyListener(homePressListener);
            homePressed.stop(TheApp.sInst);
        }
    }

    /**
     * Cancels only the queued check and leaves the home-key listener registered.
     */
    public void stopTask(){
        handler.removeMessages(what_check_meeting);
    }
}
