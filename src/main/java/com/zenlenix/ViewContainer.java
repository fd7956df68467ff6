/*
 * Keeps a stack of ViewWrapper pages in a FrameLayout, with the top page at index 0 of views and
 * only the top page's view attached as the child. push, pop, replace, popTo1 and clear update the
 * list and the child, start in/out animations, and call onAttach/onDetach. The flag passed to
 * those hooks is true when a page enters or leaves the stack, and false when it is only covered or
 * uncovered. Whenever a PVMain or PVPreLogin becomes top, an onCheckUpgrade event is sent.
 */
package com.zenlenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.pv.PVMain;
import com.app.pv.PVPreLogin;
import com.dratevio.meetsdk.util.MyLog;

import java.util.LinkedList;
import java.util.List;

/**
 * activity页面切换工具<br/>
 */
public class ViewContainer extends FrameLayout {

	/**
	 * Index 0 is the visible top and the last element is the bottom page.
	 */
	protected final List<ViewWrapper> views = new LinkedList<>();

	public ViewContainer(Context context) {
		super(context);
	}

	public ViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 弹出所有层级到1 */
	public void popTo1() {
		// The out animation starts on the top view, but removeAllViews follows right away. Every
		// page above the bottom gets onDetach(true), e.g. two pages out of three. The bottom is
		// re-added with onAttach(false) and no in animation.
		int size = views.size();
		if (size <= 1) return;
		// 先动画出栈上层view
		final ViewWrapper top = views.get(0);
		final View view = top.getView();
		final Animation out = top.getOutAnimation(true);
		if (out != null) view.startAnimation(out);
		// 然后直接把下面的都remove了
		while (views.size() != 1) {
			views.remove(0).onDetach(true);
		}
		removeAllViews();
		// 底部的onAttached
		final ViewWrapper bottom = views.get(0);
		addView(bottom.getView());
		sendCheckUpgrade(bottom);
		bottom.onAttach(false);
	}

	/**
	 * 弹出栈顶，显示上一级
	 */
	public ViewWrapper pop() {
		return pop(true);
	}

	/** @param animation 动画 */
	public ViewWrapper pop(boolean animation) {
		// An empty stack returns null and changes nothing.
		if (views.size() == 0) return null;
		// 页面动画
		final ViewWrapper last = views.remove(0);
		if (animation) {
			final View view = last.getView();
			final Animation out = last.getOutAnimation(true);
			if (out != null) view.startAnimation(out);
		}
		// 回调
		last.onDetach(true);
		// 移除页面
		removeAllViews();
		// If the popped page was the only one, the container is left with no child.
		if (views.size() > 0) {
			// 页面动画
			final ViewWrapper top = views.get(0);
			final View view = top.getView();
			addView(view);
			sendCheckUpgrade(top);
			if (animation) {
				final Animation in = top.getInAnimation(false);
				if (in != null) view.startAnimation(in);
			}
			// 回调
			top.onAttach(false);
		}
		MyLog.LOGD("pop " + last.getClass().getName());
		return last;
	}

	/**
	 * 清空页面，并push容器
	 */
	public void clearAndPush(ViewWrapper view) {
		// Because clear empties the stack first, push plays no animations here.
		clear();
		push(view);
	}

	/** 清空所有页面 */
	public void clear() {
		if (views.isEmpty()) return;
		// Every page gets onDetach(true), starting from the top, before the list is emptied.
		for (ViewWrapper c : views)
			c.onDetach(true);
		removeAllViews();
		views.clear();
	}

	/**
	 * 替换掉顶部的视图
	 */
	public void replace(ViewWrapper wrapper) {
		if (wrapper == null) return;
		final int views_size = views.size();
		// 是否顶上有界面
		boolean push_anim = (views_size > 1);// push
		if (views_size > 0) {
			views.remove(0).onDetach(true);
			removeAllViews();
		}

		View view = wrapper.getView();
		if (view == null) {
			// The wrapper's view is created here on demand if it was never built, so a wrapper can
			// be pushed before its view exists.
			wrapper.createMainView(getContext());
			view = wrapper.getView();
		}
		addView(view);
		views.add(0, wrapper);
		if (push_anim) {
			final Animation anim = wrapper.getInAnimation(true);
			if (anim != null) view.startAnimation(anim);
		}
		// 回调
		wrapper.onAttach(true);
		MyLog.LOGD("replace " + wrapper.getClass().getName());

		sendCheckUpgrade(wrapper);
	}

	/**
	 * 推入ViewWrapper
	 */
	public void push(ViewWrapper wrapper) {
		if (wrapper == null) return;
		final int views_size = views.size();
		// 页面动画
		if (views_size > 0) {
			// The covered page keeps its place in the list, plays getOutAnimation(false) and gets
			// onDetach(false).
			final ViewWrapper top = views.get(0);
			final Animation out = top.getOutAnimation(false);
			final View view = top.getView();
			if (out != null) view.startAnimation(out);
			// 回调
			top.onDetach(false);

			removeAllViews();
		}
		View view = wrapper.getView();
		if (view == null) {
			wrapper.createMainView(getContext());
			view = wrapper.getView();
		}
		addView(view);
		views.add(0, wrapper);
		if (views_size > 0) {
			final Animation anim = wrapper.getInAnimation(true);
			if (anim != null) view.startAnimation(anim);
		}
		// 回调
		wrapper.onAttach(true);
		MyLog.LOGD("push " + wrapper.getClass().getName());

		sendCheckUpgrade(wrapper);
	}

	public ViewWrapper getTopWrapper() {
		if (views.isEmpty()) return null;
		return views.get(0);
	}

	public boolean onBackPressed() {
		// The bottom page never gets the back key here. false tells the caller to handle it, and
		// otherwise the top page gets first chance before it is popped.
		if (views.size() <= 1) return false;
		ViewWrapper top = views.get(0);
		boolean res = top.onBackPressed();
		if (!res) {
			pop();
			res = true;
		}
		return res;
	}

	public int getViewWrapperSize() {
		return views.size();
	}

	private void sendCheckUpgrade(ViewWrapper wrapper) {
		if (wrapper instanceof PVMain || wrapper instanceof PVPreLogin)
			EventHandler.notifyEvent(EventHandler.Events.onCheckUpgrade, false);
	}
}
