package com.common.lib.mvp;

/** Data side of an MVP screen. */
public interface IModel {
}
