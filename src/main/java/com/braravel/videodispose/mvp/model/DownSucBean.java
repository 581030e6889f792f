/*
 * An empty class with no fields or methods, so instances carry only their type.
 */
package com.braravel.videodispose.mvp.model;

public class DownSucBean {
}
