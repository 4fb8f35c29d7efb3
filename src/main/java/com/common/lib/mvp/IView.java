package com.common.lib.mvp;

/** A screen a presenter drives. Activities and fragments implementing it are LifecycleOwners. */
public interface IView {
    void showLoading();

    void hideLoading();
}
