/*
 * Dialog fragment base that works out whom to notify. In onActivityCreated it uses the target
 * fragment if one is set, otherwise the host activity, and keeps it as DialogTarget and as
 * RequestCodeCallback where it implements them. The request code comes from the target request
 * code or from the "request_code" argument. onCancel passes that code to the callback.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RequestCodeDialog extends BaseDialogFragment {

    protected static String requestCodeKey = "request_code";

    protected DialogTarget target;
    protected RequestCodeCallback callback;
    protected int requestCode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof DialogTarget) {
                target = (DialogTarget) targetFragment;
            }
            if (targetFragment instanceof RequestCodeCallback) {
                callback = (RequestCodeCallback) targetFragment;
            }
            // The code is read even when the target implements neither interface.
            requestCode = getTargetRequestCode();
        } else {
            if (getActivity() instanceof DialogTarget) {
                target = (DialogTarget) getActivity();
            }
            if (getActivity() instanceof RequestCodeCallback) {
                callback = (RequestCodeCallback) getActivity();
            }
            Bundle args = getArguments();
            // With no arguments, or no "request_code" key, requestCode stays 0.
            if (args != null)
                requestCode = args.getInt(requestCodeKey, 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only cancellation reaches the callback; dismissal does not call onCancel.
        if (callback != null)
            callback.onResult(requestCode);
    }

    @Override
    protected DialogBuilder configure(DialogBuilder builder) {
        // The class is concrete, so a subclass that does not override configure fails at runtime
        // when its view is built.
        throw new AbstractMethodError();
    }
}
