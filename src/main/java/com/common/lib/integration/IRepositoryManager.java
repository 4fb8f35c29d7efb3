package com.common.lib.integration;

/** Hands out Retrofit services, one cached instance per interface. */
public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);
}
