/*
 * Fills PicPreviewAct.imagePath from a Bundle. The one-argument inject takes the launch Intent's
 * extras and delegates to the two-argument form, which reads one string under a key from a
 * g.m.a.b_2.a call.
 */
package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;


public final class PicPreviewAct_inject implements Inject<PicPreviewAct> {

    @Override
    public void inject(PicPreviewAct target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(PicPreviewAct target, Bundle bundle) { 
		// The current imagePath is the fallback, so a missing key leaves it unchanged.
		target.imagePath = ParameterSupport.getString(bundle, g.m.a.b_2.a(""), target.imagePath);
   
    }
}
