/*
 * Looks up a fragment by its flag through FragmentManager.get and runs that lookup on the main
 * thread. with wraps the lookup in a lazy Single. On the main thread it calls FragmentManager.get
 * directly. Elsewhere it goes through blockingGetInChildThread, which posts the lookup to the main
 * thread and blocks the caller until a result arrives. Both paths turn a null fragment into
 * FragmentNotFoundException.
 */
package com.xiaojinzi.component.impl.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.error.FragmentNotFoundException;
import com.xiaojinzi.component.support.Utils;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class RxFragmentManager {

    /**
     * 在子线程中阻塞获取 Fragment,真正的创建是把 Runnable post 到主线程执行的,如果主线程长时间得不到释放,
     * 无法执行此 Runnable,则会阻塞住当前线程
     *
     * @param fragmentFlag Fragment 的 Flag
     * @param bundle       Fragment 的参数
     * @return 对应的 Fragment 实例
     */
    @NonNull
    public static Fragment blockingGetInChildThread(@NonNull final String fragmentFlag, @Nullable final Bundle bundle) {
        // blockingGet subscribes at once and waits for onSuccess or onError, and an error emitted
        // below is rethrown in the waiting thread.
        return Single.create(new SingleOnSubscribe<Fragment>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<Fragment> emitter) throws Exception {
                // 在主线程中创建 Fragment
                Utils.postActionToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 订阅者已经解绑
                        if (emitter.isDisposed()) {
                            // Skips the lookup if the waiting subscriber was disposed before the
                            // main thread reached this runnable.
                            return;
                        }
                        Fragment fragment = FragmentManager.get(fragmentFlag, bundle);
                        if (fragment == null) {
                            // A null result is the only failure path here. The message carries the
                            // flag, so a flag of user gives fragmentFlag is 'user'.
                            emitter.onError(new FragmentNotFoundException("fragmentFlag is '" + fragmentFlag + "'"));
                        } else {
                            emitter.onSuccess(fragment);
                        }
                    }
                });
            }
        }).blockingGet();
    }

    /**
     * 任意线程都能发送订阅请求
     * 在主线程中订阅会直接创建 Fragment,在子线程中订阅会把创建 post 到主线程中执行并阻塞等待结果
     *
     * @param fragmentFlag Fragment 的 Flag
     * @param bundle       Fragment 的参数
     * @return 发射对应 Fragment 实例的 Single
     */
    @NonNull
    public static Single<Fragment> with(@NonNull final String fragmentFlag, @Nullable final Bundle bundle) {
        // fromCallable defers the lookup until subscription and runs it on the subscribing thread,
        // so which branch below runs depends on where the caller subscribes. A thrown exception
        // reaches the subscriber as onError.
        return Single.fromCallable(new Callable<Fragment>() {
            @Override
            public Fragment call() throws Exception {
                Fragment fragment;
                if (Utils.isMainThread()) {
                    fragment = FragmentManager.get(fragmentFlag, bundle);
                } else {
                    fragment = RxFragmentManager.blockingGetInChildThread(fragmentFlag, bundle);
                }
                if (fragment == null) {
                    throw new FragmentNotFoundException(fragmentFlag);
                } else {
                    return fragment;
                }
            }
        });
    }

}
