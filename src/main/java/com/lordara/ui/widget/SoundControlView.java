/*
 * Shows the music-stream volume as a vertical column of segments above a speaker icon and lets the
 * up and down keys change it. onMeasure reads the stream volume into soundLevel and rescales the
 * four bitmaps to the view; onDraw paints unlit segments on top and lit ones below, then writes
 * the level back to the stream through applyVolume and notifies the listener. A key press changes
 * soundLevel by one and posts a redraw, and that redraw applies the new volume.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.ui.R;

public class SoundControlView extends View {
	public interface OnSoundControlListener {
		/**
		 * @param level      lastest sound level
		 * @param streamVol  currently adjusted volume
		 * @param streamMax  MAX volume can be adjust
		 */
		public void onSoundChanged(int level, int streamVol, int streamMax);
	}
	private Bitmap[] bitmaps = new Bitmap[4];
	private enum Orientation {
		UP, DOWN
	};
	private double unitHeight;
	private double unitWidth;
	private Orientation orientation;
	private int soundSize;
	private int soundLevel;
	private OnSoundControlListener listener;
	private AudioManager audioManager;

	public SoundControlView(Context context) {
		this(context, null);
	}

	public SoundControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SoundControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 初始化属性(size, color等)
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyleAttr) {
		setFocusable(true); // 设置View能够聚焦(只有设置View聚焦才能响应按键事件)
		TypedArray typedArray = getContext().getTheme()
				.obtainStyledAttributes(attrs,
										R.styleable.SoundControlView,
										defStyleAttr,
										0);
		setSoundSize(typedArray.getInteger(R.styleable.SoundControlView_soundSize,
										   10));
		typedArray.recycle();
		audioManager =(AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 设置音量大小
	 */
	private void applyVolume() {
		int streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Linear mapping with truncation: level 7 of 10 with a stream maximum of 15 gives 105 / 10
		// = 10.
		int streamVol = soundLevel * streamMax / soundSize;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
									 streamVol,
									 AudioManager.FLAG_PLAY_SOUND);
		if (listener != null) {
			listener.onSoundChanged(soundLevel, streamVol, streamMax);
		}
	}

	/**
	 * 具体绘制声音等级
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = 0;
		for (int i = 0; i < soundSize; i++) {
			// With 10 segments and level 3, rows 0 to 6 are dark and rows 7 to 9 bright, so the
			// lit part grows from the bottom.
			if (i < soundSize - soundLevel) {
				canvas.drawBitmap(bitmaps[0], (int) (54 * unitWidth * 0.0),
								  top, null);
			}
			else {
				canvas.drawBitmap(bitmaps[1], (int) (54 * unitWidth * 0.0),
								  top, null);
			}
			// Each row advances 25 - soundSize / 10 units while a segment is 15 units tall, e.g.
			// 24 units per row for 10 segments, and no gap at all for 100.
			top += (int) ((25 - soundSize / 10) * unitHeight);
		}
		if (soundLevel == 0) {
			canvas.drawBitmap(bitmaps[2], 0f, top, null);
		}
		else {
			canvas.drawBitmap(bitmaps[3], 0f, top, null);
		}
		// Runs on every redraw, so any redraw sets the stream volume and calls the listener, not
		// only the ones after a key press.
		applyVolume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKey(keyCode, event);
	}

	/**
	 * 测量调整高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取view默认尺寸
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		unitWidth = getMeasuredWidth() / 54.0;
		// Height units are 54 for the icon plus one row pitch per segment; 10 segments give 54 +
		// 24 * 10 = 294 units.
		unitHeight = getMeasuredHeight() / (double) (54 + (25 - soundSize / 10) * soundSize);
		// The level follows the current stream volume, rounded up so that a level set by a key
		// survives the next measure pass (the draw after it sets the stream volume from the level).
		int streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: volume 10 of 15 with 10 segments gives (100 + 14) / 15 = 7, and applyVolume
		// maps level 7 back to 10.
		soundLevel = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * soundSize + streamMax - 1) / streamMax;
		loadBitmaps();
	}

	/**
	 * 处理上下方向键, 调整声音等级
	 */
	private synchronized boolean handleKey(int keyCode, KeyEvent event) {

		// Up and down are consumed even at the limits, where the level stays put; every other key
		// is reported as unhandled.
		if (!isFocused()) {
			return false;
		}
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: // up key
				if (orientation != Orientation.UP && soundLevel != soundSize) {
					orientation = Orientation.DOWN;
					++soundLevel;
					postInvalidate();
				}
				result = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: // down key
				if (orientation != Orientation.UP && soundLevel != 0) {
					orientation = Orientation.DOWN;
					--soundLevel;
					postInvalidate();
				}
				result = true;
				break;
		}
		return result;
	}

	public void setOnSoundControlListener(OnSoundControlListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置声音等级数量, 最大为100
	 */
	public void setSoundSize(int soundSize) {
		// Values above 100 become 100 and negative values are ignored, keeping the previous size;
		// row pitch and bitmaps are only recomputed in onMeasure.
		if (soundSize > 100) {
			this.soundSize = 100;
		}
		else if(soundSize >= 0){
			this.soundSize = soundSize;
		}
	}

	/**
	 * 装载位图文件
	 */
	private void loadBitmaps() {
		// Decoded and rescaled on every measure pass: segments are 54 by 15 units, icons 54 by 54.
		Resources r = super.getResources();
		bitmaps[0] = BitmapFactory.decodeResource(r, R.drawable.control_dark);
		bitmaps[0] = Bitmap
				.createScaledBitmap(bitmaps[0], (int) (54 * unitWidth),
									(int) (15 * unitHeight), true);
		bitmaps[1] = BitmapFactory.decodeResource(r, R.drawable.control_bright);
		bitmaps[1] = Bitmap
				.createScaledBitmap(bitmaps[1], (int) (54 * unitWidth),
									(int) (15 * unitHeight), true);
		bitmaps[2] = BitmapFactory.decodeResource(r, R.drawable.not_sound);
		bitmaps[2] = Bitmap
				.createScaledBitmap(bitmaps[2], (int) (54 * unitWidth),
									(int) (54 * unitHeight), true);
		bitmaps[3] = BitmapFactory.decodeResource(r, R.drawable.sound);
		bitmaps[3] = Bitmap
				.createScaledBitmap(bitmaps[3], (int) (54 * unitWidth),
									(int) (54 * unitHeight), true);
	}
}
