/*
 * Keeps the current user as the single UserBean row in UserDao and answers login checks from that
 * row. Saving a user first clears the table, and logging out clears it too. Both then post a
 * TypeEventMode on EventBus carrying Config.EventBusLoginStatusChange so listeners can react.
 * Callers reach one shared instance through getUserUtils.
 */
package com.braravel.videodispose.db

import android.content.Context
import android.content.Intent

import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.ui.activity.login.LoginActivity

import org.greenrobot.eventbus.EventBus

class UserUtils constructor(context: Context){

    private val userDao: UserDao? = UserDao(context)

    /**
     * 登录
     */
    fun saveUser(userBean: UserBean?) {
        if (userBean == null){
            return
        }
        // Clearing first leaves only the new bean, so queryForFirst in user returns it.
        userDao?.deleteAll()
        userDao?.save(userBean)
        EventBus.getDefault().post(TypeEventMode(Config.EventBusLoginStatusChange))
    }

    fun isLogin(): Boolean {
        return user.isLogin
    }

    /**
     * 判断用户是否登录
     */
    fun isLogin(context: Context?): Boolean {
        if (isLogin()) {
            return true
        } else {
            // A non-null context also opens LoginActivity; a null context just yields false.
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }
        return false
    }

    
    /**
     * 退出登录
     */
    fun loginOut() {
        userDao?.deleteAll()
        EventBus.getDefault().post(TypeEventMode(Config.EventBusLoginStatusChange))
    }

    val user: UserBean get() {
        // With no stored row, a fresh default UserBean is returned, so callers never get null.
        return  userDao?.queryForFirst()?:UserBean()
    }
    companion object {

        private var userUtils: UserUtils? = null

        fun getUserUtils(context: Context?):UserUtils{
            if (userUtils == null){
                // Only the first call needs a non-null context; later calls return the cached
                // instance and ignore their argument.
                userUtils = UserUtils(context!!)
            }
            return userUtils!!
        }
    }
}
