/*
 * Copies the activity's param string out of the Intent extras that launched it, through the
 * component library's Inject contract.
 */
package com.braravel.videodispose.ui.activity.video.background;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import app.main.core.StringCodec;

public final class VideoChangeBackgroundAct_inject implements Inject<VideoChangeBackgroundAct> {
   @Override
   public void inject(VideoChangeBackgroundAct act) {
      this.inject(act, act.getIntent().getExtras());
   }

   @Override
   public void inject(VideoChangeBackgroundAct act, Bundle bundle) {
      // Reads the string under the decoded key and passes the field's current value as the
      // fallback when the key is absent.
      act.param = ParameterSupport.getString(bundle, StringCodec.decode(""), act.param);
   }
}
