package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import lib.videotool.common.StringDecoder;

public final class HandeFinishActivity_inject implements Inject<HandeFinishActivity> {

    @Override
    public void inject(HandeFinishActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(HandeFinishActivity target, Bundle bundle) { 
		target.sourceUrl = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.sourceUrl);
		target.processUrl = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.processUrl);
		target.contrastMode = ParameterSupport.getInt(bundle, StringDecoder.decode(""), target.contrastMode);
   
    }
}
