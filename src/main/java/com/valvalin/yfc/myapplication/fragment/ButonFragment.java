/*
 * Bottom tab bar with five entries (home, share, income, withdraw, user). Each entry is a
 * clickable LinearLayout holding an icon and a label. Marking a tab swaps its icon to the _onclick
 * drawable and its text to dark green, and sets the other four to _normal and gray. setSelected
 * applies that styling from code by tab number without telling anyone. onClick applies the same
 * styling for the tapped layout and then passes the tab number to the registered
 * OnBottomItemClickListener. Both need the views that init looks up, so they only work after
 * onCreateView has run.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;

public class ButonFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, kept after onCreateView returns it.
     */
    private View view;
    /**
     * Receiver of tab numbers from onClick; it may be null, and then taps only change the styling.
     */
    private OnBottomItemClickListener bottomItemClickListener;
    //各项文字
    private TextView home_text;
    private TextView share_text;
    private TextView income_text;
    private TextView withdraw_text;
    private TextView user_text;

    /**
     * Each icon's background switches between its _onclick and _normal drawable to show which tab
     * is selected.
     */
    private ImageView homeicon;
    private ImageView shareicon;
    private ImageView incomeicon;
    private ImageView withdrawicon;
    private ImageView usericon;

    /**
     * The clickable container of each tab; onClick tells the tabs apart by the ids of these views.
     */
    private LinearLayout homeInterface;
    private LinearLayout shareInterface;
    private LinearLayout incomeInterface;
    private LinearLayout withdrawInterface;
    private LinearLayout userInterface;

    /**
     * Tab numbers used by setSelected and sent to the listener; they run from 0 to 4.
     */
    public static final int HOME = 0;//首页界面编号
    public static final int SHARE = 1;//分享界面编号
    public static final int INCOME = 2;//收益界面编号
    public static final int WITHDRAW = 3;//提款界面编号
    public static final int USER = 4;//用户中心界面编号

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Nothing beyond the superclass runs here; all view setup waits for onCreateView.
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout parameters are applied to the root at
        // this point.
        view = inflater.inflate(R.layout.buttonfragment, null);
        // Must run before setSelected or onClick is used, because both dereference the fields it
        // fills.
        init(view);
        return view;
    }

    /**
     * Looks up the five labels, five icons and five containers by id and registers this fragment
     * as the click listener of each container.
     */
    private void init(View view) {
        //初始化文本设置
        home_text = (TextView) view.findViewById(R.id.butonfragment_hometext);
        share_text = (TextView) view.findViewById(R.id.butonfragemnt_sharetext);
        income_text = (TextView) view.findViewById(R.id.butonfragment_incometext);
        withdraw_text = (TextView) view.findViewById(R.id.butonfragment_withdrawtext);
        user_text = (TextView) view.findViewById(R.id.butonfragment_usertext);
        //初始化图片设置
        homeicon = (ImageView) view.findViewById(R.id.butonfragment_homeicon);
        shareicon = (ImageView) view.findViewById(R.id.butonfragment_shareicon);
        incomeicon = (ImageView) view.findViewById(R.id.butonfragment_incomeicon);
        withdrawicon = (ImageView) view.findViewById(R.id.butonfragment_withdrawicon);
        usericon = (ImageView) view.findViewById(R.id.butonfragemnt_usericon);
        //初始化线性布局
        incomeInterface = (LinearLayout) view.findViewById(R.id.butonfragment_incomelin);
        homeInterface = (LinearLayout) view.findViewById(R.id.butonfragment_homelin);
        shareInterface = (LinearLayout) view.findViewById(R.id.butonfragment_sharelin);
        userInterface = (LinearLayout) view.findViewById(R.id.butonfragment_userlin);
        withdrawInterface = (LinearLayout) view.findViewById(R.id.butonfragment_withdrawlin);
        //设置点击事件
        withdrawInterface.setOnClickListener(this);
        homeInterface.setOnClickListener(this);
        shareInterface.setOnClickListener(this);
        userInterface.setOnClickListener(this);
        incomeInterface.setOnClickListener(this);
    }

    //设置回调接口
    public void setOnBottomItemClickListener(OnBottomItemClickListener bottomItemClickListener) {
        // Holds a single listener; a new call replaces the old one, and passing null stops
        // notifications.
        this.bottomItemClickListener = bottomItemClickListener;
    }

    //设置被选中项
    public void setSelected(int position) {
        // Styles the bar for a tab number without notifying the listener, e.g. setSelected(INCOME)
        // gives the income icon income_icon_onclick and dark green text, and the other four normal
        // icons and gray text.
        switch (position) {
            case HOME:
                homeicon.setBackgroundResource(R.drawable.home_icon_onclick);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                break;
            // Same pattern as HOME, with the share tab highlighted instead.
            case SHARE:
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_onclick);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                break;
            // Same pattern, with the income tab highlighted.
            case INCOME:
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_onclick);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                break;
            // Same pattern, with the withdraw tab highlighted.
            case WITHDRAW:
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_onclick);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                break;
            // Same pattern, with the user tab highlighted.
            case USER:
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_onclick);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                break;
            // A number outside 0 to 4 leaves every icon and colour as it was.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Starts as HOME, so a view whose id matches no case still reports HOME to the listener.
        int position = HOME;
        // Each branch repeats the styling of the matching setSelected case and then records that
        // tab's number.
        switch (v.getId()) {
            case R.id.butonfragment_homelin://首页
                homeicon.setBackgroundResource(R.drawable.home_icon_onclick);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                // The home container reports 0.
                position = HOME;
                break;

            case R.id.butonfragment_sharelin://分享
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_onclick);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                // The share container reports 1.
                position = SHARE;
                break;

            case R.id.butonfragment_incomelin://收益
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_onclick);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                // The income container reports 2.
                position = INCOME;
                break;

            case R.id.butonfragment_withdrawlin://提现
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_normal);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_onclick);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                // The withdraw container reports 3.
                position = WITHDRAW;
                break;

            case R.id.butonfragment_userlin://用户中心
                homeicon.setBackgroundResource(R.drawable.home_icon_normal);
                shareicon.setBackgroundResource(R.drawable.share_icon_normal);
                usericon.setBackgroundResource(R.drawable.user_icon_onclick);
                incomeicon.setBackgroundResource(R.drawable.income_icon_normal);
                withdrawicon.setBackgroundResource(R.drawable.withdraw_icon_normal);
                //字体颜色
                home_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                share_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                income_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                withdraw_text.setTextColor(getResources().getColor(R.color.colorDarkTextGray));
                user_text.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                // The user container reports 4.
                position = USER;
                break;

            default:
                break;
        }
        // Styling is applied before this check, so the bar updates even when no listener is
        // registered.
        if(bottomItemClickListener!=null){
            // Only the tab number is passed on; the listener decides what content to show for it.
            bottomItemClickListener.onBottomItemClick(position);//回调通知被点击的界面编号
        }
    }
}
