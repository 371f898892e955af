/*
 * Supplies the media player with a playlist of kirtans and tracks the current one. prepare must
 * run before the other methods. It picks a query from the play type (all kirtans of the type saved
 * in preferences, bookmarked ones, or downloaded ones), records the play type in CurrentDataHolder
 * and loads the list. getItem sets the current item, and getNextItem and getPreviousItem return
 * the ids of its neighbours without moving it.
 */
package com.evvero.kirtanavali.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.KirtanavaliApp;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.mediaplayer.MusicItem;
import com.evvero.mediaplayer.MusicRetriever;
import com.evvero.shunyalibrary.pref.ApplicationPref;

import java.util.ArrayList;
import java.util.Collections;

public class KirtanListRetiver implements MusicRetriever{
	
	
	public static final int PLAY_TYPE_ALL = 11;
	
	public static final int PLAY_TYPE_BOOKMARK = 12;
	
	public static final int PLAY_TYPE_DOWNLOAD = 13;
		
	/**
	 * Set only by getItem, and null until an id is found.
	 */
	private MusicItem currentItem;
	
	private Context mContext;
	
	private ArrayList<Kirtan> mList;
	
	private Type mCurrentKirtanType;
    
    private int playType;
	
	public KirtanListRetiver(Context context,int playType) {
		this.mContext = context;
		this.playType = playType;
	}
	
	
	@Override
	public MusicItem getCurrentItem() {
		return this.currentItem;
	}
	
	public ArrayList<Kirtan> getPlayingList(){
		return this.mList;
	}

	/**
	 * Linear search by id. A null or unknown id returns null and leaves the current item as it
	 * was.
	 */
	@Override
	public MusicItem getItem(Long itemId) {
		if(itemId != null){
			for(MusicItem item:this.mList){
				if(itemId.equals(item.getItemId())){
					this.currentItem = item;
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * With the current item at index 2 of 5, this returns the id at index 3; at the last index it
	 * returns null. With no current item, indexOf gives -1, so the first item's id is returned.
	 */
	@Override
	public Long getNextItem() {
		Long item = null;
		int i = mList.indexOf(currentItem);
		Log.d(MusicRetriever.class.getSimpleName(), "Current Item Id: "+i);
		i++;
		if(i< mList.size()){
			Log.d(MusicRetriever.class.getSimpleName(), "Now Item Id: "+i);
			item = mList.get(i).getItemId();
		}
		return item;
	}

	/**
	 * Returns null at index 0, and also with no current item, since indexOf then gives -1.
	 */
	@Override
	public Long getPreviousItem() {
		Long item = null;
		int i = mList.indexOf(currentItem);
		Log.d(MusicRetriever.class.getSimpleName(), "Current Item Id: "+i);
		i--;
		if(i >= 0){
			Log.d(MusicRetriever.class.getSimpleName(), "Now Item Id: "+i);
			item = mList.get(i).getItemId();
		}
		return item ;
	}

	@Override
	public void prepare() {
		SharedPreferences sp = ApplicationPref.getPrefs(mContext);
		// Falls back to BHAKTCHINTAMANI when no type is saved. Type.valueOf throws for a stored
		// name that matches no constant.
		String type = sp.getString(Constant.TYPE_NAME, Type.BHAKTCHINTAMANI.name());
		this.mCurrentKirtanType = Type.valueOf(type);
		String query ;
		switch(this.playType){
		case PLAY_TYPE_ALL : query = KirtanavaliApp.getKirtanQueryPlay(mCurrentKirtanType);
				CurrentDataHolder.getInstant().setTypeid(PLAY_TYPE_ALL);
				break;
		case PLAY_TYPE_BOOKMARK : query = "Select * from "+Kirtan.class.getSimpleName()+ " where bookmarked = 'true'" + " order by title";
			CurrentDataHolder.getInstant().setTypeid(PLAY_TYPE_BOOKMARK);
			break;
		case PLAY_TYPE_DOWNLOAD : query = "Select * from "+Kirtan.class.getSimpleName()+ " where downloded = 'true'" + " order by title";
			CurrentDataHolder.getInstant().setTypeid(PLAY_TYPE_DOWNLOAD);
			break;
		// Any other play type fails here, before any query runs.
		default: throw new IllegalArgumentException("Illegal Argument ["+playType+"]");
		}
		mList = DBCommand.getKirtanList(mContext, query);
        // Only the full list is sorted; the bookmark and download queries already order by title.
        if(this.playType ==  PLAY_TYPE_ALL){
            Collections.sort(this.mList);
        }
	}
}
