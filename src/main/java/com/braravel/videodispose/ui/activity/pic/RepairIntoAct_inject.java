/*
 * Fills RepairIntoAct.repairType from a Bundle. The one-argument inject takes the launch Intent's
 * extras and delegates to the two-argument form, which reads one int under a key from a
 * g.m.a.b_2.a call.
 */
package com.braravel.videodispose.ui.activity.pic;

import android.os.Bundle;

import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;


public final class RepairIntoAct_inject implements Inject<RepairIntoAct> {

    @Override
    public void inject(RepairIntoAct target) {
        Bundle bundle = target.getIntent().getExtras();
        inject(target, bundle);
   
    } 

	@Override
    public void inject(RepairIntoAct target, Bundle bundle) { 
		// The current repairType is the fallback when the key is missing.
		target.repairType = ParameterSupport.getInt(bundle, g.m.a.b_2.a(""), target.repairType);
   
    }
}
