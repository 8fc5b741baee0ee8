package com.android.third.bcache;

/**
 * Registry of shared beans, looked up by their class.
 */
public interface BFactory {

	void addBean(Class<?> clazz, Object bean);

	<T> T getBean(Class<T> clazz);
}
