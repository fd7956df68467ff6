/*
 * Lets the user pick a countdown length and start or stop the countdown. The state lives in two
 * shared fields of MeetManager: count_down_enabled, and count_down_time in seconds. setTime opens
 * an hour/minute picker that writes count_down_time and then calls updateTime. btn_ok switches the
 * countdown on or off and notifies the callback. updateTime draws either the chosen length, while
 * stopped, or a clock of the current value, while running. Nothing here counts the time down, so
 * the clock changes only when something calls updateTime.
 */
package com.app.meet.drawers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.meet.MeetManager;
import com.app.meet.interfaces.DrawTimeCountDownCallback;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * 用以控制 计时时间 开关
 */
public class DrawerTimeCountDown extends LinearLayout {
    /**
     * This holds the countdown state, and this view reads and writes it directly instead of
     * keeping its own copy.
     */
    MeetManager meetManager;
    DrawTimeCountDownCallback callback;
    //启动计时器
    TextView btn_ok;
    //显示时间
    TextView tv_time;
    //设置的时间 显示
    TextView tv_time2;
    //设置时间的文字
    TextView tv_set_time;
    /**
     * Built the first time setTime runs and reused on later clicks, so the picker lists are made
     * only once.
     */
    OptionsPickerView<String> time_view;
    //设置时间容器
    View set_container;
    View left_container;
    //设置时间 即计时时间
    int set_time;

    /**
     * The callback is stored before init because the click handlers set up in init call it.
     */
    public DrawerTimeCountDown(Context context, MeetManager mm, DrawTimeCountDownCallback callback) {
        super(context);
        this.callback = callback;
        this.meetManager = mm;
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.drawer_time_count_down, this);
        //设置时间
        set_container = findViewById(R.id.set_container);
        left_container = findViewById(R.id.left_container);
        //设置时间的文字tv_set_time
        tv_set_time = (TextView) findViewById(R.id.tv_set_time);
        //侧边计时模式下显示出来的时间(时间倒数计时的那个时间)
        tv_time = (TextView) findViewById(R.id.tv_time);
        //tv_time2为侧边的领一个时间tv_time2显示的是已经设置了的计时时间
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        //设置
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        // When the countdown starts with no time chosen, it uses 30 * 60 = 1800 seconds, which
        // matches the "30 min" that updateTime shows for a count_down_time of 0. When the
        // countdown stops, the time is reset to 0, so the next start falls back to 30 minutes
        // unless a new time is picked.
        btn_ok.setOnClickListener(v -> {
            if (!meetManager.count_down_enabled) {
                if (meetManager.count_down_time == 0) {
                    meetManager.count_down_time = 30 * 60;
                }
                btn_ok.setText(R.string.txt_end);
                meetManager.count_down_enabled = true;
            } else {
                meetManager.count_down_time = 0;
                meetManager.count_down_enabled = false;
                btn_ok.setText(R.string.txt_start);
            }
            // Both callback methods are called, onCancel and then submit, whichever way the button
            // toggled.
            callback.onCancel();
            callback.submit();
        });
        set_container.setOnClickListener(this::setTime);

    }

    /**
     * 此方法更新计时器时间.
     * 未启动计时时显示设置的时间tv_time2,
     * 启动计时后以时钟样式显示当前计时时间tv_time
     */
    public void updateTime() {
        // While stopped, only the chosen length is shown, as hours and minutes. Seconds are
        // dropped because the picker only sets whole minutes.
        if (!meetManager.count_down_enabled) {//初始状态未启动计时
            // A count_down_time of 0 means nothing was picked, so the default shown is the same 30
            // minutes that btn_ok starts with.
            if (meetManager.count_down_time == 0) {
                tv_time2.setText(String.valueOf(30) + getContext().getResources().getString(R.string.txt_min));
            } else {
                //将计时时间计算成时、分、秒
                int time = Math.abs(meetManager.count_down_time);
                // For example, 5430 seconds gives hour 1, ming (5430 - 3600) / 60 = 30 and sin 30.
                // Math.abs above makes a negative count_down_time show as its size.
                int hour = time / 3600;
                int ming = (time - hour * 3600) / 60;
                int sin = time % 60;

                if (hour == 0) {
                    tv_time2.setText(String.valueOf(ming) + getContext().getString(R.string.txt_min));
                } else {
                    tv_time2.setText(String.valueOf(hour) + getContext().getString(R.string.txt_hour) + String.valueOf(ming) + getContext().getString(R.string.txt_min));
                }
            }
            tv_set_time.setText(R.string.txt_set_count_down);
            // Stopped mode hides the running clock and shows the area that opens the picker. The
            // running branch below swaps the two.
            left_container.setVisibility(GONE);
            set_container.setVisibility(VISIBLE);// 设置时间修改模式
        } else {
            left_container.setVisibility(VISIBLE);
            set_container.setVisibility(GONE);
            tv_set_time.setText(R.string.txt_reset_count_down);
            //将计时时间计算成时、分、秒

            int time = Math.abs(meetManager.count_down_time);
            // For example, 754 seconds shows "12:34" and 3725 seconds shows "01:02:05". Hours
            // appear only when they are not zero.
            int hour = time / 3600;
            int ming = (time - hour * 3600) / 60;
            int sin = time % 60;
            //开始启动计时的时候显示出来的计时时间数（有数字变化的那个时间显示）
            if (hour == 0) {
                tv_time.setText(String.format("%02d:%02d", ming, sin));
            } else {
                //第一个时间是在启动计时时显示的时间
                tv_time.setText(String.format("%02d:%02d:%02d", hour, ming, sin));
            }
        }
    }

    private void setTime(View view) {
        // The picker is built only on the first click, and time_view is assigned at the end of the
        // try block only.
        if (time_view == null) {
            OptionsPickerView<String> pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //0小时时分钟列表从1分钟开始
                    int min = options1 == 0 ? options2 + 1 : options2;
                    // options1 is the hour index 0..23. For hour 0 the minute column begins at 1
                    // minute, so options2 is shifted by one. For example, options1 0 and options2
                    // 4 give 5 minutes, which is 300 seconds. Options1 2 and options2 4 give 4
                    // minutes, which is 7200 + 240 = 7440 seconds.
                    meetManager.count_down_time = min * 60 + options1 * 3600;
                    set_time = meetManager.count_down_time;
                    updateTime();
                }
            }).setCancelText(getContext().getString(android.R.string.cancel)).setSubmitText(getContext().getString(android.R.string.ok)).setOutSideCancelable(true).isDialog(true).build();
            // list_min holds 1..59 minutes and list_min2 holds 0..59 minutes. list_min goes under
            // hour 0 so that a length of zero cannot be picked.
            List<String> list_min = new LinkedList<>();
            List<String> list_min2 = new LinkedList<>();
            String unit_min = getContext().getString(R.string.txt_min);
            for (int m = 0; m < 60; m++) {
                list_min2.add(String.valueOf(m) + unit_min);
                if (m != 0) {
                    list_min.add(String.valueOf(m) + unit_min);
                }
            }
            List<String> list_hour = new LinkedList<>();
            List<List<String>> list_min_all = new LinkedList<>();
            String unit_hour = getContext().getString(R.string.txt_hour);
            // There is one entry per hour from 0 to 23, and each hour gets its own minute column
            // in list_min_all.
            for (int h = 0; h <= 23; h++) {
                list_hour.add(String.valueOf(h) + unit_hour);
                if (h == 0) {
                    list_min_all.add(list_min);
                } else {
                    list_min_all.add(list_min2);
                }
            }
            pickerView.setPicker(list_hour, list_min_all);
            // The private mDialog and dialogView fields of BasePickerView are read by reflection
            // to restyle the picker's dialog. If any step throws, the error is logged, time_view
            // stays null, the picker is not shown this time, and it is built again on the next
            // click.
            try {
                Field declaredField = BasePickerView.class.getDeclaredField("mDialog");
                declaredField.setAccessible(true);
                Dialog dialog = (Dialog) declaredField.get(pickerView);
                Window window = dialog.getWindow();
                // setStatusBarColor and setNavigationBarColor take effect only when the
                // translucent flags are cleared and the system-bar-background flag is set.
                int period = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.clearFlags(period);
                int FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS = 0x80000000;
                window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // set status bar as transparent
                window.setStatusBarColor(Color.TRANSPARENT);
                // set the same color for both, since there was no translucent flag
                window.setNavigationBarColor(Color.TRANSPARENT);

                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.alphaAnim);
                // The dialog window is made full width and placed at the bottom of the screen.
                WindowManager.LayoutParams Params = window.getAttributes();
                Params.width = WindowManager.LayoutParams.MATCH_PARENT;
                Params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                Params.gravity = Gravity.BOTTOM;
                window.setAttributes(Params);

                Field field = BasePickerView.class.getDeclaredField("dialogView");
                field.setAccessible(true);
                View dialogView = (View) field.get(pickerView);
                // The side margins of content_container are set to zero so the picker content
                // fills the full-width window.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialogView.findViewById(R.id.content_container).getLayoutParams();
                lp.rightMargin = 0;
                lp.leftMargin = 0;
                this.time_view = pickerView;
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

        }
        // This check keeps the click from doing anything when building the picker failed.
        if (time_view != null) {
            time_view.show();
        }
    }
}
