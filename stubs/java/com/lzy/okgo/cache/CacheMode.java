package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's (2.x) CacheMode: the cache modes the app uses.
 */
public enum CacheMode {
    /** 不读也不写缓存 */
    NO_CACHE,
    /** 先回调缓存（onCacheSuccess / onCacheError），再请求网络（onSuccess / onError），成功后写缓存 */
    FIRST_CACHE_THEN_REQUEST
}
