/*
 * Draws an index of letters in equal-height vertical slots and maps each touch's Y position to a
 * slot. The listener hears a letter only when the touched slot changes. The chosen slot is kept in
 * choose, which onDraw reads to bold that letter; lifting or cancelling the touch clears it.
 */
package com.solbebex.yqba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbebex.yqba.R;

/**
 * Side letter bar of the city list: draws "A" to "Z" and "#" top to bottom in equal slots, and
 * tells its listener the letter under the finger when a touch lands on a new letter.
 */
public class CityListBar extends View {
	/**
	 * The order here is both the drawing order and the index that touch positions map to.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1; // 当前触摸的字母
	private Paint paint = new Paint();

	public CityListBar(Context context) {
		super(context);
	}

	public CityListBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CityListBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / letters.length;
		paint.setColor(getResources().getColor(R.color.city_index_word));
		paint.setAntiAlias(true);
		// The text fills 80% of a slot, capped at 14sp. For example, a 540px bar gives 20px slots
		// and 16px text unless 14sp is smaller.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < letters.length; i++) {
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// baseline so that the letter sits in the middle of its slot
			float yPos = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// For example, a Y of 100 on a 540px bar gives 100/540*27 = 5, which is "F". Positions at
		// or below the bottom give 27 or more.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A move within the same slot repeats no callback, and out-of-range slots are ignored.
			if (c != choose && c >= 0 && c < letters.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting to -1 unbolds every letter and lets the next touch report the same letter
			// again.
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Returning true on every event keeps MOVE and UP coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
