/*
 * Shows a downscaled preview of a saved image with an editable caption and a list of share
 * destinations, and sends the image to whichever one the user taps. onCreate reads the image path,
 * caption and WeatherCondition from the arguments built by newInstance. It also registers the
 * Facebook login and share callbacks on one CallbackManager, which onActivityResult feeds. The
 * package-visible progressDialog, isFbActive, sharePhotoToFacebook, notifyShareFinished and
 * showError are the state and calls the two Facebook callback classes use. A finished share is
 * reported to the hosting ActivityWeatherShare through notifyShareFinished.
 */
package com.brivirel.weatherlive.sharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.activity.ActivityWeatherShare;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ShareFragment extends dagger.android.support.DaggerFragment implements AdapterView.OnItemClickListener {

    /**
     * Collects results for both the LoginManager and the ShareDialog; onActivityResult must
     * forward to it or neither callback runs.
     */
    private CallbackManager callbackManager;
    private String imagePath;
    private String shareText;
    private WeatherCondition weatherCondition;
    private EditText captionInput;
    private ListView listView;
    private SharePlatformAdapter adapter;
    private ShareDialog shareDialog;

    @Inject
    AnalyticsImpl analytics;
    /**
     * Read and cleared by FacebookShareCallback when a share ends.
     */
    ProgressDialog progressDialog;
    /**
     * Set false when a login is cancelled or a share ends; FacebookLoginCallback shows login
     * errors only while it is true, and it is written into the saved state.
     */
    boolean isFbActive = false;

    /**
     * Built at field initialisation so both callbacks exist before onCreate registers them.
     */
    private FacebookCallback<LoginResult> loginCallback = new FacebookLoginCallback(this);

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookShareCallback(this);

    /**
     * True only when there is an activity, a ConnectivityManager and an active network in the
     * CONNECTED state; any other state, such as CONNECTING, counts as offline.
     */
    private boolean isNetworkAvailable() {
        Activity activity = getActivity();
        if (activity == null)
            return false;

        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Requests publish_actions; the result comes back through callbackManager to loginCallback,
     * whose success calls sharePhotoToFacebook again.
     */
    private void logInWithPublishPermissions() {
        LoginManager.getInstance().logInWithPublishPermissions(this, Collections.singletonList("publish_actions"));
    }

    /**
     * Casts the host to ActivityWeatherShare; a detached fragment skips the notice.
     */
    final void notifyShareFinished() {
        ActivityWeatherShare activity = (ActivityWeatherShare) getActivity();
        if (activity != null)
            activity.onShareCompleted();
    }

    /**
     * Builds one-photo content from the local file at imagePath, tagged #weatherlive, then picks a
     * path. It uses the share dialog if the dialog can show photo content, otherwise starts a
     * login when no access token is active, and otherwise hands a fixed package name to the store
     * type's openApp.
     */
    final void sharePhotoToFacebook() {
        List<SharePhoto> sharePhoto = new ArrayList<>();

        SharePhoto.Builder photo = new SharePhoto.Builder();
        photo.setImageUrl(Uri.fromFile(new File(imagePath)));
        sharePhoto.add(photo.build());

        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        builder.setPhotos(sharePhoto);

        ShareHashtag.Builder hashtag = new ShareHashtag.Builder();
        hashtag.setHashtag("#weatherlive");
        SharePhotoContent share = builder.setShareHashtag(hashtag.build()).build();

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(share);
        } else if (!AccessToken.isCurrentAccessTokenActive()) {
            logInWithPublishPermissions();
        } else {
            AppConfig.getInstance().getStoreType().openApp(getActivity(), "com.facebook.katana");
        }
    }

    /**
     * Inserts a MediaStore image row that points at the file, then shares that row's URI with
     * shareText plus a link through the Google+ share builder. Request code 970 identifies this
     * share in onActivityResult.
     */
    private void shareToGooglePlus() {
        File file = new File(imagePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "");
        values.put(MediaStore.Images.Media.DESCRIPTION, "");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

        Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The MIME type is read back from the resolver for the inserted URI rather than reused
        // from the values put in above.
        String mimeType = getActivity().getContentResolver().getType(uri);

        PlusShare.Builder builder = new PlusShare.Builder(getActivity());
        builder.setText(shareText + "\nhttps://promo.example/app");
        builder.addStream(uri);
        builder.setType(mimeType);

        builder.getIntent().setPackage("com.google.android.apps.plus");
        startActivityForResult(builder.getIntent(), 970);
    }

    private void shareToMessenger() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Without Messenger installed, this hands a fixed package name to the store type's openApp
        // and returns without sharing.
        if (!MessengerUtils.hasMessengerInstalled(activity)) {
            AppConfig.getInstance().getStoreType().openApp(getActivity(), "com.facebook.orca");
            return;
        }

        // Gets the file's Uri through StorageUtils, unlike the Facebook path, which uses
        // Uri.fromFile.
        Uri uri = app.util.StorageUtils.getUriForFile(getContext(), new File(imagePath));

        ShareToMessengerParams shareContent =
                ShareToMessengerParams.newBuilder(uri, "image/png")
                        .build();

        // Request code 969 comes back in onActivityResult, where any result code counts as
        // finished.
        MessengerUtils.shareToMessenger(getActivity(), 969, shareContent);
    }

    private void shareViaIntent() {
        File file = new File(imagePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");

        Uri uri = app.util.StorageUtils.getUriForFile(getContext(), file);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The text is the caption, a blank line, the weather summary, the hashtag and then a link
        // on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\n" + weatherCondition.summary +
                " #weatherlive\nhttps://promo.example/app");
        // Reported as finished before the chooser opens, because startActivity returns no result
        // to this fragment.
        notifyShareFinished();
        startActivity(Intent.createChooser(intent, getText(R.string.share_prompt_share)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding first lets the Facebook login and share callbacks see their results before
        // this fragment checks its own request codes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // 969 (Messenger) counts as finished for any result, while 970 (Google+) counts only on
        // RESULT_OK.
        if (requestCode == 969) {
            notifyShareFinished();
        } else if (requestCode == 970 && resultCode == Activity.RESULT_OK) {
            notifyShareFinished();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both registrations must happen here, before any share or login starts, so that their
        // results have somewhere to go.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

        // A caption restored from saved state wins over the one in the arguments.
        if (savedInstanceState != null) {
            shareText = savedInstanceState.getString("share_text");
        }

        // The arguments are expected to hold all three keys that newInstance puts in.
        Bundle args = getArguments();
        imagePath = args.getString("file_path");
        if (shareText == null)
            shareText = args.getString("share_text");
        weatherCondition = args.getParcelable("weather_condition");

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share_fragment, container, false);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.sd_image);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // An inSampleSize of 4 decodes at a quarter of each dimension, so a 2000 by 1600 image
        // becomes 500 by 400 in memory.
        options.inSampleSize = 4;

        // On OutOfMemoryError the preview stays empty and a garbage collection is requested; the
        // rest of the view still builds.
        try {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        captionInput = (EditText) rootView.findViewById(R.id.sd_caption_prompt);
        captionInput.setText(shareText);
        captionInput.setCustomSelectionActionModeCallback(new CaptionSelectionCallback(this));

        EditText condition = (EditText) rootView.findViewById(R.id.sd_weather_condition);
        // Shows the weather summary; edits to this field are not read back, only captionInput's
        // are.
        condition.setText(weatherCondition.summary);

        listView = (ListView) rootView.findViewById(R.id.sd_listview);
        // The adapter supplies the ShareTarget for each row, which onItemClick switches on.
        adapter = new SharePlatformAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Captured first so every share method sends the user's edited caption.
        shareText = captionInput.getText().toString();
        String dest;

        switch (adapter.getItem(position)) {
            case SO_FACEBOOK: {
                analytics.trackFacebookShare();
                // When offline this shows an error instead of sharing, but Facebook is still
                // logged as the destination below.
                if (!isNetworkAvailable()) {
                    new AlertDialog.Builder(getActivity())
                            .setPositiveButton(android.R.string.ok, null)
                            .setTitle(R.string.fb_share_error_title)
                            .setMessage(R.string.fb_share_error_unknown)
                            .show();
                } else {
                    sharePhotoToFacebook();
                }
                dest = "Facebook";
                break;
            }
            case SO_MESSENGER:
                analytics.trackMessengerShare();
                shareToMessenger();
                dest = "Messenger";
                break;

            // Shares only when the Google+ app package is found; otherwise nothing is sent, though
            // the destination is still logged. This case makes no analytics tracker call.
            case SO_GOOGLE_PLUS: {
                boolean installed;
                try {
                    getActivity().getPackageManager()
                            .getApplicationInfo("com.google.android.apps.plus", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                if (installed)
                    shareToGooglePlus();
                dest = "Google+";
            }
            break;
            // SO_MORE, and any target not matched above, falls back to the system chooser.
            default:
                analytics.trackMoreAppsShare();
                shareViaIntent();
                dest = "Other";
                break;
        }
        // Logged once per tap with the chosen destination, whether or not a share actually
        // started.
        AnalyticsFacade.logEventWithParam("Share", "Destination", dest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_fb_active", isFbActive);
        // Saved from the field itself so a recreation keeps unsent edits; onCreate restores it
        // into shareText.
        outState.putString("share_text", captionInput.getText().toString());
    }

    /**
     * Called by FacebookShareCallback when a share fails.
     */
    final void showError(FacebookException error) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, null)
                .setTitle(R.string.fb_share_error_title)
                .setMessage(getErrorMessage(error))
                .show();
    }

    /**
     * Packs the three arguments that onCreate reads back.
     */
    public static ShareFragment newInstance(String filePath, String shareText, WeatherCondition wc) {
        ShareFragment sf = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("file_path", filePath);
        args.putString("share_text", shareText);
        args.putParcelable("weather_condition", wc);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Maps the error to a message. A null error gives the unknown message, an authorization error
     * asks for a retry, a service error gives the server message, and anything else gives the
     * general one.
     */
    private String getErrorMessage(FacebookException error) {
        if (error == null)
            return getText(R.string.fb_share_error_unknown).toString();

        if (error instanceof com.facebook.FacebookAuthorizationException)
            return getText(R.string.fb_share_error_authentication_retry).toString();

        if (error instanceof com.facebook.FacebookServiceException)
            return getText(R.string.fb_share_error_server).toString();

        return getText(R.string.fb_share_error_other).toString();
    }
}
