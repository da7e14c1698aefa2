/*
 * Annotation kept at run time, so reflection can read from a method the permissions it names and
 * an optional rationale text.
 */
package com.android.baseline.framework.logic.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that needs the given permissions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedPermission {
    String[] permissions();

    String rationalMessage() default "";
}
