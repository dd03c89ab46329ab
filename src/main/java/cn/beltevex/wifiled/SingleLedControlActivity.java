/*
 * Drives one LED from a screen with a power switch, three color-temperature radio buttons, plus
 * and minus buttons and a draggable arc. Each brightness control moves mArcProgressBar, turns the
 * arc's degree into a percent shown in percentViewArc, and scales that percent into a 0..255 level
 * passed to the shared LedControlEx instance. Color and power choices go to the same object
 * through setWifiLedState. The isLightOn flag is set only by the power switch and gates the arc,
 * the plus and minus buttons and the level commands sent on a color change. onCreate binds
 * MyBindService and onDestroy unbinds it, while the mode and setting buttons open other screens.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedEntity;
import cn.beltevex.wifiled.protocol.MyBindService;

import java.text.DecimalFormat;

public class SingleLedControlActivity extends Activity {
	private ImageButton plusBtn;

	private ImageButton minusBtn, setting, mode;

	private RadioGroup light;

	private RadioButton white, nature, warm;

	private TextView percentViewArc;

	private SlipButton powerBtn;

	private ArcProgressBar mArcProgressBar;

	/**
	 * Degrees of arc per percent: 270 degrees over 100 percent, so one plus or minus step moves
	 * the arc 2.7 degrees.
	 */
	private double degreeStep = 2.7;
	/**
	 * Level per percent, so 100 percent maps to 255 and 40 percent to 102.
	 */
	private double step = 2.55;
	/**
	 * The pattern "0" has no fraction digits, so the formatted level always parses with
	 * Integer.parseInt.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0");

	/**
	 * While false, arc scrolls, plus and minus touches and radio changes send no level to ledcon.
	 */
	private boolean isLightOn;

	/**
	 * Shared by the plus and minus listeners, and so is longClick, which records that a hold
	 * already stepped so the release adds no extra step.
	 */
	private long pressTime, moveTime;

	private boolean longClick;

	private LedControlEx ledcon = null;

	/**
	 * TIME_DELAY is the hold in milliseconds before moves start stepping (the minus button waits
	 * twice as long); ANIMATION_DELAY is the highlight slide duration in milliseconds.
	 */
	private final int TIME_DELAY = 500, ANIMATION_DELAY = 800;

	private TranslateAnimation mTranslateAnimation;
	
	private LedItem currentLed = null;
	
	private Intent intent;
	private boolean bound;

	/**
	 * Radio id last handled by the checked-change listener; it picks the third of the group the
	 * highlight slides from.
	 */
	private int selected;

	public boolean isLightOn() {
		return isLightOn;
	}

	public void setLightOn(boolean isLightOn) {
		this.isLightOn = isLightOn;
	}

	public String getPercentViewArcValue() {
		return percentViewArc.getText().toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// bound is true once bindService succeeded, so an activity destroyed before the
		// connection arrives still unbinds.
		if (bound) {
			unbindService(conn);
			bound = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_control);
		currentLed = new LedItem();
		currentLed.entity = new LedEntity();
		// The entity starts at half level, 127 of 255, before it is handed to ledcon.
		currentLed.entity.bri = 127;
		
		ledcon = LedControlEx.getInstance();
		ledcon.initCurrentLed(currentLed);

		intent = new Intent(SingleLedControlActivity.this, MyBindService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the result feeds the unbind
		// check in onDestroy.
		bound = bindService(intent, conn, Context.BIND_AUTO_CREATE);

		percentViewArc = (TextView) findViewById(R.id.indicator_arc);
		plusBtn = (ImageButton) findViewById(R.id.btn_plus);
		minusBtn = (ImageButton) findViewById(R.id.btn_minus);
		setting = (ImageButton) findViewById(R.id.setting);
		mode = (ImageButton) findViewById(R.id.mode);
		light = (RadioGroup) findViewById(R.id.light);
		white = (RadioButton) findViewById(R.id.white_light);
		nature = (RadioButton) findViewById(R.id.nature_light);
		warm = (RadioButton) findViewById(R.id.warm_light);
		powerBtn = (SlipButton) findViewById(R.id.on_off);
		mArcProgressBar = (ArcProgressBar) findViewById(R.id.color_wheel1);
		mArcProgressBar.invalidate();
		// The arc stays disabled until the power switch turns on.
		mArcProgressBar.setEnabled(false);
		// Sends the color whose radio button the layout starts checked; with none checked, nothing
		// is sent.
		if (white.isChecked()) {
			ledcon.setWifiLedState(LedCommand.COLD_LIGHT);
		}
		if (nature.isChecked()) {
			ledcon.setWifiLedState(LedCommand.NATURAL_LIGHT);
		}
		if (warm.isChecked()) {
			ledcon.setWifiLedState(LedCommand.WARM_LIGHT);
		}

		mArcProgressBar
				.setOnScrollListener(new ArcProgressBar.OnScrollListener() {
					@Override
					public void OnScroll(double degree) {
						if (isLightOn) {
							// Degree to percent: a degree of 270 gives (270 - 135) * 100 / 270 =
							// 50.
							updatePercentViewArc((degree - 135) * 100 / 270);
						}
					}

					@Override
					public void OnStopScroll() {
						if (isLightOn) {
							// When a drag ends, the color ledcon reports as last set goes out
							// again, after the level updates sent during scrolling.
							ledcon.setWifiLedState(ledcon.getLastLedColor());
						}
					}
				});

		light.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio option takes a third of the group's width; with width 300 the
				// highlight sits at 0 for white, 100 for nature and 200 for warm.
				int width = light.getWidth();
				Log.d("test", "==================>>width:" + width);
				if (checkedId == R.id.white_light) {
					// With the light on, choosing a color also resets brightness to full (level
					// 0xff, arc at 100 percent); with it off, only the highlight image changes.
					if (isLightOn) {
						mArcProgressBar.invalidate();
						ledcon.setWifiLedLevel(0xff);
						ledcon.setWifiLedState(LedCommand.COLD_LIGHT);
						setPercentViewArc(100.0);
						((ImageView) findViewById(R.id.img_bg))
								.setImageResource(R.drawable.btn_light);
					} else {
						((ImageView) findViewById(R.id.img_bg))
								.setImageResource(R.drawable.btn_light_bai_on);
					}
					// Slides from the previous option's third to this one; choosing the option
					// already selected starts no animation.
					if (selected == R.id.nature_light) {
						initAnimation(width / 3, 0);
						findViewById(R.id.img_bg).startAnimation(
								mTranslateAnimation);
					} else if (selected == R.id.warm_light) {
						initAnimation((width / 3) * 2, 0);
						findViewById(R.id.img_bg).startAnimation(
								mTranslateAnimation);
					}
					selected = R.id.white_light;
				} else if (checkedId == R.id.nature_light) {
					if (isLightOn) {
						mArcProgressBar.invalidate();
						ledcon.setWifiLedLevel(0xff);
						ledcon.setWifiLedState(LedCommand.NATURAL_LIGHT);
						setPercentViewArc(100.0);
						((ImageView) findViewById(R.id.img_bg))
								.setImageResource(R.drawable.btn_light);
					} else {
						((ImageView) findViewById(R.id.img_bg))
								.setImageResource(R.drawable.btn_light_bai_on);
					}
					if (selected == R.id.white_light) {
						initAnimation(0, width / 3);
						findViewById(R.id.img_bg).startAnimation(
								mTranslateAnimation);
					} else if (selected == R.id.warm_light) {
						initAnimation((width / 3) * 2, width / 3);
						findViewById(R.id.img_bg).startAnimation(
								mTranslateAnimation);
					}
					selected = R.id.nature_light;
				} else if (checkedId == R.id.warm_light) {
					if (isLightOn) {
						mArcProgressBar.invalidate();
						ledcon.setWifiLedLevel(0xff);
						ledcon.setWifiLedState(LedCommand.WARM_LIGHT);
						setPercentViewArc(100.0);
						((ImageView) findViewById(R.id.img_bg))
								.setImageResource(R.drawable.btn_light);
					} else {
						((ImageView) findViewById(R.id.img_bg))
								.setImageResource(R.drawable.btn_light_bai_on);
					}
					if (selected == R.id.white_light) {
						initAnimation(0, (width / 3) * 2);
						findViewById(R.id.img_bg).startAnimation(
								mTranslateAnimation);
					} else if (selected == R.id.nature_light) {
						initAnimation(width / 3, (width / 3) * 2);
						findViewById(R.id.img_bg).startAnimation(
								mTranslateAnimation);
					}
					selected = R.id.warm_light;
				}
			}

		});

		mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SingleLedControlActivity.this,
						SceneActivity.class));
			}
		});

		powerBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// On enables the controls and sets 100 percent; off disables them and sets 0
				// percent, which through updatePercentViewArc also sends level 0.
				if (CheckState) {
					setLightOn(true);
					white.setButtonDrawable(R.drawable.white_light_selector);
					nature.setButtonDrawable(R.drawable.nature_light_selector);
					warm.setButtonDrawable(R.drawable.warm_light_selector);
					mode.setBackgroundResource(R.drawable.btn_mode_green);
					powerBtn.setGray(false);
					ledcon.setWifiLedState(LedCommand.ON);
					plusBtn.setEnabled(true);
					minusBtn.setEnabled(true);
					mArcProgressBar.setEnabled(true);
					setPercentViewArc(100.0);
				} else {
					setLightOn(false);
					white.setButtonDrawable(R.drawable.white_light_selector_off);
					nature.setButtonDrawable(R.drawable.nature_light_selector_off);
					warm.setButtonDrawable(R.drawable.warm_light_selector_off);
					mode.setBackgroundResource(R.drawable.btn_mode_gray);
					powerBtn.setGray(true);
					ledcon.setWifiLedState(LedCommand.OFF);
					plusBtn.setEnabled(false);
					minusBtn.setEnabled(false);
					mArcProgressBar.setEnabled(false);
					setPercentViewArc(0.0);
				}
			}
		});

		plusBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false while off leaves the touch to the button's own handling, so no
				// level changes.
				if (isLightOn) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						longClick = false;
						// pressTime is set only on press, so once the hold passes TIME_DELAY every
						// later move event steps again.
						pressTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_MOVE:
						moveTime = System.currentTimeMillis();
						// With TIME_DELAY at 500, a move 600 ms after the press steps up one
						// percent, 2.7 degrees of arc.
						if ((moveTime - pressTime) >= TIME_DELAY) {
							longClick = true;
							moveTime = System.currentTimeMillis();
							plusPercentViewArc(1);
						}
						break;
					case MotionEvent.ACTION_UP:
						// A tap that never reached the hold time steps once here; either way the
						// release sends the last color through setWifiLedState.
						if (longClick) {
							longClick = false;
						} else {
							plusPercentViewArc(1);
						}
						ledcon.setWifiLedState(ledcon.getLastLedColor());
						break;
					}
					return true;
				} else {
					return false;
				}
			}
		});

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
						// Minus waits TIME_DELAY * 2, 1000 ms, before a hold starts stepping.
						if ((moveTime - pressTime) >= (TIME_DELAY * 2)) {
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
						ledcon.setWifiLedState(ledcon.getLastLedColor());
						break;
					}
					return true;
				} else {
					return false;
				}
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SingleLedControlActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});

		// Set after the listeners are attached, so the first radio change slides from the nature
		// third.
		this.selected = R.id.nature_light;
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MyBindService.MyBinder binder = (MyBindService.MyBinder) service;
			// Gets the service object through its binder and calls MyMethod once per connection.
			MyBindService myService = binder.getService();
			myService.MyMethod();
			bound = true;
		}
	};

	public void updatePercentViewArc(double percent) {
		// Truncates the percent before showing and scaling it: 49.9 shows 49 and sends 2.55 * 49 =
		// 124.95, formatted to 125.
		percentViewArc.setText((int) percent + "");
		ledcon.setWifiLedLevel(Integer.parseInt(decimalFormat
				.format(step * (int) percent)));
	}

	// The arc spans 270 degrees starting at 135; map the degree to 0..100 percent.
	public void minusPercentViewArc(double num) {
		mArcProgressBar.minusPercentViewArc(degreeStep * num);
		updatePercentViewArc((mArcProgressBar.getDegree() - 135) * 100 / 270);
	}

	public void plusPercentViewArc(double num) {
		mArcProgressBar.plusPercentViewArc(degreeStep * num);
		updatePercentViewArc((mArcProgressBar.getDegree() - 135) * 100 / 270);
	}

	/**
	 * Places the arc at num percent, then reads the degree back so the text and level follow the
	 * arc's actual position.
	 */
	public void setPercentViewArc(double num) {
		mArcProgressBar.setPercentViewArc(num);
		updatePercentViewArc((mArcProgressBar.getDegree() - 135) * 100 / 270);
	}

	public void updateModeButton(String modeName) {
	}

	private void initAnimation(int x, int y) {
		// A horizontal slide from pixel x to pixel y; img_bg is made visible when it starts and
		// GONE when it ends, and fillAfter false keeps no end transform.
		mTranslateAnimation = new TranslateAnimation(x, y, 0.0f, 0.0f);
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
