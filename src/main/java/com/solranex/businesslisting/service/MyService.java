/*
 * Android service that, when created, loads four bundled JSON assets into the local "chanpin"
 * database: sczb.json as City, naicai.json as NaicaiBeans, nhcl.json as NaihuoBeans and yjfl.json
 * as YejinBeans. Each asset is read line by line into one string, parsed with fastjson into a list
 * and stored with DbUtils.saveAll, all synchronously inside onCreate. The reader fields are shared
 * and reassigned by every section, so the final close acts on whichever reader was opened last.
 * Each section catches and prints its own failures, so one bad asset does not stop the others.
 */
package com.solranex.businesslisting.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.categorysearch.naicaisearch.model.NaicaiBeans;
import com.solranex.businesslisting.categorysearch.naicaisearch.model.NaihuoBeans;
import com.solranex.businesslisting.categorysearch.naicaisearch.model.YejinBeans;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class MyService extends Service {

    /**
     * Reassigned for each asset. After onCreate they still reference the last reader opened.
     */
    private InputStreamReader inputReader;
    private BufferedReader bufReader;
    /**
     * Hold a parsed list only until it is saved; neither is used again afterwards.
     */
    private List<City> cities;
    private List<NaicaiBeans> naicaiList;

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        try {
            // readLine drops line terminators, so lines are joined with nothing between them. This
            // suits JSON whose line breaks are only whitespace between tokens.
            inputReader = new InputStreamReader(getResources().getAssets().open("sczb.json"));
            bufReader = new BufferedReader(inputReader);
            String line = null;
            StringBuffer sb = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();
            // If reading or parsing fails, cities keeps its earlier value, null on first creation.
            // The saveAll below still runs because it sits outside this try.
            cities = JSON.parseArray(sb.toString(), City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both handles open the same database name, so all four data sets land in one database.
        // Transactions are enabled so saveAll can batch its inserts. The timestamps logged before
        // and after each save show how long it took.
        DbUtils myDbUtils = DbUtils.create(MyService.this, "chanpin");
        myDbUtils.configAllowTransaction(true);
        Timber.d("" + System.currentTimeMillis());
        try {
            myDbUtils.saveAll(cities);
        } catch (DbException e) {
            e.printStackTrace();
        }

        Timber.d("" + System.currentTimeMillis());

        // 获取naicai.json
        try {

            inputReader = new InputStreamReader(getResources().getAssets().open("naicai.json"));
            bufReader = new BufferedReader(inputReader);
            String line = null;
            StringBuffer sb = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();
            naicaiList = JSON.parseArray(sb.toString(), NaicaiBeans.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second handle on the same "chanpin" database, used only for the naicai list.
        DbUtils myDbUtils2 = DbUtils.create(MyService.this, "chanpin");
        myDbUtils.configAllowTransaction(true);
        Timber.d("" + System.currentTimeMillis());

        try {
            myDbUtils2.configAllowTransaction(true);
            myDbUtils2.saveAll(naicaiList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        Timber.d("" + System.currentTimeMillis());

        try {

            inputReader = new InputStreamReader(getResources().getAssets().open("nhcl.json"));
            bufReader = new BufferedReader(inputReader);
            String line = null;
            StringBuffer sb = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();
            // Parses straight into saveAll, so a parse error and a database error both land in the
            // same catch.
            myDbUtils.saveAll(JSON.parseArray(sb.toString(), NaihuoBeans.class));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            inputReader = new InputStreamReader(getResources().getAssets().open("yjfl.json"));
            bufReader = new BufferedReader(inputReader);
            String line = null;
            StringBuffer sb = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            // Here saveAll runs before the close; if it throws, this close is skipped, but the
            // shared field is closed again at the end.
            myDbUtils.saveAll(JSON.parseArray(sb.toString(), YejinBeans.class));
            bufReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Turns transactions back off on the first handle once all saves are done.
        myDbUtils.configAllowTransaction(false);

        try {
            // Closes the readers held in the shared fields at this point, which belong to the last
            // asset successfully opened.
            inputReader.close();
            bufReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
