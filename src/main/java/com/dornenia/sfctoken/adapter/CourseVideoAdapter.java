/*
 * Shows course video entries as fixed-height rows, each giving the entry's name and start time.
 * The caller supplies the list through setDatas, and setTeacher stores a role flag.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.utils.ScreenUtils;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CourseVideoBean;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoAdapter extends RecyclerView.Adapter<CourseVideoAdapter.CourseTableHolder> {

    private List<CourseVideoBean> datas = new ArrayList<>();
    private boolean isTeacher = false;

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    /**
     * Stores the given list itself and does not refresh the view. Passing null makes getItemCount
     * report 0.
     */
    public void setDatas(List<CourseVideoBean> datas) {
        this.datas = datas;
    }

    @Override
    public CourseTableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_coursetable, null);
        // Gives every row a fixed height of 46dp, converted to pixels, because the view was
        // inflated without a parent and so has no layout params of its own.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils.Dp2Px(46)));
        return new CourseTableHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseTableHolder holder, int position) {
        CourseVideoBean bean = datas.get(position);
        if (bean != null) {
            // Joins the name and start time with two spaces, for example "Lesson 1  19:00".
            holder.tvTime.setText(bean.getName() + "  " + bean.getStartTime());
            holder.ivRelive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up all four views once per holder, so binding does not have to search the row again.
     */
    class CourseTableHolder extends RecyclerView.ViewHolder {
        TextView  tvTime, tvWait;
        ImageView ivRelive, ivStart;

        public CourseTableHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.adapter_courseTableTime);
            tvWait = itemView.findViewById(R.id.adapter_courseTableWait);
            ivRelive = itemView.findViewById(R.id.adapter_courseTableRelive);
            ivStart = itemView.findViewById(R.id.adapter_courseTablePlay);
        }
    }
}
