/*
 * Shows six scene buttons for one lamp, chosen by the "name" extra, and turns taps into mode
 * changes. onCreate looks the lamp up through LedManager, hands it to the shared LedControlEx and
 * highlights its stored mode. If the name is unknown, it builds a default item instead. A tap on
 * any of the first five buttons runs the same three steps: setMode repaints the highlight,
 * LedManager stores the mode index under the lamp's name, and LedControlEx sends the matching
 * command. The sixth button opens AutoLightOffActivity and leaves the mode untouched.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedControlEx;
import cn.beltevex.wifiled.protocol.LedEntity;
import cn.beltevex.wifiled.protocol.LedManager;

public class SceneActivity extends Activity implements View.OnClickListener{
	TextView back;
	/**
	 * Parallel to mTextView: index i in both arrays stands for scene mode i, so 0 to 4 are the
	 * scene buttons and 5 is the button drawn with the clock image.
	 */
	ImageButton[] mImageButton;
	TextView[] mTextView;
	private LedControlEx ledEx = null;
	/**
	 * Never null once onCreate has run, because an unknown name gets a default item.
	 */
	private LedItem currentLed = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.scene);
		String ledName = getIntent().getStringExtra("name");
		ledEx = LedControlEx.getInstance();
		// Null when no lamp is registered under this name, which triggers the default item below.
		currentLed = LedManager.getInstance().getLed(ledName);
		if(currentLed == null) {
			currentLed = new LedItem();
			currentLed.entity = new LedEntity();
			currentLed.entity.bri = 127;	//正常亮度
			currentLed.entity.on = true;
		}
		// Done before any button can be tapped, so every later setWifiLedState call from this
		// screen goes through ledEx with this item already set.
		ledEx.initCurrentLed(currentLed);
		
		mImageButton=new ImageButton[6];
		mTextView = new TextView[6];
		
		back = (TextView) findViewById(R.id.back_tv);
		mImageButton[0] = (ImageButton) findViewById(R.id.huike);
		mImageButton[1] = (ImageButton) findViewById(R.id.yingyuan);
		mImageButton[2] = (ImageButton) findViewById(R.id.jiucan);
		mImageButton[3] = (ImageButton) findViewById(R.id.xiuxi);
		mImageButton[4] = (ImageButton) findViewById(R.id.huyan);
		mImageButton[5] = (ImageButton) findViewById(R.id.yuedu);
		
		mTextView[0] = (TextView) findViewById(R.id.huike_text);
		mTextView[1] = (TextView) findViewById(R.id.yingyuan_text);
		mTextView[2] = (TextView) findViewById(R.id.jiucan_text);
		mTextView[3] = (TextView) findViewById(R.id.xiuxi_text);
		mTextView[4] = (TextView) findViewById(R.id.huyan_text);
		mTextView[5] = (TextView) findViewById(R.id.yuedu_text);
		
		back.setOnClickListener(this);
		for (int i=0;i<mImageButton.length;i++)
		{
			mImageButton[i].setOnClickListener(this);
		}
		
		// A stored mode outside 0 to 5 leaves every button gray, since setMode highlights only for
		// those values.
		if(currentLed != null)	setMode(currentLed.mode);
		else setMode(0);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.huike:
			setMode(0);
			// The index passed here matches the case number in setMode, so the value stored for
			// this name is one that setMode can highlight.
			if(currentLed != null) LedManager.getInstance().updateMode(currentLed.name, 0);
			ledEx.setWifiLedState(LedCommand.MEET_MODE);
			break;
		case R.id.yingyuan:
			setMode(1);
			if(currentLed != null) LedManager.getInstance().updateMode(currentLed.name, 1);
			ledEx.setWifiLedState(LedCommand.CINEMA_MODE);
			break;
		case R.id.jiucan:
			setMode(2);
			if(currentLed != null) LedManager.getInstance().updateMode(currentLed.name, 2);
			ledEx.setWifiLedState(LedCommand.DINING_MODE);
			break;
		case R.id.xiuxi:
			setMode(3);
			if(currentLed != null) LedManager.getInstance().updateMode(currentLed.name, 3);
			ledEx.setWifiLedState(LedCommand.REST_MODE);
			break;
		case R.id.huyan:
			setMode(4);
			if(currentLed != null) LedManager.getInstance().updateMode(currentLed.name, 4);
			ledEx.setWifiLedState(LedCommand.EYE_PATTERN_MODE);
			break;
		case R.id.yuedu:
			// This branch calls neither setMode nor updateMode, so the highlighted scene stays as
			// it was; the next screen gets this lamp's name as its "name" extra.
			Intent intent = new Intent(this, AutoLightOffActivity.class);
			intent.putExtra("name",currentLed.name);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restores every button to its unselected drawable and gray label, so that setMode can then
	 * mark exactly one.
	 */
	private void resetImageButtons()
	{
		//恢复
		mImageButton[0].setBackgroundResource(R.drawable.huike_gray);
		mImageButton[1].setBackgroundResource(R.drawable.yingyuan_gray);
		mImageButton[2].setBackgroundResource(R.drawable.jiucan_gray);
		mImageButton[3].setBackgroundResource(R.drawable.xiuxi_gray);
		mImageButton[4].setBackgroundResource(R.drawable.huyan_gray);
		mImageButton[5].setBackgroundResource(R.drawable.clock);
		
		mTextView[0].setTextColor(getResources().getColor(R.color.gray_text));
		mTextView[1].setTextColor(getResources().getColor(R.color.gray_text));
		mTextView[2].setTextColor(getResources().getColor(R.color.gray_text));
		mTextView[3].setTextColor(getResources().getColor(R.color.gray_text));
		mTextView[4].setTextColor(getResources().getColor(R.color.gray_text));
		mTextView[5].setTextColor(getResources().getColor(R.color.gray_text));
	}

	void setMode(int mode) {
		// Clearing first keeps only one scene marked; for example, switching from 2 to 4 turns
		// button 2 gray before button 4 turns green.
		resetImageButtons();
       
        switch (mode) {
            case 0:
            	//会客模式
            	mImageButton[0].setBackgroundResource(R.drawable.huike_green);
            	mTextView[0].setTextColor(getResources().getColor(R.color.green_text));
                break;
                
            case 1:
                //影院模式
            	mImageButton[1].setBackgroundResource(R.drawable.yingyuan_green);
            	mTextView[1].setTextColor(getResources().getColor(R.color.green_text));
                break;
                
            case 2:
                //就餐模式
            	mImageButton[2].setBackgroundResource(R.drawable.jiucan_green);
            	mTextView[2].setTextColor(getResources().getColor(R.color.green_text));
                break;
            
            case 3:
                //休息模式
            	mImageButton[3].setBackgroundResource(R.drawable.xiuxi_green);
            	mTextView[3].setTextColor(getResources().getColor(R.color.green_text));
                break;
            case 4:
            	//护眼模式
            	mImageButton[4].setBackgroundResource(R.drawable.huyan_green);
            	mTextView[4].setTextColor(getResources().getColor(R.color.green_text));
            	break;
            // onClick never passes 5 here because that button opens another screen, so only a
            // stored mode of 5 lights it.
            case 5:
            	//阅读模式
            	mImageButton[5].setBackgroundResource(R.drawable.clock_press);
            	mTextView[5].setTextColor(getResources().getColor(R.color.green_text));
            	break;
        }
    }
}
