/*
 * Passes both the old and the new name on change, plus onCancel.
 */
package com.app.meet.interfaces;

public interface RenameCallback extends DialogViewCommonCallback {
    void changeName(String oldName, String newName);
}
