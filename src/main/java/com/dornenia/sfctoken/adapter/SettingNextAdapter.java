/*
 * Lists countries, each with a name in the chosen language and its phone code with a leading "+".
 * Each bind reads the language from preferences: "1" shows the English name, and any other value,
 * including the default "3", shows the Chinese name. A row tap hands the view and the bound
 * position to the listener set through setOnItemClickListener; with no listener the tap is
 * ignored.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CountryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置二级国家页面的适配器
 */
public class SettingNextAdapter extends RecyclerView.Adapter{

    private List<CountryBean> countryList=new ArrayList<CountryBean>();
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnItemClickListener listener;
    private Context context;
    private int  selectedPosition=-1;//代表是没有选择的

    public SettingNextAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener  listener){
        this.listener=listener;
    }

    /**
     * Returns the stored list itself, so a listener can map a clicked position to its CountryBean.
     */
    public List<CountryBean> getCountryList() {
        return countryList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCountryList(List<CountryBean> dataList) {
        // Only the reference is stored and no refresh is triggered, so the caller must notify the
        // adapter.
        this.countryList = dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SettingViewHolder.
        bindCountryItem((SettingViewHolder) holder, position);
    }


    public SettingViewHolder createSettingHolder(ViewGroup parent, int viewType) {
        View rtnView = View.inflate(parent.getContext(), R.layout.adpter_settingitem, null);
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SettingViewHolder(rtnView);
    }

    public void bindCountryItem(SettingViewHolder holder, final int position) {

        final CountryBean countryBean=countryList.get(position);
        if (countryBean==null)return;

        // The language is read on every bind, so a rebind after the setting changes picks up the
        // new language.
        String language=PrefsUtil.getStringOrDefault(context,"language", "3");
        String resultText=countryBean.getChinese();//默认中文

        // "2" picks the Chinese name, the same as the default above, so only "1" changes the
        // result.
        if ("2".equals(language)){
            resultText=countryBean.getChinese();
        }else if ("1".equals(language)){
            resultText=countryBean.getEnglish();//英文
        }

        holder.nameText.setText(resultText);
        // For example, a phone code of 86 shows as "+86".
        holder.checkText.setText("+"+countryBean.getPhoneCode());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The position captured at bind time is passed on, not the holder's current
                    // adapter position.
                    listener.onItemClick(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return countryList == null ? 0 : countryList.size();
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        TextView nameText,checkText;

        public SettingViewHolder(View rtnView) {
            super(rtnView);
            nameText=(TextView)rtnView.findViewById(R.id.adapter_settingItemTxt);
            checkText=(TextView)rtnView.findViewById(R.id.adapter_settingItemCheck);

        }
    }


    /**
     * Receives the tapped row view and the position it was bound at.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
