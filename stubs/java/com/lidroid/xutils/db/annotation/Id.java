/*
 * Stand-in written for this project. It replaces the Id annotation of the xUtils 2 library
 * (com.lidroid.xutils.db.annotation), which is not available here. It only marks a field.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the id field of a stored bean.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
