/*
 * Marks fields with an integer id kept at runtime so reflection can read it; id defaults to -1.
 */
package com.code.education.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//运行的时候通过反射拿到注解里面的属性
@Target(ElementType.FIELD)//注解运行的地方在属性
public @interface InjectView {
    int id() default -1;
}
