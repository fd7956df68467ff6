/*
 * Footer row under a file list, made of a spinner and a status text. CloudShareFileListView moves
 * it between states: showLoading on a pull-up request, showNormal after a page arrives, showEmpty
 * for an empty list, showFinish after the last page and showError on a failed request. Only
 * showLoading makes the spinner visible, and each other state hides it again.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meeting.view.CircularProgressView;
import com.dratevio.meeting.R;

/**
 * 加载更多时的footer
 */
public class FooterView extends ConstraintLayout {

    private AppCompatTextView tvContent;
    private CircularProgressView loadingView;

    public FooterView(@NonNull Context context) {
        this(context, null);
    }

    public FooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_cloud_share_file_footer, this);
        tvContent = findViewById(R.id.tv_content);
        loadingView = findViewById(R.id.iv_loading);
    }

    public void showNormal() {
        loadingView.setVisibility(GONE);
        tvContent.setText(R.string.text_pull_to_load_more_normal);
    }


    public void showEmpty() {
        loadingView.setVisibility(GONE);
        tvContent.setText(R.string.text_pull_to_load_more_empty);
    }


    /**
     * Clears the text instead of showing a message, so the finished footer is blank.
     */
    public void showFinish() {
        loadingView.setVisibility(GONE);
        tvContent.setText("");
    }


    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        tvContent.setText(R.string.text_pull_to_load_more_loading);
    }


    /**
     * The error state reuses the string resource named for the finished state.
     */
    public void showError() {
        loadingView.setVisibility(GONE);
        tvContent.setText(R.string.text_pull_to_load_more_finish);
    }
}
