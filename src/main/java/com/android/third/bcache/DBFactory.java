package com.android.third.bcache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bean registry kept in memory for the life of the application.
 */
public class DBFactory implements BFactory {

	private final Map<Class<?>, Object> beans = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * The beans get their context themselves, so the factory keeps none.
	 */
	public DBFactory(Context context) {
	}

	@Override
	public void addBean(Class<?> clazz, Object bean) {
		beans.put(clazz, bean);
	}

	@Override
	public <T> T getBean(Class<T> clazz) {
		return clazz.cast(beans.get(clazz));
	}
}
