/*
 * Shows every Type value in a single-choice list and reports the tapped one to the host activity,
 * which must implement CategoryChangeRsponder because onAttach casts it. The current type is read
 * from preferences under Constant.TYPE_NAME in onCreateView, falling back to BHAKTCHINTAMANI, and
 * the adapter highlights the row equal to it. A click restyles the visible rows directly, stores
 * the new type in the field, then calls onKirtanChange; this class does not write the preference
 * itself.
 */
package com.evvero.kirtanavali.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.Type;
import com.evvero.shunyalibrary.pref.ApplicationPref;
import com.evvero.shunyalibrary.utils.UiUtils;

public class ChangeKirtanFragment extends ListFragment {
	private Type type;
	private KirtanCategoryAdapter mAdatper;
	private CategoryChangeRsponder rsponder;

	public static interface CategoryChangeRsponder {
		public void onKirtanChange(Type type);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// CategoryChangeRsponder.
		rsponder = (CategoryChangeRsponder) activity;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdatper = new KirtanCategoryAdapter(getActivity(), Type.values());
		setListAdapter(mAdatper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String type = ApplicationPref
				.getPrefs(getActivity())
				.getString(Constant.TYPE_NAME, Type.BHAKTCHINTAMANI.name());
		// Type.valueOf throws IllegalArgumentException if the stored name matches no constant.
		this.type = Type.valueOf(type);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onViewCreated(android.view.View view,
			android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setSelector(R.drawable.list_selector_holo_light);
	};

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (mAdatper != null) {

			// Only rows currently on screen exist as children, so only they are reset here; rows
			// scrolled in later are styled by getView from the type field set below.
			for (int i = l.getChildCount() - 1; i >= 0; i--) {
				View childAt = l.getChildAt(i);
				if (childAt != null) {
					UiUtils.fadeOut(
							childAt.findViewById(R.id.selectionIndicator),
							false);
					childAt.findViewById(R.id.txtTitle).setBackgroundColor(
							Color.TRANSPARENT);
					((TextView) (childAt.findViewById(R.id.txtTitle)))
							.setTextColor(Color.WHITE);
				}
			}

			UiUtils.fadeIn(v.findViewById(R.id.selectionIndicator));
			v.findViewById(R.id.txtTitle).setBackgroundColor(Color.WHITE);
			((TextView) (v.findViewById(R.id.txtTitle)))
					.setTextColor(Color.BLACK);
			// Must be updated so that getView highlights the same row when views are recycled or
			// rebuilt.
			type = mAdatper.getItem(position);
			rsponder.onKirtanChange(type);
		}
	};

	private class KirtanCategoryAdapter extends ArrayAdapter<Type> {

		public KirtanCategoryAdapter(Context context, Type[] objects) {
			super(context, R.layout.simple_list_item, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			View view = convertView;
			// A fresh row gets its holder stored as the tag; recycled rows reuse it, which is why
			// both branches below set visibility and both colours, or a stale highlight would
			// carry over.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.simple_list_item, parent,
						false);
				viewHolder.textTitle = (TextView) view
						.findViewById(R.id.txtTitle);
				viewHolder.view = view.findViewById(R.id.selectionIndicator);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.textTitle.setText(getItem(position).toString());
			viewHolder.textTitle.findViewById(android.R.id.text1);
			// Identity comparison is enough because Type values are enum constants.
			if (type == getItem(position)) {
				viewHolder.view.setVisibility(View.VISIBLE);
				viewHolder.textTitle.setBackgroundColor(Color.WHITE);
				viewHolder.textTitle.setTextColor(Color.BLACK);
			} else {
				viewHolder.view.setVisibility(View.INVISIBLE);
				viewHolder.textTitle.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.textTitle.setTextColor(Color.WHITE);
			}

			return view;
		}

		private class ViewHolder {
			private TextView textTitle;
			View view;
		}

	}

}
