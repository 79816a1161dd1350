/*
 * Binds the 冶金辅料 category to the shared product search screen: the no-argument constructor fixes
 * the title, setPresenter keeps the contract's presenter, presenter() hands it to the base class
 * to start on resume, and goSearch forwards a submitted keyword to it.
 */
package com.solranex.businesslisting.categorysearch.metallurgysearch.view;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.categorysearch.ProductCategoryFragment;
import com.solranex.businesslisting.categorysearch.metallurgysearch.contract.MeatllurgyContract;

import java.util.ArrayList;

/** The 冶金辅料 search screen. */
public class MetallurgyFragment extends ProductCategoryFragment implements MeatllurgyContract.View {
    private MeatllurgyContract.Presenter presenter;

    public MetallurgyFragment() {
        super("冶金辅料");
    }

    public static MetallurgyFragment newInstance(String param1, String param2) {
        return withArguments(new MetallurgyFragment(), param1, param2);
    }

    @Override
    public void setPresenter(MeatllurgyContract.Presenter presenter) {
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
