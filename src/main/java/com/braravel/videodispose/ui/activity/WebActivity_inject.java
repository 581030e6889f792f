/*
 * Fills a WebActivity's url, title and content fields from a Bundle. The one-argument inject takes
 * the extras of the activity's launch Intent and hands them to the two-argument form, which does
 * the reads, each under a key from StringDecoder.decode.
 */
package com.braravel.videodispose.ui.activity;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import lib.videotool.common.StringDecoder;

public final class WebActivity_inject implements Inject<WebActivity> {

    @Override
    public void inject(WebActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(WebActivity target, Bundle bundle) { 
		// The field's current value is passed as the fallback, so a key absent from the bundle
		// leaves that field as it was.
		target.url = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.url);
		target.title = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.title);
		target.content = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.content);
   
    }
}
