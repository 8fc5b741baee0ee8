/*
 * Application base that publishes itself statically on creation, installs a DBFactory as the cache
 * factory and registers a PreferUtil bean there. One static stack tracks activities through push
 * and remove; the finishing methods finish and drop entries while iterating it. Emptying the stack
 * through remove or clearActivitiesFromStack triggers the overridable removeCaches hook.
 */
package com.android.third.start;

import android.app.Activity;
import android.app.Application;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.bcache.DBFactory;
import com.android.third.util.PreferUtil;

import java.util.Iterator;
import java.util.Stack;

/**
 * 所有Application父类, 请务必继承
 */
public abstract class BaseApplication extends Application {

	private static BaseApplication instance;
	private static Stack<Activity> activityStack = new Stack<Activity>();	// Activity栈, 应用正常退出后，请将栈内Activity退出销毁
	private DBFactory dbFactory = null;

	public BaseApplication(){
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		dbFactory = new DBFactory(getApplicationContext());
		BFactoryHelper.setBFactory(dbFactory);	// db缓存工厂, 可根据需要切换缓存实现，参见BFactoryHelper
		PreferUtil util = new PreferUtil();
		util.setContext(getApplicationContext());
		addBean(PreferUtil.class, util);	// 注册preferUtil, 可直接使用
	}

    /**
     * 获取Application上下文
     */
	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * addBean and getBean rely on onCreate having run first; before that dbFactory is null.
	 */
	protected final void addBean(Class<?> clazz, Object bean) {
		dbFactory.addBean(clazz, bean);
	}

	protected <T> T getBean(Class<T> clazz) {
		return dbFactory.getBean(clazz);
	}

	@Override
	public void onTerminate() {
		clearActivitiesFromStack();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * cleanActivitiesWithout(Class<?> exceptClazz) 从Activity栈中清除除了exceptClazz之外的所有Activity
	 * @param exceptClazz  保留不被销毁的Activity
	 */
	public final void cleanActivitiesWithout(Class<?> exceptClazz){
		Iterator<Activity> iterator = activityStack.iterator();
		while(iterator.hasNext()){
			Activity activity = iterator.next();
			// A null exceptClazz keeps nothing, and the class match is exact, so subclasses of
			// exceptClazz are still finished.
			if(exceptClazz != null && activity.getClass().equals(exceptClazz)){
				continue;
			}
			activity.finish();
			// Removing through the iterator avoids the ConcurrentModificationException a direct
			// stack removal would raise mid-loop.
			iterator.remove();
		}
	}

	/**
	 * 清除所有Activity
	 */
	public final void shutdownActivities() {
		clearActivitiesFromStack();
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}
	
	public void push(Activity act){
		activityStack.push(act);
	}
	
	public void remove(Activity act){
		activityStack.remove(act);
		// The cache hook runs whenever this call leaves the stack empty, even if act was never on
		// it.
		if(isEmptyStack()){
			removeCaches();
		}
	}
	
	/**
	 * 清除所有Activity
	 */
	public void clearActivitiesFromStack(){
		Iterator<Activity> iterator = activityStack.iterator();
		while(iterator.hasNext()){
			Activity activity = iterator.next();
			activity.finish();
			iterator.remove();
		}
		removeCaches();
	}

	/**
	 * 清除缓存
	 */
	protected void removeCaches() {
	}

	public boolean isEmptyStack(){
		return activityStack.empty();
	}

	public Activity peek() {
		// Returns null rather than letting Stack.peek throw EmptyStackException.
		return isEmptyStack() ? null : activityStack.peek();
	}
	
	public int getActivityStackSize() {
		return activityStack.size();
	}
	
}
