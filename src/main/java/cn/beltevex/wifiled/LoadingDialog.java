/*
 * A Dialog whose content view is set before the message view is looked up, since findViewById
 * finds nothing until a content view exists.
 */
package cn.beltevex.wifiled;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message, on layout loading.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		setContentView(R.layout.loading);
		((TextView) findViewById(R.id.loading_msg)).setText(message);
	}
}
