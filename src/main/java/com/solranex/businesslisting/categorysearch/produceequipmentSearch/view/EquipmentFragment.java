/*
 * Binds the 生产装备 category to the shared product search screen: the constructor fixes the title,
 * setPresenter keeps the presenter, presenter() exposes it for starting on resume, and goSearch
 * forwards the keyword to it.
 */
package com.solranex.businesslisting.categorysearch.produceequipmentSearch.view;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.categorysearch.ProductCategoryFragment;
import com.solranex.businesslisting.categorysearch.produceequipmentSearch.contract.EquipmentContract;


/** The 生产装备 search screen. */
public class EquipmentFragment extends ProductCategoryFragment implements EquipmentContract.View {
    private EquipmentContract.Presenter presenter;

    public EquipmentFragment() {
        super("生产装备");
    }

    public static EquipmentFragment newInstance(String param1, String param2) {
        return withArguments(new EquipmentFragment(), param1, param2);
    }

    @Override
    public void setPresenter(EquipmentContract.Presenter presenter) {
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
