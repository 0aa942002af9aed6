/*
 * Observer for a token stream: each emitted token is shown in a short toast and copied to the
 * clipboard as plain text, using the activity held by the adapter. Completion and errors are
 * ignored.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import io.reactivex.observers.DisposableObserver;

class TokenCopyObserver extends DisposableObserver<String> {
    final SettingsDisplayAdapter adapter;

    TokenCopyObserver(SettingsDisplayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onComplete() {
        // Ignore it
    }

    @Override
    public void onError(Throwable e) {
        // Ignore it
    }

    @Override
    public void onNext(String token) {
        final Activity activity = adapter.activityRef.get();
        // If the activity is gone, neither the toast nor the copy happens.
        if (activity == null) return;

        Toast.makeText(activity, "Token copied to buffer", Toast.LENGTH_SHORT).show();

        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, the toast is still shown but nothing is copied.
        if (clipboard == null) return;

        ClipData clip = ClipData.newPlainText("WL Token", token);
        clipboard.setPrimaryClip(clip);
    }
}
