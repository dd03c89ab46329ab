/*
 * Form for adding a new lamp or editing the one passed in the "item" intent extra. initData picks
 * the mode from whether that extra is present, and the name field plus a five-entry type picker
 * fill the name and m_type. On commit the name is checked against LedDB, then the item is either
 * updated through LedManager or sent to the lamp by addWifiLed. The add callbacks post codes to
 * mHandler, which shows or closes the loading dialog and shows the error tips. Delete asks for
 * confirmation, calls LedControlEx and removes the lamp by id.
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
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.HttpProtocolManager;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedManager;

import java.util.ArrayList;

public class EditLedActivity extends Activity implements View.OnClickListener {

	View m_root;
	EditText m_ledNameTxt;
	ImageView m_selectTypeBtn;
	Button m_commitBtn;
	LoadingDialog mLoadingDialog = null;
	Button m_delBtn;
	TextView m_backTv, m_titleTv;
	/**
	 * True only when an "item" extra was passed; commit takes the update path instead of the add
	 * path, and the delete button is shown.
	 */
	boolean m_isEdit;
	/**
	 * Type saved with the lamp; the picker sets it by list position 0 to 4.
	 */
	LedType m_type;
	/**
	 * Message codes for mHandler; the add callbacks send these codes, and handleMessage does the
	 * dialog and toast work.
	 */
	public static final int EVENT_SHOW = 0;
	public static final int EVENT_DISMISS = 1;
	public static final int EVENT_SHOW_WIFI_SET_TIP = 2;
	public static final int EVENT_SHOW_EXIST = 3;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SHOW:
				// The 6 s timeout is posted on every show and is not cancelled by EVENT_DISMISS, so
				// dismiss can run twice; mLoadingDialog must be set before EVENT_SHOW is sent. The
				// timeout closes the dialog it was posted for, not a later attempt's.
				final LoadingDialog shown = mLoadingDialog;
				shown.show();
				//添加6秒超时机制
				m_root.postDelayed(new Runnable() {
					@Override
					public void run() {
						shown.dismiss();
					}
				},6000);
				
				break;
			case EVENT_DISMISS:
				mLoadingDialog.dismiss();
				break;
			case EVENT_SHOW_WIFI_SET_TIP:
				showNoWifiTip();
				break;
			case EVENT_SHOW_EXIST:
				Toast.showToast(EditLedActivity.this, R.drawable.toast_error, R.string.led_is_exist);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_led);

		m_ledNameTxt = (EditText) findViewById(R.id.name_txt);
		m_selectTypeBtn = (ImageView) findViewById(R.id.select_type_btn);
		m_commitBtn = (Button) findViewById(R.id.commit_btn);
		m_root = findViewById(R.id.root);
		m_backTv = (TextView) findViewById(R.id.back_tv);
		m_titleTv = (TextView) findViewById(R.id.title_tv);
		m_delBtn = (Button) findViewById(R.id.del_btn);
		// A new lamp starts from KETING; initData gives an edited lamp its own type.
		m_type = LedType.KETING;
		bindEvent();
		initData();
	}

	/**
	 * The "item" extra decides the mode: null means a new lamp, otherwise its name, type and id
	 * are reused.
	 */
	void initData() {
		LedItem item = (LedItem) getIntent().getSerializableExtra("item");
		if (item == null) {
			// 新建
			m_ledNameTxt.setText(getResources().getString(R.string.keting));
			m_titleTv.setText(getResources().getString(R.string.add_led));
			m_delBtn.setVisibility(View.INVISIBLE);
			m_isEdit = false;
		} else {
			// 编辑
			m_ledNameTxt.setText(item.name);
			m_titleTv.setText(getResources().getString(R.string.edit_led));
			m_delBtn.setVisibility(View.VISIBLE);
			m_type = item.type;
			m_isEdit = true;
			LedControlEx.getInstance().initCurrentLed(item);// 设置当前操作的灯
		}
	}

	void bindEvent() {
		m_ledNameTxt.addTextChangedListener(watcher);
		m_selectTypeBtn.setOnClickListener(this);
		m_commitBtn.setOnClickListener(this);
		m_backTv.setOnClickListener(this);
		m_delBtn.setOnClickListener(this);
	}

	/**
	 * Only a zero-length name disables commit: "" disables it, while " " keeps it enabled because
	 * TextUtils.isEmpty does not trim.
	 */
	void refreshBtn() {
		boolean empty = TextUtils.isEmpty(m_ledNameTxt.getText().toString());
		m_commitBtn.setEnabled(!empty);
	}

	/**
	 * onTextChanged runs before afterTextChanged for each edit, so the replaced flag set in the
	 * first is read in the second.
	 */
	TextWatcher watcher = new TextWatcher() {
		private boolean replaced;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A picker choice replacing "abc" with a seven-letter name gives start 0 and count 7
			// equal to the length, so true. Typing one letter after "abc" gives start 3, so false.
			replaced = start == 0 && count == s.length();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshBtn();
			// setText replaces the whole text, so the cursor is moved back to the end; typing
			// elsewhere keeps it where it is.
			if (replaced) {
				Selection.setSelection(s, s.length());
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.select_type_btn: {
			// The list order must match the position switch below, entries 0 to 4, so reorder both
			// together.
			final ArrayList<String> list = new ArrayList<String>();
			list.add(getResources().getString(R.string.keting));
			list.add(getResources().getString(R.string.woshi));
			list.add(getResources().getString(R.string.chufang));
			list.add(getResources().getString(R.string.yangtai));
			list.add(getResources().getString(R.string.xishoujian));

			OptionDialog optionDialog = new OptionDialog(EditLedActivity.this, list, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// setText fires the watcher, which enables commit and moves the cursor to the
					// end.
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
			optionDialog.showMenu(m_root);
		}
			break;
		case R.id.commit_btn:

			// The name must not be stored yet, but an edited lamp may keep its own name.
			String name = m_ledNameTxt.getText().toString();
			// Editing "Kitchen" and committing "Kitchen" again passes, because the stored name
			// equals the original. Renaming it to another stored lamp's name shows the toast.
			if (LedDB.getInstance().nameIsExist(name) && !(m_isEdit
					&& name.equals(((LedItem) getIntent().getSerializableExtra("item")).name))) {
				android.widget.Toast.makeText(this, R.string.name_exist, android.widget.Toast.LENGTH_LONG).show();
			} else {
				if (m_isEdit) {
					// 编辑已存在的灯
					LedItem item = (LedItem) getIntent().getSerializableExtra("item");
					item.name = m_ledNameTxt.getText().toString();
					item.type = m_type;
					LedManager.getInstance().updateLed(item);
					finish();
				} else {
					// 添加灯
					addWifiLed();
				}
			}

			break;
		case R.id.del_btn:
			showDeleteLedTip();
			break;
		default:
			break;
		}
	}

	// 添加灯(发送给灯数据包)
	private void addWifiLed() {
		// A new dialog is made for each attempt and assigned before EVENT_SHOW, as handleMessage
		// reads the field.
		mLoadingDialog = new LoadingDialog(this, getString(R.string.adding_led));
		final LedItem item = new LedItem();
		item.name = m_ledNameTxt.getText().toString();
		item.type = m_type;
		mHandler.sendEmptyMessage(EVENT_SHOW);
		final String led_name = item.name;
		// 将led名发送给灯
		LedManager.getInstance().addLed(led_name, new HttpProtocolManager.Result() {
			@Override
			public void onSuccess() {
				// After success the dialog stays open for 4 s before EVENT_DISMISS. This is
				// shorter than the 6 s timeout, so the normal dismiss comes first.
				m_root.postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(EVENT_DISMISS);
						// The lamp is stored locally only on success; a failed add stores nothing.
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
				// A taken name shows the "exists" toast; every other reason shows the Wi-Fi tip. The
				// loading dialog is dismissed first either way.
				if (failReason == HttpProtocolManager.FAIL_NAME_IS_EXIST) {
					mHandler.sendEmptyMessage(EVENT_SHOW_EXIST);
				} else {
					mHandler.sendEmptyMessage(EVENT_SHOW_WIFI_SET_TIP);
				}
			}

		});
	}

	/**
	 * Sends the name and an "init" extra, then finishes, so Back from the detail screen does not
	 * return to this form.
	 */
	private void goDetail(String name) {
		Intent i = new Intent(this, DetailActivity.class);
		i.putExtra("name", name);
		i.putExtra("init", "init");
		startActivity(i);
		finish();
	}

	// 显示没有wifi提示
	@SuppressLint("NewApi")
	private void showNoWifiTip() {
		// The positive button opens the system Wi-Fi settings; the negative button only closes the
		// dialog.
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.no_wifi_title)).setMessage(getString(R.string.no_wifi_content)).setPositiveButton(getString(R.string.set_wifi), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				openWifiSetting();

			}
		}).setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();
	}

	// 显示删除led提示
	@SuppressLint("NewApi")
	private void showDeleteLedTip() {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.tip)).setMessage(getString(R.string.delete_led_content)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// This dialog is reachable only from the delete button, which is visible only in
				// edit mode, where the "item" extra exists.
				LedItem item = (LedItem) getIntent().getSerializableExtra("item");
				// connAPEx is called before deleteLed, and then the form closes and shows the
				// route reset toast.
				LedControlEx.getInstance().connAPEx();//切换路由器
				LedManager.getInstance().deleteLed(item.id);
				finish();

				android.widget.Toast.makeText(EditLedActivity.this, R.string.reset_route_tip, android.widget.Toast.LENGTH_LONG).show();
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();
	}

	// 跳转wifi设置界面
	private void openWifiSetting() {
		// Request code 0; onActivityResult does nothing beyond the superclass call.
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
