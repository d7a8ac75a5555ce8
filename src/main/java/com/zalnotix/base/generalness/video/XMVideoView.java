/*
 * A FrameLayout that hosts either a SurfaceView or a TextureView and drives a MediaPlayer through
 * it, offering MediaController-style play, pause, seek and stop. Public calls such as
 * setDataSource, start, pause, seekTo and stopPlayback cancel the previous future of their kind
 * and submit a cached task to the executor, so the player is worked off the UI thread while
 * controller and layout work is posted back with post(). The player opens only once a URI is set
 * and a surface callback has marked the surface ready; either event resubmits the open task, and
 * the prepared callback then starts playback if start was requested. currentState and targetState
 * track the player's state and the requested one, and isInPlaybackState gates the getters and the
 * start, pause, seek and stop tasks. Info callbacks also count stalls, a background ReporterTask
 * stores an interrupt-rate record in config storage each minute, and the stored record is sent as
 * a UDP event when a new source is set.
 */
package com.zalnotix.base.generalness.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.SystemPropUtils;
import com.lordara.base.utils.ThreadPools;
import com.zalnotix.base.generalness.R;
import com.zalnotix.base.generalness.config.ConfigProvider;
import com.zalnotix.base.generalness.video.bean.XMVideoViewReporter;
import com.zalnotix.base.generalness.video.buffer.VideoCheckBufferMonitor;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.UDPEvent;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class XMVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaController.MediaPlayerControl,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

	/**
	 * Runs the open, start, pause, seek, stop, set-source and teardown tasks; setSingleThreadPool
	 * can swap it. These tasks read and write the player and state fields without a lock, so their
	 * relative order comes from this executor.
	 */
	private ExecutorService 				executor = ThreadPools.getSingleThreadPool();
	/**
	 * Posted to the UI thread after an open started by a source change, so the view re-measures
	 * and redraws for the new video; one instance is reused.
	 */
	private Runnable 						layoutRunnable = new Runnable() {
		public void run() {
			XMVideoView.this.requestLayout();
			XMVideoView.this.invalidate();
		}
	};
	/**
	 * -1 until the player reports a size; onPrepared and onVideoSizeChanged overwrite it, and set
	 * it to 0 if the query throws.
	 */
	private int 							videoWidth = -1;
	private int 							videoHeight = -1;
	/**
	 * Last percentage from onBufferingUpdate; reset to 0 on each open.
	 */
	private int 							bufferPercent;
	/**
	 * Filled lazily by getAudioSessionId; 0 means no id has been read yet.
	 */
	private int 							audioSessionId;
	/**
	 * Last surface size from the surface callbacks; compared with the video size in onPrepared and
	 * updateSurfaceSize to decide whether to start.
	 */
	private int 							surfaceWidth;
	private int 							surfaceHeight;
	/**
	 * Seek target in ms kept while the player cannot seek; onPrepared and updateSurfaceSize replay
	 * it and SeekTask clears it after a successful seek. 0 means nothing pending, so a deferred
	 * seek to 0 is never replayed.
	 */
	private int 							pendingSeekPosition;
	private boolean 						seekForwardable;
	private boolean 						pausable;
	/**
	 * From the xm_surface_type attribute or the constructor: 1 picks a TextureView, 2 picks by
	 * device, any other value a SurfaceView.
	 */
	private int 							surfaceType;
	private boolean 						seekBackwardable;
	private Map<String, String> 			headers;
	/**
	 * Map built by the last reportPlayError; null before any error and when building it failed.
	 */
	private Map<String, Object> 			playErrorEventMap;
	private Context 						appContext;
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	/**
	 * Player state as written by this class: -1 after an error, 0 idle or released, 1 after
	 * prepareAsync, 2 once prepared, 3 after mediaPlayer.start(), 4 paused, 5 completed, 6
	 * stopped.
	 */
	private int 							currentState;
	/**
	 * The state the caller asked for, with the same values; onPrepared and updateSurfaceSize start
	 * playback when it is 3, so a start() issued before the player is ready still takes effect
	 * later.
	 */
	private int 							targetState;
	private VideoTextureView 				textureView;
	private VideoSurfaceView 				surfaceView;
	private Surface 						surface;
	private SurfaceHolder 					surfaceHolder;
	private SurfaceTexture 					surfaceTexture;
	/**
	 * Set on the executor when a surface is created and cleared on the callback thread when it is
	 * destroyed; the open task and onPrepared do nothing while it is false.
	 */
	private volatile boolean 				surfaceReady;
	/**
	 * Both point at this view; openVideo registers them on each new player, and its failure path
	 * calls internalErrorListener directly.
	 */
	private MediaPlayer.OnErrorListener 	internalErrorListener;
	private MediaPlayer.OnInfoListener 		internalInfoListener;
	private AudioManager 					audioManager;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener 	preparedListener;
	private MediaController 				mediaController;
	private MediaPlayer.OnErrorListener 	errorListener;
	private MediaPlayer.OnInfoListener 		infoListener;
	private Uri 							uri;
	/**
	 * Fallback URI string of the current source, or empty; together with playUrl it lets
	 * initPlayUrl decide whether a new source is the same one.
	 */
	private volatile String 				checkUrl;
	private volatile String 				playUrl;
	/**
	 * Each action keeps one cached task and the future of its last submission; a new call cancels
	 * the older future before resubmitting, so a burst of calls collapses toward the latest one.
	 */
	private Callable 						pauseTask;
	private Callable 						stopTask;
	private Future<?> 						stopFuture;
	private Future<?> 						startFuture;
	private Callable 						startTask;
	private Future<?> 						pauseFuture;
	private SeekTask 						seekTask;
	private Future<?> 						seekFuture;
	private Future<?> 						openFuture;
	private MediaPlayer 					mediaPlayer;
	/**
	 * Optional, built by createBufferMonitor; when present it receives info codes in place of
	 * infoListener.
	 */
	private VideoCheckBufferMonitor 		bufferMonitor;
	private Callable 						openTask;
	private int 							measureType;
	private Future<?> 						setSourceFuture;
	private XMVideoViewReporter 			reporter;
	private Future<?> 						spareFuture;
	/**
	 * Interrupt statistics shared by onInfoEvent, ReporterTask and resetReporter: interruptCount
	 * counts stalls, checkCount counts one-minute checks, and interruptRate is interruptCount *
	 * 100 / checkCount rounded to two decimals.
	 */
	private volatile float 					interruptRate = 0;
	private volatile Future<?> 				reporterFuture;
	private OpenSourceTask 					setSourceTask;
	/**
	 * Gates the statistics: start and seek completion set it, while pause, stop, seek, completion,
	 * error and release clear it, so stalls count only during playback.
	 */
	private volatile boolean 				recording = true;
	private volatile int 					checkCount;
	/**
	 * Set when onInfoEvent counts a stall; ReporterTask clears it so a stall already counted is
	 * not counted again at the next minute check.
	 */
	private volatile boolean 				interruptCounted;
	private volatile int 					interruptCount;
	/**
	 * Holds the wall-clock time of the last reset until the first start code arrives, then the
	 * elapsed ms between the two.
	 */
	private volatile long 					playStartTime;
	/**
	 * Last info code seen; ReporterTask reads it to tell whether a stall is in progress at the
	 * minute check.
	 */
	private volatile int 					lastInfoCode;
	/**
	 * True from a reset until the first start code converts playStartTime into a delay.
	 */
	private volatile boolean 				firstStartPending;
	/**
	 * When true, every open releases and recreates the MediaPlayer; otherwise an existing player
	 * is stopped and reset for reuse.
	 */
	private boolean 						releaseOnOpen;
	/**
	 * Decided in createSurface; openVideo uses it to choose setSurface or setDisplay, and
	 * ReporterTask to choose which surface field signals teardown.
	 */
	private boolean 						useTextureView;

	public XMVideoView(Context context) {
		this(context, (AttributeSet) null);
	}

	public XMVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads surface and measure types from XML, both defaulting to 0 (a SurfaceView), before init,
	 * because init builds the surface child from them.
	 */
	public XMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInternalListeners();

		setBackgroundResource(android.R.color.black);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XMVideoView);
			surfaceType = a.getInteger(R.styleable.XMVideoView_xm_surface_type, 0);
			measureType = a.getInteger(R.styleable.XMVideoView_xm_mesure_type, 0);
			a.recycle();
		}
		init(context);
	}

	/**
	 * Programmatic form taking the same types as the XML attributes; the fields are set before
	 * init so createSurface sees them.
	 */
	public XMVideoView(Context context, int surfaceType, int measureType) {
		super(context);
		initInternalListeners();
		this.surfaceType = surfaceType;
		this.measureType = measureType;
		init(context);

	}

	private void initInternalListeners() {
		internalErrorListener = this;
		internalInfoListener = this;
	}

	/**
	 * Turns monitoring on or off when a monitor exists; any exception is logged so the start,
	 * pause and stop tasks carry on.
	 */
	private void setBufferMonitorCheckStatus(boolean start) {
		try {
			if (bufferMonitor != null) {
				bufferMonitor.setMonitoring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canPause() {
		return pausable;
	}

	public boolean canSeekBackward() {
		return seekBackwardable;
	}

	public boolean canSeekForward() {
		return seekForwardable;
	}

	/**
	 * With no cached id, creates a throwaway MediaPlayer only to read a session id, releases it,
	 * and keeps the id for later calls.
	 */
	public int getAudioSessionId() {
		if (audioSessionId == 0) {
			MediaPlayer foo = new MediaPlayer();
			audioSessionId = foo.getAudioSessionId();
			foo.release();
		}
		return audioSessionId;
	}

	/**
	 * Reports 0 when no player exists, even if bufferPercent still holds a value from an earlier
	 * player.
	 */
	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercent : 0;
	}

	/**
	 * Returns 0 outside a playback state or when the player throws.
	 */
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			try {
				return this.mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * Reads stream 3, the same stream type openVideo sets on the player.
	 */
	public int getCurrentVolume() {
		return this.getAudioManager().getStreamVolume(3);
	}

	/**
	 * Falls back to a fresh lookup without caching it, since releaseAll sets the cached manager to
	 * null.
	 */
	private AudioManager getAudioManager() {
		AudioManager am = this.audioManager;
		return am != null ? am : (AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * -1 outside a playback state or when the player throws.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			try {
				return this.mediaPlayer.getDuration();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	public int getMaxVolume() {
		return this.getAudioManager().getStreamMaxVolume(3);
	}

	@Nullable
	public Map<String, Object> getPlayErrorEventMap() {
		return playErrorEventMap;
	}

	/**
	 * Captures at the TextureView's own size; with a SurfaceView this is null.
	 */
	@Nullable
	public Bitmap getScreenshot() {
		return this.captureBitmap(0, 0, Bitmap.Config.RGB_565);
	}

	@Nullable
	public XMVideoViewReporter getXMVideoViewReporter() {
		return reporter;
	}

	/**
	 * True only when a player exists and the last state written is 3.
	 */
	public boolean isPlaying() {
		return this.isInPlaybackState() && this.currentState == 3;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}

	/**
	 * Stops stall monitoring and statistics, marks both states completed, hides the controller and
	 * then forwards to the caller's listener.
	 */
	public void onCompletion(MediaPlayer mp) {
		logState("onCompletion");
		this.stopBufferMonitor();
		this.recording = false;
		this.currentState = 5;
		this.targetState = 5;
		if (mediaController != null) {
			mediaController.hide();
		}

		if (completionListener != null) {
			completionListener.onCompletion(mediaPlayer);
		}

	}

	/**
	 * Stops monitoring and statistics, builds the error map, releases the player when either code
	 * is 100, and sets both states to -1. It always returns true, so MediaPlayer does not call
	 * onCompletion itself; instead, when the caller's listener is missing or returns false and the
	 * view is attached to a window, the completion listener is called here.
	 */
	public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
		logState("onError");
		this.stopBufferMonitor();
		this.recording = false;
		String info = "Error: " + frameworkErr + "," + implErr;
		Logger.error("XMVideoView", info);
		String f_err = this.getErrorMessage(frameworkErr);
		String i_err = this.getErrorMessage(implErr);

		try {
			reportPlayError(frameworkErr, implErr, f_err, i_err);
			if (implErr == 100 || frameworkErr == 100) {
				// release() only queues the teardown, which later writes 0 to both states, so the
				// -1 written below lasts until that task runs.
				this.release();
			}

			currentState = -1;
			targetState = -1;
			if (this.mediaController != null) {
				mediaController.hide();
			}

			if (this.errorListener == null || !this.errorListener.onError(this.mediaPlayer, frameworkErr, implErr)) {
				if (this.getWindowToken() != null) {
					// The message is only logged; the caller learns of the failure through the
					// completion listener.
					info = frameworkErr == 200 ? "This video isn\\'t valid for streaming to this device." : "Can\\'t play this video.";
					Logger.warn("XMVideoView", "It's error : " + info + " \n framework_err : " + frameworkErr + " \n impl_err : " + implErr);
					if (this.completionListener != null) {
						this.completionListener.onCompletion(this.mediaPlayer);
					}
				}

				return true;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Always feeds the statistics first; the code then goes to the buffer monitor if one exists,
	 * otherwise straight to the caller's info listener. Returning true marks the event as handled.
	 */
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		this.onInfoEvent(what);
		if (this.bufferMonitor != null) {
			this.bufferMonitor.onInfo(what);
		} else if (this.infoListener != null) {
			this.infoListener.onInfo(mp, what, extra);
		}

		return true;
	}

	/**
	 * Handled here only while in a playback state with a controller attached and for keys other
	 * than back, volume, mute, menu and call keys. Headset hook and play/pause toggle playback,
	 * play starts, stop and pause pause, and any other key toggles the controller and still goes
	 * to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
		if (this.isInPlaybackState() && isKeyCodeSupported && this.mediaController != null) {
			if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
					if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
						this.start();
						this.mediaController.hide();
					}

					return true;
				} else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
					this.toggleMediaController();
					return super.onKeyDown(keyCode, event);
				} else {
					if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
						this.pause();
						this.mediaController.show();
					}

					return true;
				}
			} else {
				if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
					this.pause();
					this.mediaController.show();
				} else {
					this.start();
					this.mediaController.hide();
				}

				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Measures the children but sizes this view from the specs alone, so the children's measured
	 * sizes never change this view's size.
	 */
	@CallSuper
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(-2, widthMeasureSpec), getDefaultSize(-2, heightMeasureSpec));
	}

	/**
	 * Ignored while the surface is gone, which leaves currentState at 1. Otherwise marks the
	 * player prepared, enables pause and seek, notifies the caller, replays a pending seek,
	 * applies the video size and starts when targetState is 3.
	 */
	@CallSuper
	public void onPrepared(MediaPlayer mp) {
		logState("onPrepared");
		if(!this.surfaceReady) {
			return;
		}

		this.currentState = 2;
		this.seekBackwardable = this.seekForwardable = this.pausable = true;
		if (this.preparedListener != null && this.surfaceReady) {
			this.preparedListener.onPrepared(this.mediaPlayer);
		}

		if (this.mediaController != null && this.surfaceReady) {
			this.mediaController.setEnabled(true);
		}

		this.logState("OnSeekCompleteListener");
		mp.setOnSeekCompleteListener(this);

		try {
			this.videoWidth = mp.getVideoWidth();
			this.videoHeight = mp.getVideoHeight();
		} catch (Exception e) {
			e.printStackTrace();
			this.videoWidth = this.videoHeight = 0;
		}

		int seekToPosition = this.pendingSeekPosition;
		if (seekToPosition != 0) {
			// seekTo only queues a SeekTask; since currentState is already 2 when it runs, it
			// seeks instead of storing the position again.
			this.seekTo(seekToPosition);
		}

		if (this.videoWidth != 0 && this.videoHeight != 0) {
			Logger.info("XMVideoView", "video size: " + this.videoWidth + "/" + this.videoHeight);
			this.adjustVideoLayout(false);
			// Surface already matches the video size: start when requested and show the
			// controller; otherwise, if a position is known, show the controller without a
			// timeout.
			if (this.surfaceWidth == this.videoWidth && this.surfaceHeight == this.videoHeight) {
				if (this.targetState == 3) {
					this.start();
					if (this.mediaController != null) {
						this.mediaController.show();
					}
				} else if (!this.isPlaying() && (seekToPosition != 0 || this.getCurrentPosition() > 0) && this.mediaController != null) {
					this.mediaController.show(0);
				}
			} else if (this.targetState == 3) {
				this.start();
			}
		} else if (this.targetState == 3) {
			this.start();
		}

		this.startBufferMonitor();
	}

	/**
	 * Resumes the statistics that SeekTask switched off.
	 */
	public void onSeekComplete(MediaPlayer mp) {
		this.recording = true;
		if(seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(mp);
		}
	}

	@RequiresApi(api = 16)
	public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
		this.executor.execute(new Runnable() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
				Logger.debug("XMVideoView", "onSurfaceTextureAvailable");
				XMVideoView.this.surfaceReady = true;
				XMVideoView.this.surfaceTexture = surface;
				if (audioManager == null) {
					audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
				}
				audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				XMVideoView.this.openVideo(false);
			}
		});

	}

	/**
	 * Marks the surface unusable at once, then queues teardown; returning false tells the
	 * TextureView not to release the SurfaceTexture itself.
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.debug("XMVideoView", "onSurfaceTextureDestroyed");
		this.surfaceReady = false;
		this.releaseAll();
		return false;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		this.updateSurfaceSize(width, height);
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * Toggles the controller but returns false, so the touch is not consumed and later events of
	 * the same gesture do not arrive here.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.isInPlaybackState() && this.mediaController != null) {
			this.toggleMediaController();
		}

		return false;
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		if (this.isInPlaybackState() && this.mediaController != null) {
			this.toggleMediaController();
		}

		return false;
	}

	/**
	 * Passes true so that a size change during playback also triggers a layout pass.
	 */
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		try {
			this.videoWidth = mp.getVideoWidth();
			this.videoHeight = mp.getVideoHeight();
		} catch (Exception e) {
			e.printStackTrace();
			this.videoWidth = this.videoHeight = 0;
		}

		this.adjustVideoLayout(true);
	}

	/**
	 * Cancels a queued pause and queues the cached task; targetState becomes 4 even when the
	 * player is not ready, so a later onPrepared does not start playback.
	 */
	public void pause() {
		if (this.pauseFuture != null) {
			this.pauseFuture.cancel(true);
		}

		if (this.pauseTask == null) {
			this.pauseTask = new Callable() {
				public Object call() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
					XMVideoView.this.logState("pause");
					XMVideoView.this.recording = false;
					if (XMVideoView.this.isInPlaybackState()) {
						try {
							if (XMVideoView.this.mediaPlayer.isPlaying()) {
								XMVideoView.this.mediaPlayer.pause();
							}

							XMVideoView.this.currentState = 4;
							setBufferMonitorCheckStatus(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					XMVideoView.this.targetState = 4;
					return null;
				}
			};
		}

		this.pauseFuture = this.executor.submit(this.pauseTask);
	}

	/**
	 * Reuses one SeekTask, so a seek queued but not yet run picks up the newest position; the
	 * older future is cancelled as well.
	 */
	public void seekTo(int msec) {
		if (this.seekFuture != null) {
			this.seekFuture.cancel(true);
		}

		if (this.seekTask == null) {
			this.seekTask = new SeekTask();
		}

		this.seekTask.setSeekPosition(msec);
		this.seekFuture = this.executor.submit(this.seekTask);
	}

	/**
	 * Hides the old controller; binding happens now only if a player exists, otherwise the next
	 * open binds it.
	 */
	public void setMediaController(MediaController controller) {
		if (this.mediaController != null) {
			this.mediaController.hide();
		}

		this.mediaController = controller;
		this.bindMediaController();
	}

	public void setOnCompletionListener(@Nullable MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setOnErrorListener(@Nullable MediaPlayer.OnErrorListener listener) {
		this.errorListener = listener;
	}

	/**
	 * Also hands the listener to an existing buffer monitor, since onInfo routes codes to the
	 * monitor instead of this listener when one is present.
	 */
	public void setOnInfoListener(@Nullable MediaPlayer.OnInfoListener listener) {
		this.infoListener = listener;
		if (this.bufferMonitor != null) {
			this.bufferMonitor.setOnInfoListener(this.infoListener);
		}

	}

	public void setOnPreparedListener(@Nullable MediaPlayer.OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	public void setOnSeekCompleteListener(@Nullable MediaPlayer.OnSeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	/**
	 * Read by the next open: true forces a new MediaPlayer on every open.
	 */
	public void setOpenVideoReleaseMediaPlayer(boolean isRelease) {
		this.releaseOnOpen = isRelease;
	}

	/**
	 * Affects later submissions only; tasks already queued on the previous executor still run
	 * there.
	 */
	public void setSingleThreadPool(ExecutorService lastExecutor) {
		this.executor = lastExecutor;
	}

	public void setVideoPath(String path) {
		this.setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.setDataSource(uri, null, null);
	}

	/**
	 * Applies the visibility to the surface child too, then to this view.
	 */
	public void setVisibility(int visibility) {
		if (surfaceView != null) {
			surfaceView.setVisibility(visibility);
		} else if (textureView != null) {
			textureView.setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}

	/**
	 * Steps the stream volume by one notch with the system volume UI: any value other than -1
	 * raises it, -1 lowers it.
	 */
	public void setVolume(int count) {
		if (count != -1) {
			this.getAudioManager().adjustStreamVolume(3, 1, AudioManager.FLAG_SHOW_UI);
		} else {
			this.getAudioManager().adjustStreamVolume(3, -1, AudioManager.FLAG_SHOW_UI);
		}

	}

	/**
	 * Sets an absolute volume index on the stream without showing UI.
	 */
	public void setVolumeValue(int index) {
		this.getAudioManager().setStreamVolume(3, index, 0);
	}

	public void setXMVideoViewReporter(@Nullable XMVideoViewReporter reporter) {
		this.reporter = reporter;
	}

	/**
	 * Cancels a queued start and queues the cached task; targetState becomes 3 whether or not the
	 * player is ready, which is what lets onPrepared and updateSurfaceSize start playback later.
	 */
	public void start() {
		if (this.startFuture != null) {
			this.startFuture.cancel(true);
		}

		if (this.startTask == null) {
			this.startTask = new Callable() {
				public Object call() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
					XMVideoView.this.logState("start");
					XMVideoView.this.recording = true;
					if (XMVideoView.this.isInPlaybackState()) {
						try {
							if (!XMVideoView.this.mediaPlayer.isPlaying()) {
								XMVideoView.this.mediaPlayer.start();
								XMVideoView.this.currentState = 3;
							}

							// Monitoring is switched on even when the player was already playing.
							setBufferMonitorCheckStatus(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					XMVideoView.this.targetState = 3;
					return null;
				}
			};
		}

		this.startFuture = this.executor.submit(this.startTask);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.updateSurfaceSize(width, height);
	}

	/**
	 * Same sequence as onSurfaceTextureAvailable for a SurfaceView: on the executor, mark ready,
	 * keep the holder, take audio focus and try to open.
	 */
	public void surfaceCreated(final SurfaceHolder holder) {
		this.executor.execute(new Runnable() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
				Logger.debug("XMVideoView", "surfaceCreated");
				XMVideoView.this.surfaceReady = true;
				XMVideoView.this.surfaceHolder = holder;
				if (audioManager == null) {
					audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
				}
				audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				XMVideoView.this.openVideo(false);
			}
		});
	}

	/**
	 * surfaceReady is cleared synchronously so a queued open sees no surface; the holder is nulled
	 * later by releaseAll's task.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("XMVideoView", "surfaceDestroyed");
		this.surfaceReady = false;
		this.surfaceHolder = holder;
		this.releaseAll();
	}

	/**
	 * Does nothing until both player and controller exist; anchors the controller to the parent
	 * view when there is one, and enables it only in a playback state.
	 */
	private void bindMediaController() {
		if (this.mediaPlayer != null && this.mediaController != null) {
			this.mediaController.setMediaPlayer(this);
			View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
			this.mediaController.setAnchorView(anchorView);
			this.mediaController.setEnabled(this.isInPlaybackState());
		}

	}

	private void stopBufferMonitor() {
		try {
			if (bufferMonitor != null) {
				bufferMonitor.cancelCheckBuffer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a teardown on the executor that drops audio focus and the manager, forgets the
	 * surface or holder so openVideo and ReporterTask see it as gone, then releases the player
	 * within the same task; the controller is hidden on the UI thread.
	 */
	private void releaseAll() {
		this.executor.execute(new Runnable() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
				XMVideoView.this.logState("releaseAll");
				if (audioManager != null) {
					audioManager.abandonAudioFocus(null);
					audioManager = null;
				}

				// With a SurfaceView the holder is dropped; with a TextureView the Surface wrapper
				// is dropped so the next open wraps the new SurfaceTexture.
				if (XMVideoView.this.textureView == null) {
					XMVideoView.this.surfaceHolder = null;
				} else if (XMVideoView.this.surface != null) {
					XMVideoView.this.surface = null;
				}

				// false runs the release inline, because this code already runs on the executor.
				XMVideoView.this.releaseAsync(false);
			}
		});
		this.post(new Runnable() {
			public void run() {
				if (XMVideoView.this.mediaController != null) {
					XMVideoView.this.mediaController.hide();
				}

			}
		});
	}

	/**
	 * Resets counting for the new source, then on a pool thread sends the record ReporterTask last
	 * stored for the previous source, clearing the store first so that record is sent once; an
	 * empty store sends nothing.
	 */
	private void reportInterruptEvent() {

		this.resetReporter();
		ThreadPools.submit(new Runnable() {
			public void run() {
				try {
					String reporterJson = ConfigProvider.getConfig().getString("XMVideoView");
					Logger.debug("XMVideoView", "[InterruptPercentReporter]：" + "--------------中断事件上报--------------");
					if (TextUtils.isEmpty(reporterJson)) {
						Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "Reporter(中断事件上报的内容) : " + "无！");
					} else {
						Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "Reporter(中断事件上报的内容) : " + "\n" + reporterJson);
						ConfigProvider.getConfig().putString("XMVideoView", "");
						XMVideoViewReporter reporter = EventReporter2.gson.fromJson(reporterJson, XMVideoViewReporter.class);
						if (reporter != null) {
							(new UDPEvent((short) reporter.eventId)).addActionName(reporter.actionName).addCommonData(reporter.common).addExtObj(reporter.extra).setReporterVersion(3).setLogTag("XMVideoView").setOnlyUdpReport(true).report();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Zeroes the counters and stores the current time in playStartTime so onInfoEvent can later
	 * turn it into a start delay, then restarts the minute timer.
	 */
	private void resetReporter() {
		Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "resetReporter(重置上报参数)");
		this.interruptRate = 0;
		this.checkCount = 0;
		this.interruptCount = 0;
		this.firstStartPending = true;
		this.checkCount = 0;
		this.playStartTime = System.currentTimeMillis();
		this.restartReporterTask();
	}

	private void startBufferMonitor() {
		try {
			if (bufferMonitor != null) {
				bufferMonitor.startCheckBuffer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancels the running ReporterTask with an interrupt, which ends it at its sleep, before
	 * submitting a fresh one, so the minute count restarts from now.
	 */
	private void restartReporterTask() {
		if (this.reporterFuture != null && !this.reporterFuture.isCancelled()) {
			this.reporterFuture.cancel(true);
			this.reporterFuture = null;
		}
		this.reporterFuture = ThreadPools.submit(new ReporterTask());
	}

	private void toggleMediaController() {
		if (this.mediaController.isShowing()) {
			this.mediaController.hide();
		} else {
			this.mediaController.show();
		}

	}

	/**
	 * Does nothing when measureType is below 1 or the video size is not positive. Otherwise passes
	 * the video size to whichever surface child is live and fixes its buffer to that size.
	 */
	void adjustVideoLayout(boolean isNeedRequestLayout) {
		if (measureType < 1) {
			return;
		}

		int videoHeight = this.videoHeight;
		if (videoHeight > 0 && this.videoWidth > 0) {
			if (this.surfaceHolder != null) {
				surfaceView.setVideoHeight(videoHeight);
				surfaceView.setVideoWidth(videoWidth);
				this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
			} else if (this.surfaceTexture != null) {
				textureView.setVideoHeight(videoHeight);
				textureView.setVideoWidth(videoWidth);
				surfaceTexture.setDefaultBufferSize(this.videoWidth, this.videoHeight);

			}

			if (isNeedRequestLayout) {
				this.requestLayout();
			}
		}

	}

	/**
	 * Cancels every queued action and drops the cached tasks so the next calls build fresh ones;
	 * this also discards openTask along with the isRefreshUi it captured.
	 */
	void cancelPendingTasks() {
		if (this.stopFuture != null) {
			this.stopFuture.cancel(true);
			this.stopFuture = null;
		}

		if (this.startFuture != null) {
			this.startFuture.cancel(true);
			this.startFuture = null;
		}

		if (this.seekFuture != null) {
			this.seekFuture.cancel(true);
			this.seekFuture = null;
		}

		if (this.pauseFuture != null) {
			this.pauseFuture.cancel(true);
			this.pauseFuture = null;
		}

		if (this.openFuture != null) {
			this.openFuture.cancel(true);
			this.openFuture = null;
		}

		if (this.spareFuture != null) {
			this.spareFuture.cancel(true);
			this.spareFuture = null;
		}

		this.stopTask = null;
		this.startTask = null;
		this.seekTask = null;
		this.pauseTask = null;
		this.openTask = null;
	}

	@Nullable
	public Bitmap captureBitmap(int bitmapWidth, int bitmapHeight, @NonNull Bitmap.Config bitmapConfig) {
		Bitmap bitmap = null;
		if (this.textureView == null) {
			return null;
		}
		bitmapWidth = bitmapWidth > 0 ? bitmapWidth : this.textureView.getWidth();
		bitmapHeight = bitmapHeight > 0 ? bitmapHeight : this.textureView.getHeight();

		try {
			if (Build.VERSION.SDK_INT >= 17) {
				if (this.textureView.isAvailable() && bitmapWidth > 0 && bitmapHeight > 0) {
					DisplayMetrics dm = this.getResources().getDisplayMetrics();
					bitmap = this.textureView.getBitmap(Bitmap.createBitmap(dm, bitmapWidth, bitmapHeight, bitmapConfig));
				}
			} else {
				bitmap = this.textureView.getBitmap(bitmapWidth, bitmapHeight);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * The application context is kept so the view can reach system services and open data sources
	 * without holding the caller's context.
	 */
	private void init(Context context) {
		this.appContext = context.getApplicationContext();
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		createSurface(context, surfaceType);
		this.audioManager = (AudioManager) this.appContext.getSystemService("audio");
		this.currentState = 0;
		this.targetState = 0;
	}


	/**
	 * Type 1 adds a TextureView reporting to this view, type 2 chooses by device name and recurses
	 * with 1 or 0, and any other type adds a SurfaceView whose holder callbacks come here.
	 */
	private void createSurface(Context context, int type) {
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(-1, -1);
		lp.gravity = 17;
		switch (type) {
			case 1 :
				useTextureView = true;
				textureView = new VideoTextureView(context, measureType);
				textureView.setSurfaceTextureListener(this);
				addView(textureView, lp);
				Logger.debug("XMVideoView", "surface is TextureView");
				break;
			default:
				useTextureView = false;
				surfaceView = new VideoSurfaceView(context, measureType);
				// The holder is stored at once; openVideo's readiness check needs it non-null
				// along with surfaceReady.
				this.surfaceHolder = surfaceView.getHolder();
				this.surfaceHolder.setType(3);
				surfaceHolder.addCallback(this);
				this.addView(surfaceView, lp);
				Logger.debug("XMVideoView", "surface is SurfaceView");
				break;
			case 2://auto: TextureView only on 3128/312x devices
				String device = SystemPropUtils.get("ro.product.device");
				Logger.debug("XMVideoView", "device = " + device);
				useTextureView = device.contains("3128") || device.contains("312x");
				createSurface(context, useTextureView ? 1 : 0);
				break;

		}

	}

	/**
	 * Sets a source with a fallback URI and no headers; the fallback's string feeds the
	 * same-source check in initPlayUrl.
	 */
	public void setVideoUriPair(Uri videoUri, Uri fallbackUri) {
		this.setDataSource(videoUri, fallbackUri, null);
	}

	/**
	 * Reuses one OpenSourceTask and overwrites its fields, so a source change queued but not yet
	 * run opens only the newest URI; the earlier future is cancelled as well.
	 */
	public void setDataSource(Uri videoUri, Uri fallbackUri, Map<String, String> headers) {
		if (setSourceFuture != null) {
			setSourceFuture.cancel(true);
		}
		if (setSourceTask == null) {
			setSourceTask = new OpenSourceTask(videoUri, fallbackUri, headers);
		} else {
			setSourceTask.uri = videoUri;
			setSourceTask.fallbackUri = fallbackUri;
			setSourceTask.headers = headers;
		}
		setSourceFuture = this.executor.submit(setSourceTask);
	}

	private void logState(String action) {
		Logger.debug("XMVideoView_LogState", "[" + action + "]currentState = " + PlayerErrors.stateName(currentState) + " targetState = " + PlayerErrors.stateName(targetState));

	}

	/**
	 * Builds the error map from the current URLs and state names and logs each entry; when
	 * building throws or yields null, the two messages are logged instead from the finally block.
	 */
	private void reportPlayError(int framework_err, int impl_err, String msg1, String msg2) {
		playErrorEventMap = null;
		try {
			playErrorEventMap = PlayerErrors.reportPlayError(playUrl, checkUrl, framework_err, impl_err, msg1, msg2, PlayerErrors.stateName(currentState), PlayerErrors.stateName(targetState));
			if (playErrorEventMap != null) {
				StringBuilder sb = new StringBuilder("XMVideoView播放器-播放失败事件: ");

				for (String key : playErrorEventMap.keySet()) {
					sb.append("\n");
					sb.append(key);
					sb.append(" : ");
					sb.append(playErrorEventMap.get(key));
				}
				Logger.error("XMVideoView", "XMVideoView播放器-播放失败事件: " + sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (playErrorEventMap == null) {
				Logger.error("XMVideoView", msg2);
				Logger.error("XMVideoView", msg1);
			}

		}
	}

	/**
	 * False without a player or in states -1, 0 and 1, that is before preparation completes;
	 * prepared, started, paused, completed and stopped all count.
	 */
	public boolean isInPlaybackState() {
		return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
	}

	/**
	 * Throws on an empty URL, which inside OpenSourceTask ends the task before uri is stored. A
	 * source counts as the same when a play URL is cached and the fallback matches, or, with no
	 * cached fallback, the play URL matches. The same source only restarts the minute timer; a new
	 * one sends the old record and resets the counters. Example: cached "a" with no fallback and
	 * new url "a" gives the same source.
	 */
	private void initPlayUrl(String url, String checkUrl) {
		Logger.debug("XMVideoView", "[InterruptPercentReporter]：" + "--------------initPlayUrl(初始化播放视频源)--------------");
		Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "mPlayUrl(缓存的播放视频源) : " + this.playUrl + "\n url(播放视频源) : " + url);
		Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "mCheckUrl(缓存的检测播放视频源) : " + this.checkUrl + "\n checkUrl(检测视频源) : " + checkUrl);
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException("The play url can\'t not be null!");
		} else {
			boolean urlChanged = (!TextUtils.isEmpty(this.playUrl) && (TextUtils.isEmpty(this.checkUrl) ? TextUtils.equals(this.playUrl, url) : TextUtils.equals(this.checkUrl, checkUrl))) ? false : true;
			if (urlChanged) {
				this.reportInterruptEvent();
			} else {
				this.restartReporterTask();
			}

			this.playUrl = url;
			this.checkUrl = checkUrl;
		}
	}

	/**
	 * Records every code but counts only while recording. The first start code after a reset turns
	 * playStartTime into a delay: a reset at 1000 and a start code at 3500 give 2500 ms. Code 701
	 * adds a stall and sets interruptCounted.
	 */
	void onInfoEvent(int what) {
		this.lastInfoCode = what;
		if (this.recording) {
			if (this.firstStartPending && this.isPlaybackStartInfo(what)) {
				this.firstStartPending = false;
				this.playStartTime = System.currentTimeMillis() - this.playStartTime;
				Logger.debug("XMVideoView", "[InterruptPercentReporter]：" + "mPlayStartTime(起始时间) : " + this.playStartTime);
			}

			if (what == 701) {
				this.interruptCounted = true;
				++this.interruptCount;
				Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "mInterruptCount(中断次数) : " + this.interruptCount);
			}
		}
	}

	/**
	 * Stores the surface size and, when start was requested and the surface now equals the video
	 * size, replays a pending seek and starts. Example: video 1280x720, surface changes to
	 * 1280x720 with targetState 3, so a start is queued.
	 */
	private void updateSurfaceSize(int width, int height) {
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		boolean isValidState = this.targetState == 3;
		boolean hasValidSize = this.videoWidth == width && this.videoHeight == height;
		if (this.mediaPlayer != null && isValidState && hasValidSize) {
			if (this.pendingSeekPosition != 0) {
				this.seekTo(this.pendingSeekPosition);
			}

			this.start();
		}

	}

	@TargetApi(17)
	protected boolean isPlaybackStartInfo(int what) {
		return what == 3 || what == 702;
	}

	/**
	 * Cancels any running check first; a negative threshold only logs and keeps the previous
	 * monitor. The monitor gets the current player, which is null before the first open.
	 */
	public void createBufferMonitor(long thresholdTime, @Nullable VideoCheckBufferMonitor.CheckBufferListener listener) {
		this.stopBufferMonitor();
		if (thresholdTime >= 0) {
			this.bufferMonitor = new VideoCheckBufferMonitor(this, mediaPlayer, thresholdTime, listener, infoListener);
		} else {
			Logger.warn("XMVideoView", "---------CheckBuffer can\'t start , because of duration < 0!-----------");
		}
	}

	public String getErrorMessage(int errorType) {
		return PlayerErrors.describeError(errorType);
	}

	/**
	 * Clears the URLs and URI so no open proceeds until a new source is set, stops the reporter,
	 * cancels queued tasks and releases the player with both states reset to 0. Clearing playUrl
	 * also makes the next initPlayUrl treat any source as new. With async false it runs on the
	 * calling thread.
	 */
	public void releaseAsync(boolean async) {
		Runnable run = new Runnable() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
				logState("release");
				checkUrl = playUrl = "";
				uri = null;
				releaseReporterTask();
				cancelPendingTasks();
				releasePlayer(true);
			}
		};
		if (async) {
			executor.execute(run);
		} else {
			run.run();
		}
	}

	public void release() {
		this.releaseAsync(true);
	}

	/**
	 * Cancelling interrupts the ReporterTask's sleep, which makes it return without writing.
	 */
	void releaseReporterTask() {
		if (this.reporterFuture != null) {
			this.reporterFuture.cancel(true);
			this.reporterFuture = null;
		}
		Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "releaseReporterTask(释放中断率上报任务)");
	}

	/**
	 * Cancels a queued stop and queues the cached task; targetState becomes 6 even when the player
	 * is not ready, so onPrepared will not start playback.
	 */
	public void stopPlayback() {
		if (this.stopFuture != null) {
			this.stopFuture.cancel(true);
		}

		if (this.stopTask == null) {
			this.stopTask = new Callable() {
				public Object call() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
					XMVideoView.this.recording = false;
					XMVideoView.this.logState("stop");
					if (XMVideoView.this.isInPlaybackState()) {
						try {
							if (XMVideoView.this.mediaPlayer.isPlaying()) {
								XMVideoView.this.mediaPlayer.stop();
							}

							XMVideoView.this.currentState = 6;
							setBufferMonitorCheckStatus(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					XMVideoView.this.targetState = 6;
					return null;
				}
			};
		}

		this.stopFuture = this.executor.submit(this.stopTask);
	}

	/**
	 * stop, reset and release are each tried on their own so that a failure in one, such as stop
	 * on a player that never prepared, does not skip the others. clearState false keeps
	 * targetState so a reopened player still honours an earlier start().
	 */
	private void releasePlayer(boolean clearState) {
		this.recording = false;
		this.currentState = 0;
		if (clearState) {
			this.targetState = 0;
		}

		if (mediaPlayer != null) {
			try {
				this.mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				this.mediaPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				this.mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.stopBufferMonitor();
			this.mediaPlayer = null;
		}

	}

	private void openVideo(final boolean isRefreshUi) {
		if (this.openFuture != null) {
			this.openFuture.cancel(true);
		}

		// The task is cached, so it keeps the isRefreshUi value of the call that created it.
		if (this.openTask == null) {
			this.openTask = new Callable() {
				public Object call() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
					// Proceeds only when a URI is set, the surface of the chosen kind exists and
					// surfaceReady is true; otherwise it only logs, and the next surface callback
					// or source change submits the open again.
					if (uri != null && (textureView == null || surfaceTexture != null) && (surfaceView == null || surfaceHolder != null) && surfaceReady) {
						try {
							XMVideoView.this.logState("openVideo");
							XMVideoView.this.logState("openVideo ：mediaplayer is null ? " + (mediaPlayer == null) + " openVideoReleaseMediaPlayer : " + releaseOnOpen);
							// A new player gets this view's listeners; a reused one is stopped if
							// it is playing and reset before it takes the new data source.
							if (releaseOnOpen || mediaPlayer == null) {
								XMVideoView.this.releasePlayer(false);
								XMVideoView.this.mediaPlayer = new MediaPlayer();
								mediaPlayer.setOnPreparedListener(XMVideoView.this);
								mediaPlayer.setOnVideoSizeChangedListener(XMVideoView.this);
								mediaPlayer.setOnBufferingUpdateListener(XMVideoView.this);
								mediaPlayer.setOnCompletionListener(XMVideoView.this);
								mediaPlayer.setOnErrorListener(internalErrorListener);
								mediaPlayer.setOnInfoListener(internalInfoListener);
							} else {
								if (XMVideoView.this.isInPlaybackState()) {
									XMVideoView.this.mediaPlayer.stop();
								}
								XMVideoView.this.mediaPlayer.reset();
								XMVideoView.this.currentState = 0;
								XMVideoView.this.stopBufferMonitor();
							}
							XMVideoView.this.mediaPlayer.setScreenOnWhilePlaying(true);
							XMVideoView.this.mediaPlayer.setAudioStreamType(3);
							XMVideoView.this.bufferPercent = 0;

							if (useTextureView) {
								// The Surface wrapper is created once and reused until releaseAll
								// clears it.
								surface = surface == null ? new Surface(surfaceTexture) : surface;
								mediaPlayer.setSurface(surface);
							} else {
								mediaPlayer.setDisplay(surfaceHolder);
							}

							onBeforeOpen();
							XMVideoView.this.mediaPlayer.setDataSource(appContext, uri, headers);
							// prepareAsync returns at once; onPrepared continues the sequence when
							// preparation finishes.
							XMVideoView.this.mediaPlayer.prepareAsync();
							XMVideoView.this.currentState = 1;

							// Binding is posted because the controller must be touched on the UI
							// thread.
							if (mediaPlayer != null && XMVideoView.this.mediaController != null) {
								XMVideoView.this.post(new Runnable() {
									public void run() {
										XMVideoView.this.bindMediaController();
									}
								});
							}
						} catch (Exception e) {
							// Failures set both states to -1 and report through onError on the UI
							// thread, with -999 when the exception text names
							// IllegalStateException and 1 otherwise.
							Log.w("XMVideoView", "openVideo , Unable to open content: " + uri, e);
							currentState = -1;
							targetState = -1;
							final int errorCode ;
							if(e.toString().contains("IllegalStateException")){
								errorCode = -999;
							}else{
								errorCode = 1;
							}
							XMVideoView.this.post(new Runnable() {
								public void run() {
									internalErrorListener.onError(mediaPlayer, errorCode, 0);
								}
							});
						}

						// Refreshes layout only when the cached task was created by a source
						// change.
						if (isRefreshUi) {
							XMVideoView.this.post(layoutRunnable);
						}

						return null;
					} else {
						logState("it 's not do openVideo isRefreshUi = " + isRefreshUi + " mUri = " + uri + "\n mIsSurfaceViewCreated = " + surfaceReady + " mSurfaceHolder = " + surfaceHolder + " mSurfaceTexture = " + surfaceTexture);
						return null;
					}
				}

			};
		}

		this.openFuture = this.executor.submit(this.openTask);
	}

	/**
	 * Seeks at once in a playback state; otherwise, or when the seek throws, the position is kept
	 * in pendingSeekPosition for onPrepared or updateSurfaceSize. Statistics stay off until
	 * onSeekComplete.
	 */
	private class SeekTask implements Callable {
		private int seekPosition;

		public void setSeekPosition(int position) {
			this.seekPosition = position;
		}

		public Object call() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
			XMVideoView.this.recording = false;
			XMVideoView.this.logState("seekTo");
			if (XMVideoView.this.isInPlaybackState()) {
				try {
					mediaPlayer.seekTo(this.seekPosition);
					XMVideoView.this.pendingSeekPosition = 0;
				} catch (Exception e) {
					XMVideoView.this.pendingSeekPosition = this.seekPosition;
					e.printStackTrace();
				}

			} else {
				XMVideoView.this.pendingSeekPosition = this.seekPosition;
			}

			return null;
		}
	}

	/**
	 * Hook for subclasses, run on the executor after the surface is attached and before
	 * setDataSource.
	 */
	protected void onBeforeOpen(){

	}
	/**
	 * Fields are public so setDataSource can retarget the cached instance.
	 */
	private class OpenSourceTask implements Callable {

		public Uri uri;
		public Uri fallbackUri;
		public Map<String, String> headers;
		public OpenSourceTask(Uri videoUri, Uri fallbackUri, Map<String, String> headers) {
			this.uri = videoUri;
			this.fallbackUri = fallbackUri;
			this.headers = headers;
		}

		@Override
		public Object call() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
			// uri must be non-null here; a null fallbackUri becomes an empty string.
			XMVideoView.this.initPlayUrl(uri.toString(), fallbackUri == null ? "" : fallbackUri.toString());
			XMVideoView.this.uri = uri;
			XMVideoView.this.headers = headers;
			XMVideoView.this.pendingSeekPosition = 0;
			openVideo(true);
			return null;
		}
	}

	// Once a minute, writes the interrupt statistics to local storage until the surface is gone or the task is cancelled.
	private class ReporterTask implements Runnable {

		/**
		 * Does nothing when no reporter object is set. Each round waits until 60 s of uptime have
		 * passed since the round began, checking the surface after every wake; an interrupt from
		 * cancel or a surface found gone ends the task.
		 */
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			XMVideoViewReporter xmVideoViewReporter;
			if (XMVideoView.this.reporter == null) {
				xmVideoViewReporter = XMVideoView.this.getXMVideoViewReporter();
			} else {
				xmVideoViewReporter = XMVideoView.this.reporter;
			}

			if (xmVideoViewReporter != null) {
				try {
					while (true) {
						long start = SystemClock.uptimeMillis();
						long sleepTime = 60000L;
						boolean exit;

						while (true) {
							try {
								exit = XMVideoView.this.useTextureView ? XMVideoView.this.surface == null : XMVideoView.this.surfaceHolder == null;
								if (exit) {
									break;
								}

								Thread.sleep(sleepTime);
							} catch (InterruptedException ignored) {
								exit = true;
								break;
							}

							// Recomputes the remaining time so an early wake still waits out the
							// minute; for example, a round started at 0 and woken at 45000 sleeps
							// 15000 more.
							sleepTime = start + 60000L - SystemClock.uptimeMillis();
							if (sleepTime <= 0L) {
								break;
							}
						}

						if (exit) {
							return;
						}

						DecimalFormat df = new DecimalFormat("0.00");
						Logger.debug("XMVideoView", "[InterruptPercentReporter]：" + "--------------Write InterruptPercentReporter(将中断事件上报内容写入本地文件中)--------------");
						// Writes only while a source is set and recording, so paused or stopped
						// minutes add neither a check nor a stall.
						if (!TextUtils.isEmpty(XMVideoView.this.playUrl) && XMVideoView.this.recording) {
							// A stall still running at the check counts once more unless
							// onInfoEvent counted it since the last check, so a long stall adds
							// one per further minute.
							boolean isInterruptDuration = XMVideoView.this.lastInfoCode == 701;
							Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "isInterruptDuration(当前是否处于视频中断期) : " + isInterruptDuration + " ，mIsAddedInterruptCount : " + XMVideoView.this.interruptCounted);
							if (isInterruptDuration) {
								if (XMVideoView.this.interruptCounted) {
									XMVideoView.this.interruptCounted = false;
								} else {
									++XMVideoView.this.interruptCount;
								}
							}

							++XMVideoView.this.checkCount;
							// Example: 3 stalls over 12 checks give 3 * 100 / 12 = 25.0;
							// DecimalFormat rounds to two decimals before it is parsed back.
							XMVideoView.this.interruptRate = 1.0F * XMVideoView.this.interruptCount * 100.0F / XMVideoView.this.checkCount;
							XMVideoView.this.interruptRate = Float.parseFloat(df.format(XMVideoView.this.interruptRate));
							xmVideoViewReporter.extra.put("起播时间", XMVideoView.this.playStartTime);
							xmVideoViewReporter.extra.put("中断率",  XMVideoView.this.interruptRate + "%");
							xmVideoViewReporter.extra.put("中断次数", XMVideoView.this.interruptCount);
							// checkCount is stored as the duration value, one unit per minute
							// check.
							xmVideoViewReporter.extra.put("播放时长", String.valueOf(XMVideoView.this.checkCount));
							String reporterJson = EventReporter2.gson.toJson(xmVideoViewReporter);
							Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "write reporter(写入文件的内容) : " +  "\n" + reporterJson);
							// Each write replaces the previous record under the same key, so the
							// store holds only the latest totals, which reportInterruptEvent later
							// sends.
							ConfigProvider.getConfig().putString("XMVideoView", reporterJson);
						} else {
							Logger.info("XMVideoView", "[InterruptPercentReporter]：" + "mPlayUrl : " + XMVideoView.this.playUrl + " mIsRecord(是否记录到本地) : " + XMVideoView.this.recording);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
