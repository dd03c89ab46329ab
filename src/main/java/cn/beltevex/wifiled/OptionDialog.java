/*
 * Full-screen popup that shows a list of strings over a translucent background and anchors to the
 * bottom of a parent view. Tapping an item forwards the tap to the caller's listener and then
 * closes the popup. A tap released above or below the pop_layout view also closes it.
 */
package cn.beltevex.wifiled;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.beltevex.wifiled.adapter.OptionAdapter;

import java.util.List;

public class OptionDialog extends PopupWindow {
	
	private Context mContext;
	private View mMenuView;
	ListView m_listView;

	public OptionDialog(Context context, final List<String> list,final  AdapterView.OnItemClickListener listener) {
		super();

		mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.option_dialog, null);

		m_listView = (ListView) mMenuView.findViewById(R.id.list);
		OptionAdapter adapter = new OptionAdapter(context,list);
		m_listView.setAdapter(adapter);
		// The caller's listener may be null; the popup is dismissed after every item tap either
		// way.
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x70000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Only vertical bounds are checked. With top 800 and height 400, a release at y
				// 700 or 1250 dismisses, while y 1000 keeps the popup open whatever the x.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.pop_layout).getTop() + mMenuView.findViewById(R.id.pop_layout).getHeight();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				// Every touch on the root view is consumed, not only ACTION_UP.
				return true;
			}
		});

	}
	
	
	public void showMenu(View viewParent){
		// No offsets; the popup fills the screen, with its content placed at the bottom.
		this.showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
	}
	
	
}
