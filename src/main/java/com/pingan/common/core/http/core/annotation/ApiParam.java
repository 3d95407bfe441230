package com.pingan.common.core.http.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request field of a ZNApi, sent as a form/query param; an empty value is dropped unless required.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiParam {
    boolean required() default true;

    boolean md5Signed() default false;

    boolean rsaEncrypt() default false;
}
