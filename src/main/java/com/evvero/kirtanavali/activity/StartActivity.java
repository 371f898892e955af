/*
 * Start screen that decides, on each launch, whether the song catalog must be built first. A
 * writable database is opened and closed once up front. When the IS_FIRST preference is still true
 * (its default), an AsyncTask reads bundled JSON listings for each URL constant and inserts one
 * kirtan row per MP3 entry. It then clears the flag and opens MainActivity. On later launches it
 * starts the download service and goes straight to MainActivity.
 */
package com.evvero.kirtanavali.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.download.DownloadService;
import com.evvero.shunyalibrary.pref.ApplicationPref;
import com.evvero.shunyalibrary.utils.AsyncUtil;
import com.evvero.shunyalibrary.utils.ConnectionUtil;
import com.evvero.shunyalibrary.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SQLiteDatabase dbInstace = DBUtil
                .getWritableDatabase(getApplicationContext());
        dbInstace.close();
        
        boolean isFirst = ApplicationPref.
                getPrefs(getApplicationContext()).getBoolean(Constant.IS_FIRST,true);
        
        if (isFirst) {
            InitializeData initializeData = new InitializeData();
            AsyncUtil.execute(initializeData);
        } else {
            // service runs in background for pending downloads
                startService(new Intent(DownloadService.ACTION_DOWNLOAD).setPackage(getPackageName()));
                startActivity(new Intent(this, MainActivity.class));
                finish();
        }
        
        setContentView(R.layout.activity_start);

    }

   
    private class InitializeData extends AsyncTask<Void, String, Void> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(StartActivity.this, "",
                    "Loading...");
            // The dialog cannot be cancelled, so the user stays on this screen until the import
            // finishes.
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each public field of Constant.URL supplies one base URL, and each base URL yields
            // one type and one asset file.
            Field[] fields = Constant.URL.class.getFields();

            SQLiteDatabase db = DBUtil
                    .getWritableDatabase(getApplicationContext());
            Kirtan kirtan;
            DAOKirtan daoKirtan = new DAOKirtan(db);

            String title;
         
            for (Field field : fields) {
                try {
                    Object val = field.get(null);
                    String uri = val.toString();
                    // The value ConnectionUtil.getLastBitFromUrl returns for the URL names both
                    // the Type and the asset file files/<value>_files.json.
                    String typeName = ConnectionUtil.getLastBitFromUrl(uri);

                    Type type = Type.getTypeFromName(typeName);

                    // Sends the type name to onProgressUpdate, which shows it in the dialog on the
                    // UI thread.
                    publishProgress(type.toString());

                    InputStream is = StartActivity.this
                            .getAssets()
                            .open("files/" + typeName + "_files"
                                    + ".json");

                    String jString = IOUtils.getStringFromInputStream(is);
                    JSONObject jsonObject = new JSONObject(jString);
                    JSONObject filesJSON = jsonObject
                            .getJSONObject("files");
                    // The asset is expected to have the shape {"files": {"file": [ ... ]}}. A
                    // missing key throws JSONException, and that field is skipped.
                    JSONArray jArray = filesJSON.getJSONArray("file");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject listObject = jArray.getJSONObject(i);
                        // Keeps only entries whose format text contains "mp3" in any letter case.
                        // Entries without a format are ignored.
                        if (listObject.has("format")
                                &&
                                listObject.getString("format")
                                        .toLowerCase(Locale.ENGLISH)
                                        .contains("mp3")) {
                            final String fileName = listObject
                                    .getString("-name");
                            final long modTime = listObject
                                    .getLong("mtime");

                            title = getTItleFromFIleName(fileName);
                         // building kirtan object
                            kirtan = new Kirtan();
                            kirtan.setTitle(title);
                            // The stored URI is the base URL with the file name appended as is.
                            kirtan.setUri(uri + fileName);
                            kirtan.setType(type);
                            kirtan.setTime(modTime);
                            
                            daoKirtan.insert(kirtan);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            
            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The flag is written only after the import loop has finished, so a launch interrupted
            // mid-import runs the import again next time.
            ApplicationPref.getPrefs(getApplicationContext()).edit()
                    .putBoolean(Constant.IS_FIRST, false).commit();
            
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Turns a file name into a title. It strips the .mp3 or .MP3 extension, replaces one fixed
         * token with a space, turns dashes and underscores into spaces, splits at camel case and
         * other changes of character type, rejoins the parts with spaces and capitalizes each
         * word. For example, "radhaKrishna.mp3" becomes "radha" and "Krishna", which becomes
         * "Radha Krishna", and "song12.mp3" becomes "Song 12".
         */
        private String getTItleFromFIleName(String fileName) {
            String[] arr = StringUtils.splitByCharacterTypeCamelCase(fileName
                    .replace(".mp3", "").replace(".MP3", "").replace("BHAKTACHINTAMANI-SGR", " ").trim().replace("-", " ").trim()
                    .replace("_", " ").trim().replace(".mp3", "")
                    .replace("-", " ").replace("_", " "));

            String strOut = "";
            for (String string : arr) {
                strOut += string.trim() + " ";
            }
            System.out.println(strOut);
            strOut = WordUtils.capitalizeFully(strOut).trim();
            return strOut;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the type name passed through publishProgress.
            dialog.setMessage("Retriving List of : " + values[0]);
        }

    }

    
}
