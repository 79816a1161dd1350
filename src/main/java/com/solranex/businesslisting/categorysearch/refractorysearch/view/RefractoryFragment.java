/*
 * Binds the 耐火原料 category to the shared product search screen: the no-argument constructor fixes
 * the title, setPresenter keeps the contract's presenter, presenter() hands it to the base class
 * to start on resume, and goSearch forwards a submitted keyword to it.
 */
package com.solranex.businesslisting.categorysearch.refractorysearch.view;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.categorysearch.ProductCategoryFragment;
import com.solranex.businesslisting.categorysearch.refractorysearch.contract.RefractorySearchContract;

import java.util.ArrayList;

/** The 耐火原料 search screen. */
public class RefractoryFragment extends ProductCategoryFragment implements RefractorySearchContract.View {
    private RefractorySearchContract.Presenter presenter;

    public RefractoryFragment() {
        super("耐火原料");
    }

    public static RefractoryFragment newInstance(String param1, String param2) {
        return withArguments(new RefractoryFragment(), param1, param2);
    }

    @Override
    public void setPresenter(RefractorySearchContract.Presenter presenter) {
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

    @Override
    public void showHots(ArrayList<String> keys) {
    }
}
