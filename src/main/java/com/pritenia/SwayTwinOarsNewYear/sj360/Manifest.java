package com.pritenia.SwayTwinOarsNewYear.sj360;

public final class Manifest {
    public static final class permission {
        /**
         * Required to show messages sent with Push Notifications.
         */
        public static final String JPUSH_MESSAGE="com.pritenia.SwayTwinOarsNewYear.sj360.permission.JPUSH_MESSAGE";
    }
}
