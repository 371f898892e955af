/*
 * A kirtan MusicService that builds the right KirtanListRetiver for each start intent and records
 * the playing kirtan once the player is prepared. It also builds the foreground and update
 * notifications that open CurrentPlayActivity for the current kirtan. When hasNewId accepts the
 * intent, a bookmark or download type always gets a fresh list. Any other new id keeps the loaded
 * full list unless one of the conditions below calls for a rebuild.
 */
package com.evvero.kirtanavali.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.activity.CurrentPlayActivity;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.mediaplayer.MusicService;
import com.evvero.mediaplayer.PrepareMusicRetrieverTask;

public class KirtanavaliPlayer extends MusicService {

	private Notification mNotification;

	private NotificationManager mNotificationManager;


    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

    @Override
    public void prepareIfRequire(Intent intent){
        Log.i("MusicService", "Will Prepare if Reqired");
        if (hasNewId(intent)) {
            if (isBookmarkId(intent)) {
                setmRetriever(new KirtanListRetiver(getApplicationContext(), KirtanListRetiver.PLAY_TYPE_BOOKMARK));
                new PrepareMusicRetrieverTask(getmRetriever(), this).execute();
            } else if (isDownloadId(intent)) {
                setmRetriever(new KirtanListRetiver(getApplicationContext(), KirtanListRetiver.PLAY_TYPE_DOWNLOAD));
                new PrepareMusicRetrieverTask(getmRetriever(), this).execute();
            } else {
                // A rebuild happens when the last prepared list was not the full list, when there
                // is no retriever or current item, when the current item's album differs from the
                // selected type, or when a reload is forced. The forced flag is cleared right
                // after.
                if (CurrentDataHolder.getInstant().getTypeid() != KirtanListRetiver.PLAY_TYPE_ALL || getmRetriever() == null || getmRetriever().getCurrentItem() == null
                        || !CurrentDataHolder.getInstant().getType().toString().equals(getmRetriever().getCurrentItem().getItemAlbum())
                        || CurrentDataHolder.getInstant().isForceRelode()) {
                    setmRetriever(new KirtanListRetiver(getApplicationContext(),  KirtanListRetiver.PLAY_TYPE_ALL));
                    new PrepareMusicRetrieverTask(getmRetriever(), this).execute();
                    CurrentDataHolder.getInstant().setForceRelode(false);
                    Log.i("MusicService", "Preparing for the media player");
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Saves the id of the retriever's current item, so a current item must already be set.
        DBCommand.updatePlayingKirtan(this,getmRetriever().getCurrentItem().getItemId());
        super.onPrepared(mp);
    }

    @Override
	public void onMusicRetrieverPrepared() {
        super.onMusicRetrieverPrepared();
	}

    @Override
    public void setUpAsForeground(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("dummy","dummy");
        // The vato_id extra tells CurrentPlayActivity which kirtan is playing.
        bundle.putLong("vato_id",getmRetriever().getCurrentItem().getItemId());
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), CurrentPlayActivity.class).putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);
        // A bare Notification carries the ticker, icon and ongoing flag. recoverBuilder then turns
        // it into a builder that adds the title, text and tap intent.
        mNotification = new Notification();
        mNotification.tickerText = text;
        mNotification.icon = R.drawable.ic_stat_playing;
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotification = Notification.Builder.recoverBuilder(getApplicationContext(), mNotification).setContentTitle("Kirtanavali").setContentText(text).setContentIntent(pi).build();
        // Uses the same id 999 as updateNotification, so updates replace this foreground
        // notification.
        startForeground(999, mNotification);
    }

    @Override
    public void updateNotification(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("dummy","dummy");
        bundle.putLong("vato_id",getmRetriever().getCurrentItem().getItemId());
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), CurrentPlayActivity.class).putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);
        // Builds on the notification from setUpAsForeground, so that method must run first.
        mNotification = Notification.Builder.recoverBuilder(getApplicationContext(), mNotification).setContentTitle("Kirtanavali").setContentText(text).setContentIntent(pi).build();
        mNotificationManager.notify(999, mNotification);
    }

    /**
     * True only when both the "new_id" and "type" extras are present and type equals
     * PLAY_TYPE_BOOKMARK (12).
     */
    private boolean isBookmarkId(Intent intent){
        boolean hasNewId = intent != null && intent.getExtras() != null && intent.getExtras().containsKey("new_id");
        hasNewId = hasNewId && intent.getExtras().containsKey("type");
        if(hasNewId){
            int type = intent.getExtras().getInt("type");
            hasNewId = KirtanListRetiver.PLAY_TYPE_BOOKMARK == type;
        }
        return  hasNewId;
    }

    /**
     * True only when both the "new_id" and "type" extras are present and type equals
     * PLAY_TYPE_DOWNLOAD (13).
     */
    private boolean isDownloadId(Intent intent){
        boolean hasNewId = intent != null && intent.getExtras() != null && intent.getExtras().containsKey("new_id");
        hasNewId = hasNewId && intent.getExtras().containsKey("type");
        if(hasNewId){
            int type = intent.getExtras().getInt("type");
            hasNewId = KirtanListRetiver.PLAY_TYPE_DOWNLOAD == type;
        }
        return  hasNewId;
    }

}
