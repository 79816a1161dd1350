/*
 * Hosts three tab labels and swaps a child fragment into join_content when one is tapped, marking
 * only the tapped label as selected. onCreateView wires all three labels to onClick. On a first
 * creation it also simulates a tap on the first label so a page shows at once. After a state
 * restore the child fragment manager brings back the earlier page itself. onCreate copies the two
 * string arguments into fields.
 */
package com.solranex.businesslisting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solranex.businesslisting.R;

/**
 * The 加入 tab: 我要加入, 申请添加 and 开通服务 as its pages, switched by the tab row.
 */
public class JoinFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Filled in onCreateView and looped over by onClick, so clicks must only arrive after the view
     * exists.
     */
    private TextView[] tabs;

    /**
     * Arguments go in a Bundle so they survive the system recreating the fragment, which
     * constructor parameters would not.
     */
    public static JoinFragment newInstance(String param1, String param2) {
        JoinFragment fragment = new JoinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public JoinFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join, container, false);
        tabs = new TextView[]{(TextView) view.findViewById(R.id.tv_want_join),
                (TextView) view.findViewById(R.id.tv_ask_add),
                (TextView) view.findViewById(R.id.tv_open_service)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Skipped on restore so a fresh first page does not replace the restored child page.
        if (savedInstanceState == null) {
            onClick(tabs[0]);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Fragment page;
        // Any other id, including the first label's, falls to the default page.
        switch (v.getId()) {
            case R.id.tv_ask_add: // 申请添加
                page = new AskAddFragment();
                break;
            case R.id.tv_open_service: // 开通服务
                page = new OpenServiceFragment();
                break;
            default: // 我要加入
                page = new WantJoinFragment();
                break;
        }
        for (TextView tab : tabs) {
            tab.setSelected(tab == v);
        }
        // replace drops whatever page sits in join_content, so only one child page lives there at
        // a time.
        getChildFragmentManager().beginTransaction().replace(R.id.join_content, page).commit();
    }
}
