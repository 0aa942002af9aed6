/*
 * Public concrete singleton of SessionStateBase; its constructor and attach only delegate, and
 * getInstance returns the base singleton.
 */
package com.brivirel.weatherlive.remoteconfig;

import android.content.Context;

public class SessionState extends SessionStateBase {

    protected SessionState() {
        super();
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
    }

    public static SessionState getInstance() {
        return SessionStateBase.getInstance();
    }
}
