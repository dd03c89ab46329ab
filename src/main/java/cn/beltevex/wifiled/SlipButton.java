/*
 * A custom on/off switch drawn from bitmaps named in layout attributes: an on and an off
 * background, and on, off and gray on and off knobs. A touch down inside the background starts a
 * slide, moves track the finger so onDraw can place the knob, and a release flips NowChoose and
 * reports the new state to the listener once one is set. setChecked changes the state without
 * calling the listener, and isGray picks the gray knob bitmaps at the next draw.
 */
package cn.beltevex.wifiled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {
	private Bitmap bg_on, bg_off, btn_on, btn_off, btn_on_gray, btn_off_gray,slip_btn;
	/**
	 * Knob positions: Btn_On at the left edge, Btn_Off flush with the right edge; a checked switch
	 * draws its knob at Btn_Off.left.
	 */
	private Rect Btn_On, Btn_Off;
	private boolean NowChoose = false;
	/**
	 * True from a touch down inside the background until up or cancel; while true, NowX places the
	 * knob.
	 */
	private boolean OnSlip = false;
	private float DownX, NowX;
	private boolean isChgLsnOn = false;
	private OnChangedListener ChgLsn;

	private boolean isGray;

	private Paint paint;

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context) {
		super(context);
		// A new switch starts gray until setGray(false).
		isGray = true;
		init(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		isGray = true;
		init(context, attrs);
	}

	public boolean isChecked() {
		return NowChoose;
	}

	public void setChecked(boolean check) {
		NowChoose = check;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size always equals the on background bitmap, whatever the parent's measure specs
		// allow.
		int widthSize = bg_on.getWidth();
		int heightSize = bg_on.getHeight();
		setMeasuredDimension(widthSize, heightSize);
	}

	private void init(Context context, AttributeSet attrs) {
		// Decodes seven bitmaps from the SlipButton attributes; the knob rectangles below use
		// slip_btn and bg_off, so they must follow the decoding.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlipButton);
		int resId_bg_on = a.getResourceId(R.styleable.SlipButton_bg_on, 0);
		int resId_bg_off = a.getResourceId(R.styleable.SlipButton_bg_off, 0);
		int resId_btn_on = a.getResourceId(R.styleable.SlipButton_btn_on, 0);
		int resId_btn_off = a.getResourceId(R.styleable.SlipButton_btn_off, 0);
		int resId_btn_on_gray = a.getResourceId(R.styleable.SlipButton_btn_on_gray, 0);
		int resId_btn_off_gray = a.getResourceId(R.styleable.SlipButton_btn_off_gray, 0);
		int resId_btn_slip = a.getResourceId(R.styleable.SlipButton_slip_btn, 0);
		bg_on = BitmapFactory.decodeResource(getResources(), resId_bg_on);
		bg_off = BitmapFactory.decodeResource(getResources(), resId_bg_off);
		btn_on = BitmapFactory.decodeResource(getResources(), resId_btn_on);
		btn_off = BitmapFactory.decodeResource(getResources(), resId_btn_off);
		btn_on_gray = BitmapFactory.decodeResource(getResources(), resId_btn_on_gray);
		btn_off_gray = BitmapFactory.decodeResource(getResources(), resId_btn_off_gray);
		
		slip_btn = BitmapFactory.decodeResource(getResources(),resId_btn_slip);
		a.recycle();

		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());

		matrix = new Matrix();
		paint = new Paint();
		setOnTouchListener(this);
	}

	private Matrix matrix;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = 0, y = 0;
		// While dragging, the on background shows once the finger passes half the width, even
		// before release; otherwise the state alone decides.
		if ((!OnSlip || NowX < (bg_on.getWidth() / 2)) && !NowChoose) {
			canvas.drawBitmap(bg_off, matrix, paint);
		} else {
			canvas.drawBitmap(bg_on, matrix, paint);
		}
		if (OnSlip) {
			// Centers the knob on the finger: with a 100-wide background and 40-wide knob, NowX 70
			// gives 50 and the clamp below limits it to 60, while NowX 10 gives -10 and is clamped
			// to 0.
			if (NowX >= bg_on.getWidth()) {
				x = (bg_on.getWidth() - slip_btn.getWidth() / 2);
			} else {
				x = NowX - slip_btn.getWidth() / 2;
			}
		} else {
			if (NowChoose)
				x = Btn_Off.left;
			else
				x = Btn_On.left;
		}
		if (x < 0)
			x = 0;
		else if (x > (bg_on.getWidth() - slip_btn.getWidth()))
			x = (bg_on.getWidth() - slip_btn.getWidth());
		
		// The knob bitmap follows the same on/off test as the background, and isGray picks its
		// gray version.
		if((!OnSlip || NowX < (bg_on.getWidth() / 2)) && !NowChoose){
			if(isGray){
				canvas.drawBitmap(btn_off_gray, x, y, paint);
			}else{
				canvas.drawBitmap(btn_off, x, y, paint);
			}
		}else{
			if(isGray){
				canvas.drawBitmap(btn_on_gray, x, y, paint);
			}else{
				canvas.drawBitmap(btn_on, x, y, paint);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A down outside the background's width or height returns false and starts no slide.
			if (event.getX() > bg_on.getWidth()
					|| event.getY() > bg_on.getHeight())
				return false;
			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: the knob goes back to the state, which stays.
			OnSlip = false;
			break;
		case MotionEvent.ACTION_UP:
			OnSlip = false;
			boolean LastChoose = NowChoose;
			// Releasing the finger always toggles the state.
			NowChoose = !NowChoose;
			if (isChgLsnOn && (LastChoose != NowChoose)) {
				ChgLsn.OnChanged(NowChoose);
			}
			break;
		default:
		}
		// Every handled event redraws, so the knob follows each move.
		invalidate();
		return true;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		isChgLsnOn = true;
		ChgLsn = listener;
	}

	public boolean isGray() {
		return isGray;
	}

	public void setGray(boolean isGray) {
		// Does not redraw; the new knob color shows at the next onDraw.
		this.isGray = isGray;
	}

}
