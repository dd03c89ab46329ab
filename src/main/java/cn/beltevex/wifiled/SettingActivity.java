/*
 * Hosts the settings menu and wires each row to its own action in onCreate. The update row opens
 * UpdateAppActivity only when WifiAdmin reports a connection. The shop and help rows open
 * WebViewActivity with a title and an address, sharing needs a lamp list from LedDB, and scanning
 * starts the capture screen for a result. Resetting routes asks for confirmation, then walks every
 * lamp LedManager knows: it points LedControlEx at each one, sends the AP connect command and
 * deletes the lamp. A RESULT_OK from any started activity closes this screen.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedManager;
import cn.beltevex.wifiled.protocol.WifiAdmin;

import java.util.List;

public class SettingActivity extends Activity {
	TextView back;
	View update;
	View new_products;
	View m_saoyisaoView;//二维码扫描
	View m_shareView;//二维码分享
	View m_helpView;
	View m_resetRouteView;//重置路由
	
	/**
	 * Extra key, set to true when the update row launches UpdateAppActivity.
	 */
	public static String CHECK_UPDATE = "CHECK_UPDATE";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		back = (TextView) findViewById(R.id.back_tv);
		update = findViewById(R.id.update);
		new_products = findViewById(R.id.new_products);
		m_helpView = findViewById(R.id.help);
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}});
		
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WifiAdmin wifiAdmin = new WifiAdmin(SettingActivity.this);
				// Only a return of 0 opens the update screen; any other value shows a short toast
				// about the outside network.
				if(wifiAdmin.isConnInter() == 0) {
					Intent intent = new Intent(SettingActivity.this, UpdateAppActivity.class);
					intent.putExtra(CHECK_UPDATE, true);
					startActivity(intent);
				} else {
					Toast.makeText(SettingActivity.this, "无法连接外网", Toast.LENGTH_SHORT).show();
				}						
			}
		});
		
		new_products.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both web rows send the same two extras, title and url, and differ only in the
				// string resource and the address.
				Intent it = new Intent(SettingActivity.this, WebViewActivity.class);  
		        it.putExtra("title", getResources().getString(R.string.new_products));  
		        it.putExtra("url", "http://www.shop.example/wap/");  
		        startActivity(it);  
			}
		});
		
		m_helpView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettingActivity.this, WebViewActivity.class);  
		        it.putExtra("title", getResources().getString(R.string.help));  
		        it.putExtra("url", "http://help.example");  
		        startActivity(it); 
			}
		});
		
		
		m_shareView = findViewById(R.id.share);
		m_shareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				List<LedItem> ledList = LedDB.getInstance().getLedList();
				// Only a null list counts as no lamps here; an empty list still opens the QR code
				// screen.
				if(ledList == null) {
					Toast.makeText(SettingActivity.this, R.string.no_led_tip, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(SettingActivity.this, QRCodeActivity.class);
					startActivity(intent);	
				}
				
			}
		});

        m_saoyisaoView = findViewById(R.id.saoyisao);
        m_saoyisaoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingActivity.this, MipcaActivityCapture.class);

                // Request code 0, which onActivityResult does not check.
                startActivityForResult(intent, 0);
			}
		});

        m_resetRouteView = findViewById(R.id.reset_route);
        m_resetRouteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(SettingActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getString(R.string.tip))
				.setMessage(getString(R.string.reset_route_content))
				.setPositiveButton(getString(R.string.reset_route_sure), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						//逐个重置所有灯的路由设置并删除
						int count = 0;
						// Both LedManager lists are merged into one: when the first is null the
						// second is used as it is, otherwise the second is appended to the first.
						List<LedItem> list = LedManager.getInstance().getNoExistLedList(); 
                        List<LedItem> tempList = LedManager.getInstance().getLedList();
                        if(list == null) {
                        	list = tempList;
                        } else {
                        	if(tempList != null)
                        		list.addAll(tempList);                       	
                        }
                    	for(LedItem item: list) {                   		
                    		// For each item, initCurrentLed runs before connAPEx, the same order
                    		// SceneActivity uses before sending a command; deleteLed then removes
                    		// the lamp by its id.
                    		LedControlEx.getInstance().initCurrentLed(item);
                    		LedControlEx.getInstance().connAPEx();
                    		LedManager.getInstance().deleteLed(item.id);
                    		count++;
                    		try {
								// A 200 ms pause after each lamp, so three lamps add 600 ms on the
								// thread running this dialog callback.
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                    	}
                    	
                    	// The confirmation toast appears only when at least one lamp was
                    	// processed.
                    	if(count > 0) {
                    		Toast.makeText(SettingActivity.this, R.string.reset_route_tip, Toast.LENGTH_LONG).show();
                    	}
					}}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						}
					}).show();							
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns RESULT_OK closes the settings screen too, including a finished
		// scan.
		if(resultCode == RESULT_OK) {
			finish();
		}
	}
}
