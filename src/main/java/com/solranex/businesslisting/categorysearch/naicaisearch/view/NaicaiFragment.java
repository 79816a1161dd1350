/*
 * Binds the 耐材制品 category to the shared product search screen: the constructor fixes the title,
 * setPresenter keeps the presenter, presenter() exposes it for starting on resume, and goSearch
 * forwards the keyword to it.
 */
package com.solranex.businesslisting.categorysearch.naicaisearch.view;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.categorysearch.ProductCategoryFragment;
import com.solranex.businesslisting.categorysearch.naicaisearch.contract.NaicaiSearchContract;


/** The 耐材制品 search screen. */
public class NaicaiFragment extends ProductCategoryFragment implements NaicaiSearchContract.View {
    private NaicaiSearchContract.Presenter presenter;

    public NaicaiFragment() {
        super("耐材制品");
    }

    public static NaicaiFragment newInstance(String param1, String param2) {
        return withArguments(new NaicaiFragment(), param1, param2);
    }

    @Override
    public void setPresenter(NaicaiSearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected BasePresenter presenter() {
        return presenter;
    }

    @Override
    protected void goSearch(String keyword) {
        // No null check: a search submitted before setPresenter runs throws.
        presenter.goSearch(keyword);
    }
}
