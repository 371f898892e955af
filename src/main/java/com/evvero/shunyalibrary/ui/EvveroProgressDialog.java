package com.evvero.shunyalibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvero.shunyalibrary.R;

/**
 * Full-screen translucent dialog whose content comes from the progress_dialog layout.
 */
public class EvveroProgressDialog extends Dialog {

	/**
	 * Translucent progress dialog without title bar.
	 * @param context
	 */
	public EvveroProgressDialog(Activity context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.progress_dialog);
	}

	/**
	 * Translucent progress dialog without title bar, showing the given text.
	 * @param context
	 * @param text
	 */
	public EvveroProgressDialog(Activity context, String text) {
		// Title is replaced only for non-empty text, so null or "" keeps the layout's own text.
		this(context);
		if (!TextUtils.isEmpty(text)) {
			TextView textView = (TextView) findViewById(R.id.txtTitle);
			textView.setText(text);
		}
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Builds and shows in one call; the caller must keep the result to dismiss it.
	 */
	public static EvveroProgressDialog show(Activity context, String text) {
		EvveroProgressDialog evveroProgressDialog = new EvveroProgressDialog(context, text);
		evveroProgressDialog.show();
		return evveroProgressDialog;
	}
}
