/*
 * A T9 text entry panel: an input display on top, a clear key and a delete key, and nine number
 * keys in a 3 by 3 grid. A T9HoverLayout overlay offers the letters and the digit behind a pressed
 * number key. Clicking a number key fills the overlay and swaps it in for the keys. Clicking an
 * overlay cell appends its text to inputBuffer, updates the display and swaps the keys back,
 * returning focus to that number key. All clicks arrive in this class's onClick, and
 * setHoverVisible sets the hovering flag each time it swaps the two.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.base.utils.BlurUtil;
import com.zalnotix.ui.base.utils.ScreenCaptureUtil;
import com.zalnotix.ui.common.R;

public class T9KeyboardLayout extends TvAbsoluteLayout implements View.OnClickListener {
	private static int leftMargin = 20;
	/** 3x3按钮区域的间距 */
	private static int keyGap = 25;

	/**
	 * Number key most recently clicked; focus returns to it when the keys come back, and it stays
	 * null until the first number click.
	 */
	private View lastNumberKey;
	private T9InputContentView inputContent;
	private StringBuilder inputBuffer;
	private String hintMessage;
	private T9HoverLayout hoverLayout;
	/**
	 * Set only by setHoverVisible: true means the keys are shown and the overlay is hidden.
	 */
	private boolean hovering;
	private int[] location = new int[2];

	public T9KeyboardLayout(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		inputBuffer = new StringBuilder();
		addInputContentView(leftMargin, 0);

		final int keyPadTopMargin = 120;
		buildKeys(leftMargin, keyPadTopMargin);
		// Added last, so the overlay is drawn above the keys it covers.
		addHoverLayout(0, 80);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Escape while hovering is false brings the keys back and is consumed; once hovering is
		// true, the event passes through to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
			if (!hovering) {
				setHoverVisible(true, lastNumberKey);
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((int) (570 * LayoutScaler.RADIO_WIDTH), (int) (810 * LayoutScaler.RADIO_HEIGHT));
	}

	@Override
	public void onClick(View v) {
		if (v instanceof T9NumberView) {
			T9NumberView key = (T9NumberView) v;
			lastNumberKey = key;

			// Position 1 is the "0|1" key and fills the two-cell group. Positions 7 and 9 carry
			// four letters and use the five-cell group, and the rest use the four-cell group.
			switch (key.getPosition()) {
				case 1:
					hoverLayout.setTopTexts("0", "1");
					break;
				case 9:
					hoverLayout.setRow3Texts("W", "X", "Y", "Z", "9");
					break;
				case 7:
					hoverLayout.setRow3Texts("P", "Q", "R", "S", "7");
					break;
				case 8:
					hoverLayout.setRow2Texts("T", "U", "V", "8");
					break;
				case 2:
					hoverLayout.setRow2Texts("A", "B", "C", "2");
					break;
				case 6:
					hoverLayout.setRow2Texts("M", "N", "O", "6");
					break;
				case 5:
					hoverLayout.setRow2Texts("J", "K", "L", "5");
					break;
				case 4:
					hoverLayout.setRow2Texts("G", "H", "I", "4");
					break;
				case 3:
					hoverLayout.setRow2Texts("D", "E", "F", "3");
					break;
			}
			// Hides the keys, shows the overlay and focuses this layout, since no view is passed.
			setHoverVisible(false, null);
		}

		else if (v instanceof T9ItemView) {
			// T9HoverLayout never sets an id on its cells, so overlay clicks fall through to the
			// last branch.
			int id = v.getId();
			if (id == R.id.t9_key_delete) {
				// Deleting from an empty buffer does nothing; when the buffer ends up empty, the
				// hint replaces the blank text.
				if (inputBuffer.length() >= 1) {
					inputBuffer.deleteCharAt(inputBuffer.length() - 1);
				}
				inputContent.setText(inputBuffer.toString());
				if (inputBuffer.length() == 0) {
					inputContent.setText(hintMessage);
				}
			} else if (id == R.id.t9_key_empty) {
				inputBuffer.delete(0, inputBuffer.length());
				inputContent.setText(hintMessage);
			} else {
				// 数字或字母按键
				T9ItemView keyView = (T9ItemView) v;
				CharSequence keyText = keyView.getText();
				// For example, after key 2 the overlay offers A, B, C and 2; clicking B appends
				// "B", and the next call brings the keys back with focus on key 2.
				inputBuffer.append(keyText);
				inputContent.setText(inputBuffer.toString());
				setHoverVisible(true, lastNumberKey);
			}
		}
	}

	/**
	 * 设置提示消息
	 */
	public void setHintMessage(String message) {
		// The hint replaces the displayed text even if inputBuffer holds text; the buffer itself
		// is not cleared.
		hintMessage = message;
		if (inputContent != null) {
			inputContent.setText(hintMessage);
		}
	}

	/**
	 * 获取输入内容
	 */
	public CharSequence getInputContent() {
		// Returns the typed text, which is empty whenever the hint message is displayed.
		if (inputContent != null) {
			// Reads inputBuffer rather than the display's text, so the hint is never returned.
			return inputBuffer.toString();
		}
		return "";
	}

	public void setKeyEmptyDrawable(@Nullable Drawable keyEmptyDrawable) {
		// Looks up the clear key created in buildKeys by its id and sets its icon, which sits over
		// the label; passing null removes the icon.
		View key = findViewById(R.id.t9_key_empty);
		if (key != null) {
			((T9ItemView) key).setImageDrawable(keyEmptyDrawable);
		}
	}

	public void setKeyDeleteDrawable(@Nullable Drawable keyDeleteDrawable) {
		View key = findViewById(R.id.t9_key_delete);
		if (key != null) {
			((T9ItemView) key).setImageDrawable(keyDeleteDrawable);
		}
	}

	public T9KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void addHoverLayout(int left, int top) {
		hoverLayout = new T9HoverLayout(getContext());
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top);
		addView(hoverLayout, lp);
		hoverLayout.setVisibility(INVISIBLE);
		// T9HoverLayout forwards this listener to each of its cells, so overlay clicks land in
		// onClick.
		hoverLayout.setOnClickListener(this);

		// The blur task reads the overlay's on-screen position and size, which stay 0 before a
		// layout pass, so it is posted to run later rather than called now.
		postDelayed(blurBackgroundTask, 200);
	}

	private Runnable blurBackgroundTask = new Runnable() {
		@Override
		public void run() {
			Context context = getContext();
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				Window window = activity.getWindow();

				Bitmap fullScreenBitmap = ScreenCaptureUtil.capture(window, .3f);
				// Converts view coordinates to bitmap pixels: if the capture is 576 pixels wide
				// for a 1920-pixel decor view, radio is 0.3 and an overlay at screen x 100 is
				// cropped from bitmap x 30.
				float radio = (float) fullScreenBitmap.getWidth() / window.getDecorView().getWidth();

				hoverLayout.getLocationOnScreen(location);
				int startX = (int) (location[0] * radio);
				int startY = (int) (location[1] * radio);
				int width = (int) (hoverLayout.getWidth() * radio);
				int height = (int) (hoverLayout.getHeight() * radio);

				Bitmap smallBitmap = Bitmap.createBitmap(fullScreenBitmap, startX, startY, width, height);
				smallBitmap = BlurUtil.blur(smallBitmap, 10);

				Drawable blurDrawable = new BitmapDrawable(smallBitmap);
				hoverLayout.setBackgroundDrawable(blurDrawable);
			}
		}
	};

	private void addInputContentView(int left, int top) {
		inputContent = new T9InputContentView(getContext());
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top);
		addView(inputContent, lp);
	}

	/**
	 * 构造按钮区域
	 */
	private void buildKeys(int left, int top) {
		final int col_3_width = 500;
		final int btnWidth = 250;
		final int btnHeight = 120;

		// 第一排
		T9ItemView emptyKey = new T9ItemView(getContext(), btnWidth, btnHeight);
		emptyKey.setId(R.id.t9_key_empty);
		emptyKey.setText("清空");
		emptyKey.setLabelTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_02));
		addView(emptyKey, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top));

		// Puts the delete key's right edge on the grid's right edge. With w =
		// T9NumberView.itemWidth the grid spans 3w + 50, and the delete key's x is left + 250 + 3w
		// + 50 - 500, so the key ends at left + 3w + 50.
		int row3KeyGap = (T9NumberView.itemWidth * 3 + keyGap * 2) - col_3_width;
		T9ItemView deleteKey = new T9ItemView(getContext(), btnWidth, btnHeight);
		deleteKey.setId(R.id.t9_key_delete);
		deleteKey.setText("删除");
		deleteKey.setLabelTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_02));
		addView(deleteKey, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + btnWidth + row3KeyGap, top));

		// 第二排
		top += btnHeight;

		// Number keys start keyGap below the clear and delete row, for example at y = 120 + 120 +
		// 25 = 265 for the first grid row; columns fall at left, left + w + 25 and left + 2(w +
		// 25).
		T9NumberView key0 = new T9NumberView(getContext());
		key0.setPosition(1);
		key0.setNumber("0|1");
		key0.setLetter(" ");
		addView(key0, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top + keyGap));

		T9NumberView key2 = new T9NumberView(getContext());
		key2.setPosition(2);
		key2.setNumber("2");
		key2.setLetter("ABC");
		addView(key2, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + T9NumberView.itemWidth + keyGap, top + keyGap));

		T9NumberView key3 = new T9NumberView(getContext());
		key3.setPosition(3);
		key3.setNumber("3");
		key3.setLetter("DEF");
		addView(key3, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + (T9NumberView.itemWidth + keyGap) * 2, top + keyGap));

		// 第三排
		top += keyGap + T9NumberView.itemHeight;
		// Each later row sits one key height plus keyGap below the row before it.
		T9NumberView key4 = new T9NumberView(getContext());
		key4.setPosition(4);
		key4.setNumber("4");
		key4.setLetter("GHI");
		addView(key4, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top + keyGap));

		T9NumberView key5 = new T9NumberView(getContext());
		key5.setPosition(5);
		key5.setNumber("5");
		key5.setLetter("JKL");
		addView(key5, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + T9NumberView.itemWidth + keyGap, top + keyGap));

		T9NumberView key6 = new T9NumberView(getContext());
		key6.setPosition(6);
		key6.setNumber("6");
		key6.setLetter("MNO");
		addView(key6, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + (T9NumberView.itemWidth + keyGap) * 2, top + keyGap));

		// 第四排
		top += keyGap + T9NumberView.itemHeight;
		T9NumberView key7 = new T9NumberView(getContext());
		key7.setPosition(7);
		key7.setNumber("7");
		key7.setLetter("PQRS");
		addView(key7, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top + keyGap));

		T9NumberView key8 = new T9NumberView(getContext());
		key8.setPosition(8);
		key8.setNumber("8");
		key8.setLetter("TUV");
		addView(key8, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + T9NumberView.itemWidth + keyGap, top + keyGap));

		T9NumberView key9 = new T9NumberView(getContext());
		key9.setPosition(9);
		key9.setNumber("9");
		key9.setLetter("WXYZ");
		addView(key9, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left + (T9NumberView.itemWidth + keyGap) * 2, top + keyGap));

		key0.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);
		key4.setOnClickListener(this);
		key5.setOnClickListener(this);
		key6.setOnClickListener(this);
		key7.setOnClickListener(this);
		key8.setOnClickListener(this);
		key9.setOnClickListener(this);
		emptyKey.setOnClickListener(this);
		deleteKey.setOnClickListener(this);
	}

	/**
	 * The parameter shadows the field. true shows every key and hides the overlay, false does the
	 * reverse, and the input display always stays visible. Focus then goes to lastFocusView, or to
	 * this layout when it is null.
	 */
	private void setHoverVisible(boolean hovering, View lastFocusView) {
		this.hovering = hovering;

		int childCount = getChildCount();
		View child;
		for (int index = 0; index < childCount; index++) {
			child = getChildAt(index);
			if (child instanceof T9InputContentView) {
				// 输入内容相关的区域不隐藏
				child.setVisibility(View.VISIBLE);
				continue;
			} else if (child instanceof T9HoverLayout) {
				child.setVisibility(hovering ? View.INVISIBLE : View.VISIBLE);
				continue;
			}

			child.setVisibility(hovering ? View.VISIBLE : View.INVISIBLE);
		}

		if (lastFocusView != null) {
			lastFocusView.requestFocus();
		} else {
			requestFocus();
		}
	}
}
