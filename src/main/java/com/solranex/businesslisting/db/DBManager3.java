package com.solranex.businesslisting.db;

import android.content.Context;

/**
 * 冶金辅料: the bundled product database (assets/yjfl.db), read as DBManager1 reads its own.
 */
public class DBManager3 extends DBManager1 {

    public DBManager3(Context context) {
        super(context, "yjfl.db");
    }
}
