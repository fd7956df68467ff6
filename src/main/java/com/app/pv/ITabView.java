/*
 * Contract for a tab page that exposes its root view and is told when it is attached and detached.
 */
package com.app.pv;

import android.view.View;

public interface ITabView {
    View getRootView();

    void onAttach();

    void onDetach();
}
