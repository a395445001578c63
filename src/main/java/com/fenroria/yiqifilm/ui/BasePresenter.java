/*
 * Base presenter contract with a single no-argument start() hook.
 */
package com.fenroria.yiqifilm.ui;

public interface BasePresenter {
    void start();
}
