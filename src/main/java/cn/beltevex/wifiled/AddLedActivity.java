/*
 * A form screen for adding a Wi-Fi lamp or editing a stored one. onCreate attaches listeners, then
 * fills the fields either from an "item" extra or from the saved Wi-Fi credentials. A shared
 * TextWatcher keeps the commit button enabled only while all three fields hold text. On commit the
 * screen saves the SSID and password and refuses a name LedDB already holds. It then either
 * updates the passed item and closes, or asks LedManager to add the lamp over HTTP. Feedback from
 * that request goes through mHandler messages, and a successful add stores the lamp and opens
 * DetailActivity.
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
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.data.ShareUserDefault;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.HttpProtocolManager;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedManager;

import java.util.ArrayList;

public class AddLedActivity extends Activity implements View.OnClickListener{

	/**
	 * Message codes for mHandler; each one selects a single case in its handleMessage switch.
	 */
	public static final int EVENT_SHOW = 0;
	public static final int EVENT_DISMISS = 1;
	public static final int EVENT_SHOW_WIFI_SET_TIP = 2;
	public static final int EVENT_SHOW_EXIST = 3;

	EditText m_ledNameTxt;
	EditText m_wifiNameTxt;
	EditText m_wifiPasswordTxt;
	
	CheckBox m_showPasswordChe;
	ImageView m_selectTypeBtn;
	Button m_commitBtn;
	TextView m_backTv;
	TextView m_titleTv;
	
	/**
	 * True only when an "item" extra was passed; it chooses update over add in onClick and lets
	 * the lamp keep its own name past the duplicate check.
	 */
	boolean m_isEdit;
	
	View m_root;
	
	/**
	 * Type stored with the lamp; the option dialog sets it from the picked list position.
	 */
	LedType m_type;

	/**
	 * A new instance is made on each addWifiLed call, and EVENT_DISMISS closes whichever instance
	 * is current when the message is handled.
	 */
	LoadingDialog mLoadingDialog = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_led);
		
		m_ledNameTxt = (EditText)findViewById(R.id.name_txt);
		m_wifiNameTxt = (EditText)findViewById(R.id.wifi_name_txt);
		m_wifiPasswordTxt = (EditText)findViewById(R.id.wifi_password_txt);
		
		m_selectTypeBtn = (ImageView)findViewById(R.id.select_type_btn);
		m_showPasswordChe = (CheckBox)findViewById(R.id.show_password_che);
		m_commitBtn = (Button)findViewById(R.id.commit_btn);
		
		m_root = findViewById(R.id.root);
		m_backTv = (TextView)findViewById(R.id.back_tv);
		m_titleTv = (TextView)findViewById(R.id.title_tv);
		
		// A new lamp starts from KETING; initData gives an edited lamp its own type.
		m_type = LedType.KETING;
		// bindEvent must run before initData. The watchers are then already attached when initData
		// fills the fields, so the commit button's enabled state matches the prefilled text. The
		// hidden password type set in initData also replaces the visible one set in bindEvent, so
		// the password starts hidden.
		bindEvent();
		initData();
	}

	
	/**
	 * A null extra means adding: the name gets the default label and the Wi-Fi fields get the last
	 * saved SSID and password. Otherwise the fields, title and type come from the item, and
	 * LedControlEx is handed the item.
	 */
	void initData(){
		LedItem item = (LedItem) getIntent().getSerializableExtra("item");
		if(item == null){
			m_ledNameTxt.setText(getResources().getString(R.string.keting));
			m_titleTv.setText(getResources().getString(R.string.add_led));
			m_wifiNameTxt.setText(ShareUserDefault.getInstance().getSSID());
			m_wifiPasswordTxt.setText(ShareUserDefault.getInstance().getPassword());
			m_isEdit = false;
		}else{
			m_ledNameTxt.setText(item.name);
			m_wifiNameTxt.setText(item.ssid);
			m_wifiPasswordTxt.setText(item.password);
			m_titleTv.setText(getResources().getString(R.string.edit_led));
			m_type = item.type;
			
			m_isEdit = true;
						
			LedControlEx.getInstance().initCurrentLed(item);
		}
		m_wifiPasswordTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	void bindEvent(){
		m_ledNameTxt.addTextChangedListener(watcher);
		m_wifiNameTxt.addTextChangedListener(watcher);
		m_wifiPasswordTxt.addTextChangedListener(watcher);
		
		m_selectTypeBtn.setOnClickListener(this);
		m_commitBtn.setOnClickListener(this);
		m_backTv.setOnClickListener(this);
		
		m_wifiPasswordTxt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		
		m_showPasswordChe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
				if(isCheck){
					m_wifiPasswordTxt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					m_wifiPasswordTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}
	
	/**
	 * Only TextUtils.isEmpty is checked, so a field holding a single space counts as filled; an
	 * empty password alone disables the button.
	 */
	void refreshBtn(){
		boolean anyEmpty = TextUtils.isEmpty(m_ledNameTxt.getText().toString())||
			TextUtils.isEmpty(m_wifiNameTxt.getText().toString())||
			TextUtils.isEmpty(m_wifiPasswordTxt.getText().toString());
			
		m_commitBtn.setEnabled(!anyEmpty);		
	}
	
	/**
	 * One watcher is shared by all three fields; onTextChanged sets replaced for each change, and
	 * afterTextChanged reads it right after.
	 */
	TextWatcher watcher = new TextWatcher() {
		private boolean replaced;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// setText("abc") gives start 0, count 3 and length 3, so replaced is true; typing one
			// character at the end of "ab" gives start 2, so it stays false.
			replaced = start == 0 && count == s.length();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshBtn();
			// Puts the cursor at the end when the whole text was replaced, as by text set in code;
			// typing elsewhere keeps it where it is.
			if (replaced) {
				Selection.setSelection(s, s.length());
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.select_type_btn:{
			// The list order must match the position cases below: position 0 maps to KETING and
			// position 4 to XISHOUJIAN.
			final ArrayList<String> list = new ArrayList<String>();
			list.add(getResources().getString(R.string.keting));
			list.add(getResources().getString(R.string.woshi));
			list.add(getResources().getString(R.string.chufang));
			list.add(getResources().getString(R.string.yangtai));
			list.add(getResources().getString(R.string.xishoujian));
			
			OptionDialog dialog = new OptionDialog(this, list, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					
					// Picking a type also replaces the name with that type's label, and the
					// watcher then rechecks the button.
					m_ledNameTxt.setText(list.get(position));
					switch (position) {
					case 0:
						m_type = LedType.KETING;
						break;
					case 1:
						m_type = LedType.WOSHI;
						break;
					case 2:
						m_type = LedType.CHUFANG;
						break;
					case 3:
						m_type = LedType.YANGTAI;
						break;
					case 4:
						m_type = LedType.XISHOUJIAN;
						break;
					default:
						break;
					}
				}
			});

			dialog.showMenu(m_root);
		}
			break;
		case R.id.commit_btn:{
			// The SSID and password are saved before the duplicate check, so they are kept even
			// when the commit is refused.
			ShareUserDefault.getInstance().setPassword(m_wifiPasswordTxt.getText().toString());
			ShareUserDefault.getInstance().setSSID(m_wifiNameTxt.getText().toString());
			
			// In edit mode the LED's own current name is not a duplicate.
			String name = m_ledNameTxt.getText().toString();
			boolean exist = LedDB.getInstance().nameIsExist(name) && !(m_isEdit
					&& name.equals(((LedItem) getIntent().getSerializableExtra("item")).name));
			// When editing "Bedroom", keeping that name passes the check; renaming it to another
			// stored lamp's name shows the toast and stops the commit.
			if(exist){
				android.widget.Toast.makeText(this, R.string.name_exist, android.widget.Toast.LENGTH_LONG).show();
				break;
			}
			
			if(m_isEdit){
				// The item from the intent extra takes the form values and the chosen type, then
				// goes to updateLed.
				LedItem item = (LedItem) getIntent().getSerializableExtra("item");
				item.name = m_ledNameTxt.getText().toString();
				item.ssid = m_wifiNameTxt.getText().toString();
				item.password = m_wifiPasswordTxt.getText().toString();
				item.type = m_type;
				LedManager.getInstance().updateLed(item);
				finish();
			}else {
				addWifiLed();
			}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The loading dialog is created before EVENT_SHOW is sent, because the handler shows whatever
	 * mLoadingDialog holds. The item is stored locally only in onSuccess.
	 */
	private void addWifiLed() {
		mLoadingDialog = new LoadingDialog(this, getString(R.string.adding_led));
		
    	final LedItem item = new LedItem(); 
    	
    	item.name = m_ledNameTxt.getText().toString();
    	item.ssid = m_wifiNameTxt.getText().toString();
    	item.password = m_wifiPasswordTxt.getText().toString();
    	item.type = m_type;
    	
		mHandler.sendEmptyMessage(EVENT_SHOW);
		final String led_name = item.name;
		// Only the name goes into this request; the SSID, password and type stay in the local item
		// until it is stored.
		LedManager.getInstance().addLed(led_name, new HttpProtocolManager.Result() {

			@Override
			public void onSuccess() {
				// The screen waits 4000 ms before dismissing, storing and opening the lamp, so
				// this dismiss normally comes before the 6000 ms fallback from EVENT_SHOW.
				m_root.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mHandler.sendEmptyMessage(EVENT_DISMISS);
						LedManager.getInstance().addLed(item);
						// A form left with Back meanwhile stores the lamp without opening it.
						if (!isFinishing()) {
							goDetail(led_name);
						}
					}
				}, 4000);
			}

			@Override
			public void onFailed(int failReason) {
				mHandler.sendEmptyMessage(EVENT_DISMISS);
				Log.d("Test", "failReason===" + failReason);
				// A name clash reported by the request gets the exist toast; any other reason
				// shows the Wi-Fi tip dialog.
				if (failReason == HttpProtocolManager.FAIL_NAME_IS_EXIST) {
					mHandler.sendEmptyMessage(EVENT_SHOW_EXIST);
				} else {
					mHandler.sendEmptyMessage(EVENT_SHOW_WIFI_SET_TIP);
				}
			}
		});
	}
	
	/**
	 * The "init" extra is passed along with the name, and this form closes so Back from
	 * DetailActivity does not return to it.
	 */
	private  void goDetail(String name){
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("init", "init");
		startActivity(intent);
		finish();
	}

	/**
	 * The positive button opens the system Wi-Fi settings; the negative button only closes the
	 * dialog.
	 */
	@SuppressLint("NewApi")
	private void showNoWifiTip() {
    	new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
        .setTitle(getString(R.string.no_wifi_title))
        .setMessage(getString(R.string.no_wifi_content))
        .setPositiveButton(getString(R.string.set_wifi), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWifiSetting();
			}
		}).setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
        .show();
	}
	
	/**
	 * On confirm the screen deletes the lamp by the id of the "item" extra, which only edit mode
	 * supplies, and then closes.
	 */
	@SuppressLint("NewApi")
	private void showDeleteLedTip() {
    	new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
        .setTitle(getString(R.string.tip))
        .setMessage(getString(R.string.delete_led_content))
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LedItem item = (LedItem) getIntent().getSerializableExtra("item");
				LedManager.getInstance().deleteLed(item.id);
				finish();
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
        .show();
	}
	
	/**
	 * The settings screen starts with request code 0, and onActivityResult only calls super, so
	 * nothing runs on return.
	 */
	private void openWifiSetting() {
		Intent intent =  new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
    /**
     * The handler is created during field setup, so it runs its cases on the thread that built the
     * activity; addWifiLed and its callbacks route every UI change through it.
     */
    private Handler mHandler = new Handler() {
    	
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case EVENT_SHOW:
				final LoadingDialog shown = mLoadingDialog;
				shown.show();
				// Fallback that closes this loading dialog after 6000 ms if no EVENT_DISMISS
				// arrives; a later attempt's dialog is not touched.
				m_root.postDelayed(new Runnable() {
					public void run() {
						shown.dismiss();
					}
				}, 6000);
				break;
			case EVENT_DISMISS:
				// This dismisses the dialog mLoadingDialog holds at this moment, which belongs to
				// the latest attempt.
				mLoadingDialog.dismiss();
				break;
			case EVENT_SHOW_WIFI_SET_TIP:
				showNoWifiTip();
				break;
			case EVENT_SHOW_EXIST:
				Toast.showToast(AddLedActivity.this,R.drawable.toast_error, R.string.led_is_exist);
				break;				
			}
    	};
    }; 
}
