/*
 * Switches SoLoader to test mode before the inherited onCreate runs, so that start-up finds it
 * already set.
 */
package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric, which takes this class for ApplicationContext by its name:
 * Fresco's native code loader gets its test mode, as Robolectric gives the app no native library
 * folder.
 */
public class TestApplicationContext extends ApplicationContext {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
