/*
 * Builds a TV-style T9 keypad by inflating R.layout.t9keyboard into itself and binding seventeen
 * HoverViews: nine digit keys, clear, delete, expand and five letter slots. Clicking a digit key
 * swaps the key grid for a panel whose up, left, middle, right and bottom slots show that key's
 * characters. Clicking a slot appends its character to latterText and collapses the panel, and
 * Back also collapses it. latterText shows latterHint whenever nothing is typed. Each edit is
 * debounced through a Handler before onTextChange reports the text, and the hint is reported as an
 * empty string.
 */
package com.lordara.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.lordara.ui.R;
import com.lordara.ui.blur.BlurHelper;
import com.lordara.ui.blur.BlurTask;

public class T9Keyboard extends TvRelativeLayout implements View.OnClickListener, View.OnFocusChangeListener{

	/**
	 * Fixed indices: 0–8 digit keys, 9 clear, 10 delete, 11 expand, 12–16 the
	 * up/left/middle/right/bottom slots. Each instance fills its own array in initViews.
	 */
	public HoverView[] hoverViews = new HoverView[17];
	
	/**
	 * While this is null, onClick does nothing at all, so no text is edited either.
	 */
	private OnKeyboardClickListener keyboardListener;
	
	private TvRelativeLayout rootLayout; 
	
	private LinearLayout clickLayout;
	
	private LinearLayout clickLayout2;
	
	private FindFocusLinearLayout keysLayout;
	
	private View keyboardView;
	
	/**
	 * This holds either the typed text or exactly latterHint. getText and commitRunnable treat
	 * text equal to the hint as empty.
	 */
	private TextView latterText;
	
	/**
	 * backgroundColor is given to the keys during the first-expansion snapshot, and hoverColor is
	 * restored to them afterwards.
	 */
	private int backgroundColor = 0;
	
	private int hoverColor = 0;
	
	/**
	 * Rows match digit keys hv_02 to hv_09 by index, and columns match the up, left, middle, right
	 * and bottom slots. An empty string hides that slot. For example, {"7","P","Q","R","S"} fills
	 * all five slots, while the "3" row hides the bottom one.
	 */
	private String[][] keyLetters = {
			{"0|1","", "", "", ""},
			{"2","A", "B", "C", ""},
            {"3","D", "E", "F", ""},
            {"4","G", "H", "I", ""},
            {"5","J", "K", "L", ""},
            {"6","M", "N", "O", ""},
            {"7","P", "Q", "R", "S"},
            {"8","T", "U", "V", ""},
            {"9","W", "X", "Y", "Z"},
	};
	public TextView[] hintTexts = new TextView[5];
	
	public String[] currentLetters = null;
	
	public ImageView expandIcon;
	
	public TextView expandText;
	
	String latterHint;
	
	public boolean expanded = false;
	
	/**
	 * The blurred backdrop of the panel is built only on the first expansion and reused
	 * afterwards.
	 */
	private boolean firstExpand = true;
	
	private View expandedView = null;
	
	private TextView focusedText;
	
	public long callbackTime = 100;
	/**
	 * A no-argument Handler uses the constructing thread's looper, so commits run on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable commitRunnable = new Runnable() {
		
		@Override
		public void run() 
		{
			// The text is read when the commit runs, not when it was scheduled, so only the latest
			// state is reported.
			String originText = latterText.getText().toString();
			if(originText != null && originText.length() != 0 && !originText.equals(latterHint))
			{
				keyboardListener.onTextChange(latterText.getText().toString());
			}
			else
			{
				keyboardListener.onTextChange("");
			}
		}
	};
	
	public T9Keyboard(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public T9Keyboard(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public T9Keyboard(Context context) 
	{
		super(context);
		init();
	}
	
	private void initViews()
	{
		rootLayout = (TvRelativeLayout) findViewById(R.id.root);
		latterText = (TextView) keyboardView.findViewById(R.id.tx_latter);
		keysLayout = (FindFocusLinearLayout) keyboardView.findViewById(R.id.tll_btnkeys);
		clickLayout = (LinearLayout) keyboardView.findViewById(R.id.tll_click);
		clickLayout2 = (LinearLayout) findViewById(R.id.tll_click_2);
		
		expandIcon = (ImageView) findViewById(R.id.iv_expand);
		expandText = (TextView) findViewById(R.id.tx_expand);
		
		hoverViews[0] = (HoverView) findViewById(R.id.hv_01);
		hoverViews[1] = (HoverView) findViewById(R.id.hv_02);
		hoverViews[2] = (HoverView) findViewById(R.id.hv_03);
		hoverViews[3] = (HoverView) findViewById(R.id.hv_04);
		hoverViews[4] = (HoverView) findViewById(R.id.hv_05);
		hoverViews[5] = (HoverView) findViewById(R.id.hv_06);
		hoverViews[6] = (HoverView) findViewById(R.id.hv_07);
		hoverViews[7] = (HoverView) findViewById(R.id.hv_08);
		hoverViews[8] = (HoverView) findViewById(R.id.hv_09);
		hoverViews[9] = (HoverView) findViewById(R.id.hv_clear);
		hoverViews[10] = (HoverView) findViewById(R.id.hv_del);
		hoverViews[11] = (HoverView) findViewById(R.id.hv_expand);
		
		hoverViews[12] = (HoverView) findViewById(R.id.hv_up);
		hoverViews[13] = (HoverView) findViewById(R.id.hv_left);
		hoverViews[14] = (HoverView) findViewById(R.id.hv_middle);
		hoverViews[15] = (HoverView) findViewById(R.id.hv_right);
		hoverViews[16] = (HoverView) findViewById(R.id.hv_bottom);
		
		hintTexts[0] = (TextView) findViewById(R.id.tx_up);
		hintTexts[1] = (TextView) findViewById(R.id.tx_left);
		hintTexts[2] = (TextView) findViewById(R.id.tx_middle);
		hintTexts[3] = (TextView) findViewById(R.id.tx_right);
		hintTexts[4] = (TextView) findViewById(R.id.tx_bottom);
		
		// Any id missing from the layout leaves a null entry, and this loop then throws a
		// NullPointerException.
		for(HoverView view : hoverViews)
		{
			view.setOnClickListener(this);
			view.setBorderStroke(1, Color.parseColor("#444d55"));
		}
		
		for(HoverView view : hoverViews)
		{
			view.setOnFocusChangeListener(this);
		}
		
		this.adjustBottomMargin(hoverViews[12]);
		this.adjustBottomMargin(hoverViews[13]);
		this.adjustBottomMargin(hoverViews[14]);
		this.adjustBottomMargin(hoverViews[15]);
		this.adjustBottomMargin(hoverViews[16]);
		
		View line = (View) findViewById(R.id.view_line);
		line.setAlpha(0.5f);
		line.setBackgroundColor(Color.parseColor("#CCCCCC"));
		ViewGroup.LayoutParams lineParam = line.getLayoutParams();
		lineParam.height = 1;
		line.setLayoutParams(lineParam);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		if (expanded) 
		{
		   // Back is matched for any key action. The down event collapses the panel and clears
		   // expanded, so the following up event falls through to super.
		   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		   {
			   clickLayout.setVisibility(View.GONE);
			   keysLayout.setVisibility(View.VISIBLE);
			   expandedView.requestFocus();
			   expandedView = null;
			   expanded = false;
			   return true;
		   }
		}
		return super.dispatchKeyEvent(event);
	}
	
	public long getCallbackTime()
	{
		return callbackTime;
	}
	
	public String getExpandText()
	{
		return expandText.getText().toString();
	}
	
	public String getLatterHint()
	{
		return latterText.getText().toString();
	}
	
	public TextView getLatterView()
	{
		return latterText;
	}
	
	public String getText()
	{
		String result = latterText.getText().toString();
		// If the display shows the hint, or typed text that equals the hint, this returns "".
		if(result == null || result.length() == 0 || result.equals(latterHint))
		{
			return "";
		}
		return result;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(keyboardListener == null)
		{
			return;
		}
		
		// onKeyClick fires for every key before that key's own action, with the clicked view's id.
		keyboardListener.onKeyClick(v.getId());
		
		if(v == hoverViews[11])
		{
			keyboardListener.onExpandClick();
		}
		else if (v == hoverViews[10])
		{
			String originText = latterText.getText().toString();
			// Deleting the last character shows the hint again, for example "AB" to "A" to the
			// hint. While the hint shows nothing is removed, but a commit is still scheduled.
			if(originText != null && originText.length() > 0 && !originText.equals(latterHint))
			{
				if(1 == originText.length())
				{
					latterText.setText(latterHint);
				}
				else
				{
					latterText.setText(originText.substring(0,originText.length() - 1));
				}
			}
			scheduleCommit();
		}
		else if (v == hoverViews[9])
		{
			latterText.setText(latterHint);
			scheduleCommit();
		}
		else if(v == hoverViews[12] || v == hoverViews[13] || v == hoverViews[14] || v == hoverViews[15] || v == hoverViews[16])
		{
			// The panel collapses before the slot's text is added. The text is appended to typed
			// text or replaces the hint, so "AB" plus "C" gives "ABC".
			clickLayout.setVisibility(View.GONE);
			keysLayout.setVisibility(View.VISIBLE);
			expanded = false;
			
			if(expandedView != null)
			{
				expandedView.requestFocus();
				expandedView = null;
			}
			
			String result = "";
			if(v == hoverViews[12])
			{
				result = hintTexts[0].getText().toString();
			}
			else if(v == hoverViews[13])
			{
				result = hintTexts[1].getText().toString();
			}
			else if(v == hoverViews[14])
			{
				result = hintTexts[2].getText().toString();
			}
			else if(v == hoverViews[15])
			{
				result = hintTexts[3].getText().toString();
			}
			else if( v == hoverViews[16])
			{
				result = hintTexts[4].getText().toString();
			}
			
			String originText = latterText.getText().toString();
			if(originText != null && originText.length() != 0 && !originText.equals(latterHint))
			{
				latterText.setText(originText + result);
			}
			else
			{
				latterText.setText(result);
			}
			scheduleCommit();
		}
		else // Key Expanded.
		{
			// Of the hoverViews, only digit keys 0 to 8 reach this branch.
			if(firstExpand)
			{
				firstExpand = false;
				// The keys take the background color while keysLayout is captured, then get
				// hoverColor back. The blurred bitmap arrives later in a callback that sets it as
				// the panel's background.
				for(HoverView hover : hoverViews)
				{
					hover.setBackgroundHoverColor(backgroundColor);
				}
				keysLayout.setDrawingCacheEnabled(true);
				keysLayout.buildDrawingCache();
		        Bitmap bitmap = keysLayout.getDrawingCache();
				BlurHelper.blur(getContext(), bitmap,12, 0, 0, 0, 6, new BlurTask.BlurCallback() {
					
					@Override
					public void onBlur(Bitmap bitmap) 
					{
						clickLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
				for(HoverView hover : hoverViews)
				{
					hover.setBackgroundHoverColor(hoverColor);
				}
			}
			
			int id = v.getId();
			if(id == R.id.hv_01)
			{
				// hv_01 has no letters: 0 goes to the left slot and 1 to the middle slot, and the
				// up, right and bottom slots are hidden.
				currentLetters = new String[]{"","0", "1", "", ""};
			}
			else if(id == R.id.hv_02)
			{
				currentLetters = keyLetters[1];
			}
			else if(id == R.id.hv_03)
			{
				currentLetters = keyLetters[2];
			}
			else if(id == R.id.hv_04)
			{
				currentLetters = keyLetters[3];
			}
			else if(id == R.id.hv_05)
			{
				currentLetters = keyLetters[4];
			}
			else if(id == R.id.hv_06)
			{
				currentLetters = keyLetters[5];
			}
			else if(id == R.id.hv_07)
			{
				currentLetters = keyLetters[6];
			}
			else if(id == R.id.hv_08)
			{
				currentLetters = keyLetters[7];
			}
			else if(id == R.id.hv_09)
			{
				currentLetters = keyLetters[8];
			}
			
			clickLayout.setVisibility(View.VISIBLE);
			keysLayout.setVisibility(View.GONE);
			expanded = true;
			keysLayout.setView(v);
			expandedView = v;
			
			// hv_01 uses a panel narrowed to 360 design units, scaled by LayoutScaler.RADIO_WIDTH.
			// Every other key uses the full width.
			if(id == R.id.hv_01)
			{
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int)(LayoutScaler.RADIO_WIDTH*360),LayoutParams.WRAP_CONTENT);
				clickLayout2.setLayoutParams(linearLayoutParams);
			}
			else
			{
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				clickLayout2.setLayoutParams(linearLayoutParams);
			}
			
			// Slot i is hoverViews[i + 12] with label hintTexts[i]. For hv_02 the up slot shows 2,
			// left A, middle B and right C, and the bottom slot is hidden. A hidden slot keeps its
			// old label.
			for (int i=0;i<hintTexts.length;i++)
			{
				if (currentLetters[i].equals(""))
				{
					hoverViews[i + 12].setVisibility(View.GONE);
				}
				else
				{
					hoverViews[i + 12].setVisibility(View.VISIBLE);
					hintTexts[i].setText(currentLetters[i]);
				}
			}
			
            // The middle column is non-empty for every digit key, so focus can always land on the
            // middle slot.
            hoverViews[14].requestFocus();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if(hasFocus)
		{
			ObjectAnimator.ofFloat(v, "scaleX", new float[]{1f,1.08f}).setDuration(100).start();
			ObjectAnimator.ofFloat(v, "scaleY", new float[]{1f,1.08f}).setDuration(100).start();
			try{
				// The key's first child must be a ViewGroup whose first child is its label.
				// Otherwise the label is taken from the second child and the expand icon switches
				// to its focused image. Layouts that break these casts are silently skipped.
				ViewGroup group = (ViewGroup) ((ViewGroup)v).getChildAt(0);
				View view = group.getChildAt(0);
				if(view instanceof TextView)
				{
					focusedText = (TextView) view;
				}
				else
				{
					expandIcon.setImageResource(R.drawable.icon_expand_w);
					focusedText = (TextView) group.getChildAt(1);
				}
				focusedText.setTextColor(Color.parseColor("#F1F1F1"));
			}catch(Exception e)
			{
				
			}
		}
		else
		{
			ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.08f,1.0f}).setDuration(100).start();
			ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.08f,1.0f}).setDuration(100).start();
			if(focusedText != null)
			{
				focusedText.setTextColor(Color.parseColor("#8d8a8a"));
			}
			// The expand icon resets whenever any key loses focus.
			expandIcon.setImageResource(R.drawable.icon_expand);
		}
	}
	
	@Override
	public void setBackgroundColor(int color) 
	{
		super.setBackgroundColor(color);
		backgroundColor = color;
	}
	
	public void setBackgroundHoverColor(int color) 
	{
		hoverColor = color;
		// The color applies to all 17 keys at once. The first expansion briefly replaces it and
		// then restores it.
		for(HoverView hover : hoverViews)
		{
			hover.setBackgroundHoverColor(hoverColor);
		}
	}
	
	public void setCallbackTime(long time)
	{
		callbackTime = time;
	}
	
	public void setExpandIcon(Drawable img)
	{
		expandIcon.setImageDrawable(img);
	}
	
	public void setExpandText(String str)
	{
		expandText.setText(str);
	}
	
	public void setLatterHint(String hint)
	{
		// A null hint is ignored. Otherwise the displayed text, typed or not, is replaced by the
		// hint without scheduling a commit.
		if(hint != null)
		{
			latterHint = hint;
			latterText.setText(latterHint);
		}
	}
	
	public void setOnKeyboardClickListener(OnKeyboardClickListener listener)
	{
		keyboardListener = listener;
	}
	
	public void setText(String text)
	{
		if(text != null)
		{
			latterText.setText(text);
			scheduleCommit();
		}
	}
	
	private void adjustBottomMargin(View v)
	{
		try
		{
			// Only when LayoutScaler.REAL_HEIGHT is 701–749 is the bottom margin set to -18. The
			// view's params must be MarginLayoutParams.
			if(LayoutScaler.REAL_HEIGHT > 700 && LayoutScaler.REAL_HEIGHT < 750 && v != null)
			{
				// If the params are not MarginLayoutParams, the cast throws and the catch leaves
				// the view unchanged.
				ViewGroup.MarginLayoutParams param =  (ViewGroup.MarginLayoutParams) v.getLayoutParams();
				param.bottomMargin = -18;
				v.setLayoutParams(param);
				Log.d("Temp",param.toString());
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void init()
	{
		// The layout must be inflated and added before initViews looks the keys up through this
		// view. setupFocusOrder then needs the hoverViews that initViews filled.
		keyboardView = RelativeLayout.inflate(getContext(), R.layout.t9keyboard, null);
		addView(keyboardView);
		latterHint = getContext().getResources().getString(R.string.t9_hint);
		hoverColor = Color.parseColor("#31A8E6");
		backgroundColor = Color.parseColor("#31A8E6");
		initViews();
		setupFocusOrder();
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The middle slot (14) leads up, left, right and down to slots 12, 13, 15 and 16. Each outer
	 * slot points back to 14 in its inward direction and to itself in every other, so D-pad moves
	 * stay inside the panel.
	 */
	private void setupFocusOrder() {
        // focus navigation among the letter keys of an expanded key
        hoverViews[12].setNextFocusUpId(hoverViews[12].getId());
        hoverViews[12].setNextFocusLeftId(hoverViews[12].getId());
        hoverViews[12].setNextFocusRightId(hoverViews[12].getId());
        hoverViews[12].setNextFocusDownId(hoverViews[14].getId());

        hoverViews[13].setNextFocusDownId(hoverViews[13].getId());
        hoverViews[13].setNextFocusLeftId(hoverViews[13].getId());
        hoverViews[13].setNextFocusRightId(hoverViews[14].getId());
        hoverViews[13].setNextFocusUpId(hoverViews[13].getId());

        hoverViews[15].setNextFocusDownId(hoverViews[15].getId());
        hoverViews[15].setNextFocusLeftId(hoverViews[14].getId());
        hoverViews[15].setNextFocusRightId(hoverViews[15].getId());
        hoverViews[15].setNextFocusUpId(hoverViews[15].getId());

        hoverViews[16].setNextFocusDownId(hoverViews[16].getId());
        hoverViews[16].setNextFocusLeftId(hoverViews[16].getId());
        hoverViews[16].setNextFocusRightId(hoverViews[16].getId());
        hoverViews[16].setNextFocusUpId(hoverViews[14].getId());

        hoverViews[14].setNextFocusRightId(hoverViews[15].getId());
        hoverViews[14].setNextFocusDownId(hoverViews[16].getId());
        hoverViews[14].setNextFocusLeftId(hoverViews[13].getId());
        hoverViews[14].setNextFocusUpId(hoverViews[12].getId());
    }

	protected void scheduleCommit() 
	{
		// Each call cancels the pending commit. Edits arriving less than callbackTime apart (100
		// ms by default) produce a single onTextChange with the final text.
		handler.removeCallbacks(commitRunnable);
		handler.postDelayed(commitRunnable, callbackTime);
	}

	
	/**
	 * onKeyClick fires for every handled click and onExpandClick only for the expand key.
	 * onTextChange fires after the debounce, with the hint mapped to an empty string.
	 */
	public interface OnKeyboardClickListener {
		
		public void onKeyClick(int id);
		
		public void onExpandClick();
		
		public void onTextChange(String text);
	}
	
}
