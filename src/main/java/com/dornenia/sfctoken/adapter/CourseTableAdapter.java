/*
 * Shows a course video schedule as rows of a fixed 46dp height. Each row shows the video name and
 * start time. The holder also finds a wait text and a play icon, but binding only sets the time
 * text and a listener on the replay icon. setCourseList stores the caller's list without
 * refreshing, so the caller must notify the adapter afterwards.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CourseVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表的适配器
 */
public class CourseTableAdapter extends RecyclerView.Adapter{

    /**
     * May be replaced with null through setCourseList; getItemCount then reports zero rows.
     */
    private List<CourseVideoBean> courseList=new ArrayList<CourseVideoBean>();
    private boolean enabled=false;


    public void setCourseList(List<CourseVideoBean> courseList) {
        this.courseList = courseList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CourseTableViewHolder.
        bindCourseItem((CourseTableViewHolder) holder, position);
    }


    public CourseTableViewHolder createCourseHolder(ViewGroup parent, int viewType) {
        View rtnView = View.inflate(parent.getContext(), R.layout.adapter_coursetable, null);
        // The row height is fixed at 46dp, converted to pixels by DisplayUtil, instead of
        // following the content.
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(46.0F)));
        return new CourseTableViewHolder(rtnView);
    }

    public void bindCourseItem(CourseTableViewHolder holder, int position) {

        final CourseVideoBean courseVideoBean=courseList.get(position);
        // A null entry returns early, so a recycled row keeps its previous text.
        if (courseVideoBean==null)return;
        // Name and time are joined by two spaces; for example "Lesson 1" and "20:00" give "Lesson
        // 1  20:00".
        holder.timeText.setText(courseVideoBean.getName()+"  "+courseVideoBean.getStartTime());//设置名称和开始时间
        holder.reliveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }

    /**
     * Caches the row's views once, so binds do not search the layout again.
     */
    class CourseTableViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;//直播课程表中的文字
        TextView waitText;//等待的内容
        ImageView reliveIcon,playIcon;//重播或者是播放的图标
        public CourseTableViewHolder(View rtnView) {
            super(rtnView);
            timeText = (TextView) rtnView.findViewById(R.id.adapter_courseTableTime);//课程表中的文字
            waitText = (TextView) rtnView.findViewById(R.id.adapter_courseTableWait);//等待中的内容
            reliveIcon = (ImageView) rtnView.findViewById(R.id.adapter_courseTableRelive);//重播
            playIcon = (ImageView) rtnView.findViewById(R.id.adapter_courseTablePlay);//播放
        }
    }
}
