/*
 * Shows materials in a BaseListAdapter list, each with a cover image, title, a purchase or upload
 * date line and a divider. getItemCount can cap the visible rows through setLimit before falling
 * back to the base count with its empty row and footer. A tap opens MaterialDetailActivity with
 * the material id, unless the top activity is MaterialOfTeacherActivity and a listener is set, in
 * which case the selection is reported to that listener.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MaterialDetailActivity;
import com.dornenia.sfctoken.activity.MaterialOfTeacherActivity;
import com.dornenia.sfctoken.beans.MaterialBean;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;
import com.squareup.picasso.Picasso;

public class MaterialAdapter extends BaseListAdapter<MaterialBean> {

    /**
     * Used only while MaterialOfTeacherActivity is the top activity; otherwise taps open the
     * detail screen.
     */
    private OnMaterialSelectedListener listener;
    private boolean limited = false;
    /**
     * Read only by getItemCount.
     */
    private int limitCount = 3;

    public void setLimit(boolean limited, int limitCount){
        this.limited = limited;
        this.limitCount = limitCount;
    }

    @Override
    public int getItemCount() {
        // As written, the cap applies when limited is false. With the defaults and 5 items, 3 rows
        // show and the base empty row and footer are skipped; with limited true the base count is
        // used.
        if(!limited){
            if(items.size() > limitCount){
                return limitCount;
            }
        }
        return super.getItemCount();
    }

    @Override
    public View createItemView(Context context, int viewType) {
        // Item rows fill the width and wrap their content height.
        View itemView = View.inflate(context, R.layout.adapter_material, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, final int position) {
        final MaterialBean material = this.items.get(position);
        if(material == null){
            return;
        }
        ImageView coverView = (ImageView) holder.view.findViewById(R.id.adapter_materialCover);
        TextView titleView = (TextView) holder.view.findViewById(R.id.adapter_materialTitle);
        TextView infoView = (TextView) holder.view.findViewById(R.id.adapter_materialInfo);
        ImageView lineView = (ImageView) holder.view.findViewById(R.id.adapter_materialLine);

        int defIconId = R.drawable.main3;
        // The default cover cycles through three drawables by position; for example, position 4
        // gives 4 % 3 = 1, which selects main6.
        switch (position%3){
            case 0:
                defIconId = R.drawable.main3;
                break;
            case 1:
                defIconId = R.drawable.main6;
                break;
            case 2:
                defIconId = R.drawable.main19;
                break;
        }
        // A remote cover uses the default image both while loading and on error; an empty URL sets
        // the default directly.
        if(StringUtils.isNotEmpty(material.getCoverUrl())){
            Picasso.with(holder.view.getContext()).load(""+material.getCoverUrl()).placeholder(defIconId).error(defIconId).into(coverView);
        }else{
            coverView.setImageResource(defIconId);
        }
        titleView.setText(material.getTitle());
        // Precedence for the info line: purchase date first, then createTime, then date. When none
        // is set, the line is made invisible but keeps its space.
        if(StringUtils.isNotEmpty(material.getBuyDate())){
            infoView.setVisibility(View.VISIBLE);
            infoView.setText("购买时间:"+material.getBuyDate());
        } else if( StringUtils.isNotEmpty(material.getCreateTime()) || StringUtils.isNotEmpty(material.getDate())){
            infoView.setVisibility(View.VISIBLE);
            infoView.setText("上传时间:"+(StringUtils.isNotEmpty(material.getCreateTime()) ? material.getCreateTime() : material.getDate()));
        } else {
            infoView.setText("上传时间:"+material.getCreateTime() + material.getDate());
            infoView.setVisibility(View.INVISIBLE);
        }
        // Hides the divider under the last item of the list.
        lineView.setVisibility(position == items.size()-1 ? View.GONE : View.VISIBLE);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top activity is checked when the tap happens, not when the row is bound.
                QSTBaseActivity topActivity = AppManager.getTopActivity();
                if(topActivity == null || !(topActivity instanceof MaterialOfTeacherActivity)|| listener == null){
                    Intent intent = new Intent(v.getContext(), MaterialDetailActivity.class);
                    intent.putExtra("id", material.getId());
                    v.getContext().startActivity(intent);
                    return;
                }
                // The id is turned into a string before it is passed on.
                listener.onMaterialSelected(position, ""+material.getId());
            }
        });
    }

    /**
     * Receives the tapped position and the material id as a string.
     */
    public interface OnMaterialSelectedListener{
         void onMaterialSelected(int position, String id);
    }

    public void setListener(OnMaterialSelectedListener listener) {
        this.listener = listener;
    }

}
