/*
 * Shows the saved login emails in a list and lets the user pick one or delete it. The constructor
 * loads the emails from OperateUtil and reverses them. Each row shows an entry and reports taps to
 * the listener. Its delete button removes the entry from storage, then reloads and reverses the
 * list again, so the rows stay in step with what is stored.
 */
package com.app.hw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {


    private List<String> lists = new ArrayList<>();
    private OnAccountItemClickListener mListener;
    private Context mContext;

    public interface OnAccountItemClickListener {
        void onAccountItemClicked(String email);
    }


    public AccountListAdapter(OnAccountItemClickListener mListener) {
        // Reversing puts the last stored entry in the first row; the size check skips the reverse
        // when the list is empty.
        lists = OperateUtil.getLoginEmail();
        if (lists != null && lists.size() > 0) {
            Collections.reverse(lists);
        }
        this.mListener = mListener;
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Replaces the shown entries with a copy of datas, in the given order and not reversed; null
     * leaves the list empty.
     */
    public void refreshData(List<String> datas) {
        lists.clear();
        if (null != datas) {
            lists.addAll(datas);
        }

        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {


        String email = lists.get(i);
        // An entry may carry extra fields after a comma, and only the part before the first comma
        // is shown. For example, "name,x" shows "name", but the listener and delete still get the
        // full entry.
        if (email.contains(",")) {
            String[] emails = email.split(",");
            viewHolder.tvAccount.setText(emails[0]);
        } else {
            viewHolder.tvAccount.setText(email);
        }


        viewHolder.tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAccountItemClicked(email);
            }
        });

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting goes through storage and rereads it instead of removing row i, so the
                // rows match what was actually stored.
                OperateUtil.deleteLoginEmail(email);
                lists = OperateUtil.getLoginEmail();
                Collections.reverse(lists);
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtils.getLayoutId("account_list_item"), null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAccount;
        public Button btnDelete;

        public ViewHolder(View view) {
            super(view);

            tvAccount = view.findViewById(ResourceUtils.getViewId("item_tv"));
            btnDelete = view.findViewById(ResourceUtils.getViewId("del_btn"));

        }
    }


}
