/*
 * Shows one row per usage record from StatisticDbHelper, with the app's label, icon, last
 * timestamp, launch count and share of all launches, and launches the app whose row is tapped.
 * onCreateView builds the RecyclerView. Each onResume reads every record from the database again
 * and hands the list to AppAdapter, which sums the counts so each AppViewHolder can work out a
 * percentage. EmeraldCacheService ids 8 and 29 are loaded in onCreate. Id 29 is shown in the ad
 * container on resume, id 8 is requested when a row is tapped, and both are released in onDestroy.
 */
package com.galbenix.flawless.sly.messenger.Fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.ServiceStarter;
import com.galbenix.flawless.sly.messenger.StatisticDbHelper;
import com.galbenix.flawless.sly.messenger.UsageRecord;
import com.ww.core.ads.units.AdEvents;
import com.ww.core.appouters.Decryptor;
import com.ww.core.service.EmeraldCacheService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticFragment extends Fragment
{
    /**
     * Inflated layout that initViews reads its child views from, so it must be set before
     * initViews runs.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private AppAdapter adapter;
    /**
     * Passed to showAd in onResume; it is assigned in initViews, which runs from onCreateView
     * before the fragment resumes.
     */
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both ids are loaded up front so 29 can be shown on resume and 8 can be requested on a
        // row tap.
        EmeraldCacheService.loadAd(8);
        EmeraldCacheService.loadAd(29);
        try
        {
            // Logs the current call stack; any exception from building the tag or from logging is
            // printed instead of stopping onCreate.
            Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the view is not attached here and the container's layout
        // params are not applied to the root.
        rootView = inflater.inflate(R.layout.fragment_statistic, null);
        initViews();
        return rootView;
    }

    private void initViews()
    {
        adContainer = rootView.findViewById(R.id.ad_container);
        this.recyclerView = rootView.findViewById(R.id.recycle_view);
        // Vertical list with a divider line between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the rows with a fresh database read. clear must run before addItems, because
     * addItems appends and then totals everything it holds; skipping clear would double the rows
     * and the total. The null check covers a call before initViews has created the adapter.
     */
    private void refreshList()
    {
        if (adapter != null)
        {
            adapter.clear();
            adapter.addItems(loadStatistics());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up counts that changed while the fragment was hidden.
        refreshList();
        try
        {
            Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        EmeraldCacheService.showAd(29, adContainer);
    }

    /**
     * Builds a new helper for each load and returns all records it holds.
     */
    private List<UsageRecord> loadStatistics()
    {
        StatisticDbHelper dbHelper = new StatisticDbHelper(getActivity());
        return dbHelper.getAll();
    }

    /**
     * Starts the launcher activity of appPackage in a new task. If the package is not installed,
     * the exception is printed and nothing starts. If it has no launcher activity,
     * iterator().next() throws and the catch prints it. When several activities match, only the
     * first is used.
     */
    public static void launchApp(Context context, String appPackage)
    {
        PackageInfo info = null;
        try
        {
            info = context.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (info != null)
        {
            // Asks for activities in that package that answer ACTION_MAIN with CATEGORY_LAUNCHER.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(info.packageName);
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            try
            {
                ResolveInfo resolveInfo = resolveInfoList.iterator().next();
                if (resolveInfo != null)
                {
                    String packageName = resolveInfo.activityInfo.packageName;
                    String className = resolveInfo.activityInfo.name;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName name = new ComponentName(packageName, className);

                    intent.setComponent(name);
                    // Context can be any Context, and starting an activity from a non-Activity
                    // context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Releases both ids that onCreate loaded.
        EmeraldCacheService.releaseAd(29);
        EmeraldCacheService.releaseAd(8);
    }

    /**
     * Holds the rows and their summed launch count. totalLaunches is recomputed only in addItems,
     * so after clear the old total stays until the next addItems.
     */
    private static class AppAdapter extends RecyclerView.Adapter<AppViewHolder>
    {
        int totalLaunches;
        List<UsageRecord> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position)
        {
            bindHolder(holder, position);
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return inflateHolder(parent, viewType);
        }

        public void addItems(List<UsageRecord> items)
        {
            this.items.addAll(items);
            // The total covers every held item, not only the new ones: counts 3, 5 and 2 give 10.
            totalLaunches = 0;
            for (UsageRecord record : this.items)
            {
                totalLaunches += record.getCount();
            }
        }

        public void clear()
        {
            items.clear();
        }

        public AppViewHolder inflateHolder(ViewGroup parent, int viewType)
        {
            // Inflated without a parent, like the fragment root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, null);
            return new AppViewHolder(view);
        }

        /**
         * The click handler reads the package key from the item at the position this row was bound
         * for.
         */
        public void bindHolder(AppViewHolder holder, final int position)
        {
            holder.bind(items.get(position), totalLaunches);
            holder.rowView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    final String pack = items.get(position).getKey();

                    ServiceStarter.startStatisticService(v.getContext());

                    // launch right away when no ad is shown, otherwise once the ad is done
                    final boolean isShowing = EmeraldCacheService.requestAd(8, v.getContext(), new AdEvents.DoneCallback()
                    {
                        @Override
                        public void onDone()
                        {
                            // Once the ad is done, the package is launched and id 8 is released
                            // and loaded again, so the next tap can request it.
                            launchApp(v.getContext(), pack);

                            EmeraldCacheService.releaseAd(8);
                            EmeraldCacheService.loadAd(8);
                        }
                    });
                    if (!isShowing)
                        launchApp(v.getContext(), pack);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }

    /**
     * Caches the row's views, the PackageManager and a date format built once per holder, so bind
     * does no lookups for them.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder
    {
        private final SimpleDateFormat dateFormat;
        private final PackageManager packageManager;
        View rowView;
        ImageView logoView;
        TextView nameView;
        TextView percentView;
        TextView timeView;
        TextView countView;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            this.rowView = itemView;
            packageManager = itemView.getContext().getPackageManager();
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.app_name);
            percentView = itemView.findViewById(R.id.launch_percent);
            timeView = itemView.findViewById(R.id.launch_time);
            countView = itemView.findViewById(R.id.launch_count);
            dateFormat = new SimpleDateFormat(Decryptor.decrypt(""));
        }

        void bind(UsageRecord item, int totalLaunches)
        {
            try
            {
                // Label and icon come from the installed application. For a package that is not
                // installed, the catch falls back to showing the raw key with no icon.
                ApplicationInfo ai = packageManager.getApplicationInfo(item.getKey(), PackageManager.GET_META_DATA);
                nameView.setText(packageManager.getApplicationLabel(ai));
                Drawable logo = packageManager.getApplicationIcon(ai);
                logoView.setImageDrawable(logo);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                nameView.setText(item.getKey());
                logoView.setImageDrawable(null);
            }
            // A timestamp of 0, which AppFilter gives to records it inserts, shows as an empty
            // time.
            if (item.getTimestamp() == 0)
                timeView.setText("");
            else
                timeView.setText(dateFormat.format(new Date(item.getTimestamp())));
            // Integer division rounds down: 3 of 10 launches gives 3*100/10 = 30, and 1 of 3 gives
            // 33. The zero check avoids dividing by zero when no launches are recorded.
            if (totalLaunches != 0)
                percentView.setText(item.getCount() * 100 / totalLaunches + Decryptor.decrypt(""));
            else
                percentView.setText(Decryptor.decrypt(""));
            // Concatenating an empty string turns the int count into text.
            countView.setText(item.getCount() + "");
        }
    }
}
