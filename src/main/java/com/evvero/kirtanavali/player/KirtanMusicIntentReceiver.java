/*
 * Logs each broadcast it receives, then passes it unchanged to MusicIntentReceiver.
 */
package com.evvero.kirtanavali.player;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvero.mediaplayer.MusicIntentReceiver;

public class KirtanMusicIntentReceiver extends MusicIntentReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TAG", "I have received intent");
		super.onReceive(context, intent);
	}
}
