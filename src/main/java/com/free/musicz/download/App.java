/*
 * Sets up process-wide state once at app start: initialises AppPref with the application context
 * and sends Logger output to the Android log.
 */
package com.free.musicz.download;

import android.app.Application;

import com.free.musicz.download.utils.AppPref;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPref.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
