/*
 * Data-access object for stored UserBean records, built on DaoHelp.
 */
package com.braravel.videodispose.db

import android.content.Context

import com.braravel.baselib.db.DaoHelp

class UserDao(context: Context):DaoHelp<UserBean>("UserBean", 1, context, UserBean::class.java)
