/*
 * Main screen that hosts tabbed fragments behind a NavigationBar. initView creates the user and
 * version controllers and the agreement dialog, fills the bar with two icon pairs, makes this
 * activity its listener and selects position 0. It also starts an APK version check and shows the
 * agreement dialog when the stored version differs from the installed one. Tab changes arrive in
 * onNavigationCallBack, which adds or reuses a fragment per tag and hides the rest. Back needs two
 * presses within one second before every activity is closed, and each resume refreshes user info
 * for a logged-in user.
 */
package com.braravel.videodispose.ui.activity

import android.content.Context
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.braravel.baselib.utils.ActivityController
import com.braravel.baselib.utils.getVersionCode
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.AgreementDialog
import com.braravel.videodispose.mvp.controller.UserController
import com.braravel.videodispose.mvp.controller.VersionController
import com.braravel.videodispose.mvp.impl.NavigationImpl
import com.braravel.videodispose.mvp.model.NavigationMode
import com.braravel.videodispose.ui.fragment.HomeFragment
import com.braravel.videodispose.ui.fragment.MyFragment
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.view.NavigationBar

/**
 * @Description: 主页面
 */
class MainActivity : AppBaseAct(), NavigationImpl {
    override fun statusBarView(): View? {
        return null
    }
    override fun statusBarDurk(): Boolean {
        return true
    }
    private val TAG = "MainActivity:"


    private var fragmentManager: FragmentManager? = null

    /**
     * The fragment for position i is stored under Tags[i]. With the two items added in initView,
     * positions 0 and 1 use "HOME" and "RESEARCH".
     */
    private val Tags = arrayOf("HOME", "RESEARCH", "MINE")
    val data = ArrayList<NavigationMode>()
    /**
     * Remembers the last selected tab position.
     */
    private var pager = 0

    private var userController: UserController? = null
    private var versionController: VersionController? = null
    private var agreementDialog: AgreementDialog? = null

    override fun initView() {
        userController = UserController(this)
        versionController = VersionController(this, this)
        agreementDialog = AgreementDialog(this)
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        fragmentManager = supportFragmentManager

        setContentLayout(R.layout.activity_main)


        // Each entry pairs two icon resources, and list order gives the tab positions 0 and 1.
        val data = ArrayList<NavigationMode>().apply {
            add(NavigationMode(R.mipmap.icon_navigation_home_not, R.mipmap.icon_navigation_home))
            add(NavigationMode(R.mipmap.icon_navigation_myself_not, R.mipmap.icon_navigation_myself))
        }
        findViewById<NavigationBar>(R.id.navigation_bar).setData(data)
        findViewById<NavigationBar>(R.id.navigation_bar).listener = this
        findViewById<NavigationBar>(R.id.navigation_bar).setSelectPosition(0)
        versionController?.checkApkVersion(false)

        val version = InfoUtil.getVersion(this)
        // Any mismatch shows the dialog, including a stored version of 0.
        if (version != getVersionCode(this, packageName)) {
            agreementDialog?.show()
        }


    }


    /**
     * A fragment is created and added with its tag only the first time its tab is chosen, and
     * later lookups by tag reuse it. Every other existing fragment is hidden, so only the selected
     * one is visible. Position 0 creates HomeFragment and any other position creates MyFragment.
     * commitAllowingStateLoss lets the switch commit even after the state has been saved.
     */
    override fun onNavigationCallBack(position: Int) {
        pager = position
        val ft = fragmentManager?.beginTransaction()
        for (i in Tags.indices) {
            var fragment: Fragment? = fragmentManager?.findFragmentByTag(Tags[i])
            if (i == position) {
                if (fragment == null) {
                    fragment = if (position == 0) HomeFragment() else MyFragment()
                    ft?.add(R.id.container, fragment, Tags[i])
                }
                ft?.show(fragment)
            } else if (fragment != null) {
                ft?.hide(fragment)
            }
        }
        ft?.commitAllowingStateLoss()
    }

    /**
     * Lets other code switch tabs through the bar, just as a tap would.
     */
    fun setSelectTab(position: Int) {
        findViewById<NavigationBar>(R.id.navigation_bar).setSelectPosition(position)
    }

    private var clickedTime: Long = 0
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Requiring a tracked, uncanceled key-up means only a complete back press counts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking && !event.isCanceled) {
            // The first press shows a toast and records the time. A second press within 1000 ms
            // closes all activities, while a later one only shows the toast again and resets the
            // time.
            if (Math.abs(System.currentTimeMillis() - clickedTime) > 1000) {
                ToastUtils.show(this, "再点击一次退出")
                clickedTime = System.currentTimeMillis()
            } else {
                ActivityController.getInstance()?.closeAllAct()
            }
            // Consuming the event stops the default back action from finishing just this activity.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    private var mVibrator: Vibrator? = null
    override fun onResume() {
        super.onResume()
        // User info is fetched on every resume, but only when logged in.
        if (UserUtils.getUserUtils(this).isLogin())
            userController?.getUserInfo()

    }


}
