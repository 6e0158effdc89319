package app.base;

import android.app.Application;

public abstract class AppContextHolder extends Application{


	private static AppContextHolder instance;

	public static AppContextHolder getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	
}
