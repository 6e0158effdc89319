/*
 * Application base class that stores itself in a static field in onCreate, so both accessors
 * return null before then.
 */
package app.base;

import android.app.Application;
import android.content.Context;

public abstract class AppContextHolder extends Application{


	private static AppContextHolder instance;

	public static AppContextHolder getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	
}
