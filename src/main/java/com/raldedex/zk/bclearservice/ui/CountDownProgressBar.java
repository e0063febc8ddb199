/*
 * Draws a circular countdown: a filled background disc, an arc that shrinks as time passes, and
 * centered text made of 跳过 and the whole seconds left. show(total) starts a Handler loop that
 * steps mProgress from 0 toward 100 by mPer, catches up when the clock is ahead, and stores the
 * remaining milliseconds in mTimeLeft. setProgress turns that state into the arc sweep and label
 * and posts a redraw, and onDraw paints them. Colors, text size and stroke width come from the
 * CountDownProgressBar styleable attributes.
 */
package com.raldedex.zk.bclearservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.raldedex.zk.bclearservice.R;

/**
 * Description: <CountDownProgressBar><br>
 *         <提供一个倒计时圆形进度控件>
 */
public class CountDownProgressBar extends View {
    private final String TAG = "RoundProgressBar";
    private int mTextSize;
    private int mTextColor;
    private int mBgColor; /**背景色**/
    private int mCurrentColor; /**当前进度色**/
    private int mCircleWidth; /**画笔宽度**/
    private Paint mPaint; /**画笔**/
    private int mProgress = 0; //当前进度
    /**
     * Sweep angle in degrees for drawArc. setProgress keeps it between -360 and 0, so a full ring
     * is drawn at progress 0 and nothing at 100.
     */
    private float mCurrentProgress; //当前进度
    /**
     * The what-code of the refresh loop's messages.
     */
    private final int REFRESH = 0xcc;
    private String mContent;
    private Rect mBounds;
    private Handler handler;
    /**
     * Progress step per tick in percent; with 1, a run has 100 steps.
     */
    private final int mPer = 1;
    /**
     * Milliseconds left. The refresh loop updates it, and setProgress reads it for the label.
     */
    private long mTimeLeft;

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /** 获取自定义的所有自定义属性 **/
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CountDownProgressBar, defStyle, 0);
        // Only attributes that are actually set are visited. An unset attribute keeps the field's
        // default of 0, not the fallback given to getColor or getDimensionPixelSize.
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.CountDownProgressBar_textSize:
                    // The fallback is 16sp converted to pixels with the current display metrics.
                    mTextSize = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                                    getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CountDownProgressBar_textColor:
                    mTextColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.CountDownProgressBar_bgColor:
                    mBgColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.CountDownProgressBar_currentColor:
                    mCurrentColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.CountDownProgressBar_circleWidth:
                    mCircleWidth = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                    getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        // Returned to the framework after reading; nothing is read from it afterwards.
        typedArray.recycle();

        mBounds = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);  //消除锯齿
    }

    public CountDownProgressBar(Context context) {
        // With null attrs every styled field stays 0, giving for example a transparent background,
        // zero text size and a zero-width arc.
        this(context,null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @SuppressLint("HandlerLeak")
    public void show(final long totalMillisecond){
        mProgress=0;
        final long mStartTime = System.currentTimeMillis();
        // Interval for one step. With mPer 1, 100/mPer is 100, so a 5000 ms total gives a perDelay
        // of 50 ms.
        final long perDelay = totalMillisecond /(100/mPer);
        // The no-argument Handler binds to the calling thread's Looper, so show must be called
        // from a thread that has one, normally the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case REFRESH:
                        // Elapsed wall-clock time since show began. Progress follows this rather
                        // than the message count, so late messages do not stretch the countdown.
                        long passTime = System.currentTimeMillis() - mStartTime;

                        if (mProgress < 100) {
                            mProgress += mPer;
                            // Catch-up step: progress keeps advancing while elapsed time is past
                            // the time due for the current step. E.g. total 5000, mProgress 11 due
                            // at 550 and passTime 620: it steps to 12 (600), then 13 (650), and
                            // stops at 13.
                            while (passTime > ((totalMillisecond * mProgress) / 100)) {
                                mProgress += mPer;
                                passTime = System.currentTimeMillis() - mStartTime;
                            }
                            // This can go negative when the loop overran the total; the clamp
                            // below then makes the next delay 0.
                            mTimeLeft = totalMillisecond - passTime;
                            // Waits one step interval, or less when fewer milliseconds remain.
                            long delay = Math.min(mTimeLeft, perDelay);
                            delay = Math.max(0,delay);
                            // At 100 or more the view is not updated here. The next message takes
                            // the else branch, sets mTimeLeft to 0 and draws the final state
                            // clamped to 100.
                            if (mProgress < 100) {
                                setProgress(mProgress);
                            }
                            handler.sendEmptyMessageDelayed(REFRESH, delay);
                        } else {
                            mTimeLeft = 0;
                            setProgress(mProgress);
                        }
                        break;
                }
            }
        };
        // Clears anything already queued on this handler before posting the first REFRESH, which
        // runs as soon as the looper reaches it.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH);
    }

    public long getTimeLeft(){
        return mTimeLeft;
    }

    /**
     * Clamps the input to 0..100, then derives the sweep and the label from it and from mTimeLeft.
     */
    public void setProgress(int progress){
        if (progress < 0){
            progress = 0;
        }
        if (progress > 100){
            progress = 100;
        }
        mProgress = progress;
        mContent = mProgress + "%";
        // E.g. progress 25 gives 90 degrees; after the -360 below the sweep is -270, so three
        // quarters of the ring stays drawn.
        mCurrentProgress = (1.0F*progress/100)*360;
        // Integer division plus one: 3400 ms left reads 4s, and 0 ms reads 1s.
        mContent = "跳过" + (getTimeLeft() / 1000 + 1) + "s";
        mCurrentProgress = mCurrentProgress-360;
        // postInvalidate can be called from any thread; the redraw itself happens on the UI
        // thread.
        postInvalidate();
    }

    public int getProgress(){
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is read. Both the disc and the arc are centered at (centre, centre), with
        // radii based on half the width.
        float centre = getWidth() * 0.5F;
        int mOutLineWidth = 4;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        mPaint.setStrokeWidth(mOutLineWidth);
        // The disc radius is half the width minus 2 px, so a width of 100 gives centre 50 and
        // radius 48.
        float mInnerRadius = centre - mOutLineWidth*0.5F;
        canvas.drawCircle(centre, centre, mInnerRadius, mPaint);

        /* 绘制进度圆弧 **/
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mCurrentColor);
        mPaint.setStrokeWidth(mCircleWidth);
        // Insets the arc by half its stroke so the stroke stays inside the view. Width 100 and
        // mCircleWidth 6 give radius 47 and an oval from 3 to 97.
        float radius = centre - mCircleWidth*0.5F;
        RectF oval = new RectF(centre-radius, centre -radius, centre +radius, centre +radius);
        // -90 degrees puts the start at 12 o'clock; the negative sweep from setProgress runs
        // counterclockwise from there.
        canvas.drawArc(oval, -90, mCurrentProgress, false, mPaint);

        /** 绘制字体 **/
        if (mContent == null || mContent.length() <= 0){
            // mContent is null until setProgress first runs, so until then only the disc and arc
            // are drawn.
            return;
        }
        // reset clears the STROKE style and width set for the arc so the text is drawn filled. It
        // also clears anti-aliasing, hence setting it again.
        mPaint.reset();
        mPaint.setAntiAlias(true); //线条消除锯齿
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mContent, 0, mContent.length(), mBounds);
        // x moves left by half the measured text width, and y puts the baseline half the text
        // height below centre, centering the text.
        canvas.drawText(mContent, centre - mBounds.width()*0.5F, mBounds.height()*0.5F+centre, mPaint);
    }
}
