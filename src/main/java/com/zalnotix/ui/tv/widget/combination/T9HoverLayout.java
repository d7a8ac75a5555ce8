/*
 * Shows a fixed-size overlay of eleven T9ItemView cells, split into three groups placed around the
 * layout centre, with at most one group visible at a time. Both constructors place every cell
 * once, using itemGap and the static T9ItemView sizes, and then hide them all. Each text setter
 * labels one group and switches the stage so only that group shows. Clicks on any cell go to the
 * single listener given to setOnClickListener.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;

public class T9HoverLayout extends TvAbsoluteLayout {
	/**
	 * Cell spacing; initItems scales it by LayoutScaler.RADIO_AVERAGE before any cell is placed.
	 */
	private int itemGap = 25;

	private T9ItemView topLeftItem;
	private T9ItemView topRightItem;

	private T9ItemView row2Item1;
	private T9ItemView row2Item2;
	private T9ItemView row2Item3;
	private T9ItemView row2Item4;

	private T9ItemView row3Item1;
	private T9ItemView row3Item2;
	private T9ItemView row3Item3;
	private T9ItemView row3Item4;
	private T9ItemView row3Item5;

	public T9HoverLayout(Context context) {
		super(context);
		initItems();
	}

	private void initItems() {
		itemGap = (int) (itemGap * LayoutScaler.RADIO_AVERAGE);

		layoutTopItems();
		layoutRow2Items();
		layoutRow3Items();
		// Stage 0 hides every cell, so the overlay starts empty.
		setStage(0);
	}

	/**
	 * Places two cells side by side around x = 285, vertically centred on y = 365, which is half
	 * the 570 by 730 size from onMeasure. With an unscaled gap of 25, keyGap is 12, startX is 285
	 * - 12 - 160 = 113, startY is 285, and the right cell starts at 113 + 160 + 25 = 298.
	 */
	private void layoutTopItems() {
		final int keyGap = itemGap / 2;
		final int startX = 285 - keyGap - T9ItemView.itemWidth;
		final int startY = 365 - T9ItemView.itemHeight / 2;

		topLeftItem = new T9ItemView(getContext(), 160, 160);
		topRightItem = new T9ItemView(getContext(), 160, 160);

		AbsoluteLayout.LayoutParams tempLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, startX, startY);
		int leftOffset = startX + T9ItemView.itemWidth + itemGap;
		AbsoluteLayout.LayoutParams rightLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY);
		addView(topLeftItem, tempLp);
		addView(topRightItem, rightLp);
	}

	/**
	 * Places three cells in a row just below the centre and a fourth above the middle one. With an
	 * unscaled gap of 25, startX is 285 - 160 - 25 - 80 = 20 and startY is 377, so the row sits at
	 * x = 20, 205 and 390, and the fourth cell at (205, 377 - 185 = 192).
	 */
	private void layoutRow2Items() {
		final int keyGap = itemGap;
		final int startX = 285 - T9ItemView.itemWidth - keyGap - T9ItemView.itemWidth / 2;
		final int startY = 365 + keyGap / 2;

		row2Item1 = new T9ItemView(getContext(), 160, 160);
		row2Item2 = new T9ItemView(getContext(), 160, 160);
		row2Item3 = new T9ItemView(getContext(), 160, 160);
		row2Item4 = new T9ItemView(getContext(), 160, 160);

		AbsoluteLayout.LayoutParams tempLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, startX, startY);
		int leftOffset = startX + T9ItemView.itemWidth + keyGap;
		AbsoluteLayout.LayoutParams rightLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY);
		addView(row2Item1, tempLp);
		addView(row2Item2, rightLp);

		leftOffset = startX + (T9ItemView.itemWidth + keyGap) * 2;
		tempLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY);
		leftOffset = startX + T9ItemView.itemWidth + keyGap;
		rightLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY - keyGap - T9ItemView.itemHeight);
		addView(row2Item3, tempLp);
		addView(row2Item4, rightLp);
	}

	/**
	 * Arranges five cells as a plus sign centred on the layout: row3Item4 in the middle, row3Item1
	 * and row3Item3 beside it, row3Item2 below and row3Item5 above. With an unscaled gap of 25 the
	 * columns fall at x = 20, 205 and 390 and the rows at y = 100, 285 and 470.
	 */
	private void layoutRow3Items() {
		final int keyGap = itemGap;
		final int startX = 285 - T9ItemView.itemWidth - keyGap - T9ItemView.itemWidth / 2;
		final int startY = 365 - T9ItemView.itemHeight / 2;

		row3Item1 = new T9ItemView(getContext(), 160, 160);
		row3Item2 = new T9ItemView(getContext(), 160, 160);
		row3Item3 = new T9ItemView(getContext(), 160, 160);
		row3Item4 = new T9ItemView(getContext(), 160, 160);
		row3Item5 = new T9ItemView(getContext(), 160, 160);

		AbsoluteLayout.LayoutParams tempLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, startX, startY);
		int leftOffset = startX + T9ItemView.itemWidth + keyGap;
		AbsoluteLayout.LayoutParams rightLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY + keyGap + T9ItemView.itemHeight);
		addView(row3Item1, tempLp);
		addView(row3Item2, rightLp);

		leftOffset = startX + (T9ItemView.itemWidth + keyGap) * 2;
		tempLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY);
		addView(row3Item3, tempLp);

		leftOffset = startX + T9ItemView.itemWidth + keyGap;
		rightLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY);
		addView(row3Item4, rightLp);

		leftOffset = startX + T9ItemView.itemWidth + keyGap;
		rightLp = new AbsoluteLayout.LayoutParams(T9ItemView.itemWidth, T9ItemView.itemHeight, leftOffset, startY - T9ItemView.itemHeight - keyGap);
		addView(row3Item5, rightLp);
	}

	/**
	 * Reports a fixed 570 by 730 size scaled by the LayoutScaler ratios whatever the parent asks,
	 * yet measures the cells with the parent's specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (570 * LayoutScaler.RADIO_WIDTH);
		int height = (int) (730 * LayoutScaler.RADIO_HEIGHT);
		setMeasuredDimension(width, height);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Passes the listener to each of the eleven cells instead of to this layout, so the listener
	 * receives the clicked cell as its view.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		topLeftItem.setOnClickListener(l);
		topRightItem.setOnClickListener(l);
		row2Item1.setOnClickListener(l);
		row2Item3.setOnClickListener(l);
		row2Item2.setOnClickListener(l);
		row2Item4.setOnClickListener(l);
		row3Item1.setOnClickListener(l);
		row3Item3.setOnClickListener(l);
		row3Item2.setOnClickListener(l);
		row3Item4.setOnClickListener(l);
		row3Item5.setOnClickListener(l);
	}

	public T9HoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	/**
	 * Stage 1 shows the top pair, 2 the row-2 group and 3 the row-3 group, while 0 hides all. Each
	 * branch sets all eleven cells, so the earlier group is hidden. Other values change nothing.
	 */
	private void setStage(int stage) {
		if (stage == 0) {
			topLeftItem.setVisibility(View.GONE);
			topRightItem.setVisibility(View.GONE);

			row2Item1.setVisibility(View.GONE);
			row2Item2.setVisibility(View.GONE);
			row2Item3.setVisibility(View.GONE);
			row2Item4.setVisibility(View.GONE);

			row3Item1.setVisibility(View.GONE);
			row3Item2.setVisibility(View.GONE);
			row3Item3.setVisibility(View.GONE);
			row3Item4.setVisibility(View.GONE);
			row3Item5.setVisibility(View.GONE);
		}

		else if (stage == 1) {
			topLeftItem.setVisibility(View.VISIBLE);
			topRightItem.setVisibility(View.VISIBLE);

			row2Item1.setVisibility(View.GONE);
			row2Item2.setVisibility(View.GONE);
			row2Item3.setVisibility(View.GONE);
			row2Item4.setVisibility(View.GONE);

			row3Item1.setVisibility(View.GONE);
			row3Item2.setVisibility(View.GONE);
			row3Item3.setVisibility(View.GONE);
			row3Item4.setVisibility(View.GONE);
			row3Item5.setVisibility(View.GONE);
		}

		else if (stage == 2) {
			topLeftItem.setVisibility(View.GONE);
			topRightItem.setVisibility(View.GONE);

			row2Item1.setVisibility(View.VISIBLE);
			row2Item2.setVisibility(View.VISIBLE);
			row2Item3.setVisibility(View.VISIBLE);
			row2Item4.setVisibility(View.VISIBLE);

			row3Item1.setVisibility(View.GONE);
			row3Item2.setVisibility(View.GONE);
			row3Item3.setVisibility(View.GONE);
			row3Item4.setVisibility(View.GONE);
			row3Item5.setVisibility(View.GONE);
		}

		else if (stage == 3) {
			topLeftItem.setVisibility(View.GONE);
			topRightItem.setVisibility(View.GONE);

			row2Item1.setVisibility(View.GONE);
			row2Item2.setVisibility(View.GONE);
			row2Item3.setVisibility(View.GONE);
			row2Item4.setVisibility(View.GONE);

			row3Item1.setVisibility(View.VISIBLE);
			row3Item2.setVisibility(View.VISIBLE);
			row3Item3.setVisibility(View.VISIBLE);
			row3Item4.setVisibility(View.VISIBLE);
			row3Item5.setVisibility(View.VISIBLE);
		}
	}

	public void setTopTexts(String left, String right) {
		topLeftItem.setText(left);
		topRightItem.setText(right);

		setStage(1);
	}

	/**
	 * Argument order follows the cells, so item4Text goes to the cell above the middle of the row.
	 */
	public void setRow2Texts(String item1Text, String item2Text
			, String item3Text, String item4Text) {
		row2Item1.setText(item1Text);
		row2Item2.setText(item2Text);
		row2Item3.setText(item3Text);
		row2Item4.setText(item4Text);

		setStage(2);
	}

	/**
	 * item4Text lands in the centre of the plus, item2Text below it and item5Text above.
	 */
	public void setRow3Texts(String item1Text, String item2Text
			, String item3Text, String item4Text, String item5Text) {
		row3Item1.setText(item1Text);
		row3Item2.setText(item2Text);
		row3Item3.setText(item3Text);
		row3Item4.setText(item4Text);
		row3Item5.setText(item5Text);

		setStage(3);
	}
}
