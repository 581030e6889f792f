/*
 * Fills HandleDelImageActivity.imagePath from a Bundle. The one-argument inject reads the launch
 * Intent's extras and passes them on to the two-argument form, which reads a single string under a
 * key from StringDecoder.decode.
 */
package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import lib.videotool.common.StringDecoder;

public final class HandleDelImageActivity_inject implements Inject<HandleDelImageActivity> {

    @Override
    public void inject(HandleDelImageActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(HandleDelImageActivity target, Bundle bundle) { 
		// The current imagePath serves as the fallback, so a missing key keeps the field as set.
		target.imagePath = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.imagePath);
   
    }
}
