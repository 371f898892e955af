/*
 * Gives each app type its own private SharedPreferences file, named by the code that
 * ApplicationUtil.getTypeApp returns. The string constants are the key names stored in that file.
 */
package com.evvero.shunyalibrary.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvero.shunyalibrary.ApplicationUtil;

public class ApplicationPref {

    public static final String IS_FIRST = "is_first";
    public static final String CUR_CATEGORY_ID = "cur_category_id";
    public static final String CUR_TRAILER_ID = "cur_trailer_id";
    public static final String CUR_CATEGORY_NAME = "category_name";
    public static final String DB_VERSION = "db_version";
    public static final String DATA_LAST_LOAD = "load_date";


    public static final SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);
    }


    private static String getPrefName(Context context) {
        // Codes 1 to 4 each map to a fixed file name. Any other code makes getPrefName return
        // null, and getPrefs passes that null on as the file name.
        switch (ApplicationUtil.getTypeApp(context)) {
            case 1:
                return "GeekTrailer";
            case 2:
                return "AmrutVani";
            case 3:
                return "VideoMesh";
            case 4:
                return "Kirtanavali";
            default:
                return null;
        }
    }
}
