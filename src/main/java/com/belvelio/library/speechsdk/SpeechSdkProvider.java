/*
 * Receives events from the speech SDK through ContentProvider.call and hands each one to an
 * overridable hook in the subclass. The SDK sends a method name, an optional arg string and an
 * extras Bundle; getBundle matches the name against the METHOD_ constants, unpacks that event's
 * keys and calls the hook. Only the speech-recognition event returns data, which is the subclass's
 * boolean; every other event returns null. Apart from onReceiveMessage, every hook does nothing
 * until overridden. The query, insert, update, delete and getType methods are inert, so call is
 * the only path data takes through this provider.
 */
package com.belvelio.library.speechsdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 通过ContentProvider通信的方法，此类是sdk与app通信的主要方式，所发生的事件，会用call方式传送到app端；
 */
public abstract class SpeechSdkProvider extends ContentProvider {

	private static final String TAG = "SpeechSdkProvider";

	/**
	 * tts播放结束时的结果-未开始播放结束
	 */
	public static final int TTS_RESULT_NOSTART = 0;
	
	/**
	 * tts播放结束时的结果-播放中被打断
	 */
	public static final int TTS_RESULT_INTERRUPT = 1;
	
	/**
	 * tts播放结束时的结果-正常播结束
	 */
	public static final int TTS_RESULT_END = 2;

	/*
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		android.util.Log.i(TAG, "SpeechSdkProvider onCreate");
		// Nothing is initialised here, so this base class holds no state between calls.
		return true;
	}

	/*
	 * @see android.content.ContentProvider#call(java.lang.String,
	 * java.lang.String, android.os.Bundle)
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// The thread name is logged because call runs on whatever thread delivers it; for a caller
		// in another process that is a binder thread, so hooks that touch the UI have to post to
		// the main thread.
		android.util.Log.d(TAG, "SpeechSdkProvider method be called,method="
				+ method + " arg=" + arg + " extras=" + extras + " Thread="
				+ Thread.currentThread().getName());
		// Whatever getBundle returns goes straight back to the caller of ContentResolver.call.
		return getBundle(method, arg, extras);
	}

	// 处理调用的方法，并返回数据
	private Bundle getBundle(String method, String arg, Bundle extras) {

		// Names are matched exactly and case-sensitively. An unmatched or null name skips every
		// branch and gets the null reply. A missing string key reaches the hook as null and a
		// missing int key as 0.
		if (METHOD_RECEIVE_MESSAGE.equals(method)) {
			// Branches that read extras need the caller to send a non-null Bundle.
			String code = extras.getString("code");// 获得通信码
			String content = extras.getString("content");// 获得通信内容
			onReceiveMessage(code, content);
		} else if (METHOD_TTS_END.equals(method)) {
			// The TTS start and end events carry no payload and read nothing from extras or arg.
			TTSEnd();
		} else if (METHOD_TTS_START.equals(method)) {
			TTSStart();
		} else if (METHOD_HIT_HEAD.equals(method)) {
			// The head-hit location comes from the plain arg string rather than from extras.
			hitHead(arg);
		} else if (METHOD_ONKEYDOWN.equals(method)) {
			// Key down, key up and long press all use the same two keys: "keyCode" and a
			// parcelable KeyEvent under "event".
			int keyCode = extras.getInt("keyCode");
			KeyEvent event = extras.getParcelable("event");
			onKeyDown(keyCode, event);
		} else if (METHOD_ONKEYUP.equals(method)) {
			int keyCode = extras.getInt("keyCode");
			KeyEvent event = extras.getParcelable("event");
			onKeyUp(keyCode, event);
		} else if (METHOD_ONKEYLONGPRESS.equals(method)) {
			int keyCode = extras.getInt("keyCode");
			KeyEvent event = extras.getParcelable("event");
			onKeyLongPress(keyCode, event);
		} else if (METHOD_SELF_TTS_END.equals(method)) {
			int state = extras.getInt("state");
			
			// sid identifies which speech request finished, and its outcome arrives as the int
			// "state".
			onTTSEndSelf(extras.getString("sid"), state);
		} else if (METHOD_SPEECH_RECOGNATION_RESULT.equals(method)) {
			String content = extras.getString("content");
			// This is the only event with a reply. For example, a subclass that consumes the
			// phrase returns true, and the caller reads isProcess=true. The default implementation
			// yields false.
			boolean handleSpeechRecognationResult = handleSpeechRecognitionResult(content);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isProcess", handleSpeechRecognationResult);
			return bundle;
		} else if (METHOD_ON_PLAY_VIDEO_PREPARED.equals(method)) {
			String tag = extras.getString("tag");
			onPlayVideoPrepared(tag);
		} else if (METHOD_ON_PLAY_VIDEO_COMPLETION.equals(method)) {
			String tag = extras.getString("tag");
			onPlayVideoCompletion(tag);
		} else if (METHOD_ON_PLAY_VIDEO_ERROR.equals(method)) {
			// The video and image error events share the key pair "tag", which identifies the
			// request, and "errorInfo".
			String tag = extras.getString("tag");
			String errorInfo = extras.getString("errorInfo");
			onPlayVideoError( tag,errorInfo);
		} else if (METHOD_ON_SHOW_IMAGE_ERROR.equals(method)) {
			String tag = extras.getString("tag");
			String errorInfo = extras.getString("errorInfo");
			onShowImageError( tag,errorInfo);
		}
		// This is the reply for every event except speech recognition, including unknown names.
		return null;
	}

	/**
	 * 当通信时调用的方法
	 * 
	 * @param code
	 * @param content
	 */
	public abstract void onReceiveMessage(String code, String content);

	/**
	 * 当tts开始播放时调用此方法
	 */
	public void TTSStart() {
	}

	/**
	 * 当tts播放播放结束时调用的方法
	 */
	public void TTSEnd() {
	}
	
	/**
	 * tts播放回调，在tts调用完成时回调
	 * 通过参数获得tts的结果
	 * 
	 * @param sid tts调用的id
	 * @param state 调用的结果
	 */
	public void onTTSEndSelf(String sid, int state) {
	}

	/**
	 * 当头部被点击
	 * 
	 * @param location
	 */
	public void hitHead(String location) {
	}

	/*
	 * @see android.content.ContentProvider#query(android.net.Uri,
	 * java.lang.String[], java.lang.String, java.lang.String[],
	 * java.lang.String)
	 */
	@Override
	public Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3,
			String arg4) {
		// Like getType, insert, delete and update, this returns nothing or zero rows, so no data
		// can be read or written through the URI side of the provider.
		return null;
	}

	/*
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri arg0) {
		return null;
	}

	/*
	 * @see android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri arg0, ContentValues arg1) {
		return null;
	}

	/*
	 * @see android.content.ContentProvider#delete(android.net.Uri,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		return 0;
	}

	/*
	 * @see android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri arg0, ContentValues arg1, String arg2,
			String[] arg3) {
		return 0;
	}

	/**
	 * 当复杂的手势被按下的时候调用此方法
	 * 
	 * @param keyCode
	 * @param event
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
	}

	/**
	 * 当复杂的手势被抬起的时候调用
	 * 
	 * @param keyCode
	 * @param event
	 */
	public void onKeyUp(int keyCode, KeyEvent event) {
	}

	/**
	 * 按键长按时调用的方法
	 * 
	 * @param keyCode
	 * @param event
	 */
	public void onKeyLongPress(int keyCode, KeyEvent event) {
	}
	
	/**
	 * 当通过语音来控制app是，如果进程没有被唤醒，app底层会将语音监听的识别结果直接传递到app中，并且调用此方法<br/>
	 * app如果能够处理语音的功能，需要return true；否则，return false，底层调用会受影响。
	 * 
	 * @param result
	 * @return
	 */
	public boolean handleSpeechRecognitionResult(String result) {
		// Returning false tells the caller that the recognition result was not handled here.
		return false;
	}
	
	/**
	 * 视频文件播放完毕的回调
	 * 
	 * @param tag
	 */
	public void onPlayVideoCompletion(String tag) {
	}
	
	/**
	 * 视频准备播放的回调
	 * 
	 * @param tag
	 */
	public void onPlayVideoPrepared(String tag) {
	}
	
	/**
	 * 视频文件播放失败的回调
	 * 
	 * @param tag
	 * @param errorInfo
	 */
	public void onPlayVideoError(String tag,String errorInfo) {
	}
	
	/**
	 * 图片显示过程中的异常回调
	 * 
	 * @param tag
	 * @param errorInfo
	 */
	public void onShowImageError(String tag,String errorInfo) {
	}
	
	/* method constant */
	/**
	 * 语音识别的结果
	 */
	public static final String METHOD_SPEECH_RECOGNATION_RESULT = "speechRecognationResult";
	
	/**
	 * 接收SDK消息
	 */
	private static final String METHOD_RECEIVE_MESSAGE = "onReceiveMessage";
	
	/**
	 * 播放音频的回调
	 * 专门给SDK使用
	 */
	public static final String METHOD_SELF_TTS_END = "selfTtsEnd";
	
	/**
	 * TTS开始播放的回调
	 */
	private static final String METHOD_TTS_START = "TTSStart";
	
	/**
	 * TTS播放结束的回调
	 */
	private static final String METHOD_TTS_END = "TTSEnd";
	
	/**
	 * 头部被点击的回调
	 */
	private static final String METHOD_HIT_HEAD = "hitHead";
	
	/**
	 * 手势被按下
	 */
	private static final String METHOD_ONKEYDOWN = "onKeyDown";
	
	/**
	 * 手势被抬起
	 */
	private static final String METHOD_ONKEYUP = "onKeyUp";
	
	/**
	 * 手势被长按
	 */
	private static final String METHOD_ONKEYLONGPRESS = "onKeyLongPress";
	/**
	 * 视频准备播放的回调
	 */
	public static final String METHOD_ON_PLAY_VIDEO_PREPARED = "onPlayVideoPrepared";
	/**
	 * 视频播放完成的回调
	 */
	public static final String METHOD_ON_PLAY_VIDEO_COMPLETION = "onPlayVideoCompletion";
	/**
	 * 视频播放出错的回调
	 */
	public static final String METHOD_ON_PLAY_VIDEO_ERROR = "onPlayVideoError";
	/**
	 * 图片显示异常的回调
	 */
	public static final String METHOD_ON_SHOW_IMAGE_ERROR = "onShowImageError";
	
}
