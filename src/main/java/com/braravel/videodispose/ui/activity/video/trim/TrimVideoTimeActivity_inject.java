/*
 * Copies the activity's param string out of the Intent extras that launched it, through the
 * component library's Inject contract.
 */
package com.braravel.videodispose.ui.activity.video.trim;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import app.main.core.StringCodec;

public final class TrimVideoTimeActivity_inject implements Inject<TrimVideoTimeActivity> {
   @Override
   public void inject(TrimVideoTimeActivity activity) {
      this.inject(activity, activity.getIntent().getExtras());
   }

   @Override
   public void inject(TrimVideoTimeActivity activity, Bundle bundle) {
      // Reads the string under the decoded key and passes the field's current value as the
      // fallback when the key is absent.
      activity.param = ParameterSupport.getString(bundle, StringCodec.decode(""), activity.param);
   }
}
