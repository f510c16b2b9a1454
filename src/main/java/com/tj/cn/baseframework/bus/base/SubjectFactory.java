/*
 * Produces an S on demand, without arguments.
 */
package com.tj.cn.baseframework.bus.base;

public interface SubjectFactory<S> {
    S create();
}
