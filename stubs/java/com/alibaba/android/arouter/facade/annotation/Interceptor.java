// Stand-in for ARouter's @Interceptor (com.alibaba:arouter-annotation); runtime retention so that
// ARouter.init can find the interceptors.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    /** Lower numbers run first. */
    int priority();
}
