/*
 * Base activity that adds immersive status bar setup, a lazily created loading dialog, a fixed
 * font scale and lifecycle logging on top of swipe back. Subclasses steer the status bar through
 * isImmersionEnabled, isStatusBarDark and isKeyboardAdjust, which setContentView(int) reads after
 * looking up the title bar view. onCreate must run before showLoading or dismissLoading, because
 * both build the dialog from the activity field set there.
 */
package jxks.android.yuanbei.com.cn.base_lib.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;

import jxks.android.yuanbei.com.cn.base_lib.R;
import jxks.android.yuanbei.com.cn.base_lib.dialog.LoadingDialog;

import me.jessyan.autosize.utils.LogUtils;

public class BaseAct extends SwipeBackAct {

    /**
     * Set only when setContentView(int) runs with immersion enabled; otherwise it stays null,
     * which onDestroy checks for.
     */
    public ImmersionBar immersionBar;

    //布局中标题栏
    public View titleBar;

    //进度条框
    public LoadingDialog loadingDialog;
    /**
     * Points to this instance once onCreate has run and is null before then.
     */
    public BaseAct activity;

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    private void initImmersionBar(final boolean isDarkFont) {
        //在BaseActivity里初始化
        immersionBar = ImmersionBar.with(this)
                .supportActionBar(false)
                .navigationBarEnable(false)
                .transparentBar();
        if (isKeyboardAdjust()) {//处理软键盘与底部输入框的冲突
            immersionBar.keyboardEnable(true, 20);
        }

        if (isDarkFont) {//状态栏字体深色
            immersionBar.statusBarDarkFont(isDarkFont, 0.2f);
        }

        if (titleBar != null) {//设置标题栏
            immersionBar.titleBar(titleBar);
        }
        immersionBar.init();//应用以上所配置的参数
    }

    /** Shows the screen full screen (no status bar) or with it. */
    public void initWindow(boolean fullScreen) {
        if (fullScreen) {
            // True hides the status bar; false clears the flag again.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Starts the given activity with an explicit intent and no extras.
     */
    public void navigateTo(Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }

    /**
     * Builds the dialog if none exists yet, only so that dismiss can be called on it.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.dismiss();
    }



    /**
     * 字体大小不跟随系统的字体缩放,非默认缩放时恢复为默认配置
     *
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Any scale other than 1, such as 1.3 from a large system font, triggers the reset.
        // Afterwards the configuration reads 1, so later calls skip this block.
        if (configuration.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(newConfig);
            } else {
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the font scale reset before the framework handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 是否可以使用沉浸式
     * Is it possible to use immersion
     * 默认开启沉浸式
     * The default immersion
     *
     * @return the boolean
     */
    public boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色
     * Status bar font color
     * 默认状态栏字体颜色为黑色
     * Status bar fonts colored black by default
     *
     * @return true 为黑色
     * true is black
     */
    public boolean isStatusBarDark() {
        return true;
    }


    /**
     * 是否处理软键盘与输入框的冲突
     * Whether to handle the soft keyboard covering the input box
     * 默认不处理
     * Not handled by default
     *
     * @return true 表示处理
     */
    public boolean isKeyboardAdjust() {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        View rootView = findViewById(android.R.id.content);
        rootView.setBackgroundColor(Color.parseColor("#fff5f6fa"));
        LogUtils.d("launchModel onCreate");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up before the immersion setup because initImmersionBar passes titleBar to the
        // library when it exists. A layout without a titleBar id leaves it null.
        titleBar = findViewById(R.id.titleBar);
        // The overridable hooks decide whether immersion is set up at all and whether the status
        // bar text is dark.
        if (isImmersionEnabled()) {
            initImmersionBar(isStatusBarDark());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("launchModel onDestroy");
        // Null when immersion was disabled or setContentView(int) was never called.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("launchModel onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.d("launchModel onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("launchModel onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("launchModel onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("launchModel onStop");
    }



    /**
     * Creates the dialog from activity on first use, then returns it so the caller can configure
     * it further.
     */
    public LoadingDialog showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
        return loadingDialog;
    }


}
