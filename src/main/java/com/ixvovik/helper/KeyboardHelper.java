package com.ixvovik.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @Description : Handle when show/hide keyboard
 */
public class KeyboardHelper {

	/**
	 * Show keyboard
	 * @param edt Edittext
	 */
	public static void show(Context context, EditText edt) {
		// The field needs focus before the keyboard is requested for it.
		edt.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edt, 0);
	}

	/**
	 * Hide keyboard
	 * @param edt Edittext
	 */
	public static void hide(Context context, EditText edt){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the field's window token is used, so any view in the same window would do.
		imm.hideSoftInputFromWindow(edt.getWindowToken(),0);
	}

}
