/*
 * Runtime class annotation; when true, the default, ViewBinder.unbind nulls the target's object
 * fields and drops it.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NonReusable {
    boolean value() default true;
}
