/*
 * Lists countries as text rows and reports the chosen calling code. Each entry is a "name,code"
 * string. Binding splits it to show the name and a plus-prefixed code, and a tap on the row passes
 * the code to the listener.
 */
package com.app.hw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    public interface OnCountryClickListener {
        void onItemClick(String countryCode);
    }

    private List<String> lists = new ArrayList<>();
    private OnCountryClickListener mListener;

    /**
     * The given list is kept by reference, not copied, so later changes to it appear after a
     * notify; null leaves an empty list.
     */
    public CountryListAdapter(List<String> array, OnCountryClickListener mListener) {
        if (array != null){
            this.lists = array;
        }
        
        this.mListener = mListener;
    }

    
    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Each entry needs at least one comma. For example, "Japan,81" shows "Japan  +81" and a
        // tap reports "81"; text after a second comma is ignored.
        String[] strings = lists.get(i).split(",");
        String text = strings[0] + "  +" + strings[1];
        viewHolder.mQuestionTypeTv.setText(text);
        viewHolder.mQuestionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(strings[1]);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtils.getLayoutId("adapter_question_item"), null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mQuestionTypeTv;
        LinearLayout mQuestionItem;

        public ViewHolder(View view) {
            super(view);
            mQuestionTypeTv = view.findViewById(ResourceUtils.getViewId("question_type_tv"));

            mQuestionItem = view.findViewById(ResourceUtils.getViewId("question_type_ll"));
        }
    }

}
