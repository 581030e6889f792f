/*
 * Fills HandleImageActivity's imageType and imagePath from a Bundle. The one-argument inject takes
 * the launch Intent's extras and delegates to the two-argument form; each key comes from a
 * g.m.a.b_2.a call.
 */
package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;


public final class HandleImageActivity_inject implements Inject<HandleImageActivity> {

    @Override
    public void inject(HandleImageActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(HandleImageActivity target, Bundle bundle) { 
		// imageType is read as an int and imagePath as a string, each falling back to its field's
		// current value.
		target.imageType = ParameterSupport.getInt(bundle, g.m.a.b_2.a(""), target.imageType);
		target.imagePath = ParameterSupport.getString(bundle, g.m.a.b_2.a(""), target.imagePath);
   
    }
}
