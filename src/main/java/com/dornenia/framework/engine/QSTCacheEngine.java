/*
 * Keeps CacheBean records in a SQLite file named qst_cache.db through one DbUtils handle owned by
 * a lazily created shared instance. Records are saved or updated singly or in bulk, and looked up
 * or deleted by id (the cache key), by the cacheType column, or all at once. Each operation checks
 * the handle and catches DbException, printing the stack trace instead of throwing, so callers see
 * a failure only as a null result or as nothing happening. The handle is opened with the
 * application instance, so QSTApplication must exist before the first getInstance call.
 */
package com.dornenia.framework.engine;

import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.bean.CacheBean;
import com.dornenia.framework.db.DbUtils;
import com.dornenia.framework.db.exception.DbException;
import com.dornenia.framework.db.sqlite.Selector;
import com.dornenia.framework.db.sqlite.WhereBuilder;

import java.util.List;

public class QSTCacheEngine implements ICacheEngine {

	private static QSTCacheEngine ourInstance = null;
	private DbUtils cacheDbUtils;
	
	public static QSTCacheEngine getInstance(){
		// The null check and the creation sit together inside the lock, so threads racing on the
		// first call share one engine and one database handle.
		synchronized (QSTCacheEngine.class) {
			if ( ourInstance == null ) {
				ourInstance = new QSTCacheEngine();
			}
		}
		return ourInstance;
	}

	private QSTCacheEngine() { 
		if (cacheDbUtils == null) {
			cacheDbUtils = DbUtils.create(QSTApplication.getInstance(), "qst_cache.db");
		}
	}


	@Override
	public void saveOrUpdate(CacheBean cache) {
		if (cacheDbUtils != null) {
			try {
				cacheDbUtils.saveOrUpdate(cache);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void saveOrUpdate(List<CacheBean> caches) {
		if (cacheDbUtils != null) {
			try {
				cacheDbUtils.saveOrUpdateAll(caches);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public CacheBean findByCacheKey(String key) {
		CacheBean cacheBean = null;
		if (cacheDbUtils != null) {
			try {
				// The key is used as the row id; the result stays null when the lookup throws.
				cacheBean = cacheDbUtils.findById(CacheBean.class, key);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return cacheBean;
	}

	@Override
	public List<CacheBean> findByCacheType(String type) {
		List<CacheBean> caches = null;
		if (cacheDbUtils != null) {
			try {
				// Stays null if the query throws, so callers must handle null as well as a list.
				caches = cacheDbUtils.findAll(Selector.from(CacheBean.class).where("cacheType", "=", type));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return caches;
	}

	@Override
	public void deleteByCacheKey(String cacheKey) { 
		if (cacheDbUtils != null) {
			try {
				cacheDbUtils.deleteById(CacheBean.class, cacheKey);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void deleteByCacheType(String cacheType) {
		if (cacheDbUtils != null) {
			try {
				// Removes every row whose cacheType equals the argument, leaving other types in
				// place.
				cacheDbUtils.delete(CacheBean.class, WhereBuilder.b("cacheType", "=", cacheType));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void deleteAll() {
		if (cacheDbUtils != null) {
			try {
				cacheDbUtils.deleteAll(CacheBean.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}	
	}

}
