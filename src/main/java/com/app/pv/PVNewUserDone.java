/*
 * Result page shown after registration, with a success or failure icon and title chosen by ok. On
 * success it counts down on screen once per second and then pops itself off the page stack; on
 * failure it shows a fixed message and stays.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.dratevio.meeting.R;

public class PVNewUserDone extends BaseViewWrapper {
    TextView tv_tips;
    TextView tv_title;
    ImageView iv_icon;

    /**
     * Set once in the constructor and read in createMainView to pick the icon, title and text.
     */
    final boolean ok;

    public PVNewUserDone(AppActivity act, boolean ok) {
        super(act);
        this.ok = ok;
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_new_user_done;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        iv_icon.setImageResource(ok ? R.drawable.ic_reg_ok : R.drawable.ic_reg_fail);
        tv_title.setText(ok ? R.string.tip_reg_ok : R.string.tip_reg_fail);

        tv_tips = (TextView) findViewById(R.id.tv_tips);
        if (ok) {
            main_view.post(new Runnable() {
                @Override
                public void run() {
                    // Removing any queued copy before reposting keeps only one tick pending.
                    main_view.removeCallbacks(this);

                    // With cnt_down starting at 3, the tips show 3, 2 and 1 one second apart, and
                    // the next tick, at 0, pops the page.
                    if (cnt_down <= 0) {
                        PVNewUserDone.this.getPVC().pop();
                    } else {
                        String fmt = act.getString(R.string.fmt_reg_ok);
                        fmt = String.format(fmt, cnt_down);
                        tv_tips.setText(fmt);
                        cnt_down--;

                        main_view.postDelayed(this, 1000L);
                    }
                }
            });
        } else {
            tv_tips.setText(R.string.fmt_reg_fail);
        }
    }

    int cnt_down = 3;

    @Override
    protected void onClick(int id, View v) {

    }
}
