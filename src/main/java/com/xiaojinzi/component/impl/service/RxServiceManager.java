/*
 * Looks up service implementations by interface and wraps them in a dynamic proxy that maps errors
 * from reactive return types. with defers the lookup into a Single. On the main thread it calls
 * ServiceManager.get directly; elsewhere blockingGetInChildThread posts the lookup to the main
 * thread and blocks until it answers. The found instance goes through proxy, whose handler
 * forwards each call to the implementation. For Single, Observable, Flowable, Maybe and
 * Completable results, the handler replaces stream errors with RxJavaException. A failed call
 * itself surfaces as ServiceInvokeException, and a missing service as ServiceNotFoundException.
 */
package com.xiaojinzi.component.impl.service;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.error.RxJavaException;
import com.xiaojinzi.component.error.ServiceInvokeException;
import com.xiaojinzi.component.error.ServiceNotFoundException;
import com.xiaojinzi.component.support.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class RxServiceManager {

    /**
     * 在子线程中阻塞获取服务,真正的加载是把 Runnable post 到主线程执行的,如果主线程长时间得不到释放,
     * 无法执行此 Runnable,则会阻塞住当前线程
     *
     * @param <T> 期望获取的类型
     * @return 对应的 Service 实例
     */
    public static <T> T blockingGetInChildThread(@NonNull final Class<T> tClass) {
        // Creates the Single and waits on it with blockingGet, so this thread stays blocked until
        // the posted runnable calls onSuccess or onError. An emitted error is rethrown here.
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<T> emitter) throws Exception {
                // 在主线程中获取服务
                Utils.postActionToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取服务
                        T proxyService = ServiceManager.get(tClass);
                        // 如果订阅者没有被解绑
                        if (!emitter.isDisposed()) {
                            // The lookup above runs even when the subscriber is already disposed;
                            // only the emission is skipped. A null service becomes
                            // ServiceNotFoundException whose message is class: followed by the
                            // fully qualified interface name.
                            if (proxyService == null) {
                                emitter.onError(new ServiceNotFoundException("class:" + tClass.getName()));
                            } else {
                                // 拿到回调的值
                                emitter.onSuccess(proxyService);
                            }
                        }
                    }
                });
            }
        }).blockingGet();
    }

    /**
     * 为服务接口生成代理,返回值为 Single、Observable、Flowable、Maybe、Completable 的方法
     * 出错时会把错误包装成 {@link RxJavaException},调用本身出错时抛出 {@link ServiceInvokeException}
     *
     * @param serviceImpl 服务的实现
     * @param <T>         服务接口的类型
     * @return 代理对象
     */
    @NonNull
    public static <T> T proxy(@NonNull final Class<T> tClass, final T serviceImpl) {

        // 返回代理对象,由代理对象的返回值作为结果,直接返回给调用者
        return (T) Proxy.newProxyInstance(
                tClass.getClassLoader(),
                new Class[]{tClass},
                new InvocationHandler() {
                    // Every call on the proxy reaches this handler and is forwarded to
                    // serviceImpl, including toString, hashCode and equals declared by Object.
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // 方法的返回类型
                            final Class<?> returnType = method.getReturnType();
                            // The return type is compared by identity with the five RxJava base
                            // classes, so only methods declared to return exactly one of them get
                            // error mapping. Any other type, including void or a subclass, gets -1
                            // and its result passes through unchanged.
                            final int type;
                            if (returnType == Single.class) {
                                type = 1;
                            } else if (returnType == Observable.class) {
                                type = 2;
                            } else if (returnType == Flowable.class) {
                                type = 3;
                            } else if (returnType == Maybe.class) {
                                type = 4;
                            } else if (returnType == Completable.class) {
                                type = 5;
                            } else {
                                type = -1;
                            }
                            // The real call runs before any wrapping. If the implementation
                            // throws, reflection raises InvocationTargetException, which the catch
                            // below turns into ServiceInvokeException.
                            Object result = method.invoke(serviceImpl, args);
                            if (type == 1) {
                                // onErrorResumeNext replaces the Single's error with one that
                                // wraps it. For example, a Single failing with IOException reaches
                                // the subscriber as RxJavaException whose cause is that
                                // IOException. A null result throws NullPointerException on this
                                // call, which also lands in the catch.
                                return ((Single) result)
                                        .onErrorResumeNext(new Function<Throwable, SingleSource>() {
                                            @Override
                                            public SingleSource apply(Throwable throwable) throws Exception {
                                                return Single.error(new RxJavaException(throwable));
                                            }
                                        });
                            } else if (type == 2) {
                                // Same mapping for Observable. Items emitted before the error are
                                // still delivered, and only the terminal error is replaced.
                                return ((Observable) result)
                                        .onErrorResumeNext(new Function<Throwable, ObservableSource>() {
                                            @Override
                                            public ObservableSource apply(Throwable throwable) throws Exception {
                                                return Observable.error(new RxJavaException(throwable));
                                            }
                                        });
                            } else if (type == 3) {
                                // Flowable takes a Publisher as the fallback source; otherwise the
                                // mapping is the same.
                                return ((Flowable) result)
                                        .onErrorResumeNext(new Function<Throwable, Publisher>() {
                                            @Override
                                            public Publisher apply(Throwable throwable) throws Exception {
                                                return Flowable.error(new RxJavaException(throwable));
                                            }
                                        });
                            } else if (type == 4) {
                                return ((Maybe) result)
                                        .onErrorResumeNext(new Function<Throwable, MaybeSource>() {
                                            @Override
                                            public MaybeSource apply(Throwable throwable) throws Exception {
                                                return Maybe.error(new RxJavaException(throwable));
                                            }
                                        });
                            } else if (type == 5) {
                                // Completable emits no items, so only its error is wrapped.
                                return ((Completable) result)
                                        .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                                            @Override
                                            public CompletableSource apply(Throwable throwable) throws Exception {
                                                return Completable.error(new RxJavaException(throwable));
                                            }
                                        });
                            } else {
                                // Plain return values go back to the caller as they are, and so
                                // does the null that reflection returns for void methods.
                                return result;
                            }
                        } catch (Exception e) {
                            // Anything thrown while dispatching, such as InvocationTargetException
                            // or IllegalAccessException, is wrapped so the caller sees one
                            // exception type. An Error is not an Exception and passes through
                            // unwrapped.
                            throw new ServiceInvokeException(e);
                        }
                    }
                }
        );
    }

    /**
     * 任意线程都能发送订阅请求
     * 在主线程中订阅会直接获取服务,在子线程中订阅会把获取 post 到主线程中执行并阻塞等待结果,
     * 获取到的服务会经过 {@link #proxy(Class, Object)} 包装
     *
     * @param <T> 期望获取的类型
     * @return 发射服务代理对象的 Single
     */
    @NonNull
    public static <T> Single<T> with(@NonNull final Class<T> tClass) {
        // Nothing is looked up until subscription, and the lookup then runs on the subscribing
        // thread.
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T proxyService = null;
                if (Utils.isMainThread()) {
                    proxyService = ServiceManager.get(tClass);
                } else {
                    // Off the main thread the lookup is delegated to the blocking helper, which
                    // throws rather than returning null when the service is absent.
                    proxyService = RxServiceManager.blockingGetInChildThread(tClass);
                }
                if (proxyService == null) {
                    throw new ServiceNotFoundException(tClass.getName());
                } else {
                    // The caller receives the proxy, not the raw implementation, so reactive
                    // errors already come mapped to RxJavaException.
                    return proxy(tClass, proxyService);
                }
            }
        });
    }

}
