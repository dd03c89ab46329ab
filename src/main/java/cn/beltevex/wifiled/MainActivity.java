/*
 * Home screen with a grid that always starts with a "control" tile, then lists every lamp from
 * LedDB and ends with an "add" tile. The list and adapter are rebuilt in onResume, so lamps added
 * or edited elsewhere show on return. Tile clicks are routed by position to DetailActivity or
 * AddLedActivity. The settings button and the scan text open their own screens. Back asks for
 * confirmation, then after 300 ms stops LedService and finishes.
 */
package cn.beltevex.wifiled;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beltevex.wifiled.adapter.LedAdapter;
import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.LedService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity{
	
	private final String mPageName = "Home";
	GridView m_grid;
	LedAdapter m_ledAdapter;
	/**
	 * Index 0 is the control tile, 1 to n are lamps and the last index is the add tile;
	 * m_listenerEx relies on this layout.
	 */
	List<LedItem> m_ledList = new ArrayList<LedItem>();
	ImageButton setting;
    TextView m_saoyisaoTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobclickAgent.setDebugMode(true);
		m_grid = (GridView) findViewById(R.id.led_grid);
		setting = (ImageButton) findViewById(R.id.setting);
        m_saoyisaoTv = (TextView)findViewById(R.id.saoyisao_tv);
		initData();
		bindEvent();
	}

	/**
	 * Empty; the click listeners are set in initData.
	 */
	void bindEvent() {
		
	}

	void initData() {

		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});

        m_saoyisaoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MipcaActivityCapture.class);
                startActivity(intent);
            }
        });

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onStop.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// Cleared and refilled on each resume, and a new adapter is set each time.
		m_ledList.clear();
		
		LedItem controlitem = new LedItem();
		controlitem.type = LedType.CONTROL;
		controlitem.name = getResources().getString(R.string.control);
        m_ledList.add(controlitem);
		List<LedItem> tempList = LedDB.getInstance().getLedList();
		// A null list from LedDB leaves only the control and add tiles.
		if (tempList != null) {
			m_ledList.addAll(tempList);
		}
	
		// 其他类型放最后:添加灯
		LedItem item = new LedItem();
		item.type = LedType.ADD;
		item.name = getResources().getString(R.string.add_led);
		m_ledList.add(item);
		
		m_ledAdapter = new LedAdapter(this, m_ledList);
		m_grid.setAdapter(m_ledAdapter);

		m_ledAdapter.setOnItemClickListenerEx(m_listenerEx);
	}

	LedAdapter.OnItemClickListenerEx m_listenerEx = new LedAdapter.OnItemClickListenerEx() {
		@Override
		public void onItemClick(BaseAdapter adapter, View convertView, int position, long id) {
			// With 3 lamps the size is 5: position 0 is control, position 4 is add (5 == 4 + 1),
			// and positions 1 to 3 open the lamp of that name. With no lamps, position 1 is add.
			if (position == 0) {
				Intent intent = new Intent(MainActivity.this, DetailActivity.class);
				// The control tile opens DetailActivity with an empty name instead of a lamp name.
				intent.putExtra("name", "");
				startActivity(intent);
				Log.d("WIFILED", "led detail");
			} else if (m_ledList.size()==position + 1) {
				Log.d("WIFILED", "add led");
				Intent intent = new Intent(MainActivity.this, AddLedActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this, DetailActivity.class);
				intent.putExtra("name", m_ledList.get(position).name);
				startActivity(intent);
				Log.d("WIFILED", "led detail");
			}
		}
	};

	// 按back弹出退出确认框
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.exit_tip_title)).setMessage(getString(R.string.exit_tip_content)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Exit runs 300 ms later through mHandler, which exits on any message whatever its
				// code.
				mHandler.sendEmptyMessageDelayed(0, 300);
			}
		}).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			exit();
		}
	};

	private void exit() {

		//stop the udp service
		stopLedUdpService();
		finish();

	}
	private void stopLedUdpService() {
		Intent intent = new Intent(this, LedService.class);
		stopService(intent);
	}
@Override
protected void onStop() {
	super.onStop();
	MobclickAgent.onPageEnd(mPageName);
	MobclickAgent .onPause(this );
}
}
