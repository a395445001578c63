/*
 * Base view contract through which a view receives its presenter of type T.
 */
package com.fenroria.yiqifilm.ui;

import androidx.annotation.NonNull;

public interface BaseView<T> {
    void setPresenter(@NonNull T presenter);
}
