/*
 * Decides whether an RxJava error is ignored by matching the error and each of its causes against
 * a list of exact classes. An error that is not ignored goes to an optional earlier consumer or is
 * rethrown. accept is the entry point, and isIgnore is also called on its own.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;

/**
 * RxJava的错误处理类,处理忽略错误和其他错误,错误可以自定义
 *
 */
public class RxErrorConsumer<T extends Throwable> implements Consumer<T> {

    /**
     * Receives every error that is not ignored; when it is null, the error is rethrown instead.
     */
    @Nullable
    public Consumer<T> preConsumer = null;

    public final Class[] defaultIgnoreError;

    public RxErrorConsumer(Consumer<T> preConsumer, Class[] defaultIgnoreError) {
        this.preConsumer = preConsumer;
        this.defaultIgnoreError = defaultIgnoreError;
    }

    /**
     * 是否要忽略此错误,错误本身或者它的任意一层 cause 的类型在忽略列表中即忽略
     *
     * @return true 表示此错误要被忽略 , false 表示不忽略
     */
    public boolean isIgnore(@NonNull Throwable throwable) {

        // A null list ignores nothing.
        if (defaultIgnoreError == null) {
            return false;
        }

        Throwable result = throwable;
        while (result != null) {
            for (Class element : defaultIgnoreError) {
                // The match is on the exact class, so a subclass of a listed type is not ignored.
                // A RuntimeException whose cause is a listed type matches on the second pass of
                // the loop.
                if (result.getClass() == element) {
                    return true;
                }
            }
            // getCause returns null at the end of the chain, which ends the loop.
            result = result.getCause();
        }

        return false;
    }

    /**
     * 处理 {@link #defaultIgnoreError} 这个对应的错误,然后会拿 preConsumer 做最后的处理
     *
     * @param e 错误
     */
    @Override
    public void accept(T e) throws Exception {

        // 如果当前的错误异常要忽略
        if (isIgnore(e)) {
            return;
        }

        // 如果有前置的 Consumer,就交给它处理
        if (preConsumer != null) {
            preConsumer.accept(e);
            return;
        }

        // 如果不是需要忽略的错误,也没有其他的 Consumer

        if (e instanceof Exception) {
            // An Exception, checked or not, is rethrown as is. Any other Throwable, such as an
            // Error, is wrapped because accept may only throw Exception.
            throw (Exception) e;
        }

        // 如果异常本身也不是 Exception ,那么就包装后抛出来
        throw new OnErrorNotImplementedException(e);

    }

}
