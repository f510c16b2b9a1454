/*
 * A type annotation kept at runtime, so reflection such as Scanner's can find annotated node
 * classes and read value and use.
 */
package com.tj.cn.baseframework.bus.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a BusNode that CanBus builds and registers under value() when use() is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Node {
    String value();

    boolean use() default true;
}
