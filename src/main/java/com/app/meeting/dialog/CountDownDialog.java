/*
 * Lets the user set, start and stop a meeting countdown that lives on the shared MeetManager in
 * two fields: count_down_time, in seconds, and count_down_enabled. updateTime reads those fields
 * and switches between a setup view, which shows the chosen duration, and a running view, which
 * shows the remaining time as a clock. Tapping the setup area builds an hour/minute
 * OptionsPickerView once and reuses it; the picker is styled through reflection on private fields
 * of the pickerview library. A picker selection writes the duration back to join and refreshes the
 * labels. The OK button turns the countdown on or off and closes the dialog, and the static
 * isSelectShow flag lets show() reopen the picker if it was left open.
 */
package com.app.meeting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.meet.MeetManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles clicks on its own back, set and OK views. The picker it opens is kept in time_view and
 * reused while this instance lives.
 */
public class CountDownDialog extends AbsBaseDialog implements View.OnClickListener {
    /**
     * Shared meeting state: this dialog both reads and writes count_down_time and
     * count_down_enabled on it.
     */
    final MeetManager join;
    final Activity act;
    TextView btn_ok,tv_time,tv_set_time,tv_time2;
    /**
     * set_container holds the setup view and left_container the running countdown; updateTime
     * makes exactly one of them visible.
     */
    View set_container,left_container;
    int set_time;

    /**
     * Built on first need and then reused. It stays null if the reflection-based window styling
     * throws, because it is assigned only at the end of that try block.
     */
    OptionsPickerView<String> time_view;
    /**
     * Static, so it outlives a single dialog. It is set when the picker is shown and cleared by
     * the picker's cancel button or by dismiss() here, so a later show() of any instance reopens
     * the picker.
     */
    static boolean isSelectShow;
    public CountDownDialog(Activity act, MeetManager join){
        // Full-screen theme without an action bar, so the dialog covers the whole activity.
        super(act,android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen,true);
        this.join=join;
        this.act=act;
        setContentView(R.layout.dialog_count_down);
        set_container=findViewById(R.id.set_container);
        left_container=findViewById(R.id.left_container);
        tv_set_time=findViewById(R.id.tv_set_time);
        tv_time=findViewById(R.id.tv_time);
        tv_time2=findViewById(R.id.tv_time2);
        btn_ok=findViewById(R.id.btn_ok);
        getWindow().setWindowAnimations(R.style.alphaAnim);
        findViewById(R.id.set_container).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        tv_time=findViewById(R.id.tv_time);
        View btn_back=findViewById(R.id.btn_back);
        if(btn_back!=null){
            btn_back.setOnClickListener(this);
        }
        // The button label follows the current state: Start when no countdown runs and End when
        // one does, matching the toggle in onClick.
        if(!join.count_down_enabled){
            btn_ok.setText(R.string.txt_start);
        }else{
            btn_ok.setText(R.string.txt_end);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // When a picker exists, closing this dialog also closes the picker and clears the static
        // flag, so the next show() does not reopen it.
        if(time_view!=null) {
            time_view.dismiss();
            isSelectShow=false;
        }
    }

    @Override
    public void show() {
        // Does nothing once the owning activity is gone. The labels are refreshed from join before
        // the dialog appears.
        if (mActivity.get() != null) {
            updateTime();
            super.show();

            // Runs only when the picker was left open: it reuses the picker, or builds it with the
            // same setup as the set_container branch of onClick.
            if(isSelectShow) {
                if (time_view != null) {
                    time_view.show();
                } else {
                    // options1 is the hour index, which equals the hour, and options2 is the
                    // minute index. The minute list for hour 0 starts at 1, so its index is
                    // shifted by one. Example: hour 0, index 4 gives 5 min, which is 300 s; hour
                    // 2, index 15 gives 7200 + 900 = 8100 s.
                    OptionsPickerBuilder builder = new OptionsPickerBuilder(act, (options1, options2, options3, v) -> {
                        if (options1 == 0) {
                            options2 = 1 + options2;
                        }
                        join.count_down_time = options1 * 60 * 60 + options2 * 60;
                        set_time = join.count_down_time;
                        updateTime();
                    }).setCancelText(act.getString(android.R.string.cancel)).setSubmitText(act.getString(android.R.string.ok))
                            .addOnCancelClickListener(v -> isSelectShow=false).setOutSideCancelable(true).isDialog(true);
                    // Reaches the builder's private mPickerOptions field to set the title text,
                    // colors, text sizes and line spacing. Any reflection failure is swallowed and
                    // the picker keeps the library defaults.
                    try {
                        final Class builderClz = builder.getClass();
                        final String fieldName = "mPickerOptions";
                        final Field pickerOptionsField = builderClz.getDeclaredField(fieldName);
                        pickerOptionsField.setAccessible(true);
                        PickerOptions pickerOptions = (PickerOptions) pickerOptionsField.get(builder);
                        pickerOptions.textContentTitle = getContext().getString(R.string.text_time_picker_title);
                        pickerOptions.textColorTitle = Color.BLACK;
                        pickerOptions.bgColorTitle = Color.WHITE;
                        pickerOptions.textSizeTitle = 16;
                        //center option text size
                        pickerOptions.textSizeContent = 18;
                        pickerOptions.textColorCancel = 0xFF333333;
                        pickerOptions.textColorConfirm = getContext().getColor(R.color.color_green);
                        pickerOptions.lineSpacingMultiplier = 2.5f;
                        pickerOptions.textSizeSubmitCancel = 15;
                    } catch (Exception e) {
                    }
                    OptionsPickerView<String> pickerView = builder.build();
                    // Restyles the library's top bar: the cancel button loses its text and becomes
                    // a 20dp square close icon placed 20dp from the left edge.
                    final TextView tvTitle = (TextView) pickerView.findViewById(com.bigkoo.pickerview.R.id.tvTitle);
                    RelativeLayout rv_topbar = (RelativeLayout) pickerView.findViewById(com.bigkoo.pickerview.R.id.rv_topbar);
                    Button cancel = (Button) pickerView.findViewById(com.bigkoo.pickerview.R.id.btnCancel);
                    cancel.setText(null);
                    cancel.setBackgroundResource(R.drawable.ic_close);
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
                    int x = DisplayUtil.dp2Px(getContext(), 20);
                    if (rl == null) {
                        rl = new RelativeLayout.LayoutParams(x, x);
                    } else {
                        rl.width = x;
                        rl.height = x;
                    }
                    rl.addRule(RelativeLayout.CENTER_VERTICAL);
                    rl.leftMargin = x;
                    cancel.setLayoutParams(rl);
                    // The title gets 10.5dp top and bottom margins, no side margins, and is
                    // centered in the bar.
                    rl = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                    x = DisplayUtil.dp2Px(getContext(), 10.5f);
                    if (rl == null) {
                        rl = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                    }
                    rl.topMargin = x;
                    rl.bottomMargin = x;
                    rl.leftMargin = rl.rightMargin = 0;
                    rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rl.addRule(RelativeLayout.LEFT_OF, rv_topbar.getId());
                    rl.addRule(RelativeLayout.RIGHT_OF, rv_topbar.getId());
                    tvTitle.setLayoutParams(rl);
                    // Adds a 1px #eeeeee divider pinned to the bottom of the top bar.
                    TextView v = new TextView(getContext());
                    v.setBackgroundColor(Color.parseColor("#eeeeee"));
                    rl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, 1
                    );
                    rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rv_topbar.addView(v, rl);
                    // Builds two linked columns: hours 0 to 23, and one minute list per hour. Hour
                    // 0 gets minutes 1 to 59, so a zero duration cannot be picked, while every
                    // other hour gets 0 to 59. The two minute lists are shared between hours, not
                    // built once per hour.
                    List<String> options1Items = new LinkedList<>();
                    List<String> base_options2Items = new LinkedList<>();
                    List<String> options2Items = new LinkedList<>();
                    String txt_min = act.getString(R.string.txt_min);
                    for (int i1 = 0; i1 < 60; i1++) {
                        String value = String.valueOf(i1) + txt_min;
                        base_options2Items.add(value);
                        if (i1 != 0) {
                            options2Items.add(value);
                        }
                    }

                    List<List<String>> options3Items = new LinkedList<>();
                    String txt_hour = act.getString(R.string.txt_hour);
                    for (int i1 = 0; i1 <= 23; i1++) {
                        String value = String.valueOf(i1) + txt_hour;
                        options1Items.add(value);
                        List<String> items = i1 == 0 ? options2Items : base_options2Items;
                        options3Items.add(items);
                    }
                    pickerView.setPicker(options1Items, options3Items);

                    //设置对话框样式
                    try {
                        // Reaches BasePickerView's private mDialog to turn its window into a
                        // full-width, bottom-anchored sheet with a transparent background,
                        // transparent system bars and the same fade animation as this dialog.
                        final Class builderClz = BasePickerView.class;
                        final String fieldName = "mDialog";
                        final Field pickerOptionsField = builderClz.getDeclaredField(fieldName);
                        pickerOptionsField.setAccessible(true);
                        Dialog dialog = (Dialog) pickerOptionsField.get(pickerView);
                        Window window = dialog.getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        window.setNavigationBarColor(Color.TRANSPARENT);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.setWindowAnimations(R.style.alphaAnim);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.BOTTOM;
                        window.setAttributes(lp);
                        // Zeroes the side margins of the library's content container so the sheet
                        // spans edge to edge.
                        final Field dialogViewField = BasePickerView.class.getDeclaredField("dialogView");
                        dialogViewField.setAccessible(true);
                        View dialogView = (View) dialogViewField.get(pickerView);
                        View content = dialogView.findViewById(com.bigkoo.pickerview.R.id.content_container);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                        params.rightMargin = 0;
                        params.leftMargin = 0;
                        // The picker is stored only after all styling succeeds. On any exception
                        // the built picker is dropped, the error is logged and nothing is shown.
                        time_view = pickerView;
                    } catch (Exception e) {
                        MyLog.LOGE(e);
                    }
                }
                if (time_view != null) {
                    time_view.show();
                    // Each time the picker closes, the system bars are hidden again through
                    // ImmersionBar, as long as the activity still exists.
                    time_view.setOnDismissListener(dialog -> {
                        if (mActivity.get() != null) {
                            ImmersionBar.with(mActivity.get()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                        }
                    });
                    isSelectShow=true;
                }
            }
            
        }
    }

    /**
     * When no countdown runs, shows the preset duration in tv_time2 inside the setup view,
     * defaulting to 30 min when count_down_time is 0 to match the 1800 s default applied on start.
     * When one runs, shows the remaining time in tv_time inside the countdown view. Negative
     * values are shown by their magnitude through Math.abs.
     */
    public void updateTime(){
        if(!join.count_down_enabled){
            if(join.count_down_time==0){
                tv_time2.setText("30"+act.getString(R.string.txt_min));
            }else{
                // Example: 5400 s gives hour 1 with 1800 s left over, so min is 30 and the text
                // reads "1" plus the hour label plus "30" plus the minute label. Seconds are not
                // shown in this branch.
                int count_time=Math.abs(join.count_down_time);
                int hour=count_time/3600;
                count_time-=60*60*hour;
                int min=count_time/60;
                int sec=count_time%60;
                if(hour==0){
                    tv_time2.setText(String.valueOf(min)+act.getString(R.string.txt_min));
                }else{
                    tv_time2.setText(String.valueOf(hour)+act.getString(R.string.txt_hour)+String.valueOf(min)+act.getString(R.string.txt_min));
                }
            }
            tv_set_time.setText(R.string.txt_set_count_down);
            left_container.setVisibility(View.GONE);
            set_container.setVisibility(View.VISIBLE);
            return;
        }
        left_container.setVisibility(View.VISIBLE);
        set_container.setVisibility(View.GONE);
        tv_set_time.setText(R.string.txt_reset_count_down);
        // Example: 3725 s gives hour 1 with 125 s left over, which is 2 min 5 s, shown as
        // 01:02:05. A value of 125 s alone is shown as 02:05.
        int count_time=Math.abs(join.count_down_time);
        int hour=count_time/3600;
        count_time-=60*60*hour;
        int min=count_time/60;
        int sec=count_time%60;
        if(hour==0){
            tv_time.setText(String.format("%02d:%02d",min,sec));
        }else{
            tv_time.setText(String.format("%02d:%02d:%02d",hour,min,sec));
        }
    }


    @Override
    public void onClick(View v){
        int id=v.getId();
        if(R.id.btn_back==id){
            dismiss();
        }else if(R.id.set_container==id){
            // Builds the picker the same way as in show(); the comments there explain each step.
            if (time_view == null) {
                OptionsPickerBuilder builder = new OptionsPickerBuilder(act, (options1, options2, options3, v1) -> {
                    if (options1 == 0) {
                        options2 = 1 + options2;
                    }
                    join.count_down_time = options1 * 60 * 60 + options2 * 60;
                    set_time = join.count_down_time;
                    updateTime();
                }).setCancelText(act.getString(android.R.string.cancel)).setSubmitText(act.getString(android.R.string.ok))
                        .addOnCancelClickListener(v1 -> isSelectShow=false).setOutSideCancelable(true).isDialog(true);
                try {
                    final Class builderClz = builder.getClass();
                    final String fieldName = "mPickerOptions";
                    final Field pickerOptionsField = builderClz.getDeclaredField(fieldName);
                    pickerOptionsField.setAccessible(true);
                    PickerOptions pickerOptions = (PickerOptions) pickerOptionsField.get(builder);
                    pickerOptions.textContentTitle = getContext().getString(R.string.text_time_picker_title);
                    pickerOptions.textColorTitle = Color.BLACK;
                    pickerOptions.bgColorTitle = Color.WHITE;
                    pickerOptions.textSizeTitle = 16;
                    //center option text size
                    pickerOptions.textSizeContent = 18;
                    pickerOptions.textColorCancel = 0xFF333333;
                    pickerOptions.textColorConfirm = getContext().getColor(R.color.color_green);
                    pickerOptions.lineSpacingMultiplier = 2.5f;
                    pickerOptions.textSizeSubmitCancel = 15;
                } catch (Exception e) {
                }
                OptionsPickerView<String> pickerView = builder.build();
                final TextView tvTitle = (TextView) pickerView.findViewById(com.bigkoo.pickerview.R.id.tvTitle);
                RelativeLayout rv_topbar = (RelativeLayout) pickerView.findViewById(com.bigkoo.pickerview.R.id.rv_topbar);
                Button cancel = (Button) pickerView.findViewById(com.bigkoo.pickerview.R.id.btnCancel);
                cancel.setText(null);
                cancel.setBackgroundResource(R.drawable.ic_close);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
                int x = DisplayUtil.dp2Px(getContext(), 20);
                if (rl == null) {
                    rl = new RelativeLayout.LayoutParams(x, x);
                } else {
                    rl.width = x;
                    rl.height = x;
                }
                rl.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.leftMargin = x;
                cancel.setLayoutParams(rl);
                rl = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                x = DisplayUtil.dp2Px(getContext(), 10.5f);
                if (rl == null) {
                    rl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                }
                rl.topMargin = x;
                rl.bottomMargin = x;
                rl.leftMargin = rl.rightMargin = 0;
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.addRule(RelativeLayout.LEFT_OF, rv_topbar.getId());
                rl.addRule(RelativeLayout.RIGHT_OF, rv_topbar.getId());
                tvTitle.setLayoutParams(rl);
                TextView v2 = new TextView(getContext());
                v2.setBackgroundColor(Color.parseColor("#eeeeee"));
                rl = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 1
                );
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rv_topbar.addView(v2, rl);
                List<String> options1Items = new LinkedList<>();
                List<String> base_options2Items = new LinkedList<>();
                List<String> options2Items = new LinkedList<>();
                String txt_min = act.getString(R.string.txt_min);
                for (int i = 0; i < 60; i++) {
                    String value = String.valueOf(i) + txt_min;
                    base_options2Items.add(value);
                    if (i != 0) {
                        options2Items.add(value);
                    }
                }

                List<List<String>> options3Items = new LinkedList<>();
                String txt_hour = act.getString(R.string.txt_hour);
                for (int i = 0; i <= 23; i++) {
                    String value = String.valueOf(i) + txt_hour;
                    options1Items.add(value);
                    List<String> items = i == 0 ? options2Items : base_options2Items;
                    options3Items.add(items);
                }
                pickerView.setPicker(options1Items, options3Items);
                //设置对话框样式
                try {
                    final Class builderClz = BasePickerView.class;
                    final String fieldName = "mDialog";
                    final Field pickerOptionsField = builderClz.getDeclaredField(fieldName);
                    pickerOptionsField.setAccessible(true);
                    Dialog dialog = (Dialog) pickerOptionsField.get(pickerView);
                    Window window = dialog.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setWindowAnimations(R.style.alphaAnim);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.BOTTOM;
                    window.setAttributes(lp);
                    final Field dialogViewField = BasePickerView.class.getDeclaredField("dialogView");
                    dialogViewField.setAccessible(true);
                    View dialogView = (View) dialogViewField.get(pickerView);
                    View content = dialogView.findViewById(com.bigkoo.pickerview.R.id.content_container);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                    params.rightMargin = 0;
                    params.leftMargin = 0;
                    time_view = pickerView;
                } catch (Exception e) {
                    MyLog.LOGE(e);
                }
            }
            if (time_view != null) {
                // In landscape the submit button gets a right margin equal to the navigation bar
                // height, so the bar does not cover it. In portrait the margin is reset to 0
                // because a reused picker may keep the landscape value after a rotation.
                Button btn = (Button) time_view.findViewById(R.id.btnSubmit);
                if(btn!=null){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
                    if(getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                        layoutParams.rightMargin= ImmersionBar.getNavigationBarHeight(getContext());
                    }else{
                        layoutParams.rightMargin = 0;
                    }
                    btn.setLayoutParams(layoutParams);
                }
                time_view.show();
                isSelectShow=true;
            }

        }else if(R.id.btn_ok==id){
            // Starting with no duration chosen uses 1800 s, which is 30 min. Stopping clears the
            // duration, so the next start falls back to that default unless a new one is picked.
            if(!join.count_down_enabled){
                if(join.count_down_time==0){
                    join.count_down_time=1800;
                }
                btn_ok.setText(R.string.txt_end);
                join.count_down_enabled=true;
            }else{
                join.count_down_time=0;
                join.count_down_enabled=false;
                btn_ok.setText(R.string.txt_start);
            }
            // Closes in both cases, which also closes the picker and clears isSelectShow.
            dismiss();
        }
    }
}
