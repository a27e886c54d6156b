/*
 * Two slide animations for views anchored at the bottom: one hides a view by moving it down by its
 * own height, the other shows it by moving it back up.
 */
package com.lanrotro.baselibrary.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	@SuppressWarnings("unused")
	private static final String TAG = AnimationUtil.class.getSimpleName();

	/**
	 * 从控件所在位置移动到底部的动画
	 */
	public static TranslateAnimation moveToViewBottom() {
		// Y runs from 0 to 1.0 of the view's own height, so the view slides fully below its place
		// over 300 ms.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(300);
		return mHiddenAction;
	}


	/**
	 * 定义从底部移动到控件所在位置的动画
	 */
	public static TranslateAnimation moveToViewLocation() {
		// The reverse path, from one view height below back to its place, over a slower 500 ms.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		return mShowAction;
	}

}
