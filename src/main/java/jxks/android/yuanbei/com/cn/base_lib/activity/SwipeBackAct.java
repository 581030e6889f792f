/*
 * Activity base that hands swipe to close to SwipeBackActivityHelper. The helper is created in
 * onCreate and completed in onPostCreate, where this activity also registers itself as the finish
 * listener. setSwipeBackEnable, scrollToFinishActivity and getSwipeBackLayout all go through the
 * helper, so they need onCreate to have run.
 */
package jxks.android.yuanbei.com.cn.base_lib.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.swipebackactivity.SwipeBackLayout;
import com.example.swipebackactivity.SwipeBackUtils;
import com.example.swipebackactivity.helper.SwipeBackActivityBase;
import com.example.swipebackactivity.helper.SwipeBackActivityHelper;

/**
 * 左滑退出Activity
 *
 */
public abstract class SwipeBackAct extends AppCompatActivity implements SwipeBackActivityBase, SwipeBackLayout.OnFinishActivityListener {
    public SwipeBackActivityHelper swipeBackHelper;

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public View findViewById(int id) {
        // A view not found in the activity's own hierarchy is looked up through the helper once it
        // exists; before onCreate there is no fallback.
        View target = super.findViewById(id);
        // 自身找不到时再从左滑布局中查找
        if (target == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return target;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on the helper created in onCreate; the layout it returns then gets this activity
        // as its finish listener.
        swipeBackHelper.onPostCreate();
        getSwipeBackLayout().setOnFinishActivityListener(this);
    }

    @Override
    public void scrollToFinishActivity() {
        SwipeBackUtils.prepareForSwipeBack(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * Left empty here; this is the callback registered in onPostCreate, and a subclass may
     * override it.
     */
    @Override
    public void onFinishActivity() {

    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }


}
