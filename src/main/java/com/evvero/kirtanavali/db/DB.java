package com.evvero.kirtanavali.db;

import android.provider.BaseColumns;

/**
 * Column names here must match what Kirtan and the model classes read from cursors, since they
 * read rows via SELECT *.
 */
public class DB {

	/**
	 * Required by SQLiteOpenHelper database constructor.
	 */
	public static final String AMRUT_DB_NAME = "amrut_db.sqlite";

	/**
	 * This value needs to increase every time if new table is added or any
	 * database schema change happens. Otherwise database will not upgrade.
	 */
	public static final int AMRUT_DB_VERSION = 4;

	/**
	 * Table schema for Kirtan data model.
	 */
	public static interface DBKirtan {
		/** Unique ID used to represent this Kirtan record in the database */
		public static final String _ID = BaseColumns._ID;
		/** Title of the Kirtan */
		public static final String TITLE = "title";
		/** Time of the Kirtan */
		public static final String TIME = "time";
		/** position of the Kirtan in the list */
		public static final String SEQUENCE = "Sequence";
		/** Type of the Kirtan */
		public static final String TYPE = "type";
		/** URI of the Kirtan song or video */
		public static final String URI = "uri";
		/** Path of downloaded Kirtan */
		public static final String DOWNLODED = "downloded";
		/** Is Kirtan bookmarked individually */
		public static final String BOOKMARK_INDI = "bookmark_indi";
		/** Is Kirtan bookmarked */
		public static final String BOOKMARKED = "bookmarked";
		/** Is current playing Kirtan */
		public static final String CurrentPlaying = "playng";

		/** Name of the table that holds these records */
		public static final String TABLE_NAME = "Kirtan";

		/** CREATE TABLE SQL command to generate this table */
		public static final String CREATE_TABLE = "CREATE TABLE "
				+ DBKirtan.TABLE_NAME
				+ " ( "
				+ DBKirtan._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + DBKirtan.TITLE
				+ " TEXT " + "," + DBKirtan.TIME + " INTEGER " + ","
				+ DBKirtan.SEQUENCE + " INTEGER DEFAULT '0'" + ","
				+ DBKirtan.TYPE + " TEXT " + "," + DBKirtan.URI + " TEXT " + ","
				+ DBKirtan.DOWNLODED + " TEXT " + "," + DBKirtan.BOOKMARK_INDI + " TEXT " + ","
						+ DBKirtan.BOOKMARKED + " TEXT" + ")"
		;
	}

	/**
	 * Table schema for Note data model.
	 */
	public static interface DBNotes {
		/** Unique ID used to represent this Note record in the database */
		public static final String _ID = BaseColumns._ID;
		/** title used to show Note details */
		public static final String TITLE = "title";
		/** description used to show Note details */
		public static final String DESC = "desc";

		/** Name of the table that holds these records */
		public static final String TABLE_NAME = "Notes";

		/** CREATE TABLE SQL command to generate this table */
		public static final String CREATE_TABLE = "CREATE TABLE "
				+ DBNotes.TABLE_NAME
				+ " ( "
				+ DBNotes._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + DBNotes.TITLE
				+ " TEXT " + "," + DBNotes.DESC + " TEXT" + ")";
	}

	/**
	 * Table schema for Download data model.
	 */
	public static interface DBDownloads {
		/**
		 * Unique ID used to represent this Download record in the database
		 */
		public static final String _ID = BaseColumns._ID;
		/** uri used to show Download details */
		public static final String URI = "uri";
		/** name used to show Download details */
		public static final String NAME = "name";
		/** Id used to show Download details */
		public static final String VATO_ID = "vato_id";

		/** Name of the table that holds these records */
		public static final String TABLE_NAME = "Downloads";

		/** CREATE TABLE SQL command to generate this table */
		public static final String CREATE_TABLE = "CREATE TABLE "
				+ DBDownloads.TABLE_NAME
				+ " ( "
				+ DBDownloads._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + DBDownloads.URI
				+ " TEXT " + "," + DBDownloads.NAME + " TEXT " + ","
				+ DBDownloads.VATO_ID + " INTEGER UNIQUE" + ")";
	}

}
