/*
 * Builds SQL text for the Kirtan rows of one type, sorted by Sequence and then title. The list
 * query fetches only _id and title.
 */
package com.evvero.kirtanavali;

public class KirtanavaliApp {

	public static String getKirtanQueryList(Type kirtanType){
		return "Select _id, title from Kirtan where type='" + kirtanType.name() + "' order by Sequence, title";		
	}
	
	public static String getKirtanQueryPlay(Type kirtanType){
		return "select * from Kirtan where type='" + kirtanType.name() + "' order by Sequence, title";		
	}
	
}
