package com.common.lib.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/** Scope of the per-screen components (presenters and models). */
@Scope
@Documented
@Retention(RUNTIME)
public @interface ActivityScope {
}
