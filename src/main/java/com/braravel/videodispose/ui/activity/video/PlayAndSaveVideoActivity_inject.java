/*
 * Fills PlayAndSaveVideoActivity's videoType and videoPath from a Bundle. The one-argument inject
 * takes the launch Intent's extras and delegates to the two-argument form, which reads each value
 * under a key from StringDecoder.decode.
 */
package com.braravel.videodispose.ui.activity.video;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import lib.videotool.common.StringDecoder;

public final class PlayAndSaveVideoActivity_inject implements Inject<PlayAndSaveVideoActivity> {

    @Override
    public void inject(PlayAndSaveVideoActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(PlayAndSaveVideoActivity target, Bundle bundle) { 
		// videoType is read as an int and videoPath as a string; each keeps its current field
		// value when its key is absent.
		target.videoType = ParameterSupport.getInt(bundle, StringDecoder.decode(""), target.videoType);
		target.videoPath = ParameterSupport.getString(bundle, StringDecoder.decode(""), target.videoPath);
   
    }
}
