/*
 * Fills a one-column list with the screens named by getActivityClasses, labels each row from the
 * manifest, and starts the tapped screen through ActivityLauncher so an interstitial can come
 * first. For a screen that is not a detail screen, the base onCreate lays out recycler_main
 * through inflateLayout before the list is looked up and wired.
 */
package com.mivorio.dev680484.app777704;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's screens of getActivityClasses, each by its manifest label, and opens the one
 * tapped.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it inflates the layout, and without it findViewById below finds no
        // recycler.
        super.onCreate(savedInstanceState);
        setupToolbar();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new ActivityListAdapter(getActivityClasses()));
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.recycler_main);
    }

    final class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final String[] classNames;

        ActivityListAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the row view is a single
            // TextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Entries are relative to the package name and joined to it with a dot, the same way
            // IndexHelper matches them.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
                    getPackageName() + '.' + classNames[position]);
            TextView label = (TextView) holder.itemView;
            // A name the manifest does not declare shows as its raw class name instead of failing
            // the bind.
            try {
                PackageManager packageManager = getPackageManager();
                label.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                label.setText(classNames[position]);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The component is captured per bind, so a recycled row opens the screen it
                    // now shows.
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
