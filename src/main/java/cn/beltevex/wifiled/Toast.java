/*
 * Builds toasts from layout toast instead of the platform's default look. makeText leaves showing
 * to the caller, while showToast adds an icon and shows at once.
 */
package cn.beltevex.wifiled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's own toast, on layout toast: a message with an optional icon.
 */
public class Toast {

	public static android.widget.Toast makeText(Context context, int messageId, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) view.findViewById(R.id.toast_msg)).setText(messageId);
		android.widget.Toast toast = new android.widget.Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}

	public static void showToast(Context context, int iconId, int messageId) {
		android.widget.Toast toast = makeText(context, messageId, android.widget.Toast.LENGTH_SHORT);
		// The icon is looked up inside the toast's own view, which makeText set, and is made
		// visible only here.
		ImageView icon = (ImageView) toast.getView().findViewById(R.id.toast_icon);
		icon.setImageResource(iconId);
		icon.setVisibility(View.VISIBLE);
		toast.show();
	}
}
