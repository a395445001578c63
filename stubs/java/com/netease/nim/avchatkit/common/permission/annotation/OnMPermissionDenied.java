/*
 * Stand-in for AVChatKit's permission annotation: marks the method MPermission calls when a
 * permission asked for under the request code is denied.
 */
package com.netease.nim.avchatkit.common.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    int value();
}
