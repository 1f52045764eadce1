/*
 * A runtime-retained field annotation that pairs a field with a view id and with a Binder class.
 */
package com.rentelin.asphalt.annotation;

import com.rentelin.asphalt.core.handler.Binder;
import com.rentelin.asphalt.core.handler.basic.DefaultBinder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Field {
    int viewId();

    /**
     * If no strategy is given, DefaultBinder is used.
     */
    Class<? extends Binder> strategy() default DefaultBinder.class;
}
