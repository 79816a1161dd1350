package com.solranex.businesslisting.db;

import android.content.Context;

/**
 * 生产装备: the bundled product database (assets/sczb.db), read as DBManager1 reads its own.
 */
public class DBManager4 extends DBManager1 {

    public DBManager4(Context context) {
        super(context, "sczb.db");
    }
}
