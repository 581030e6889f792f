/*
 * Fills ChangeBgActivity.imagePath from a Bundle. The one-argument inject pulls the launch
 * Intent's extras and delegates to the two-argument form, which reads one string under a key from
 * StringDecoder.decode.
 */
package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import lib.videotool.common.StringDecoder;

public final class ChangeBgActivity_inject implements Inject<ChangeBgActivity> {

    @Override
    public void inject(ChangeBgActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(ChangeBgActivity target, Bundle bundle) { 
		// The existing imagePath is the fallback, so it survives when the bundle lacks the key.
		target.imagePath = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.imagePath);
   
    }
}
