/*
 * Holds one shared RxErrorConsumer built over the default ignore list and installs it as RxJava's
 * global error handler when asked. The same instance answers isIgnore, so the global handler and
 * direct checks follow one rule.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.error.FragmentNotFoundException;
import com.xiaojinzi.component.error.RxJavaException;
import com.xiaojinzi.component.error.ServiceInvokeException;
import com.xiaojinzi.component.error.ServiceNotFoundException;
import com.xiaojinzi.component.error.UnknowException;
import com.xiaojinzi.component.error.ignore.ActivityResultException;
import com.xiaojinzi.component.error.ignore.InterceptorNotFoundException;
import com.xiaojinzi.component.error.ignore.NavigationFailException;
import com.xiaojinzi.component.error.ignore.TargetActivityNotFoundException;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * 主要是做错误忽略的,不做运行时异常的打印和抛出,此工具会将 {@link #DEFAULT_IGNORE_ERRORS}
 * 这些异常都忽略即可,对外提供2种接口,是否要忽略此异常和忽略此异常类型,
 * 这个类主要是针对仅 Observable, Single, Flowable, Maybe
 * 这4个序列
 *
 */
public class RxErrorIgnoreUtil {

    /**
     * 默认被忽略的 Error 类型
     */
    public static final Class[] DEFAULT_IGNORE_ERRORS = new Class[]{
            NavigationFailException.class,
            ActivityResultException.class,
            TargetActivityNotFoundException.class,
            InterceptorNotFoundException.class,
            ServiceNotFoundException.class,
            FragmentNotFoundException.class,
            ServiceInvokeException.class,
            RxJavaException.class,
            UnknowException.class,
    };

    /**
     * The global handler present when this class is initialised, possibly null, becomes the
     * preConsumer, so errors not on the list still reach it. A handler set later through
     * RxJavaPlugins is not picked up here.
     */
    public static final RxErrorConsumer errorConsumer = new RxErrorConsumer(RxJavaPlugins.getErrorHandler(), DEFAULT_IGNORE_ERRORS);

    /**
     * 设置全局的错误处理,{@link #DEFAULT_IGNORE_ERRORS} 中的错误会被忽略,订阅者收到这些错误的时候不会崩溃
     */
    @SuppressWarnings("unchecked")
    public static void ignoreError() {
        // After this call, errors RxJava cannot deliver go through errorConsumer. Errors from
        // subscribers without an error callback arrive wrapped in OnErrorNotImplementedException,
        // and the cause walk still finds the listed type inside.
        RxJavaPlugins.setErrorHandler(errorConsumer);
    }

    /**
     * 要否忽略此错误
     *
     * @param throwable 错误
     * @return true 表示需要忽略此错误
     */
    public static boolean isIgnore(@NonNull Throwable throwable) {
        // Uses the same list and the same cause walk as the installed global handler.
        return errorConsumer.isIgnore(throwable);
    }

}
