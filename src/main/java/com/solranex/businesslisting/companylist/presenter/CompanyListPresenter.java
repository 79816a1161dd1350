/*
 * Drives the company list. It posts search parameters to one endpoint, parses the JSON reply with
 * fastjson and routes the Complentity list to a view callback chosen by the calling method. A
 * progress dialog covers each request, and an error dialog covers a null body or a transport
 * failure. Search history is a most-recent-first list of at most five terms, kept in ACache under
 * "history"; insert and delete reload it from the cache, change it and write it back. Related
 * product words are fetched separately and handed to the view as a ready adapter.
 */
package com.solranex.businesslisting.companylist.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.Complentity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.companylist.contract.CompanylistContract;
import com.solranex.businesslisting.companylist.module.FactorBean;
import com.solranex.businesslisting.companylist.module.adapter.SearchResultAdapter;
import com.solranex.businesslisting.companylist.module.beans.LianxiangCi;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyListPresenter implements CompanylistContract.CompanyPresnter {
    /**
     * In-memory history, replaced by the cached "history" list whenever the cache returns one;
     * after insert it holds unique terms, newest first.
     */
    private ArrayList<String> hotKey = new ArrayList<>();
    private Context mContext;
    private CompanylistContract.CompanyView view;
    private ACache aCache;
    private SharedPreferences sp;
    private SharedPreferences.Editor editer;
    /**
     * Reused for every related-word request; its "product" entry is overwritten on each call.
     */
    private Map<String, String> map = new HashMap<>();

    public CompanyListPresenter(Context mContext, CompanylistContract.CompanyView view) {
        this.mContext = mContext;
        this.view = view;
        // Registering with the view inside the constructor means that creating the presenter is
        // enough to connect the two.
        view.setPresenter(this);
        aCache = ACache.get(mContext);
    }
    @Override
    public void loadData() {

    }
    @Override
    public void start() {
        // Resets the stored ids for province, city and district (per the inline notes) to 0 each
        // time start runs; commit writes synchronously before returning.
        sp = BaseApplication.instance.getSharedPreferences("Addressid", Context.MODE_PRIVATE);
        editer = sp.edit();
        editer.putInt("shengid", 0);//省
        editer.putInt("shiid", 0);//市
        editer.putInt("quid", 0);//区
        editer.commit();
    }
    @Override
    public void getCompanyList(RequestParams params) {
        // The dialog can be cancelled, so the user may close it early; both callbacks dismiss it
        // only if it is still showing.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        // getCompanyList, getCompanyCGList and changeData post to this same endpoint and differ
        // only in which view callback gets the list and what a non-success status produces.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/CompanyApp/Search",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Timber.d(responseInfo.result);
                        // A null body shows the connection error and skips every view callback,
                        // showCount included.
                        if (responseInfo.result != null) {
                            System.out.println(responseInfo.result);
                            // The body is reparsed for each field; status, totalCount and data are
                            // all read from the top-level object.
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                            Integer count = JSON.parseObject(responseInfo.result).getInteger("totalCount");
                            // With status "success", a present data field is bound to Complentity
                            // and passed on; a missing one goes to CompanyListNull.
                            if ("success".equals(status)) {
                                String jsonObject = JSON.parseObject(responseInfo.result).getString("data");

                                if (jsonObject != null) {
                                    List<Complentity> lit1 = GetComplData(jsonObject);
                                    Log.e("<<<", "有数据吗lit1的长度:" + lit1.size());
                                    view.CompanyList(lit1);
                                } else {
                                    view.CompanyListNull();
                                }
                            } else {
                                // Here a non-success status yields an empty list, whereas the
                                // other two search methods call CompanyListNull.
                                view.CompanyList(new ArrayList<Complentity>());
                            }
                            // The count is shown after the list in every non-null response that
                            // has one, including non-success ones.
                            if (count != null) {
                                view.showCount(count);
                            }

                        } else {
                            new MyDialog(mContext, "无法连接服务器");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        new MyDialog(mContext, "无法连接服务器");
                        // After a transport failure the count shown becomes 0, following the error
                        // dialog.
                        view.showCount(0);

                    }
                });
    }

    @Override
    public void getCompanyCGList(RequestParams params) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/CompanyApp/Search",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Timber.d(responseInfo.result);
                        if (responseInfo.result != null) {
                            System.out.println(responseInfo.result);
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                            Integer count = JSON.parseObject(responseInfo.result).getInteger("totalCount");
                            if ("success".equals(status)) {
                                String jsonObject = JSON.parseObject(responseInfo.result).getString("data");

                                if (jsonObject != null) {
                                    List<Complentity> lit1 = GetComplData(jsonObject);
                                    Log.e("<<<", "有数据吗lit1的长度:" + lit1.size());
                                    view.CompanyCGList(lit1);
                                } else {
                                    view.CompanyListNull();
                                }
                            } else {
                                view.CompanyListNull();
                            }
                            if (count != null) {
                                view.showCount(count);
                            }

                        } else {
                            new MyDialog(mContext, "无法连接服务器");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        new MyDialog(mContext, "无法连接服务器");
                        view.showCount(0);

                    }
                });

    }

    @Override
    public void changeData(RequestParams params, final String type) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/CompanyApp/Search",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Timber.d(responseInfo.result);
                        if (responseInfo.result != null) {
                            System.out.println(responseInfo.result);
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                            Integer count = JSON.parseObject(responseInfo.result).getInteger("totalCount");
                            if ("success".equals(status)) {
                                String jsonObject = JSON.parseObject(responseInfo.result).getString("data");

                                if (jsonObject != null) {
                                    List<Complentity> lit1 = GetComplData(jsonObject);
                                    Log.e("<<<", "有数据吗lit1的长度:" + lit1.size());
                                    if ("0".equals(type)) {
                                        view.CG2GYCompanyList(lit1);
                                    } else {
                                        view.GY2CGCompanyList(lit1);
                                    }
                                } else {
                                    view.CompanyListNull();
                                }
                            } else {
                                view.CompanyListNull();
                            }
                            if (count != null) {
                                view.showCount(count);
                            }

                        } else {
                            new MyDialog(mContext, "无法连接服务器");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        new MyDialog(mContext, "无法连接服务器");
                        view.showCount(0);

                    }
                });
    }

    @Override
    public void insert(String text) {
        if (aCache.getAsList("history") != null) {
            hotKey = (ArrayList) aCache.getAsList("history");
        }
        // An empty list just receives the term; the write below then creates or replaces the
        // "history" entry.
        if (this.hotKey.size() > 0) {

            if (hotKey.indexOf(text) < 0) {
                hotKey.add(0, text);
                if (hotKey.size() > 5) {
                    hotKey.remove(5);
                }
            } else {
                hotKey.remove(hotKey.indexOf(text));
                hotKey.add(0, text);
            }
        } else {
            hotKey.add(text);

        }
        Timber.d(this.hotKey.size() + "个");
        //把hotKey存入缓存
        aCache.putList("history", hotKey);
    }

    @Override
    public void delete(String text) {
        if (aCache.getAsList("history") != null) {
            hotKey = (ArrayList) aCache.getAsList("history");
        }
        if (hotKey.size() > 0&&hotKey.indexOf(text)>=0) {

                hotKey.remove(hotKey.indexOf(text));
        }
        Timber.d(this.hotKey.size() + "个");
        //把hotKey存入缓存
        aCache.putList("history", hotKey);
    }

    @Override
    public ArrayList<String> backhistory() {
        // Returns the cached list as it is, which is null until insert or delete has stored one.
        return (ArrayList) aCache.getAsList("history");
    }


    @Override
    public void getRelateKey(String str) {
        map.put("product", str);
        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.example/CompanyApp/ProductData");
        myRequest.setCan(map);

        MyHttp.post(mContext, myRequest, new MyListCallback() {
            @Override
            public void onSuccess(String string) {
                ArrayList<String> arrayList = new ArrayList<String>();

                // A parse failure is swallowed; the words collected before it, possibly none,
                // still go to the view as an adapter.
                try {

                    List<LianxiangCi> lianxiangCis=JSON.parseArray(string,LianxiangCi.class);
                    for (LianxiangCi lixiangCi:lianxiangCis){
                        arrayList.add(lixiangCi.getProduct());
                    }
                } catch (Exception e) {

                }
                SearchResultAdapter adapter = new SearchResultAdapter(arrayList,mContext);
                view.showRelate(adapter);
            }



            @Override
            public void onPress(long progress, Boolean done) {

            }

            @Override
            public void onListSuccess(List result) {

            }

            // On failure no adapter is passed to the view.
            @Override
            public void onFail(HttpException e) {

            }
        }, FactorBean.class);

    }
    /**
     * Parses the data string as a JSON array, writes it back to text and binds each element to
     * Complentity through fastjson's field mapping; the list order follows the array.
     */
    public List<Complentity> GetComplData(String resultdata) {
        String Data = JSONArray.parseArray(resultdata).toJSONString();
        List<Complentity> lit1;
        lit1 = JSON.parseArray(Data, Complentity.class);
        return lit1;
    }
}
