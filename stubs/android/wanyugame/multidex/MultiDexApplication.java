// Stand-in for the relocated multidex library's MultiDexApplication (API 21+ loads all dex files itself).
package android.wanyugame.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
