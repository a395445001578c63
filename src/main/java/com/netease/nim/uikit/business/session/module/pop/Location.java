package com.netease.nim.uikit.business.session.module.pop;

/**
 * Where the prompt sits over the view it belongs to: left-aligned with the arrow under the first
 * button, or right-aligned with the arrow under the last one.
 */
public enum Location {
    TOP_LEFT,
    TOP_RIGHT
}
