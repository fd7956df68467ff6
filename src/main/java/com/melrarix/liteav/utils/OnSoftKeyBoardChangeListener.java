package com.melrarix.liteav.utils;

/**
 * @ClassName OnSoftKeyBoardChangeListener
 * @Description 软键盘显示/隐藏监听器
 */
public interface OnSoftKeyBoardChangeListener {
    /**
     * Two separate callbacks, so no visibility flag is passed.
     */
    void keyBoardShow();
    void keyBoardHide();
}
