// Stand-in for android.support.multidex.MultiDexApplication (com.android.support:multidex, not served):
// a plain Application; multidex install is not needed on the API levels this build runs on.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
