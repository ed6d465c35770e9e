package com.mivorio.dev680484.app777704;

public final class IndexHelper {

    private IndexHelper() {
    }

    /**
     * @return The activity's position among its getActivityClasses, or -1 when it is not listed.
     */
    public static int getIndex(MivorioActivity activity) {
        String[] classes = activity.getActivityClasses();
        String className = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // List entries are relative to the package, so the package name and a dot are prefixed
            // before comparing.
            if (className.equals(activity.getPackageName() + '.' + classes[i])) {
                return i;
            }
        }
        return -1;
    }
}
