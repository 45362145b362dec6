/*
 * Shows teachers in a BaseListAdapter list, each with a circular avatar, a name line with school
 * and major in grey, an info line and a divider, and opens TeacherDetailActivity when a row is
 * tapped. getItemCount can cap the rows through setLimit in the same way as the material list.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.TeacherDetailActivity;
import com.dornenia.sfctoken.beans.TeacherBean;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherAdapter extends BaseListAdapter<TeacherBean> {

    private boolean limited = false;
    private int limitCount = 3;

    public void setLimit(boolean limited, int limitCount){
        this.limited = limited;
        this.limitCount = limitCount;
    }

    @Override
    public int getItemCount() {
        // The cap applies when limited is false. With the defaults and 5 teachers, 3 rows show;
        // with limited true the base count with its empty row and footer is used.
        if(!limited){
            if(items.size() > limitCount){
                return limitCount;
            }
        }
        return super.getItemCount();
    }

    @Override
    public View createItemView(Context context, int viewType) {
        View itemView = View.inflate(context, R.layout.adapter_hometeachers, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, final int position) {
        final TeacherBean teacher = items.get(position);
        if(teacher == null){
            return;
        }

        CircleImageView headerImageView = (CircleImageView) holder.view.findViewById(R.id.adapter_hometeacherHeader);
        TextView nameView = (TextView) holder.view.findViewById(R.id.adapter_hometeacherName);
        TextView infoView = (TextView) holder.view.findViewById(R.id.adapter_hometeacherInfo);
        ImageView lineView = (ImageView) holder.view.findViewById(R.id.adapter_hometeacherLine);

        String url = teacher.getPictureUrl();
        // The header drawable is shown while the avatar loads and if it fails.
        Picasso.with(holder.view.getContext()).load(url).placeholder(R.drawable.header).error(R.drawable.header).into(headerImageView);

        // Joins name, school and major with two spaces each, then greys from just after the name
        // and its two spaces to the end. For a three-letter name the span starts at index 5. The
        // nickname must be non-null for length().
        SpannableString styleStr = new SpannableString(teacher.getNickName() + "  "+teacher.getMasterSchool() + "  "+ teacher.getMasterMajor());
        styleStr.setSpan(new ForegroundColorSpan(holder.view.getResources().getColor(R.color.color999999)),
                teacher.getNickName().length()+2, styleStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        nameView.setText(styleStr);
        // A recommended flag of "1" shows the fixed recommended label; otherwise the total exam
        // score is shown.
        infoView.setText("1".equals(teacher.getRecommendedPostgraduate()) ? "保研" : "考研总分 "+teacher.getScore()+"分");
        // Uses getItemCount, so with a cap of 3 the third row hides its divider; INVISIBLE keeps
        // the divider's space.
        lineView.setVisibility(position == this.getItemCount()-1 ? View.INVISIBLE: View.VISIBLE);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TeacherDetailActivity.class);
                intent.putExtra("id", teacher.getId());
                v.getContext().startActivity(intent);
            }
        });
    }
}
