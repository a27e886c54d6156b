/*
 * Drives a lock and unlock slider: the thumb is dragged sideways inside the background image and,
 * on release, animates back to where the drag began. Stopping at the left bound marks an unlock
 * and at the right bound a lock, and the new state is applied in unlockOrLock only after the
 * return animation ends. The touch listener and the animation share the position fields, so the
 * values set on press and during the move are the ones the animation end uses. A separate button
 * starts a timer that is created once and reused.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.util.VehicleVerifyTimer;

import com.lanrotro.baselibrary.base.BaseActivity;

/**
 * 车控界面
 */

public class VehicleControlActivity extends BaseActivity {
    private int vLeft;
    private int right;
    private int left;
    private int bottom;
    private int top;
    private int vRight;
    /**
     * Offset from the last dragged left edge back to vLeft; the return animation translates by
     * exactly this amount.
     */
    private int backDistance;

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private ImageView mIvWhistleFlashing;
    private TextView mTvTime;
    private ImageView mIvWhistle;
    private ImageView moveImageView;
    private ImageView mIvBg;
    private TextView mTvState;
    private VehicleVerifyTimer mTimer;

    /**
     * Each flag is true only while the last move left the thumb clamped at that bound, and the
     * value at release picks the new state.
     */
    private boolean toLeft = false;
    private boolean toRight = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_control;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mIvWhistleFlashing = (ImageView) findViewById(R.id.iv_whistle_flashing);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvWhistle = (ImageView) findViewById(R.id.iv_whistle);
        moveImageView = (ImageView) findViewById(R.id.iv_move);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mTvState = (TextView) findViewById(R.id.tv_state);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mIvWhistleFlashing);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.vehicle_control);
        moveImageView.setBackgroundResource(R.drawable.con_icon2);
        moveImageView.setOnTouchListener(movingEventListener);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.iv_whistle_flashing:
                // The timer is built on the first click and kept, so later clicks call start on
                // the same instance.
                if (mTimer == null) {
                    mTimer = new VehicleVerifyTimer(mIvWhistleFlashing, mTvTime, mIvWhistle);
                }
                mTimer.start();
                break;
            default:
                break;
        }
    }

    // 触摸事件监听处理
    private View.OnTouchListener movingEventListener = new View.OnTouchListener() {

        int lastX, lastY; // 记录移动的最后的位置

        // Returning true for every event consumes the initial press, which keeps the move and
        // release events coming to this listener.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 获取手指的坐标
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // 获取手指第一次接触屏幕的坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    vLeft = v.getLeft();
                    vRight = v.getRight();
                    // A tap without a drag keeps the thumb and the lock state where they are.
                    backDistance = 0;
                    toLeft = false;
                    toRight = false;

                    // top and bottom center the thumb vertically in the background and shift it
                    // down by dim6; with a background 200 px tall and a thumb 80 px tall, top is
                    // 60 px plus dim6 and bottom is top plus 80.
                    top = (int) (((mIvBg.getHeight() - moveImageView.getHeight()) / 2) + getResources().getDimension(R.dimen.dim6));
                    bottom = (int) (((mIvBg.getHeight() - moveImageView.getHeight()) / 2) + moveImageView.getHeight() + getResources().getDimension
                            (R.dimen.dim6));
                    break;
                case MotionEvent.ACTION_MOVE:

                    // 手指一直在屏幕上移动
                    int dx = (int) event.getRawX() - lastX;
                    // 获取手指移动时的相对于原始位置的距离
                    left = v.getLeft() + dx;
                    right = v.getRight() + dx;

                    toLeft = false;
                    toRight = false;

                    // The thumb is kept between dim40 from the background's left edge and dim40
                    // from its right edge; with vLeft 100, dim40 at 40 px and a drag of -80, left
                    // becomes 20, is clamped to 40 with toLeft set, and backDistance is 60.
                    if (left < getResources().getDimension(R.dimen.dim40)) {
                        left = (int) getResources().getDimension(R.dimen.dim40);
                        right = left + v.getWidth();
                        toLeft = true;
                    }

                    if (right > mIvBg.getWidth() - getResources().getDimension(R.dimen.dim40)) {
                        right = (int) (mIvBg.getWidth() - getResources().getDimension(R.dimen.dim40));
                        left = right - v.getWidth();
                        toRight = true;
                    }

                    backDistance = vLeft - left;

                    // 设置位置
                    v.layout(left, top, right, bottom);
                    // 重新获取手指的此时的坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                // On release the thumb is disabled before the return animation; Android skips the
                // OnTouchListener of a disabled view, so no new drag can start until unlockOrLock
                // enables it again.
                case MotionEvent.ACTION_UP:
                    //アクションが終了した場合に呼ばれる

                    moveImageView.setEnabled(false);
                    startTranslateAnimation(v);
                    break;
            }
            // 不能少此行代码
            return true;
        }
    };

    /**
     * Always re-enables the thumb; when neither flag is set, as after a drag released between the
     * bounds, the icon and text stay as they were.
     */
    private void unlockOrLock() {
        moveImageView.setEnabled(true);

        if (toLeft) {
            moveImageView.setBackgroundResource(R.drawable.con_icon2_1);
            mTvState.setText("已解锁");
        } else if (toRight) {
            moveImageView.setBackgroundResource(R.drawable.con_icon2);
            mTvState.setText("已上锁");
        }
    }

    public void startTranslateAnimation(View view) {
        // Moves from the dragged spot by backDistance and ends visually at vLeft, since left plus
        // backDistance equals vLeft.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, backDistance, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillBefore(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The animation is cleared before the layout call, so its fill-after offset stops
                // applying and the real layout at vLeft takes over without a jump.
                moveImageView.clearAnimation();
                moveImageView.layout(vLeft, top, vRight, bottom);
                unlockOrLock();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        moveImageView.startAnimation(translateAnimation);
    }
}
