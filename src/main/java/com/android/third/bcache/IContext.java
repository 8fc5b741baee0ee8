package com.android.third.bcache;

import android.content.Context;

/**
 * A bean that needs the application context before it is used.
 */
public interface IContext {

	void setContext(Context context);
}
