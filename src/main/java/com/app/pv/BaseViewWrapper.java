/*
 * Base for app screens built around an AppActivity. It keeps the activity, exposes its view
 * container and, after building the main view, hides the back button when the current activity's
 * container holds no wrappers.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;

import com.app.AppActivity;
import com.zenlenix.AbsBaseViewWrapper;
import com.dratevio.meeting.R;

public abstract class BaseViewWrapper extends AbsBaseViewWrapper implements View.OnClickListener {
    protected final AppActivity act;
    protected View iv_back;

    public BaseViewWrapper(AppActivity act) {
        super(act);
        this.act = act;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        // When s_ref is null the method returns before the lookup, so iv_back stays null for
        // subclasses.
        if(AppActivity.s_ref==null)
            return;
        iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            AppActivity activity = AppActivity.s_ref.get();
            // A size of zero means no wrapper is on the container, so the back button is hidden.
            if(activity!=null && activity.getPVC().getViewWrapperSize()<=0){
                iv_back.setVisibility(View.GONE);
            }
        }
    }

    protected BaseViewContainer getPVC() {
        return act.getPVC();
    }

    @Override
    protected abstract void onClick(int id, View v);
}
