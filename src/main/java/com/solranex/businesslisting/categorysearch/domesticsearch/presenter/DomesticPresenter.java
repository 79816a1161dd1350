/*
 * Feeds the domestic search view from ACache and one POST request. start shows cached place picks
 * as history, then asks the server for hot entries and passes them on when the reply arrives. The
 * three insert overloads keep most-recent-first lists, keywords for result indexes and typed text
 * and HotsBean entries for picks, and write them back to the cache. openActivity resolves a
 * keyword through hotList, which only a successful request fills.
 */
package com.solranex.businesslisting.categorysearch.domesticsearch.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.categorysearch.domesticsearch.contract.DomesticContract;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent keywords start from and are mirrored under "gn". Picked HotsBean entries are kept in
 * ACache under "DomesticlishiHot". Hot entries come from a POST request.
 */
public class DomesticPresenter implements DomesticContract.Presenter {

    private Context mContext;
    private DomesticContract.view view;
    /**
     * Initial capacity only; the list grows freely and the insert methods trim it once it passes
     * four entries.
     */
    private ArrayList<String> recentKeywords=new ArrayList<>(3);
    /**
     * Shared with insert(int), which indexes into it, so getSearchResult has to run before an
     * index is inserted.
     */
    private ArrayList<String> result=new ArrayList<>();
    /**
     * Null until the first successful hot request; openActivity reads it.
     */
    private List<HotsBean> hotList;
    private ArrayList<HotsBean> hots=new ArrayList<>();
    private ACache aCache;

    public DomesticPresenter(DomesticContract.view view, Context mContext) {
        this.mContext=mContext;
        this.view=view;
        aCache = ACache.get(mContext);
        // When nothing is cached under this key, the empty list from the field initializer is
        // kept.
        if (aCache.getAsList("gn")!=null){
            recentKeywords=(ArrayList<String>)aCache.getAsList("gn");
        }
        // Called last, after the cached keywords are loaded, so the view gets a ready presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        //历史
        if (aCache.getAsList("DomesticlishiHot")!=null){
            // Only the cached HotsBean picks are shown; the keyword list passed is always empty.
            // With nothing cached, the call is skipped.
            view.showHistory(new ArrayList<String>(),(ArrayList<HotsBean>)aCache.getAsList("DomesticlishiHot"));
        }
        //热门
        MyRequest request=new MyRequest();
        request.setUrl("https://api.service.example/App/CountryData");
        RequestParams mRequestParams=new RequestParams();
        mRequestParams.addBodyParameter("type","2");
        request.setRequestParams(mRequestParams);
        MyHttp.post(mContext, request, new MyListCallback() {
            @Override
            public void onSuccess(String result) {
                hotList= JSON.parseArray(result,HotsBean.class);
                // mString is built in the same order as hotList, so a keyword's index in one is
                // the entry's index in the other.
                ArrayList<String> mString = new ArrayList<String>();
                for (HotsBean mHot:hotList){
                    mString.add(mHot.getKeyword());
                }
                view.showHots(mString,(ArrayList<HotsBean>)hotList);
            }

            // Failures and the other callbacks do nothing, so the hot section and hotList stay as
            // they were.
            @Override
            public void onFail(HttpException e) {

            }

            @Override
            public void onListSuccess(List result) {

            }

            @Override
            public void onPress(long total, Boolean isUploading) {

            }
        },HotsBean.class);
    }
    @Override
    public ArrayList<String> getSearchResult(String text) {
        // The shared result list is refilled with fixed entries on every call. The text argument
        // is not read.
        result.clear();
        result.add("氧化铝");
        result.add("氧化二铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("唐山");
        view.showListResult(result);
        return result;
    }
    @Override
    public void insert(int i){
        if (recentKeywords!=null&recentKeywords.size()>0){
            if (!recentKeywords.get(0).equals(result.get(i))) {
                recentKeywords.add(0, result.get(i));
            }
            // Trimming removes the tail. For example, the five entries e,d,c,b,a become e,d,c,b.
            if (recentKeywords.size()>4){
                recentKeywords.remove(4);
            }
        }else
        recentKeywords.add(result.get(i));
        // The view is handed the list read back from the cache rather than the field.
        aCache.putList("gn",recentKeywords);
        view.startDate((ArrayList<String>)aCache.getAsList("gn"));
    }

    @Override
    public void insert(final String textDate) {
        Timber.d(recentKeywords.size() + "个");
        if (recentKeywords.size() > 0) {
            if (recentKeywords.indexOf(textDate)<0){
                recentKeywords.add(0, textDate);
                if (recentKeywords.size()>4){
                    recentKeywords.remove(4);
                }
            }else {
                recentKeywords.remove(recentKeywords.indexOf(textDate));
                recentKeywords.add(0,textDate);
            }
        } else {
            recentKeywords.add(textDate);
        }
        aCache.putList("gn",recentKeywords);
        view.startDate((ArrayList<String>)aCache.getAsList("gn"));
    }

    @Override
    public void insert(HotsBean textDate) {
        // Reloading the cached list first makes each pick build on what was last saved.
        if (aCache.getAsList("DomesticlishiHot")!=null){
            hots=(ArrayList<HotsBean>)aCache.getAsList("DomesticlishiHot");
        }
        if (hots.size() > 0) {
            // Matching goes through indexOf and so through HotsBean's equals.
            if (hots.indexOf(textDate)<0){
                hots.add(0, textDate);
                if (hots.size()>4){
                    hots.remove(4);
                }
            }else {
                hots.remove(hots.indexOf(textDate));
                hots.add(0,textDate);
            }
        } else {
            hots.add(textDate);
        }
        // The view is not told here; the new history shows on the next start.
        aCache.putList("DomesticlishiHot",hots);
    }

    @Override
    public void openActivity(String name) {
        ArrayList<String> mString = new ArrayList<String>();
        for (HotsBean mHot:hotList){
            mString.add(mHot.getKeyword());
        }
        insert(hotList.get(mString.indexOf(name)));
        Toast.makeText(mContext,hotList.get(mString.indexOf(name)).getHotType(),Toast.LENGTH_SHORT).show();
    }
}
