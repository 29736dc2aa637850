package com.raltenor.icd10cm.lite.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Sends touches in a fraction of the parent's current size to the delegate view, so a small
 * control gets a larger touch area that follows the parent's size.
 */
public class FractionalTouchDelegate extends TouchDelegate {
	private final View mParent;
	private final View mDelegate;
	private final RectF mFractions;
	private final Rect mBounds = new Rect();
	private TouchDelegate mTouchDelegate;

	public FractionalTouchDelegate(View parent, View delegate, RectF fractions) {
		// This empty rect is never hit-tested, because onTouchEvent passes events to
		// mTouchDelegate.
		super(new Rect(), delegate);
		mParent = parent;
		mDelegate = delegate;
		mFractions = fractions;
	}

	public static void setupDelegate(View parent, View delegate, RectF fractions) {
		// This replaces any touch delegate the parent had.
		parent.setTouchDelegate(new FractionalTouchDelegate(parent, delegate, fractions));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int width = mParent.getWidth();
		int height = mParent.getHeight();
		// Fractions run 0 to 1 of the parent's size, in its coordinates, and truncate. For
		// example, left 0.5 with width 201 gives x 100.
		Rect bounds = new Rect((int) (mFractions.left * width), (int) (mFractions.top * height),
				(int) (mFractions.right * width), (int) (mFractions.bottom * height));
		// A new platform delegate is made only when the parent's size has changed, so one keeps
		// its state through a whole gesture.
		if (mTouchDelegate == null || !bounds.equals(mBounds)) {
			mBounds.set(bounds);
			mTouchDelegate = new TouchDelegate(bounds, mDelegate);
		}
		return mTouchDelegate.onTouchEvent(event);
	}
}
