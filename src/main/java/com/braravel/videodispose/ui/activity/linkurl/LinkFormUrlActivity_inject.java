/*
 * Fills LinkFormUrlActivity.linkType from a Bundle. The one-argument inject takes the launch
 * Intent's extras and delegates to the two-argument form, which reads one int under a key from
 * StringDecoder.decode.
 */
package com.braravel.videodispose.ui.activity.linkurl;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import lib.videotool.common.StringDecoder;

public final class LinkFormUrlActivity_inject implements Inject<LinkFormUrlActivity> {

    @Override
    public void inject(LinkFormUrlActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(LinkFormUrlActivity target, Bundle bundle) { 
		// The current linkType is the fallback, so a missing key keeps the field's existing value.
		target.linkType = ParameterSupport.getInt(bundle, StringDecoder.decode(""), target.linkType);
   
    }
}
