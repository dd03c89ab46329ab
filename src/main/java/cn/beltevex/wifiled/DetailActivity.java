/*
 * Drives a detail screen for one Wi-Fi LED, with a power switch, three colour buttons, an arc
 * slider with plus and minus buttons for brightness, and links to scene, edit and settings
 * screens. onCreate looks the LED up in LedManager by the "name" extra, or builds a placeholder
 * and offers to add an LED, then hands it to LedControlEx, wires every listener and paints the on
 * or off state. User actions reach the lamp through LedControlEx.setWifiLedLevel and
 * setWifiLedState, and each arc change is stored back through LedManager.updateItem. When the
 * "init" extra is non-empty, a loading dialog waits for the "led.init.state" broadcast, which
 * dismisses it and repaints through init(); a 6 second timer dismisses it in any case.
 */
package cn.beltevex.wifiled;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.protocol.HttpProtocol;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedEntity;
import cn.beltevex.wifiled.protocol.LedManager;

import java.text.DecimalFormat;

public class DetailActivity extends Activity {

	/**
	 * Mirrors the power switch; the arc scroll, colour, mode, plus and minus handlers act only
	 * while it is true.
	 */
	private boolean isLightOn;
	/**
	 * Degrees of arc per percent: the arc spans 270 degrees, so 270 / 100 = 2.7, and one plus or
	 * minus step moves it 2.7 degrees.
	 */
	private double degreeStep = 2.7;
	/**
	 * Turns a percent into a level from 0 to 255: 100 * 2.55 = 255, 40 * 2.55 = 102.
	 */
	private double step = 2.55;
	/**
	 * Formats with no decimals using the default half-even rounding, so 50 * 2.55 = 127.5 becomes
	 * "128".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0");
	private LedControlEx ledEx = LedControlEx.getInstance();
	private RadioGroup light;
	private ImageButton  mode;
	private ImageButton setting;
	private TextView title;
	/**
	 * Id of the colour button last applied while the light was on; a rejected tap while off
	 * re-checks this button.
	 */
	private int selected;
	private boolean flag;
	/**
	 * Set just before the code re-checks the previous colour button, so the listener call that
	 * this causes shows no second toast; that call clears it again.
	 */
	private boolean ignore;
	private SlipButton powerBtn;
	private TextView percentViewArc;
	private ImageButton plusBtn, minusBtn;
	private ArcProgressBar mArcProgressBar;
	private TranslateAnimation mTranslateAnimation;
	private RadioButton white, nature, warm;
	/**
	 * Hold time before a press repeats: 500 ms for plus, twice that for minus.
	 */
	private final int TIME_DELAY = 500;
	/**
	 * Duration in milliseconds of the translate animation built in initAnimation.
	 */
	private final int ANIMATION_DELAY = 800;
	
	/**
	 * Key into LedManager, taken from the "name" extra; it is also given to the arc bar and used
	 * by every updateItem call.
	 */
	private String ledName = "";
	/**
	 * Never null once onCreate has run, because a missing LED is replaced by a placeholder.
	 */
	private LedItem currentLed = null;

	

	/**
	 * Only created when the "init" extra is non-empty; it stays null otherwise, which the receiver
	 * checks before dismissing.
	 */
	private LoadingDialog mLoadingDialog = null;

	public boolean isLightOn() {
		return isLightOn;
	}

	public void setLightOn(boolean isLightOn) {
		this.isLightOn = isLightOn;
	}

	HttpProtocol mHttpProtocol = null;

	/**
	 * Returns the label text, which updatePercentViewArc fills with the whole-number percent, for
	 * example "50".
	 */
	public String getPercentViewArcValue() {
		return percentViewArc.getText().toString();
	}

	/**
	 * Dismisses the loading dialog, then repaints from the freshly stored LED; any exception is
	 * caught and printed, so a failed repaint does not escape onReceive.
	 */
	private BroadcastReceiver ledInitStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("DetailActivity","======receive===");

			try {
				if(mLoadingDialog != null ) {
					mLoadingDialog.dismiss();
				}
				init();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Re-reads the LED after the "led.init.state" broadcast and rebuilds the power, colour and arc
	 * state from it. An unknown name keeps the placeholder that onCreate made.
	 */
	private void init(){
		LedItem led = LedManager.getInstance().getLed(ledName);
		if(led != null){
			currentLed = led;
		}
		// currentLed is non-null here because onCreate always leaves either the found LED or the
		// placeholder.
		Log.d("DetailActivity","currentLed entity=="+currentLed.entity);
		if(currentLed.entity != null && currentLed.entity.on != null){
			isLightOn = currentLed.entity.on;
		 }else{
			 isLightOn = false;
		 }

		// The three colour checks are independent; if lastLedColor matches none of them, the
		// previous radio selection and selected stay as they were.
		if(currentLed.entity != null && currentLed.lastLedColor == LedCommand.COLD_LIGHT){
			white.setChecked(true);
			selected = R.id.white_light;
		}
		if(currentLed.entity != null && currentLed.lastLedColor == LedCommand.NATURAL_LIGHT){
			nature.setChecked(true);
			selected = R.id.nature_light;
		}
		if(currentLed.entity != null && currentLed.lastLedColor == LedCommand.WARM_LIGHT){
			warm.setChecked(true);
			selected = R.id.warm_light;
		}

		// Same painting as the end of onCreate, except that the on branch calls
		// setPercentViewArc(100) here instead of 30; keep the two blocks in step when changing
		// either.
		if(isLightOn){
			powerBtn.setChecked(true);
			setLightOn(true);
			white.setButtonDrawable(R.drawable.white_light_selector);
			nature.setButtonDrawable(R.drawable.nature_light_selector);
			warm.setButtonDrawable(R.drawable.warm_light_selector);
			mode.setBackgroundResource(R.drawable.btn_mode_green);
			powerBtn.setGray(false);
			plusBtn.setEnabled(true);
			minusBtn.setEnabled(true);
			mArcProgressBar.setEnabled(true);

			mArcProgressBar.setDegree(currentLed.degree);
			setPercentViewArc(100);
		}else{
			powerBtn.setChecked(false);
			setLightOn(false);
			white.setButtonDrawable(R.drawable.white_light_selector_off);
			nature.setButtonDrawable(R.drawable.nature_light_selector_off);
			warm.setButtonDrawable(R.drawable.warm_light_selector_off);
			mode.setBackgroundResource(R.drawable.btn_mode_gray);
			powerBtn.setGray(true);
			plusBtn.setEnabled(false);
			minusBtn.setEnabled(false);
			mArcProgressBar.setEnabled(false);
			setPercentViewArc(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ledInitStateReceiver);
	}

	TextView m_backTv;
	TextView m_editTv;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_control);

		ledName = getIntent().getStringExtra("name");
		IntentFilter intentFilter = new IntentFilter("led.init.state");
		registerReceiver(ledInitStateReceiver,intentFilter);
		// A non-empty "init" extra means the caller expects a state broadcast, so a loading dialog
		// is shown further down.
		String first= getIntent().getStringExtra("init");

		m_editTv = (TextView)findViewById(R.id.edit_tv);
		currentLed = LedManager.getInstance().getLed(ledName);

		// The placeholder gets an entity with bri 127 so the later entity checks pass; the edit
		// link is hidden, and the dialog's negative button opens AddLedActivity while the positive
		// one just closes.
		if(currentLed == null){
			currentLed = new LedItem();
			currentLed.entity = new LedEntity();
			currentLed.entity.bri = 127;
			m_editTv.setVisibility(View.INVISIBLE);


			new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getString(R.string.tip))
					.setMessage(getString(R.string.add_led_tip)).setPositiveButton( getString(R.string.has_connect_led), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setNegativeButton(getString(R.string.join_route), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(DetailActivity.this, AddLedActivity.class);
					startActivity(intent);
				}
			}).show();
		}

		// LedControlEx must know the LED before any listener below sends a level or state through
		// it.
		ledEx.initCurrentLed(currentLed);

		title = (TextView)findViewById(R.id.led_title);
		// Falls back to the generic control title when the LED name is null or empty.
		if(currentLed != null && !TextUtils.isEmpty(currentLed.name)){
			title.setText(currentLed.name);
		}else{
			title.setText(getResources().getString(R.string.control));
		}
		
		m_backTv = (TextView)findViewById(R.id.back_tv);
		m_backTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DetailActivity.this.finish();
			}
		});
		
		m_editTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the LedItem itself as an extra to the edit screen and closes this one.
				Intent intent = new Intent(DetailActivity.this,EditLedActivity.class);
				intent.putExtra("item",currentLed);
				startActivity(intent);
				DetailActivity.this.finish();
			}
		});

		percentViewArc = (TextView) findViewById(R.id.indicator_arc);
		plusBtn = (ImageButton) findViewById(R.id.btn_plus);
		minusBtn = (ImageButton) findViewById(R.id.btn_minus);
		setting = (ImageButton) findViewById(R.id.setting);
		mode = (ImageButton)findViewById(R.id.mode);
		light = (RadioGroup)findViewById(R.id.light);
		
		white = (RadioButton)findViewById(R.id.white_light);
		nature = (RadioButton)findViewById(R.id.nature_light);
		warm = (RadioButton)findViewById(R.id.warm_light);

		powerBtn = (SlipButton) findViewById(R.id.on_off);
		mArcProgressBar = (ArcProgressBar) findViewById(R.id.color_wheel1);
		mArcProgressBar.setLedName(ledName);
		mArcProgressBar.invalidate();
		// Kept disabled until the power state is known; the painting block at the end enables it
		// when the light is on.
		mArcProgressBar.setEnabled(false);
			
		// entity.on is a nullable Boolean; a missing entity or value counts as off.
		if(currentLed != null && currentLed.entity != null && currentLed.entity.on != null){
			isLightOn = currentLed.entity.on;
		 }else{
			 isLightOn = false;
		 }

		if(currentLed != null && currentLed.entity != null && currentLed.lastLedColor == LedCommand.COLD_LIGHT){
			white.setChecked(true);
			selected = R.id.white_light;
		}
		if(currentLed != null && currentLed.entity != null && currentLed.lastLedColor == LedCommand.NATURAL_LIGHT){
			nature.setChecked(true);
			selected = R.id.nature_light;
		}
		if(currentLed != null && currentLed.entity != null && currentLed.lastLedColor == LedCommand.WARM_LIGHT){
			warm.setChecked(true);
			selected = R.id.warm_light;
		}


		// While dragging, only the label and level follow the arc; the state command with the last
		// colour is sent once, when the drag stops.
		mArcProgressBar.setOnScrollListener(new ArcProgressBar.OnScrollListener() {
			@Override
			public void OnStopScroll() {
				if(isLightOn){
					ledEx.setWifiLedState(ledEx.getLastLedColor());
				}
			}
			@Override
			public void OnScroll(double degree) {
				// the arc starts at 135 degrees and spans 270 degrees
				if(isLightOn){
					// Worked values: 135 degrees gives 0, 270 gives 50 and 405 gives 100 percent.
					updatePercentViewArc((100*(degree-135))/270);
				}
			}
		});
		
		// When the light is off, the group still changes its check, so each branch re-checks the
		// button in selected with ignore set. That nested call sees ignore, shows no toast and
		// clears it. Example: selected is warm, the light is off and white is tapped: a toast,
		// then warm is re-checked, and since selected is warm the nested call re-checks nothing.
		// When the light is on, selected becomes the new id, so the restore step does nothing.
		light.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The width is only logged.
				int width = light.getWidth();
				Log.d("test", "==================>>width:" + width);
				if (checkedId == R.id.white_light) {
					if(isLightOn){
						mArcProgressBar.invalidate();
						// Cold and warm set full level and 100 percent on the arc; natural instead
						// sets the arc to 270 degrees, which is 135 + 135, the 50 percent
						// midpoint.
						ledEx.setWifiLedLevel(255);
						ledEx.setWifiLedState(LedCommand.COLD_LIGHT);
						setPercentViewArc(100);
						selected = R.id.white_light;
						ignore = false;
					}else{
						// 加此判断是为了防止多次点击一个选择按钮下弹出多个提示
						if(!ignore) {
							Toast.makeText(DetailActivity.this, R.string.operate_tip, 100).show();
						}else{
							ignore = false;
						}
					}
					if(selected == R.id.nature_light) {
						ignore = true;
						nature.setChecked(true);
					}else if(selected == R.id.warm_light) {
						ignore = true;
						warm.setChecked(true);
					}
				} else if (checkedId == R.id.nature_light) {
					if(isLightOn){
						mArcProgressBar.invalidate();
						ledEx.setWifiLedLevel(255);
						mArcProgressBar.setDegree(270);
						setPercentViewArc(50);
						ledEx.setWifiLedState(LedCommand.NATURAL_LIGHT);
						selected = R.id.nature_light;
						ignore = false;
					}else {
						if(!ignore) {
							Toast.makeText(DetailActivity.this, R.string.operate_tip, 100).show();
						}else{
							ignore = false;
						}
					}
					if(selected == R.id.white_light) {
						ignore = true;
						white.setChecked(true);
					}else if(selected == R.id.warm_light) {
						ignore = true;
						warm.setChecked(true);
					}
				} else if (checkedId == R.id.warm_light) {
					if(isLightOn){
						mArcProgressBar.invalidate();
						ledEx.setWifiLedLevel(255);
						ledEx.setWifiLedState(LedCommand.WARM_LIGHT);
						ignore = false;
						setPercentViewArc(100);
						selected = R.id.warm_light;
					}else {
						if(!ignore) {
							Toast.makeText(DetailActivity.this, R.string.operate_tip, 100).show();
						}else{
							ignore = false;
						}
					}
					if(selected == R.id.white_light) {
						ignore = true;
						white.setChecked(true);
					}else if(selected == R.id.nature_light) {
						ignore = true;
						nature.setChecked(true);
					}
				}
			}
		});

		// Opens the scene screen for this LED by name, and only while the light is on.
		mode.setOnClickListener(new View.OnClickListener(){
			
		@Override
		public void onClick(View v) {
				if(isLightOn){
					Intent intent = new Intent(DetailActivity.this,SceneActivity.class);
					intent.putExtra("name", currentLed.name);
					startActivity(intent);
				}else{
					Toast.makeText(DetailActivity.this, R.string.operate_tip, 100).show();
				}
			}
		});

		

		// Turning on sends ON, enables the controls and sets the arc to 100 percent; turning off
		// sends OFF, disables them and sets it to 0.
		powerBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					setLightOn(true);
					white.setButtonDrawable(R.drawable.white_light_selector);
					nature.setButtonDrawable(R.drawable.nature_light_selector);
					warm.setButtonDrawable(R.drawable.warm_light_selector);
					mode.setBackgroundResource(R.drawable.btn_mode_green);
					powerBtn.setGray(false);
					ledEx.setWifiLedState(LedCommand.ON);
					plusBtn.setEnabled(true);
					minusBtn.setEnabled(true);
					mArcProgressBar.setEnabled(true);
					
					setPercentViewArc(100);

				} else {
					setLightOn(false);
					white.setButtonDrawable(R.drawable.white_light_selector_off);
					nature.setButtonDrawable(R.drawable.nature_light_selector_off);
					warm.setButtonDrawable(R.drawable.warm_light_selector_off);
					mode.setBackgroundResource(R.drawable.btn_mode_gray);
					powerBtn.setGray(true);
					ledEx.setWifiLedState(LedCommand.OFF);
					plusBtn.setEnabled(false);
					minusBtn.setEnabled(false);
					mArcProgressBar.setEnabled(false);
					setPercentViewArc(0);
				}
			}
		});

		// Consumes touches only while the light is on; otherwise it returns false and the event is
		// left to the button.
		plusBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (isLightOn) {

					switch (event.getAction()) {

					// Each press resets the long-click flag and records when it started.
					case MotionEvent.ACTION_DOWN:
						longClick = false;
						pressTime = System.currentTimeMillis();
						break;

					case MotionEvent.ACTION_MOVE:
						moveTime = System.currentTimeMillis();

						// Once the press has lasted TIME_DELAY (500 ms), every later MOVE event
						// steps by one, because only moveTime is reset and pressTime stays at the
						// press time.
						if ((moveTime - pressTime) >= TIME_DELAY) {
							longClick = true;
							moveTime = System.currentTimeMillis();
							plusPercentViewArc(1);
						}
						break;

					case MotionEvent.ACTION_UP:
						// A hold that already stepped adds no extra step on release; a short tap
						// steps exactly once. Either way the last colour state is sent on release.
						if (longClick) {
							longClick = false;
						} else {
							plusPercentViewArc(1);
						}
						ledEx.setWifiLedState(ledEx.getLastLedColor());
						break;
					}
					return true;
				}
				return false;
			}
		});

		// Same scheme as the plus button, but repeating starts only after 1000 ms (TIME_DELAY *
		// 2).
		minusBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (isLightOn) {

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						longClick = false;
						pressTime = System.currentTimeMillis();
						break;

					case MotionEvent.ACTION_MOVE:
						moveTime = System.currentTimeMillis();

						if ((moveTime - pressTime) >= (TIME_DELAY*2)) {
							longClick = true;
							moveTime = System.currentTimeMillis();
							minusPercentViewArc(1);
						}
						break;

					case MotionEvent.ACTION_UP:
						if (longClick) {
							longClick = false;
						} else {
							minusPercentViewArc(1);
						}
						ledEx.setWifiLedState(ledEx.getLastLedColor());
						break;
					}
					return true;
				}
				return false;
			}
		});
		
		// Initial painting, done after every listener is set; when on, the arc goes to the stored
		// degree and then setPercentViewArc(30) is applied.
		if(isLightOn){
			powerBtn.setChecked(true);
			setLightOn(true);
  		white.setButtonDrawable(R.drawable.white_light_selector);
  		nature.setButtonDrawable(R.drawable.nature_light_selector);
  		warm.setButtonDrawable(R.drawable.warm_light_selector);
			mode.setBackgroundResource(R.drawable.btn_mode_green);
			powerBtn.setGray(false);
			plusBtn.setEnabled(true);
			minusBtn.setEnabled(true);
			mArcProgressBar.setEnabled(true);

			mArcProgressBar.setDegree(currentLed.degree);
			setPercentViewArc(30);
		}else{
			powerBtn.setChecked(false);
			setLightOn(false);
			white.setButtonDrawable(R.drawable.white_light_selector_off);
			nature.setButtonDrawable(R.drawable.nature_light_selector_off);
			warm.setButtonDrawable(R.drawable.warm_light_selector_off);
			mode.setBackgroundResource(R.drawable.btn_mode_gray);
			powerBtn.setGray(true);
			plusBtn.setEnabled(false);
			minusBtn.setEnabled(false);
			mArcProgressBar.setEnabled(false);
			setPercentViewArc(0);
		}

		// The timer is posted on the arc view, so it runs on the UI thread even if the broadcast
		// has already dismissed the dialog.
		if(first != null && !first.equals("")) {
			mLoadingDialog = new LoadingDialog(this,getString(R.string.geting_state));
			mLoadingDialog.show();

			mArcProgressBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 超时则移出更新弹框
					mLoadingDialog.dismiss();
				}
			},6000);
		}

		// Opens the settings screen; this screen stays open underneath.
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this,SettingActivity.class);
				startActivity(intent);
			}
		});
  
	}

	/**
	 * Both the label and the level use the percent truncated to an int: 37.9 gives "37" and 37 *
	 * 2.55 = 94.35, which formats to level 94.
	 */
	public void updatePercentViewArc(double percent) {
		percentViewArc.setText(String.valueOf((int) percent));
		ledEx.setWifiLedLevel(Integer.parseInt(decimalFormat.format(step * (int) percent)));
	}

	/**
	 * Moves the arc back by num * 2.7 degrees, then takes the percent from the arc's resulting
	 * degree, so any limit the arc bar applies is respected, and stores that degree for ledName.
	 */
	public void minusPercentViewArc(double num) {
		mArcProgressBar.minusPercentViewArc(degreeStep * num);
		updatePercentViewArc(((mArcProgressBar.getDegree() - 135) * 100) / 270);
		LedManager.getInstance().updateItem(ledName, mArcProgressBar.getDegree());
	}

	/**
	 * Mirror of minusPercentViewArc: one step of num = 1 moves the arc 2.7 degrees, which is one
	 * percent.
	 */
	public void plusPercentViewArc(double num) {
		mArcProgressBar.plusPercentViewArc(degreeStep * num);
		updatePercentViewArc(((mArcProgressBar.getDegree() - 135) * 100) / 270);
		LedManager.getInstance().updateItem(ledName, mArcProgressBar.getDegree());
	}

	/**
	 * Same path with an absolute percent: the arc bar places itself, and the percent sent and
	 * stored is read back from its degree.
	 */
	public void setPercentViewArc(double num) {
		mArcProgressBar.setPercentViewArc(num);
		updatePercentViewArc(((mArcProgressBar.getDegree() - 135) * 100) / 270);
		LedManager.getInstance().updateItem(ledName, mArcProgressBar.getDegree());
	}

	/**
	 * Press state shared by the plus and minus listeners; each ACTION_DOWN resets it.
	 */
	private boolean longClick;
	private long pressTime;
	private long moveTime;

	public void updateModeButton(String modeName){
    }
	
	/**
	 * Builds a horizontal slide from `from` to `to` pixels lasting 800 ms that shows img_bg while
	 * it runs and hides it at the end; with fillAfter false the animated view returns to its place
	 * afterwards. It only builds the animation and does not start it.
	 */
	private void initAnimation(int from, int to){
		mTranslateAnimation = new TranslateAnimation(from,to,0,0);
		//设置动画执行的时间
		mTranslateAnimation.setDuration(ANIMATION_DELAY);
		
		mTranslateAnimation.setFillAfter(false);
		mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				findViewById(R.id.img_bg).setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.img_bg).setVisibility(View.GONE);
			}
		});
	}

}
