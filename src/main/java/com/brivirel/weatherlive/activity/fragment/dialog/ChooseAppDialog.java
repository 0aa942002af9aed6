/*
 * Lists apps in an AlertDialog and reports the user's pick through an IntentSender. newInstance
 * puts the title, the app list and the sender into the arguments and shows the fragment at once.
 * onCreate reads them back, so they survive recreation, and onCreateDialog shows them in a
 * RecyclerView through AppAdapter. Tapping a row dismisses the dialog and sends the IntentSender
 * with the chosen component as EXTRA_CHOSEN_COMPONENT.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.view.LinearLayoutManager;
import com.brivirel.weatherlive.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAppDialog extends DialogFragment {

    /**
     * String resource id for the title; -1 means the dialog has no title.
     */
    private int title;
    /**
     * ResolveInfo is Parcelable, which lets the list travel in the arguments Bundle.
     */
    private ArrayList<ResolveInfo> apps;
    private IntentSender sender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment created any other way has null
        // arguments here.
        Bundle args = getArguments();
        title = args.getInt("title");
        apps = args.getParcelableArrayList("apps");
        sender = args.getParcelable("sender");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != -1) {
            builder.setTitle(title);
        }
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.choose_component_dialog, null, false);
        builder.setView(dialogView);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // vertical orientation
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new AppAdapter(getActivity(), apps));

        return builder.create();
    }

    /**
     * Shows the dialog at once under the tag "ChooseAppDialog", so it must be called while the
     * activity can still commit fragment transactions.
     */
    public static DialogFragment newInstance(
            FragmentActivity activity,
            int title,
            ArrayList<ResolveInfo> apps,
            IntentSender sender
    ) {

        ChooseAppDialog fragment = new ChooseAppDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putParcelableArrayList("apps", apps);
        args.putParcelable("sender", sender);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "ChooseAppDialog");
        return fragment;
    }

    private class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
        private final LayoutInflater inflater;
        private PackageManager pm;
        private final List<ResolveInfo> apps;

        public AppAdapter(
                Context context,
                List<ResolveInfo> apps) {
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            this.apps = apps;
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            // The icon and label are loaded from the PackageManager again on each bind, on the
            // calling thread.
            ResolveInfo ri = apps.get(position);
            holder.icon.setImageDrawable(ri.loadIcon(pm));
            holder.label.setText(ri.loadLabel(pm));
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.share_item, parent, false);
            return new AppViewHolder(root);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            final ImageView icon;
            final TextView label;

            AppViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);
                icon = (ImageView) itemView.findViewById(R.id.sd_item_image);
                label = (TextView) itemView.findViewById(R.id.sd_item_text);
            }

            @Override
            public void onClick(View v) {
                int index = getAdapterPosition();
                ResolveInfo ri = apps.get(index);
                // The component is taken from the tapped row before the dialog is dismissed.
                ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);

                // The state-loss variant avoids an exception if the activity has already saved its
                // state.
                dismissAllowingStateLoss();

                if (sender != null) {
                    try {
                        Intent fillIntent = new Intent();
                        fillIntent.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, cn);
                        // The fill-in intent adds the chosen component to the sender's intent,
                        // with RESULT_OK as the code; the null handler and callback mean no
                        // completion notice.
                        sender.sendIntent(getContext(), Activity.RESULT_OK, fillIntent, null, null);
                    } catch (Exception e) {
                        timber.log.Timber.e(e, e.getMessage());
                    }
                }
            }
        }
    }

}
