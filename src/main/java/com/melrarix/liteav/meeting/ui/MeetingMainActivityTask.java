/*
 * A Runnable that holds an activity, a latch, a list, an index, an atomic reference, a command
 * info, a string and a JSON array, and on run hands them to a static method on
 * MeetingMainActivity.
 */
package com.melrarix.liteav.meeting.ui;

import com.dratevio.meetsdk.beans.CmdInfo;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

public final class MeetingMainActivityTask implements Runnable {
    public final MeetingMainActivity activity;
    public final CmdInfo info;
    public final CountDownLatch latch;
    public final int index;
    public final AtomicReference reference;
    public final ArrayList list;
    public final JSONArray array;
    public final String text;

    public MeetingMainActivityTask(MeetingMainActivity meeting_act, CountDownLatch latch, ArrayList list, int index, AtomicReference reference, CmdInfo info, String text, JSONArray array) {
        this.activity = meeting_act;
        this.latch = latch;
        this.list = list;
        this.index = index;
        this.reference = reference;
        this.info = info;
        this.text = text;
        this.array = array;
    }

    @Override
    public final void run() {
        // Arguments go in the same order as the constructor parameters. Since every field is
        // final, each run of this task passes the same objects.
        MeetingMainActivity.$r8$lambda$n9zye5RUsrIv4C_ArfqdeLrviYE(this.activity, this.latch, this.list, this.index, this.reference, this.info, this.text, this.array);
    }
}
