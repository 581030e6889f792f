/*
 * Base activity that wires a SwipeBackHelper into the AppCompat lifecycle and draws its own
 * status-bar backdrop. onCreate builds the helper. onPostCreate first sets up the system bar, then
 * lets the helper finish its setup, and finally registers this activity as the swipe layout's
 * finish listener. View lookups fall back to the helper, and the gesture switch and
 * scroll-to-finish both go through the helper's SwipeBackLayout.
 */
package com.example.swipebackactivity.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.example.swipebackactivity.SwipeBackLayout;

import lib.swipeback.support.SwipeUtils;
import lib.swipeback.support.SystemBarInsets;
import lib.swipeback.support.app.SwipeBackHelper;
import lib.swipeback.support.app.SwipeBackHost;

public abstract class SwipeBackActivity extends AppCompatActivity implements SwipeBackHost ,SwipeBackLayout.OnFinishActivityListener {


    /**
     * Null until onCreate runs; setSwipeBackEnable, getSwipeBackLayout and scrollToFinishActivity
     * dereference it, so they must not be called earlier.
     */
    public SwipeBackHelper swipeHelper;
    @Override
    public void setSwipeBackEnable(boolean gestureEnable) {
        getSwipeBackLayout().setEnableGesture(gestureEnable);
    }
    @ColorInt
    public int barColor;

    /**
     * Takes effect only if called before onPostCreate, because initSystemBar reads barColor just
     * once, there.
     */
    public void setBarColor(@ColorInt int barColor) {
        this.barColor = barColor;
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Ids missing from the activity's own hierarchy are looked up through the helper; the null
        // check keeps lookups made before onCreate from failing.
        if (v == null && this.swipeHelper != null) {
            return this.swipeHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout(){
        return swipeHelper.getSwipeBackLayout();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.swipeHelper = new SwipeBackHelper(this);
        this.swipeHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The order here is: system-bar setup, then the helper's post-create step, and only after
        // that the finish listener on the swipe layout.
        initSystemBar(this);
        this.swipeHelper.onPostCreate();
        getSwipeBackLayout().setOnFinishActivityListener(this);
    }
    @Override
    public  void scrollToFinishActivity() {
        // SwipeUtils.prepareActivity runs before the layout starts scrolling the activity away.
        SwipeUtils.prepareActivity(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void onFinishActivity() {

    }
    public void initSystemBar(Activity activity) {
        // On Lollipop and later the status bar turns transparent with the layout drawn behind it,
        // and on KitKat only the translucent flag is set. Older versions skip the window changes
        // but still get the padding and the backdrop below.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window =activity.getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让布局延伸到状态栏区域
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Window window =activity.getWindow();
            //设置Window半透明的Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        SystemBarInsets mInsetsConfig =new SystemBarInsets(activity);
        // bottom is an extra inset that is added to the status bar height to form the top padding;
        // for example, a 24px status bar with an inset of 0 gives 24px.
        int bottom = mInsetsConfig.getConfig().getInset();

        // Requires setContentView to have run already, since the first child of the content view
        // is the one padded down.
        View view = contentView.getChildAt(0);
        int  statusBarHeight = getStatusBarHeight(activity);
        view.setPadding(0, statusBarHeight+bottom, 0, 0);
        if (barColor==0){
            addStatusBarView(activity, contentView, Color.parseColor("#cccccc"));
        }else {
            addStatusBarView(activity, contentView, barColor);
        }
        view.setFitsSystemWindows(true);
    }

    public static void addStatusBarView(Activity activity,ViewGroup contentView, int color) {
        // Adds a plain coloured view, full width and one status bar high, as the last child of the
        // content view, placed after the padded layout.
        View view =new View(activity);
        ViewGroup.LayoutParams layoutParams =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        contentView.addView(view,layoutParams);
        view.setBackgroundColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension status_bar_height by name and returns it in pixels; if
        // the name is not found the identifier is 0, and getDimensionPixelSize then throws.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height =context.getResources().getDimensionPixelSize(resourceId);
        return height;
    }
}
