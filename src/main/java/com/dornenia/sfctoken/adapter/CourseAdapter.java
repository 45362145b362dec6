/*
 * Fills rows of a course list with the title, a line holding the duration range and the price per
 * lesson, and an enrolment count whose number is highlighted. Tapping a row looks up the top
 * activity through AppManager. When that activity is MainActivity it opens CourseUpActivity;
 * otherwise, including when there is no top activity, it opens CourseDetailActivity. Both pass the
 * course id as the "id" extra.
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
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.CourseDetailActivity;
import com.dornenia.sfctoken.activity.CourseUpActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.beans.CourseBean;
import com.dornenia.sfctoken.utils.TextUtil;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;

/**
 * 课程的列表
 */
public class CourseAdapter extends BaseListAdapter<CourseBean> {

    @Override
    public View createItemView(Context context, int viewType) {
        // The view is inflated without a parent, so the next line gives it list layout params of
        // full width and height from content.
        View rtnView = View.inflate(context, R.layout.adapter_courses, null);
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return rtnView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, int position) {
        final CourseBean courseBean=items.get(position);
        // A null course returns early, leaving a recycled row with its previous text and click
        // listener.
        if (courseBean==null)return;

        ImageView coverImg=(ImageView)holder.view.findViewById(R.id.adapter_courseCover);//课程的封面
        TextView titleText=(TextView)holder.view.findViewById(R.id.adapter_courseTitle);//课程的标题
        TextView infoText=(TextView)holder.view.findViewById(R.id.adapter_courseInfo);//课程的描述
        TextView buyCountText=(TextView)holder.view.findViewById(R.id.adapter_courseBuycount);//课程的报名人数
        ImageView lineIcon=(ImageView)holder.view.findViewById(R.id.adapter_courseLine);

        if (position % 3 == 0) {

        }

        titleText.setText(courseBean.getTitle());
        // For example, a minimum of 10, a maximum of 20 and a price of 50 show as "10-20课时 |
        // 50元/课时".
        infoText.setText(courseBean.getDurationMin() + "-" + courseBean.getDurationMax()+"课时" + " | " +
                courseBean.getPrice() + "元/课时");
        String userCount = courseBean.getUserCount() + "人已报名";
        // The end index is the length minus four, the length of the "人已报名" suffix, so only the
        // count is highlighted; for 35, "35人已报名" has length 6 and characters 0 to 2 ("35") are
        // coloured.
        buyCountText.setText(TextUtil.highlightText(userCount, context.getResources().getColor(R.color.color2A97FF), 0, userCount.length() - 4));
        /**
         * 顶层页面是MainActivity时跳转到CourseUpActivity，
         * 否则跳转到课程详情页面
         */
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is read at tap time, not at bind time, so the same row can open
                // different pages depending on which screen is on top.
                QSTBaseActivity topActivity= AppManager.getTopActivity();
                if (topActivity!=null&&topActivity instanceof MainActivity){
                    Intent intent=new Intent(v.getContext(), CourseUpActivity.class);
                    intent.putExtra("id",courseBean.getId());
                    v.getContext().startActivity(intent);
                }else {//否则跳转到课程详情页面
                    Intent intent=new Intent(v.getContext(), CourseDetailActivity.class);
                    intent.putExtra("id",courseBean.getId());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
