/*
 * A fragment that inflates the textscrollview layout and marks its text view as selected, so the
 * marquee text starts moving.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;

/**
 * 首页滚动公告
 */
public class TextScrollView extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.textscrollview, container, false);
        TextView text = (TextView) view.findViewById(R.id.textscrollview_text);
        //选中后跑马灯才会滚动
        text.setSelected(true);
        return view;
    }
}
