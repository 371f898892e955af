/*
 * Shows text in one of the Roboto fonts read from the app's assets. The font code comes from the
 * int constructor argument or from the font XML attribute, with Roboto_Thin as the default. init
 * then turns the code into an asset path with getFont and applies the loaded typeface. Codes go up
 * in tens per weight, and each italic variant repeats the digit, e.g. Light is 20 and LightItalic
 * is 22.
 */
package com.evvero.shunyalibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvero.shunyalibrary.R;

public class EvveroTextView extends TextView {

	public static final int Roboto_Thin = 10;
	public static final int Roboto_ThinItalic = 11;
	public static final int Roboto_Light = 20;
	public static final int Roboto_LightItalic = 22;
	public static final int Roboto_Regular = 30;
	public static final int Roboto_RegularItalic = 33;
	public static final int Roboto_Medium = 40;
	public static final int Roboto_MediumItalic = 44;
	public static final int Roboto_Bold = 50;
	public static final int Roboto_BoldItalic = 55;
	public static final int Roboto_Black = 60;
	public static final int Roboto_BlackItalic = 66;
	public static final int Roboto_Condensed = 70;
	public static final int Roboto_CondensedItalic = 77;
	public static final int Roboto_BoldCondensed = 80;
	public static final int Roboto_BoldCondensedItalic = 88;

	/**
	 * init reads this field, so it must hold the final code before the typeface is loaded.
	 */
	private int txtFontStyle = Roboto_Thin;

	public EvveroTextView(Context context, int fontCode) {
		super(context);
		this.txtFontStyle = fontCode;
		init(context, null);
	}

	public EvveroTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EvveroTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			parseAttributes(context, attrs);
		}
		// Skipped in the layout editor preview, which then shows the platform's default typeface.
		if (!isInEditMode()) {
			// A new Typeface is created from the asset for every view that is constructed.
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), getFont(txtFontStyle));
			setTypeface(tf);
		}
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EvveroTextView);
		try {
			// A missing font attribute falls back to Roboto_Thin, the same as the field's default.
			txtFontStyle = typedArray.getInt(R.styleable.EvveroTextView_font, Roboto_Thin);
		} finally {
			// Recycling in finally returns the TypedArray even if reading the value throws.
			typedArray.recycle();
		}
	}

	/**
	 * Returns the asset path of the font file for the given font code.
	 * 
	 * @param code
	 *            : one of the Roboto_* constants
	 * @return path of the .ttf file under assets
	 */
	public static String getFont(int code) {
		String fontPath = "fonts/";
		// Example: Roboto_BoldItalic (55) gives fonts/Roboto-BoldItalic.ttf.
		switch (code) {
		case Roboto_Thin:
			fontPath += "Roboto-Thin";
			break;
		case Roboto_ThinItalic:
			fontPath += "Roboto-ThinItalic";
			break;
		case Roboto_Light:
			fontPath += "Roboto-Light";
			break;
		case Roboto_LightItalic:
			fontPath += "Roboto-LightItalic";
			break;
		case Roboto_Regular:
			fontPath += "Roboto-Regular";
			break;
		case Roboto_RegularItalic:
			fontPath += "Roboto-RegularItalic";
			break;
		case Roboto_Medium:
			fontPath += "Roboto-Medium";
			break;
		case Roboto_MediumItalic:
			fontPath += "Roboto-MediumItalic";
			break;
		case Roboto_Bold:
			fontPath += "Roboto-Bold";
			break;
		case Roboto_BoldItalic:
			fontPath += "Roboto-BoldItalic";
			break;
		case Roboto_Black:
			fontPath += "Roboto-Black";
			break;
		case Roboto_BlackItalic:
			fontPath += "Roboto-BlackItalic";
			break;
		case Roboto_Condensed:
			fontPath += "Roboto-Condensed";
			break;
		case Roboto_CondensedItalic:
			fontPath += "Roboto-CondensedItalic";
			break;
		case Roboto_BoldCondensed:
			fontPath += "Roboto-BoldCondensed";
			break;
		case Roboto_BoldCondensedItalic:
			fontPath += "Roboto-BoldCondensedItalic";
			break;

		// An unrecognized code adds nothing to the folder prefix, giving fonts/.ttf.
		default:
			break;
		}
		return fontPath + ".ttf";
	}

}
