/*
 * Uses ArrayAdapter's plain form, which writes each string into the row layout itself, so that
 * layout's root has to be a TextView.
 */
package cn.beltevex.wifiled.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.beltevex.wifiled.R;

import java.util.List;

/**
 * One row of layout option_list_item for each string.
 */
public class OptionAdapter extends ArrayAdapter<String> {

	public OptionAdapter(Context context, List<String> list) {
		super(context, R.layout.option_list_item, list);
	}
}
