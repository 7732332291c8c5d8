/*
 * Shows a draggable ball in an application-type window that snaps to the nearer side edge and,
 * when tapped, is replaced by an expanded panel built from the float-panel config. The constructor
 * runs init, which reads the upgrade state, sets up the window params and start position, builds
 * both child views and adds this layout to the WindowManager. Dragging, the snap animation and a
 * navigation-bar settings observer all move the ball by changing the shared mWmParams and
 * screenWidth. mHandler runs delayed messages that swap to the edge image five seconds after the
 * ball settles, and destroy saves the position and tears everything down.
 */
package com.app.hw.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.util.AppMgr;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.http.util.SignUtils;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.utils.ActivityStack;
import com.app.hw.utils.DisplayUtil;
import com.app.hw.utils.FloatUtil;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

/**
 * 悬浮球 view
 */
public class FloatView extends LinearLayout {

    /**
     * Snap animation started by adsorbView; kept in a field so destroy can cancel a run still in
     * progress.
     */
    private ValueAnimator mValueAnimator;

    /** 悬浮 view */
    private View floatView;

    // home 键悬浮球
    ImageView floatViewHome;

    /**
     * Set in initWindow; a null value makes adsorbView and its animation updates return without
     * moving anything.
     */
    private WindowManager mWindowManager;

    /**
     * Shared window params: x and y are the ball's pixel offset from the top-left corner (gravity
     * TOP|LEFT). Dragging, snapping, addCloseView and the navigation-bar observer all change x.
     */
    private WindowManager.LayoutParams mWmParams;

    /**
     * True while spreadView is the shown child, so closeSpreadView only collapses when the panel
     * is actually open.
     */
    private boolean isSpread;

    private View spreadView;

    private Context mContext;

    private Drawable floatRightDrawable;

    private Drawable floatLeftDrawable;

    private Drawable floatNormalDrawable;

    /**
     * Right bound in pixels used for snapping and clamping. It is set in initWindow and changed by
     * the navigation-bar observer.
     */
    private int screenWidth = 0;

    private FloatViewOnTouchListener homeListener = new FloatViewOnTouchListener();

    /**
     * Ball width in pixels (45dp), subtracted from screenWidth to get the right-edge x.
     */
    private int ballSize;

    /**
     * Message codes for mHandler. The delayed edge-image and alpha messages are cleared together
     * by removeCallbacksAndMessages(null) whenever the ball is touched or expanded.
     */
    private static final int HANDLE_FLOAT_ADSORB = 10; // 悬浮 view 吸附

    private static final int HANDLE_SWITCH_PIC_HALF = 100; // 切换普通图片

    private static final int HANDLE_SWITCH_PIC_HALF_LEFT = 50; // 交换左图片

    private static final int HANDLE_SWITCH_PIC_HALF_RIGHT = 150;// 交换右图片

    private static final int HANDLE_ALPHA = 500; // 取消透明

    private static final int HANDLE_ALPHA_ALL = 900; // 取消透明

    /** 账号是否升级 */
    private boolean isUpgradeAccount;

    /** 账号升级按钮 */
    private View image_red_point;

    /**
     * Drag handler for the ball image that moves the window by the finger's raw-screen delta from
     * where the touch began.
     */
    public class FloatViewOnTouchListener implements OnTouchListener {

        int downX, downY;

        int paramX, paramY;

        /**
         * Returns isMoved, so a drag consumes the events and suppresses the click, while a tap
         * lets onClick open the panel. For example, a 3px wobble keeps isMoved false, so the click
         * still fires.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    // Remembers the window position at touch-down, so each move sets an absolute
                    // offset and small errors don't build up.
                    paramX = mWmParams.x;
                    paramY = mWmParams.y;
                    isMoved = false;
                    // Drops pending five-second edge-image messages so the ball stays on the
                    // normal image while it is held.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(HANDLE_ALPHA_ALL);
                    mHandler.sendEmptyMessage(HANDLE_SWITCH_PIC_HALF);
                    break;
                case MotionEvent.ACTION_UP:
                    // The snap runs through the handler after the gesture ends; it schedules the
                    // edge-image swap again.
                    mHandler.sendEmptyMessage(HANDLE_FLOAT_ADSORB);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - downX;
                    int dy = (int) event.getRawY() - downY;
                    mWmParams.x = paramX + dx;
                    mWmParams.y = paramY + dy;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    // The 5px threshold on either axis separates a drag from a tap.
                    if (Math.abs(mWmParams.x - paramX) > 5 || Math.abs(mWmParams.y - paramY) > 5) {
                        isMoved = true;
                    }
                    break;
                default:
                    break;
            }
            return isMoved;
        }
    }

    /**
     * Set on touch-down and raised once the finger moves past 5px; read as the touch listener's
     * return value.
     */
    boolean isMoved = false;

    /**
     * Handler created with no looper argument, so messages run on the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SWITCH_PIC_HALF:

                    floatViewHome.setImageDrawable(floatNormalDrawable);
                    break;

                // Ball docked on the left: shows the left half-image and pushes the upgrade dot
                // 25dp in from the end.
                case HANDLE_SWITCH_PIC_HALF_LEFT:
                    floatViewHome.setImageDrawable(floatLeftDrawable);
                    if (image_red_point != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image_red_point.getLayoutParams();
                        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 25));
                        image_red_point.setLayoutParams(layoutParams);
                    }
                    break;

                // Ball docked on the right: shows the right half-image with the dot 2dp from the
                // end.
                case HANDLE_SWITCH_PIC_HALF_RIGHT:
                    floatViewHome.setImageDrawable(floatRightDrawable);
                    if (image_red_point != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image_red_point.getLayoutParams();
                        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 2));
                        image_red_point.setLayoutParams(layoutParams);
                    }
                    break;

                case HANDLE_FLOAT_ADSORB:
                    adsorbView();
                    break;
                case HANDLE_ALPHA:
                    floatViewHome.setAlpha(1f);
                    break;
                // Sent on touch-down. Besides the alpha, it puts the dot back at the 2dp end
                // margin used by the full-size image.
                case HANDLE_ALPHA_ALL:
                    floatViewHome.setAlpha(1f);
                    if (image_red_point != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image_red_point.getLayoutParams();
                        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 2));
                        image_red_point.setLayoutParams(layoutParams);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 吸附动画
     */
    private void adsorbView() {
        // Picks the nearer edge using the ball's center. Example: with screenWidth 1080 and
        // ballSize 90, x=400 gives 445 ≤ 540, so the ball snaps to 0; x=600 gives 645 > 540, so it
        // snaps to 990.
        if (mWindowManager == null || mWmParams == null) {
            return;
        }
        int currentX = mWmParams.x;
        int finalX = 0;

        if (currentX + ballSize / 2 > screenWidth / 2) {
            finalX = screenWidth - ballSize;
        } else {
            finalX = 0;
        }

        // Already at the edge, so no animation: it only schedules the five-second edge-image and
        // alpha messages that onAnimationEnd would otherwise send.
        if (currentX == finalX) {
            if (currentX == 0) {
                mHandler.sendEmptyMessageDelayed(
                        HANDLE_SWITCH_PIC_HALF_LEFT, 5000);
                mHandler.sendEmptyMessageDelayed(HANDLE_ALPHA, 5000);
            } else {
                mHandler.sendEmptyMessageDelayed(
                        HANDLE_SWITCH_PIC_HALF_RIGHT, 5000);
                mHandler.sendEmptyMessageDelayed(HANDLE_ALPHA, 5000);
            }

            return;
        }

        // Animates x from its current value to the edge over 600ms, writing each value into
        // mWmParams.
        mValueAnimator = ValueAnimator.ofInt(currentX, finalX);
        mValueAnimator.setDuration(600);
        mValueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (mWindowManager == null || mWmParams == null) {
                            return;
                        }
                        int value = (int) valueAnimator.getAnimatedValue();
                        mWmParams.x = value;
                        // Skips the window update once the view has been detached, since the
                        // animation may still be ticking after removal.
                        if (isAttachedToWindow()) {
                            mWindowManager.updateViewLayout(FloatView.this,
                                    mWmParams);
                        }
                    }
                });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Picks the left or right half-image from the final position after the run.
                if (mWmParams.x < screenWidth / 2) {
                    mHandler.sendEmptyMessageDelayed(
                            HANDLE_SWITCH_PIC_HALF_LEFT, 5000);
                    mHandler.sendEmptyMessageDelayed(HANDLE_ALPHA, 5000);
                } else {
                    mHandler.sendEmptyMessageDelayed(
                            HANDLE_SWITCH_PIC_HALF_RIGHT, 5000);
                    mHandler.sendEmptyMessageDelayed(HANDLE_ALPHA, 5000);
                }
            }
        });
        mValueAnimator.start();
    }

    public FloatView(Context context) {
        super(context);
        mContext = context;
        // init catches and ignores any exception, so a failure here leaves the view constructed
        // but possibly not added to the window.
        init(context);
    }

    /**
     * 创建悬浮球 view
     */
    private void createView(Context context) {

        // When the config is missing or its display flag is "0", this returns before building any
        // child, and init still adds the empty layout to the window.
        SDKInitBean.FloatPanel data = OperateUtil.getFloatPanel();

        if (data == null || data.getDisplay() == null || data.getDisplay().equals("0")) {
            return;
        }

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        floatView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("float_hide_view"), null);

        floatViewHome = floatView.findViewById(ResourceUtils.getViewId("image_float_view"));

        // 账号升级小图标
        image_red_point = floatView.findViewById(ResourceUtils.getViewId("image_red_point"));
        // The upgrade dot on the ball follows isUpgradeAccount, which init sets before calling
        // this method.
        if (isUpgradeAccount) {
            image_red_point.setVisibility(VISIBLE);
        } else {
            image_red_point.setVisibility(GONE);
        }

        floatViewHome.setOnTouchListener(homeListener);
        floatViewHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDisplayView();
                updateSpreadView();
            }
        });
        // Shows the collapsed ball and snaps mWmParams.x to an edge before init adds the window.
        // The drawables loaded below are used only by the messages this schedules five seconds
        // later.
        addCloseView();

        floatLeftDrawable = this.getResources().getDrawable(ResourceUtils.getMipmapId("float_left"));

        floatRightDrawable = this.getResources().getDrawable(ResourceUtils.getMipmapId("float_right"));

        floatNormalDrawable = this.getResources().getDrawable(ResourceUtils.getMipmapId("float_normal"));

        spreadView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("float_view"), null);

        // Only the item with id "1" is handled: shown when its display is "1", hidden otherwise.
        // Items with other ids are ignored.
        for (int i = 0; i < data.getItems().size(); i++) {
            SDKInitBean.FloatPanel.Floatitems  floatitems = data.getItems().get(i);
            if (floatitems.getId().equals("1")) {
                FrameLayout module_one_fl = spreadView.findViewById(ResourceUtils.getViewId("module_one_fl"));
                if (floatitems.getDisplay() != null && floatitems.getDisplay().equals("1")) {
                    ImageView module_one_iv = spreadView.findViewById(ResourceUtils.getViewId("module_one_iv"));
                    TextView module_one_tv = spreadView.findViewById(ResourceUtils.getViewId("module_one_tv"));
                    ImageView module_one_red_iv = spreadView.findViewById(ResourceUtils.getViewId("module_one_red_iv"));
                    module_one_red_iv.setVisibility(VISIBLE);
                    // For an upgradable account the slot becomes the upgrade entry with its red
                    // dot visible; otherwise it is the user-center entry.
                    if (isUpgradeAccount) {
                        module_one_iv.setImageResource(ResourceUtils.getMipmapId("float_upgrade"));
                        module_one_tv.setText(ResourceUtils.getStringId("vt_float_upgrade"));
                    } else {
                        module_one_fl.setVisibility(VISIBLE);
                        module_one_iv.setImageResource(ResourceUtils.getMipmapId("float_user_center"));
                        // 用户中心悬浮按钮名字 不切换
                        if (floatitems.getName() != null && floatitems.getName().length() > 0) {
                            module_one_tv.setText(floatitems.getName());
                        } else {
                            module_one_tv.setText(ResourceUtils.getStringId("vt_float_user_center"));
                        }
                        module_one_red_iv.setVisibility(GONE);
                    }
                    spreadView.findViewById(ResourceUtils.getViewId("module_one_ll")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapses the panel before opening the dialog. For an upgradable
                            // account, the ball is also hidden through FloatUtil.
                            closeSpreadView();
                            if (isUpgradeAccount) {
                                FloatUtil.getInstance().hideFloatView(mContext);
                                new FragmentDialog(ActivityStack.getTopActivity(), 10005).show();
                            } else {
                                new FragmentDialog(ActivityStack.getTopActivity(), 10006).show();
                            }
                        }
                    });
                } else {
                    module_one_fl.setVisibility(GONE);
                }
            }
        }

        spreadView.findViewById(ResourceUtils.getViewId("module_hide_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatUtil.getInstance().hideFloatView(mContext);
            }
        });

        // Both arrow images collapse the panel; updateSpreadView shows only the one on the ball's
        // side.
        spreadView.findViewById(ResourceUtils.getViewId("float_spread_iv")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addCloseView();
            }
        });

        spreadView.findViewById(ResourceUtils.getViewId("float_spread_iv_right")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addCloseView();
            }
        });

        // Registered only when the view is fully built; on the early return above no observer is
        // registered.
        registerNavigationBarObserver();
    }

    private void init(Context context) {
        try {
        	// The order matters: isUpgrade feeds createView, initWindow must set mWmParams,
        	// ballSize and screenWidth before createView snaps the ball, and addView uses the
        	// position that snap chose.
        	isUpgrade(OperateUtil.getLoginUserInfo());
            initWindow();
            createView(context);
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化window
     */
    private void initWindow() {
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        mWindowManager.getDefaultDisplay().getMetrics(dm);

        mWmParams = new WindowManager.LayoutParams();

        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        mWmParams.format = PixelFormat.RGBA_8888;

        // Not focusable and not touch-modal, so touches outside the ball reach the window behind
        // it.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWmParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗显示的停靠位置为左侧置顶

        ballSize = DisplayUtil.dip2px(mContext, 45);

        // In landscape the real width is used; otherwise screenWidth takes the phone height.
        if (AppMgr.getInstance().getPhoneWidth(mContext) > AppMgr.getInstance().getPhoneHeight(mContext)) {
            screenWidth = AppMgr.getInstance().getPhoneRealWidth(mContext);
        } else {
            screenWidth = AppMgr.getInstance().getPhoneHeight(mContext);
        }

        // Runs after screenWidth and ballSize are set, because the default position depends on
        // both.
        int[] location = getInitFloatLocation();

        mWmParams.x = location[0];

        mWmParams.y = location[1];
    }

    private int[] getInitFloatLocation() {
        int[] location = new int[2];
        String floatLocationString = SDKUtils.getFloatBallPosition();
        // The saved position is "x,y". Anything that does not split into exactly two parts falls
        // back to the right edge at half the phone height.
        String[] result = floatLocationString.split(",");
        if (result.length == 2) {
            location[0] = SignUtils.strToNumber(result[0]);

            location[1] = SignUtils.strToNumber(result[1]);
        } else {
            location[0] = screenWidth - ballSize;
            location[1] = AppMgr.getInstance().getPhoneHeight(mContext) / 2;
        }
        return location;
    }

    /**
     * 移除悬浮窗
     */
    private void removeFloatView() {
        // Throwables are swallowed, so removing a view that is not attached does not propagate.
        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(this);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * SDK 关闭悬浮球的接口，在退出游戏的时候记得调用
     */
    public void destroy() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // 保存的横坐标：越界时记为 0
        int x = mWmParams.x;
        // Example: screenWidth 1080, ballSize 90, x=1000 gives 1090 > 1080, so mWmParams.x is
        // clamped to 990 and "0,y" is saved. An x of 500 is saved unchanged.
        if (x >= 0) {
            if (x + ballSize > screenWidth) {
                mWmParams.x = screenWidth - ballSize;
                x = 0;
            }
        } else {
            x = 0;
        }
        SDKUtils.saveFloatBallPosition(x + "," + mWmParams.y);
        removeFloatView();
        unRegisterNavigationBarObserver();
        // Clears pending delayed messages so none of them touches the ball after the window is
        // removed.
        stopHandler();
    }

    /**
     * 移除floatview，添加floatview详情view
     */
    private void addDisplayView() {
        // 恢复所有
        mHandler.removeCallbacksAndMessages(null);
        // Swaps the ball for the panel inside the same window; the window position itself is not
        // changed here.
        removeAllViews();
        isSpread = true;
        addView(spreadView);
    }

    /**
     * 添加一个子球
     */
    private void addCloseView() {
        // Also called from createView before the window exists, which is why it only edits
        // mWmParams and leaves the window update to addView.
        removeAllViews();
        isSpread = false;
        addView(floatView);
        // Uses the same center-versus-half-width test as adsorbView, so the ball re-docks on the
        // side it was on when the panel opened.
        if (mWmParams.x + ballSize / 2 > screenWidth / 2) {
            mWmParams.x = screenWidth - ballSize;
            mHandler.sendEmptyMessageDelayed(HANDLE_SWITCH_PIC_HALF_RIGHT, 5000);
            mHandler.sendEmptyMessageDelayed(HANDLE_ALPHA, 5000);
        } else {
            mWmParams.x = 0;
            mHandler.sendEmptyMessageDelayed(HANDLE_SWITCH_PIC_HALF_LEFT, 5000);
            mHandler.sendEmptyMessageDelayed(HANDLE_ALPHA, 5000);
        }
    }

    /**
     * 关闭悬浮层
     */
    public void closeSpreadView() {
        if (isSpread) {
            addCloseView();
        }
    }

    /**
     * 显示层动画
     */
    private void startAnimation(View view, int index) {

        AnimationSet set = new AnimationSet(true);
        Animation animation = null;

        // Scales only horizontally, from 0 to full width over 400ms. The pivot is the left edge
        // for index 0 and the right edge otherwise, so the panel grows outward from the side the
        // ball sits on.
        animation = new ScaleAnimation(0, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        if (index != 0) {
            animation = new ScaleAnimation(0, 1f, 1f, 1f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                    0.5f);
        }
        animation.setDuration(400);
        set.addAnimation(animation);

        view.startAnimation(set);
    }

    public void stopHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Watches the global navigationbar_is_min setting, read with a default of 0 when it is absent.
     * When it is 1, screenWidth becomes the real width and the ball jumps to the new right edge.
     * Otherwise only screenWidth shrinks to the width beside the navigation bar.
     */
    private ContentObserver mNavigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int barMinimised = Settings.Global.getInt(mContext.getContentResolver(), "navigationbar_is_min", 0);
            if (barMinimised == 1) {
                screenWidth = AppMgr.getInstance().getPhoneRealWidth(mContext);
                if (mWmParams != null && mWindowManager != null) {
                    mWmParams.x = screenWidth - ballSize;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                }
            } else {
                screenWidth = AppMgr.getInstance().getHasNavigationWidth(mContext);
            }
        }
    };

    private void registerNavigationBarObserver() {
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, mNavigationBarObserver);
    }

    private void unRegisterNavigationBarObserver() {
        mContext.getContentResolver().unregisterContentObserver(mNavigationBarObserver);
    }

    private void isUpgrade(LoginInfoBean userInfo) {
        if (userInfo != null) {
            // An upgraded value of 0 marks the account as one that can be upgraded; a null
            // userInfo counts as not upgradable.
            isUpgradeAccount = userInfo.getUpgraded() == 0;
        } else {
            isUpgradeAccount = false;
        }
    }

    private void updateSpreadView() {
        // Compares against half the phone width instead of screenWidth to pick which arrow image
        // to show and which edge to grow from.
        if (mWmParams.x < AppMgr.getInstance().getPhoneWidth(mContext) / 2) {
            spreadView.findViewById(ResourceUtils.getViewId("float_spread_iv")).setVisibility(VISIBLE);
            spreadView.findViewById(ResourceUtils.getViewId("float_spread_iv_right")).setVisibility(GONE);
            startAnimation(spreadView, 0);
        } else {
            spreadView.findViewById(ResourceUtils.getViewId("float_spread_iv_right")).setVisibility(VISIBLE);
            spreadView.findViewById(ResourceUtils.getViewId("float_spread_iv")).setVisibility(GONE);
            startAnimation(spreadView, 1);
        }
    }
}
