/*
 * A GestureDetector that also keeps the listener as a TapGestureListener when it is one; for any
 * other listener that field stays null.
 */
package com.ralridor.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

public class TouchGestureDetector extends GestureDetector {

	public Context context;
	TapGestureListener listener;
	View view;

	public TouchGestureDetector(Context context, OnGestureListener listener) {
		super(context, listener);
		view = view;
		if (listener instanceof TapGestureListener) {
			this.listener = (TapGestureListener) listener;
		}
	}

}
