package com.velbedor.image.creation.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created; the base activities add and remove
 * themselves.
 */
public final class XIActivityUtil {
    public static final Companion Companion_2 = new Companion();
    private static final XIActivityUtil INSTANCE = new XIActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public XIActivityUtil getINSTANCE() {
            return INSTANCE;
        }
    }
}
