package com.braravel.videodispose.mvp.model

/**
 *@description: 只是作为一个标识符
 */
class LoginOutBean
