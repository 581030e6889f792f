/*
 * Fills HandeFinishActivity's sourceUrl, processUrl and contrastMode from a Bundle. The
 * one-argument inject takes the launch Intent's extras and delegates to the two-argument form,
 * where each key comes from a g.m.a.b_2.a call.
 */
package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;


public final class HandeFinishActivity_inject implements Inject<HandeFinishActivity> {

    @Override
    public void inject(HandeFinishActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(HandeFinishActivity target, Bundle bundle) { 
		// Each field's current value is the fallback, so keys missing from the bundle leave those
		// fields untouched.
		target.sourceUrl = ParameterSupport.getString(bundle, g.m.a.b_2.a(""), target.sourceUrl);
		target.processUrl = ParameterSupport.getString(bundle, g.m.a.b_2.a(""), target.processUrl);
		// contrastMode is read as an int, while the two URL fields are read as strings.
		target.contrastMode = ParameterSupport.getInt(bundle, g.m.a.b_2.a(""), target.contrastMode);
   
    }
}
