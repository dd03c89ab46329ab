/*
 * Draws a 270-degree dial as a grey background arc with a coloured foreground arc whose length
 * follows the degree field, and turns touches into that angle. Geometry comes from the screen
 * width in initSize, which init runs before it builds the paints, the bounding rect and the
 * centre. Touches map the finger position to a clockwise canvas angle (0 at three o'clock), clamp
 * it to 135..405, and pass it to the listener and, on press, to LedManager. During a drag, jumps
 * over 10 degrees are animated by m_handler in 10-degree steps.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.beltevex.wifiled.protocol.LedManager;

public class ArcProgressBar extends View {
	public static final int EVENT_BEGIN_DRAW = 0;
	public static final int EVENT_DRAW = 1;
	private static final String TAG = "ArcProgressBar";
	/**
	 * 与设计稿宽高的比例
	 */
	protected final float ratio = 1.5428071f;
	/**
	 * Applied to fgPaint on every draw, so it overrides the colour that init sets.
	 */
	int color = Color.rgb(125, 225, 90); // 绿色
	/**
	 * 开始角度
	 */
	protected  float startAngle = 135;
	/**
	 * 划过的角度
	 */
	protected  float sweepAngle =270;
	/**
	 * 结束角度
	 */
	protected float  endAngle =  startAngle+sweepAngle;
	/**
	 * 背景圈厚度
	 */
	protected float bgThickness = 50;
	/**
	 * 前景圈厚度
	 */
	protected float fgThickness = 40;
	/**
	 * 圆外接矩形的坐标值
	 */
	protected float left = 190, right = 890, top = 130, bottom = 830;

	/**
	 * 圆心
	 */
	protected Point centerPoint = null;
	/**
	 * Half the rect width, set in init; the touch hit-test uses top + 2 * radius as the lower
	 * bound.
	 */
	protected double radius = 0;
	protected RectF rect;
	/**
	 * 背景圈的画笔
	 */
	protected Paint bgPaint;
	/**
	 * 前景圈的画笔
	 */
	protected Paint fgPaint;

	/**
	 * 上下文对象
	 */
	protected Context mContext;
	
	protected OnScrollListener mOnScrollListener;
	interface OnScrollListener {
		public void OnScroll(double value);
		public void OnStopScroll();
	}
	/**
	 * 转过的角度
	 */
	protected double degree = 135;
	/**
	 * Last valid sweep drawn, kept so that an out-of-range degree still redraws the previous arc.
	 */
	protected double degreeOld = 0;
	/**
	 * Angle before the current press, and afterwards the animation's current position; drag jumps
	 * are measured from it.
	 */
	double m_oldDegreeTemp = 0;
	/**
	 * Angle the handler animation moves toward.
	 */
	double m_targetDegree = 0;
	protected boolean isClick = false;
	protected double x=0, y=0;
	private String ledName = "";
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}

	
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	
	public void setLedName(String name) {
		this.ledName = name;
	}
	
	/**
	 * Casts mContext to Activity to read display metrics. For width 1080, w = (int)(1080 /
	 * 1.5428071) = 700, so left 190, right 890, top 190 - 60 = 130 and bottom 830, which equal the
	 * field defaults.
	 */
	private void initSize() {
		DisplayMetrics dm = new DisplayMetrics();
		  ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		  int width = dm.widthPixels ; 
		  int height = dm.heightPixels ;
		  
		  Log.d("ArcProgressBar", "=================>>w h:" + width + " , " + height);

		  int w = (int)(width / ratio);
		  left = (width-w)/2;
		  right = (width-w)/2+w;
		  
		  top = (width-w)/2 - width * 60/1080;
		  bottom = (width-w)/2 + w- width * 60/1080;
		  
		  // Widths 768 and 800 are rescaled to a 720 basis and shifted right by 24 or 40 px; the
		  // thickness lines below then also use the rescaled width of 720.
		  if( width == 768 ) {
			  width = width * 720 / 768;
			  w = w * 720 / 768;
			  left = (width-w)/2 + 24;
			  right = (width-w)/2+w + 24;
			  top = (width-w)/2 - width * 60/1080;
			  bottom = (width-w)/2+w- width * 60/1080;
		  }
		  else if( width == 800 ) {
			  width = width * 720 / 800;
			  w = w * 720 / 800;
			  left = (width-w)/2 + 40;
			  right = (width-w)/2+w + 40;
			  top = (width-w)/2 - width * 60/1080;
			  bottom = (width-w)/2+w- width * 60/1080;
		  }
		  
		  // Scales the ring thickness with width: 1080 gives 50 and 40, and 720 gives 33 and 26.
		  bgThickness = width * 50/1080;
		  fgThickness = width * 40/1080;
		  
		  Log.d("ArcProgressBar", "=================>>l r:" + left + " , " + right);
		  Log.d("ArcProgressBar", "=================>>t b:" + top + " , " + bottom);
	}
	
	public ArcProgressBar(Context context) {
		super(context);

		this.mContext = context;
		init();
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	/**
	 * initSize must run first, because the stroke widths, rect and centre all read the values it
	 * sets.
	 */
	protected  void init () {
		initSize();
		// 初始化背景圈画笔
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(bgThickness);
		bgPaint.setColor(Color.parseColor("#FFDEE2E5"));
		BlurMaskFilter blurMaskFilter = new BlurMaskFilter(1,BlurMaskFilter.Blur.INNER);  
		bgPaint.setMaskFilter(blurMaskFilter);
		

		// 实例化前景圈画笔，设置参数
		fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fgPaint.setStyle(Paint.Style.STROKE);
		fgPaint.setStrokeWidth(fgThickness);
		fgPaint.setColor(Color.parseColor("#ff00ff00"));
		BlurMaskFilter blurMaskFilter2 = new BlurMaskFilter(1,BlurMaskFilter.Blur.OUTER);  
		fgPaint.setMaskFilter(blurMaskFilter2);
		 
		// 初始化圆外接矩形
		rect = new RectF(left, top, right, bottom);

		radius = (right - left) / 2f;
		centerPoint = new Point((int) (left + radius), (int) (top + radius));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the offered size as is; the arc geometry depends on the screen width, not on this
		// measured size.
		setMeasuredDimension(width , height);// 宽、高
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画背景圈
		canvas.drawArc(rect, startAngle, sweepAngle, false, bgPaint);

		// 画前景圈
		drawFg(canvas);
	}

	/**
	 * 画前景圆弧
	 */

	protected void drawFg(Canvas canvas) {

		fgPaint.setColor(color);

        // Makes the angle relative to the start, so 135 maps to 0 and 405 maps to the full 270
        // sweep.
        double mdegree = degree  - startAngle;
        if(mdegree >= 0 && mdegree <=sweepAngle) {
        	degreeOld = mdegree;
        }
        
        // When degree falls outside the dial, as setDegree allows, degreeOld keeps the previous
        // sweep and that arc is drawn again.
        if( degreeOld >= 0 && degreeOld <= sweepAngle )
        	canvas.drawArc(rect, startAngle, (float)degreeOld, false, fgPaint);

	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		x = event.getX();
		y = event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Touches outside the bounding square are consumed but change nothing.
			if (x < left || x > right || y < top || y > (top + radius * 2)) {
				return true;
			}
			
			m_oldDegreeTemp = degree;
			
			// Each branch turns an arctangent into a clockwise canvas angle. Lower-right yields
			// 360..450, so a 45-degree diagonal gives 405, the end. Lower-left measures from the
			// downward vertical plus 90, so its diagonal gives 135, the start. Points exactly on
			// an axis match no branch and leave degree unchanged.
			if (x > centerPoint.x && y > centerPoint.y) { // 表盘第四象限
				degree = Math.toDegrees(Math.atan((y - centerPoint.y) / (x - centerPoint.x))); // 反正切函数求弧度，再转换成角度
				degree += 360;
			} else if (x < centerPoint.x && y > centerPoint.y) { // 表盘第三象限
				degree = Math.toDegrees(Math.atan((centerPoint.x - x)/(y - centerPoint.y))); // 反正切函数求弧度，再转换成角度
				degree += 90;
			} else if (x < centerPoint.x && y < centerPoint.y) { // 表盘第二象限
				degree = Math.toDegrees(Math.atan((centerPoint.y - y)/(centerPoint.x - x)));
				degree += 180;
			} else if (x > centerPoint.x && y < centerPoint.y) { // 表盘第一象限
				degree = Math.toDegrees(Math.atan((x - centerPoint.x)/(centerPoint.y - y)));
				degree += 270;
			}
			
			// Clamps the result: lower-left angles below 135 become 135, and lower-right angles
			// above 405 become 405.
			Conversion2EffectiveDegree();
			
			if (mOnScrollListener != null) {
				mOnScrollListener.OnScroll(degree);
			}
				
			// The press sends the new angle to LedManager under ledName; drag moves only notify
			// the listener.
			LedManager.getInstance().updateItem(ledName, degree);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (x < left || x > right || y < top ||  y > (top + radius * 2)) {
				return true;
			}
			
			if (x > centerPoint.x && y > centerPoint.y) { // 表盘第四象限
				degree = Math.toDegrees(Math.atan((y - centerPoint.y) / (x - centerPoint.x))); // 反正切函数求弧度，再转换成角度
				degree += 360;
			} else if (x < centerPoint.x && y > centerPoint.y) { // 表盘第三象限
				degree = Math.toDegrees(Math.atan((centerPoint.x - x)/(y - centerPoint.y))); // 反正切函数求弧度，再转换成角度
				degree += 90;
			} else if (x < centerPoint.x && y < centerPoint.y) { // 表盘第二象限
				degree = Math.toDegrees(Math.atan((centerPoint.y - y)/(centerPoint.x - x)));
				degree += 180;
			} else if (x > centerPoint.x && y < centerPoint.y) { // 表盘第一象限
				degree = Math.toDegrees(Math.atan((x - centerPoint.x)/(centerPoint.y - y)));
				degree += 270;
			}

			Conversion2EffectiveDegree();
			
			if (mOnScrollListener != null)
				mOnScrollListener.OnScroll(degree);
			
			// Because m_oldDegreeTemp does not follow small moves, drifting more than 10 degrees
			// from the last baseline stores the finger angle as the target, restores the old
			// angle, and lets the handler animate toward it.
			if( Math.abs(degree - m_oldDegreeTemp) > 10  ) {
				m_targetDegree = degree;
				degree = m_oldDegreeTemp;
				m_handler.sendEmptyMessage(EVENT_BEGIN_DRAW);
			}
			else
				invalidate();
			break;

		case MotionEvent.ACTION_UP:
			if (mOnScrollListener != null)
				mOnScrollListener.OnStopScroll();
			break;
		}
		return true;
	}
	
	
	
	/**
	 * Each message moves degree 10 degrees toward m_targetDegree and reposts after 200 ms until it
	 * arrives. For example, from 150 to 185 it shows 160, 170, 180 and then 185 without reposting.
	 */
	Handler m_handler = new Handler(){

		@Override
		public void handleMessage( Message msg){

			switch (msg.what) {
			case EVENT_BEGIN_DRAW:
				{
					if( m_targetDegree>=m_oldDegreeTemp) {
						degree = m_oldDegreeTemp + 10;
						if(degree > m_targetDegree) {
							degree = m_targetDegree;
						}
						m_oldDegreeTemp = degree;
						invalidate();
						if(degree < m_targetDegree) {
							m_handler.sendEmptyMessageDelayed(EVENT_BEGIN_DRAW, 200); // 0.2秒后重刷
						}
					}
					else {
						degree = m_oldDegreeTemp - 10;
						if(degree < m_targetDegree) {
							degree = m_targetDegree;
						}
						m_oldDegreeTemp = degree;
						invalidate();
						
						if(degree > m_targetDegree) {
							m_handler.sendEmptyMessageDelayed(EVENT_BEGIN_DRAW, 200); // 0.2秒后重刷
						}
					}
				}
				break;
			}
		}

	};
	
	/**
	 * Shifts the angle by num degrees and clamps it into range; plusPercentViewArc below works the
	 * same way in the other direction.
	 */
	public  void  minusPercentViewArc( double num) {
		isClick =true;
		degree -= num;
		Conversion2EffectiveDegree();
		invalidate();
	}
	public  void  plusPercentViewArc( double num) {
		isClick =true;
		degree += num;
		Conversion2EffectiveDegree();
		invalidate();
	}
	/**
	 * Only 0 (start) and 100 (end) move the arc; any other value leaves degree as it is but still
	 * redraws.
	 */
	public void setPercentViewArc( double num ){
		isClick =true;
		if(num == 0) {
			degree = startAngle;
		}
		else if(num == 100) {
			degree = endAngle;
		}
		invalidate();
	}
	
	/**
	 * Keeps degree within startAngle..endAngle, that is 135..405.
	 */
	private void  Conversion2EffectiveDegree() {
        if( degree < startAngle ) {
        	degree = startAngle;
        }
        
        if( degree > endAngle) {
        	degree = endAngle;
        }
	}

	public double getDegree() {
		return degree;
	}
	
	/**
	 * Does not clamp; drawFg then falls back to the last valid sweep.
	 */
	public void setDegree(double degree) {
		this.degree = degree;
		invalidate();
	}
}
