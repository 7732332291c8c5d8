/*
 * Renders one button per supported login way and reports the tapped way's type string to the
 * listener. Each row holds two views, a text button and an image icon. Binding picks one of them
 * by the item's type and by the layout mode passed to the constructor, hides the other, and gives
 * both the same click handler. The context used for text styling is taken from the parent in
 * onCreateViewHolder, so binding relies on RecyclerView creating a holder before it binds one.
 */
package com.app.hw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.ui.fragment.holder.BaseHolder;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginWayAdapter extends RecyclerView.Adapter<LoginWayAdapter.ViewHolder> {


    /**
     * The constructor stores the caller's list by reference with no null check, and getItemCount
     * reads its size directly.
     */
    private List<SDKInitBean.SupportLoginBean> mLists = new ArrayList<>();
    Context mContext;

    public interface OnLoginWayClickListener {
        void onLoginWayItemClicked(String type);
    }

    private OnLoginWayClickListener mListener;
    BaseHolder layoutHolder;
    /**
     * Layout mode: 1 shows Facebook and Google as small image icons, 2 shows them as full text
     * buttons; account and guest rows ignore it.
     */
    int mtype;

    public LoginWayAdapter(BaseHolder holder, List<SDKInitBean.SupportLoginBean> array, OnLoginWayClickListener mListener, int type) {

        this.mLists = array;
        this.mListener = mListener;
        layoutHolder = holder;
        mtype = type;

    }


    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final SDKInitBean.SupportLoginBean bean = mLists.get(i);

        // Account and guest rows always use the text button, styled through the context saved in
        // onCreateViewHolder, whatever the mode.
        if (TextUtils.equals(bean.getType(), "account")) {
            viewHolder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("email_login_selector"));
            viewHolder.mLoginWayIcon.setText(ResourceUtils.getStringId("vt_login_account_title"));
            viewHolder.mLoginWayIcon.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_account_style"));

            viewHolder.mLoginWayIcon.setVisibility(View.VISIBLE);
            viewHolder.mOtherWayIcon.setVisibility(View.GONE);

        } else if (TextUtils.equals(bean.getType(), "guest")) {
            viewHolder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("guest_login_selector"));
            viewHolder.mLoginWayIcon.setText(ResourceUtils.getStringId("vt_login_guest_title"));
            viewHolder.mLoginWayIcon.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_guest_style"));

            viewHolder.mLoginWayIcon.setVisibility(View.VISIBLE);
            viewHolder.mOtherWayIcon.setVisibility(View.GONE);


        } else if (TextUtils.equals(bean.getType(), "facebook")) {
            // For a mode other than 1 or 2 nothing is set here, so the views keep the visibility
            // and background left by any earlier binding of this holder; the same holds for a type
            // not named in these branches.
            if (mtype == 1) {
                viewHolder.mOtherWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("fb_min"));
                viewHolder.mLoginWayIcon.setVisibility(View.GONE);
                viewHolder.mOtherWayIcon.setVisibility(View.VISIBLE);
            } else if (mtype == 2) {
                viewHolder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("facebook_login_selector"));
                viewHolder.mLoginWayIcon.setVisibility(View.VISIBLE);
                viewHolder.mOtherWayIcon.setVisibility(View.GONE);
            }

        } else if (TextUtils.equals(bean.getType(), "google")) {
            if (mtype == 1) {
                viewHolder.mOtherWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("google_min"));
                viewHolder.mLoginWayIcon.setVisibility(View.GONE);
                viewHolder.mOtherWayIcon.setVisibility(View.VISIBLE);
            } else if (mtype == 2) {
                viewHolder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("google_login_selector"));
                viewHolder.mLoginWayIcon.setVisibility(View.VISIBLE);
                viewHolder.mOtherWayIcon.setVisibility(View.GONE);
            }


        }


        // Both views report the same type, so a tap counts on whichever one is visible.
        // DoubleClickUtils filters repeated taps before the listener is called, and with a null
        // listener taps do nothing.
        viewHolder.mOtherWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    if (mListener != null) {
                        mListener.onLoginWayItemClicked(bean.getType());
                    }
                }

            }

        });
        viewHolder.mLoginWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    if (mListener != null) {
                        mListener.onLoginWayItemClicked(bean.getType());
                    }
                }

            }

        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Saved here because onBindViewHolder needs a context for setTextAppearance and gets no
        // parent view of its own.
        mContext = viewGroup.getContext();
        // Inflating with a null parent means the parent does not apply the layout params declared
        // on the item's root.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtils.getLayoutId("adapter_login_way_item"), null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mLoginWayIcon;
        ImageView mOtherWayIcon;

        public ViewHolder(View view) {
            super(view);
            mLoginWayIcon = view.findViewById(ResourceUtils.getViewId("login_way_img_icon"));
            mOtherWayIcon = view.findViewById(ResourceUtils.getViewId("other_way_img_icon"));
        }
    }


}
