package com.dornenia.framework.engine;

// Stand-in for the framework's ICacheEngine: the cache store operations QSTCacheEngine implements.

import com.dornenia.framework.bean.CacheBean;

import java.util.List;

public interface ICacheEngine {

    void saveOrUpdate(CacheBean cache);

    void saveOrUpdate(List<CacheBean> caches);

    CacheBean findByCacheKey(String key);

    List<CacheBean> findByCacheType(String type);

    void deleteByCacheKey(String cacheKey);

    void deleteByCacheType(String cacheType);

    void deleteAll();
}
