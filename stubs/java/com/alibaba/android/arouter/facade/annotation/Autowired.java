// Stand-in for ARouter's @Autowired (com.alibaba:arouter-annotation); runtime retention so that
// ARouter.inject can read it.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Autowired {
    /** Extra key or provider route path; empty means the field name. */
    String name() default "";
}
