/*
 * Marker annotation with no elements, kept at run time and allowed only on methods, so reflection
 * can find it on a method.
 */
package com.rd.buildeducationxzteacher.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//有效范围
@Target(ElementType.METHOD)//用于描述方法
public @interface CheckLogin {
}
