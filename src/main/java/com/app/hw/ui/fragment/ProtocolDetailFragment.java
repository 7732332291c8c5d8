/*
 * Shows one agreement text, chosen by the "type" argument, with a back button that releases the
 * screen. newInstance stores the type, and showIn inflates the layout and calls loadContent, which
 * takes the title from string resources and the body text from SharedPreferences.
 */
package com.app.hw.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.utils.ResourceUtils;

public class ProtocolDetailFragment extends BaseLoadingFragment implements View.OnClickListener {
    public View rootView;

    public ProtocolDetailFragment(HolderHost h) {
        super(h);
    }

    @Override
    public void showIn(ViewGroup parent) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("protocol_detail_fragment"));
        parent.addView(rootView);
        loadContent();
    }

    public void loadContent() {
        // Without arguments nothing is filled in and the back button gets no listener.
        if (getArguments() != null) {
            // Type 1 shows the text stored under USER_PRIVATE_PROTOCOL; any other value, including
            // the default 0, shows USER_PROTOCOL.
            int protocolType = getArguments().getInt("type", 0);
            TextView content = rootView.findViewById(ResourceUtils.getViewId("text_content"));
            rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
            TextView title = rootView.findViewById(ResourceUtils.getViewId("text_title"));
            if (protocolType == 1) {
                title.setText(ResourceUtils.getStringId("vt_xieyi_4"));
                // An unset preference gives an empty body rather than an error.
                String protocol = SharedPreferences.getString("USER_PRIVATE_PROTOCOL", "");
                content.setText(protocol);
            } else {
                title.setText(ResourceUtils.getStringId("vt_xieyi_2"));
                String protocol = SharedPreferences.getString("USER_PROTOCOL", "");
                content.setText(protocol);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("button_back")) {
            release();
        }
    }

    public static ProtocolDetailFragment newInstance(HolderHost h, int type) {
        ProtocolDetailFragment fragment = new ProtocolDetailFragment(h);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
