/*
 * Abstract click listener base with no members; subclasses supply onClick.
 */
package com.app.meet.widget.gesture;

import android.view.View;

public abstract  class CommonClickedListener implements View.OnClickListener {

}
