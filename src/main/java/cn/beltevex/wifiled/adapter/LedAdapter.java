/*
 * Adapts a list of LedItem to grid tiles and routes taps through its own listener interface rather
 * than the grid's item click. Each bind sets the name, picks an icon from the type and attaches a
 * fresh click listener that reports the tile's position.
 */
package cn.beltevex.wifiled.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltevex.wifiled.R;
import cn.beltevex.wifiled.modal.LedItem;

import java.util.List;

/**
 * The home grid's tiles: each shows its name and the icon of its type.
 */
public class LedAdapter extends BaseAdapter {

	public interface OnItemClickListenerEx {
		public void onItemClick(BaseAdapter adapter, View convertView, int position, long id);
	}

	private Context mContext;
	/**
	 * The list is held, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged.
	 */
	private List<LedItem> m_list;
	private OnItemClickListenerEx m_listener;

	public LedAdapter(Context context, List<LedItem> list) {
		mContext = context;
		m_list = list;
	}

	public void setOnItemClickListenerEx(OnItemClickListenerEx listener) {
		m_listener = listener;
	}

	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public Object getItem(int position) {
		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, so every field and the listener are set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.led_item, parent, false);
		}
		LedItem item = m_list.get(position);
		((TextView) convertView.findViewById(R.id.led_name_tv)).setText(item.name);
		((ImageView) convertView.findViewById(R.id.led_icon)).setImageResource(iconOf(item));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_listener != null) {
					// The position is passed as both position and id, matching getItemId. With no
					// listener set, taps do nothing.
					m_listener.onItemClick(LedAdapter.this, v, position, position);
				}
			}
		});
		return convertView;
	}

	private int iconOf(LedItem item) {
		switch (item.type) {
		case CONTROL:
			return R.drawable.control;
		case ADD:
			return R.drawable.add;
		case WOSHI:
			return R.drawable.woshi;
		case CHUFANG:
			return R.drawable.chufang;
		case XISHOUJIAN:
			return R.drawable.xishoujian;
		case YANGTAI:
			return R.drawable.yangtai;
		// KETING and every type not listed above share this icon.
		default:
			return R.drawable.keting;
		}
	}
}
