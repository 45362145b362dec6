/*
 * Feeds a RecyclerView with WishBean rows: onCreateViewHolder and onBindViewHolder delegate to the
 * public createHolder and bindWish, and WishViewHolder looks up each row's views once per
 * inflation. bindWish picks a school-plus-major or major-only text layout, shows the shared count,
 * and wires the delete and edit buttons to a WishActionListener with action codes 0 and 1.
 * setWishes swaps the list without notifying, so callers refresh the RecyclerView themselves.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WishBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WishAdapter extends RecyclerView.Adapter {

    private int selectedIndex = 0;
    private List<WishBean> wishes = new ArrayList<>();

    private WishActionListener listener;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setWishes(List<WishBean> wishes) {
        this.wishes = wishes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WishViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-height params are set by hand.
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_wish, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new WishViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWish((WishViewHolder) holder, position);
    }

    public void bindWish(WishViewHolder holder, final int position) {
        // A null entry returns early and leaves whatever the recycled holder showed before.
        final WishBean wish = wishes.get(position);
        if (wish == null) {
            return;
        }

        // With a named school, the first line is school and major and the second is the institute;
        // otherwise the major stands alone over the district. getMajor must be non-null in both
        // branches.
        if (wish.getSchool() != null && StringUtils.isNotEmpty(wish.getSchool().getName())) {
            holder.school.setText(wish.getSchool().getName() + " " + wish.getMajor().getName());
            holder.institute.setText(wish.getInstitute().getName());
        } else {
            holder.school.setText(wish.getMajor().getName());
            holder.institute.setText(wish.getDistrict().getName());
        }

        // Only the count sits inside the font tag, so only the number is drawn in that color.
        holder.likeCount.setText(Html.fromHtml("与 <font color='#2A97FF'>" + wish.getAspirationCount() + "</font> 人有共同志愿"));

        // Buttons get handlers only if a listener is set at bind time, and the position they pass
        // is the one captured at that bind.
        if (listener != null) {
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWishAction(position, 0);
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWishAction(position, 1);
                }
            });
        }
    }

    public void setListener(WishActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wishes == null ? 0 : wishes.size();
    }

    class WishViewHolder extends RecyclerView.ViewHolder {

        CircleImageView cover;
        TextView school;
        TextView institute;
        TextView likeCount;

        LinearLayout editButton;
        LinearLayout deleteButton;

        public WishViewHolder(final View itemView) {
            super(itemView);

            cover = (CircleImageView) itemView.findViewById(R.id.adapter_wishSchoolCover);
            school = (TextView) itemView.findViewById(R.id.adapter_wishSchool);
            institute = (TextView) itemView.findViewById(R.id.adapter_wishInstitute);
            likeCount = (TextView) itemView.findViewById(R.id.adapter_wishLikeCount);
            editButton = (LinearLayout) itemView.findViewById(R.id.adapter_wishEdit);
            deleteButton = (LinearLayout) itemView.findViewById(R.id.adapter_wishDel);
        }
    }

    /**
     * action is 0 for the delete button and 1 for the edit button, as bindWish sends them.
     */
    public interface WishActionListener {
        void onWishAction(int position, int action);
    }
}
