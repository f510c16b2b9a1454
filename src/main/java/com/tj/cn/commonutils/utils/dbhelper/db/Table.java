/*
 * Names the table for a model class; runtime retention lets SqlParam.Builder read it with
 * getAnnotation.
 */
package com.tj.cn.commonutils.utils.dbhelper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
