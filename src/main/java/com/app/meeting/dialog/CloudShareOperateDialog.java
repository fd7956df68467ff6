/*
 * Option dialog for one cloud-share file that always offers two actions, start sharing and delete,
 * whatever options are passed to the constructor. The caller sets the file with setFileItem before
 * an option is chosen. onOption passes that item to the OnItemClick listener chosen by position.
 * Choosing an option without a file set throws.
 */
package com.app.meeting.dialog;

import android.content.Context;

import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo.FileItem;

import java.util.Objects;

public class CloudShareOperateDialog extends OptionDialog {
    String[] options;
    public CloudShareFilesInfo.FileItem fileItem;
    public int type;

    public CloudShareOperateDialog(Context context, int themeResId, String[] options, String title) {
        super(context, themeResId, options, title);
        // The options argument is replaced: index 0 is start sharing and index 1 is delete,
        // matching the switch in onOption.
        this.options = new String[]{getContext().getString(R.string.text_cloud_share_start_1),
                    getContext().getString(R.string.text_cloud_share_delete)};
        setOptions(this.options, null);
    }


    public CloudShareOperateDialog(Context context, OnItemClick onItemClick) {
        // Uses a full-screen theme and no title; the options are filled in by the other
        // constructor.
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen, null, null);
        this.onItemClickListener = onItemClick;

    }

    public interface OnItemClick {
        void onStartShare(FileItem bean);

        void onDelete(FileItem bean);
    }

    public OnItemClick onItemClickListener;
    @Override
    protected void onOption(int position, String option) {
        FileItem item = fileItem;
        // Throws NullPointerException with this message if setFileItem was not called or was given
        // null.
        Objects.requireNonNull(item, "file item is null");
        switch (position) {
            case 0:
                if (onItemClickListener != null) {
                    onItemClickListener.onStartShare(item);
                }
                break;
            case 1:
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete(item);
                }
                break;
            default:
                break;
        }
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public void setFileItem(FileItem fileItem, int type) {
        this.fileItem = fileItem;
        this.type = type;
    }

}
