package com.solranex.businesslisting.db;

import android.content.Context;

/**
 * 耐材制品: the bundled product database (assets/nczp.db), read as DBManager1 reads its own.
 */
public class DBManager2 extends DBManager1 {

    public DBManager2(Context context) {
        super(context, "nczp.db");
    }
}
