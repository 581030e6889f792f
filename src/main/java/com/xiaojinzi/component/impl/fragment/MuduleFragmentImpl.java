/*
 * Gives fragment host modules empty onCreate and onDestroy callbacks, so a subclass overrides only
 * the lifecycle hooks it needs.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;

import com.xiaojinzi.component.fragment.IComponentHostFragment;

public abstract class MuduleFragmentImpl implements IComponentHostFragment {

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onDestroy() {

    }

}
