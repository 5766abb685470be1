package com.bravano.vvportal.util;

import com.bravano.vvportal.database.access.manager.DatabaseWrapper;

public class AppDataUtil {
    /**
     * Gives rel_web_url_series rows that have no app id yet (app_id 0, as left by
     * WebUrlSeriesTable.addAppIdAndSecondaryStatus) the given app id. Other rows keep theirs.
     */
    public static void fillAppId(DatabaseWrapper db, int appId) {
        // Filled rows are no longer 0, so repeating the call with a nonzero id leaves them
        // unchanged.
        db.execSQL("UPDATE rel_web_url_series SET app_id = ? WHERE app_id = 0", new Object[]{appId});
    }
}
