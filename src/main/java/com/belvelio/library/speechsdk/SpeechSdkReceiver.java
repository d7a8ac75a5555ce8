/*
 * Reads the boolean extra "SpeechDiscernState" from each broadcast and passes it to the subclass's
 * onCusReceive; a missing key arrives as false.
 */
package com.belvelio.library.speechsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 通过BroadcastReceiver来通信的方法抽象类，<br/>
 * 收到广播时读取其中的语音识别状态，并交给onCusReceive处理
 */
public abstract class SpeechSdkReceiver extends BroadcastReceiver {

	private static final String TAG = "SpeechSdkReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		boolean isOK =  extras.getBoolean("SpeechDiscernState");
		onCusReceive(isOK);
	}
	
	public abstract void onCusReceive(Boolean result);

}
