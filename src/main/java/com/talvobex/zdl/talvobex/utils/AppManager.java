/*
 * Keeps a list of live activities in one shared instance, so any code can finish every screen of
 * one class or all of them. Both kill methods iterate over a copy, so removing entries inside the
 * loop does not disturb the iteration.
 */
package com.talvobex.zdl.talvobex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: each BaseActivity adds itself when created and leaves when destroyed.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void killActivity(Class<?> cls) {
        // Compares the exact class, not subclasses. Every instance of that class is finished and
        // dropped from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void killAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is cleared at once rather than waiting for each activity to remove itself. A
        // later removeActivity on an entry that is gone does nothing.
        activities.clear();
    }
}
