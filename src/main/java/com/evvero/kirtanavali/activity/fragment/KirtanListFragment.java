/*
 * Lists the kirtans of the current Type from a SQLite query in a drag-sortable list, opens
 * CurrentPlayActivity for a tapped row, and can queue every kirtan of the type for download. The
 * type comes from preferences in onStart or from invokeCategoryChange, and each change builds a
 * new cursor adapter after closing the previous cursor. A drop that moves a row sets the
 * CurrentDataHolder force-reload flag, and while it is set updateIndex writes the shown order to
 * the database on a background thread. onCreateView must run before any adapter work, since it
 * assigns listView.
 */
package com.evvero.kirtanavali.activity.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.KirtanavaliApp;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.activity.CurrentPlayActivity;
import com.evvero.kirtanavali.activity.MainActivity;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.db.model.Download;
import com.evvero.kirtanavali.download.DownloadService;
import com.evvero.shunyalibrary.pref.ApplicationPref;
import com.evvero.shunyalibrary.trailer.db.DBException;
import com.evvero.shunyalibrary.utils.UiUtils;
import com.evvero.shunyalibrary.utils.Utils;

import java.util.ArrayList;

public class KirtanListFragment extends Fragment implements
		MainActivity.ActivityEventListener {

	private static final String TAG = KirtanListFragment.class.getSimpleName();

	private KirtanListAdapter mAdapter;

	private Type mType;
	private DragSortListView listView;

	@Override
	public void invokeCategoryChange(Type type) {
		this.mType = type;
		changeAdapter(type);
	}

	private void changeAdapter(Type type) {
		String query = KirtanavaliApp.getKirtanQueryList(type);
		SQLiteDatabase sqliteDB = DBUtil.getReadableDatabase(getActivity());
		Cursor cursor = sqliteDB.rawQuery(query, null);

		String[] cols = new String[] { "title" };
		int[] ids = new int[] { R.id.kirtanTitle };
		// updateIndex reads row ids from the old adapter, so it has to run before that adapter's
		// cursor is closed.
		if (mAdapter != null) {
			updateIndex();
			mAdapter.getCursor().close();
		}
		mAdapter = new KirtanListAdapter(getActivity(), cursor, cols, ids);
		setListAdapter();
		sqliteDB.close();
		UiUtils.fadeOut(getListView(), false);
		UiUtils.fadeIn(getListView());
	}

	private ListView getListView() {
		return listView;
	}

	private void setListAdapter() {
		getListView().setAdapter(mAdapter);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kirtan_list_view, container,
				false);
		listView = (DragSortListView) view.findViewById(android.R.id.list);
		// A plain Fragment has no list click dispatch, so item clicks are forwarded to
		// onListItemClick by hand.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(getListView(), view, position, id);

			}
		});
		getListView().setFastScrollEnabled(true);
		// setFastScrollAlwaysVisible exists only from API 11, hence the version check.
		if (Utils.hasHoneyComb()) {
			getListView().setFastScrollAlwaysVisible(true);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		String type = ApplicationPref
				.getPrefs(getActivity())
				.getString(Constant.TYPE_NAME, Type.BHAKTCHINTAMANI.name());
		mType = Type.valueOf(type);
		changeAdapter(mType);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves a reordering made since the last save when the fragment stops.
		updateIndex();
	}

	private void updateIndex() {

		// Only writes when a drop has moved a row. For example, rows with ids 7, 3 and 9 shown in
		// that order produce the pairs 0→7, 1→3 and 2→9.
		if (CurrentDataHolder.getInstant().isForceRelode()) {
			final SparseIntArray intArray = new SparseIntArray();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				intArray.put(i, (int) mAdapter.getItemId(i));
			}
			// The write runs off the main thread, with the context taken here: getActivity() may
			// already be null inside run if the fragment has detached by then.
			final Context context = getActivity().getApplicationContext();
			new Thread("Update Thread") {
				public void run() {
					DBCommand.updateIndex(context, intArray);
				}
			}.start();
		}
	}

	/**
	 * The dialog is not cancelable, so only its two buttons close it.
	 */
	@Override
	public void showDownloadDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder
				.setMessage(
						"Would you like to download " + mType.toString()
								+ " for offline use").setCancelable(false)
				.setPositiveButton("Download",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Toast.makeText(getActivity(),
										"All file will be downloaded for offline use",
										Toast.LENGTH_SHORT).show();
								// The queue is filled off the main thread because it reads every
								// kirtan of the type and inserts one Downloads row for each.
								// The context is taken here, as the fragment may detach meanwhile.
								final Context context = getActivity().getApplicationContext();
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											insertQueue(context);
										} catch (DBException e) {
											e.printStackTrace();
										}
									}
								}).start();

							}
						})
				.setNegativeButton("Don't Download",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * id is the cursor row id of the tapped item, passed on as the "vato_id" extra.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.i("Hello", "Heloo");
		Intent intent = new Intent(getActivity(), CurrentPlayActivity.class);
		Bundle extras = new Bundle();
		extras.putLong("vato_id", id);
		intent.putExtras(extras);
		startActivity(intent);

		// Get tracker.
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		// Send a event.
		easyTracker
				.send(MapBuilder.createEvent("ui_action", // Event category
															// (required)
						"button_press", // Event action (required)
						"list_item_click_play_button", // Event label
						null) // Event value
						.build());
	}

	/**
	 * Runs on the worker thread started from the dialog and reads mType when it runs, not when the
	 * dialog was shown. SQLiteDatabase.insert returns -1 on failure instead of throwing, so failed
	 * rows are skipped silently. The package is set so the DownloadService intent resolves within
	 * this app.
	 */
	private void insertQueue(Context context) throws DBException {
		String query = KirtanavaliApp.getKirtanQueryPlay(mType);
		Log.v(TAG, query);
		SQLiteDatabase sqliteDb = DBUtil.getReadableDatabase(context);
		DAOKirtan daoKirtan = new DAOKirtan(sqliteDb);
		ArrayList<Kirtan> list = daoKirtan.read(query);
		Log.d(TAG, "List size" + list.size());
		for (Kirtan kirtan : list) {
			sqliteDb.insert("Downloads", null, new Download(kirtan.getId(),
					kirtan.getTitle(), kirtan.getPlayableUri())
					.getContentValues());
		}
		Intent service = new Intent(
				DownloadService.ACTION_DOWNLOAD);
		service.setPackage(context.getPackageName());
		context.startService(service);
		Log.i(TAG, "Service is started");
	}

	private class KirtanListAdapter extends SimpleDragSortCursorAdapter {

		public KirtanListAdapter(Context context, Cursor c, String[] from,
				int[] to) {
			super(context, R.layout.kirtan_list_item, c, from, to, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			// Special types hide the drag handle; both branches set visibility because rows are
			// recycled.
			if (mType.isSpeacial()) {
				view.findViewById(R.id.drag_handle).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.drag_handle).setVisibility(
						View.VISIBLE);
			}
			// -1 means nothing is current, so no row shows the play indicator.
			if (CurrentDataHolder.getInstant().getId() != -1
					&& CurrentDataHolder.getInstant().getId() == getItemId(position)) {
				view.findViewById(R.id.impPlayIndicator).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.impPlayIndicator).setVisibility(
						View.GONE);

			}
			return view;
		}

		@Override
		public void drop(int from, int to) {
			super.drop(from, to);
			Log.v(TAG, "From : " + from + " To :" + to);
			// The OR keeps the flag set once any drop has moved a row: drop(2, 2) leaves it
			// unchanged, while drop(2, 5) sets it.
			CurrentDataHolder.getInstant().setForceRelode(
					CurrentDataHolder.getInstant().isForceRelode() | (from != to));
		}

		@Override
		public void drag(int from, int to) {
			super.drag(from, to);
			Log.i(TAG, "From : " + from + " To :" + to);
		}

	}

}
