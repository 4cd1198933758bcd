/*
 * The root screen. super.onCreate builds the ListView through setContentLayout, and then onCreate
 * labels each class in activity_000_classes and fills the list. A tap's position indexes the same
 * array, so titles and classes stay matched by index.
 */
package com.bririvio.truckwallpapers;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: lists the screens of activity_000_classes by their titles and opens the one tapped. */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {
    private ListView list;

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeName() {
        return "Main Menu";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        return false;
    }

    @Override
    protected void setContentLayout() {
        // The view is created here rather than inflated. super.onCreate calls this before the
        // onCreate below touches list, so list is never null there.
        list = new ListView(this);
        setContentView(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.app_name);
        String[] classes = getActivityClasses();
        String[] titles = new String[classes.length];
        PackageManager pm = getPackageManager();
        for (int i = 0; i < classes.length; i++) {
            try {
                // Each row shows the screen's label from the manifest. A class the package manager
                // does not know shows its own name instead.
                titles[i] = pm.getActivityInfo(new ComponentName(this, classes[i]), 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                titles[i] = classes[i];
            }
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the class array again and opens the entry at the tapped position.
        ActivityLauncher.start(this, new Intent().setClassName(this, getActivityClasses()[position]));
    }
}
