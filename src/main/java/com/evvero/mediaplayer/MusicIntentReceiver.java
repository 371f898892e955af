package com.evvero.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses playback when the audio is about to come out of the speaker, as when headphones are
 * unplugged.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			// setPackage keeps this intent inside the app. It pauses rather than toggles, so a
			// repeated broadcast never resumes playback.
			context.startService(new Intent(MusicService.ACTION_PAUSE).setPackage(context.getPackageName()));
		}
	}
}
