/*
 * Base page wrapper bound to an AbsBaseActivity. It wires the view with id iv_back to pop the
 * activity's view container, sends every other click to the subclass's onClick(id, v), and locks
 * the activity to portrait.
 */
package com.zenlenix;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.dratevio.meeting.R;

public abstract class AbsBaseViewWrapper extends ViewWrapper implements View.OnClickListener {
    protected final AbsBaseActivity act;
    public AbsBaseViewWrapper(AbsBaseActivity act) {
        this.act = act;
    }

    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);
        //统一所有页面的返回键。
        View view = main_view.findViewById(R.id.iv_back);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected abstract void onClick(int id, View v);


    @Override
    public void onAttach(boolean create_view) {
        Log.e("ViewWrapper", "onAttach first = " + create_view);
        super.onAttach(create_view);
        //禁止横屏
        if (create_view) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            act.getPVC().pop();
        } else {
            onClick(id, v);
        }
    }

    protected <T extends View> T findViewById(int id) {
        return main_view.findViewById(id);
    }

    protected String getString(int resId) {
        // Resolves the string through AbsBaseApp.sInst, so the application's onCreate must have
        // run first.
        return AbsBaseApp.sInst.getResources().getString(resId);
    }

}
