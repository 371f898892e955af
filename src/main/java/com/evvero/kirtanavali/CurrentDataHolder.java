/*
 * Process-wide holder of the current type id, the selected Kirtan and a force-reload flag, reached
 * through getInstant. Its values persist until they are overwritten.
 */
package com.evvero.kirtanavali;

public class CurrentDataHolder {
	private static CurrentDataHolder instance = new CurrentDataHolder();
	private int typeid=-1;
	private Kirtan kirtan;
	private boolean forceRelode;
	private CurrentDataHolder(){}
	
	public boolean isForceRelode() {
	    return forceRelode;
    }

	public void setForceRelode(boolean forceRelode) {
	    this.forceRelode = forceRelode;
    }

	public static CurrentDataHolder getInstant(){
		return instance;
	}

	public int getTypeid() {
    	return typeid;
    }

	public void setTypeid(int typeid) {
    	this.typeid = typeid;
    }
	
	/**
	 * Returns -1 when no Kirtan is set, and getType returns null in that case, so callers can test
	 * for no selection.
	 */
	public long getId(){
		return kirtan!=null?kirtan.getId():-1;
	}
	
	public Type getType(){
		return kirtan!=null?kirtan.getType():null;
	}

	public void setKirtan(Kirtan kirtan){
		this.kirtan = kirtan;
	}
	public Kirtan getKirtan(){
		return kirtan;
	}
	
}
