/*
 * Base for one page managed by ViewContainer. It inflates its layout from getViewRes, supplies the
 * in and out animations, and offers lifecycle, key and activity-result hooks. The hooks are empty
 * by default, and the key hooks return false.
 */
package com.zenlenix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dratevio.meeting.R;

/**
 * Activity中View/Dialog，一般存入ViewContainer管理
 */
public abstract class ViewWrapper {

	/** 主页面视图 */
	protected View main_view;

	public View getView() {
		return main_view;
	}

	/** 页面初始化 在onAttach函数之前执行! */
	protected void createMainView(Context context) {
		// Inflates only once, so later calls keep the existing view and its state.
		if (main_view != null) return;
		main_view = LayoutInflater.from(context).inflate(getViewRes(), null);
	}

	/** 主页面布局资源 */
	protected abstract int getViewRes();

	/**
	 * 页面显示上去(在createMainView之后)<br/>
	 * 如果前台显示<br/>
	 */
	public void onAttach(boolean foreground) {

	}

	/**
	 * 页面移动下来
	 * 如果前台显示
	 */
	public void onDetach(boolean foreground) {

	}

	/** 进入动画 */
	public Animation getInAnimation(boolean push) {
		// Loads push_in_right when push is true and push_in_left otherwise, as a new Animation on
		// each call.
		final int resId = (push ? R.anim.push_in_right : R.anim.push_in_left);
		final Animation anim = AnimationUtils.loadAnimation(AbsBaseApp.sInst, resId);
		return anim;
	}

	/** 退出动画 */
	public Animation getOutAnimation(boolean pop) {
		// Loads push_out_right when pop is true and push_out_left otherwise.
		final int resId = (!pop ? R.anim.push_out_left : R.anim.push_out_right);
		final Animation out = AnimationUtils.loadAnimation(AbsBaseApp.sInst, resId);
		return out;
	}

	public void onStart() {}

	public void onStop() {}

	/** 返回按键 */
	public boolean onBackPressed() {
		return false;
	}

	/** 按键 */
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	/** 按键 */
	public boolean onKeyUp(int keyCode) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
