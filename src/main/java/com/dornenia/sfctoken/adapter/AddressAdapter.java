/*
 * Lists a user's postal addresses in a RecyclerView, with a single-choice mark and a delete button
 * on each row. The current choice is kept as an index in selectPos, and callers can read it back.
 * A delete click sends an asynchronous request to the server. Only a success reply removes the row
 * locally and moves the selection to match; any other reply, or a failure, shows a toast and
 * leaves the list as it was.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.PostBean;
import com.dornenia.sfctoken.net.QST_RetrofitApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.net.service.MainService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    private List<PostBean> datas = new ArrayList<>();
    /**
     * Index of the chosen row, where -1 means nothing is chosen. It must track the row's position
     * in datas, which is why delAddress shifts it.
     */
    private int selectPos = -1;

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not refresh the view; the caller
     * has to call a notify method afterwards.
     */
    public void setDatas(List<PostBean> datas) {
        this.datas = datas;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the XML root loses its layout params. The params set on
        // the next line make the row fill the list's width.
        View view = View.inflate(parent.getContext(), R.layout.adapter_address, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressHolder holder, int position) {
        PostBean bean = datas.get(position);
        if (bean != null) {
            holder.tvName.setText(bean.getPostName());
            holder.tvPhone.setText(bean.getPostPhone());
            holder.tvAddress.setText(bean.getPostAddr());
            // Each row is rebound, so a recycled holder always clears or sets its mark from
            // selectPos.
            holder.ivChoose.setSelected(selectPos == position);
            holder.llChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, not the position from binding,
                    // because rows may have moved since. The full refresh clears the mark on the
                    // row chosen before.
                    selectPos = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            holder.llDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delAddress(holder.getAdapterPosition());
                }
            });

        }
    }

    private void delAddress(final int pos) {
        MainService service = QST_RetrofitApi.getDefault().create(MainService.class);
        // Keeps the bean object so the reply can find it by identity later, when its index may no
        // longer be pos.
        final PostBean deleted = datas.get(pos);
        Call<BaseResBean> call = service.deleteUserPost(deleted.getId());
        call.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                BaseResBean body = response.body();
                String s = QST_RetrofitApi.judgeResponse(body);
                // Only this exact message from judgeResponse counts as success. Any other text is
                // shown to the user as is.
                if ("请求成功".equals(s)) {
                    // The row is looked up again here, since earlier replies may have shifted it.
                    int idx = datas.indexOf(deleted);
                    if (idx >= 0) {
                        datas.remove(idx);
                        // Keeps selectPos on the same bean. For example, with selectPos 3,
                        // deleting index 1 makes it 2; deleting index 3 clears it to -1; deleting
                        // index 5 leaves it at 3.
                        if (idx == selectPos) {
                            selectPos = -1;
                        } else if (idx < selectPos) {
                            selectPos--;
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showQuick(s);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                // A network failure leaves both datas and the selection unchanged.
                ToastUtil.showQuick(QSTApplication.getInstance().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        //默认地址|选择标记
        ImageView ivChoose;
        //默认地址|选择
        LinearLayout llChoose;
        //删除
        LinearLayout llDel;

        public AddressHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.adapter_addressName);
            tvPhone = itemView.findViewById(R.id.adapter_addressPhone);
            tvAddress = itemView.findViewById(R.id.adapter_addressAddr);
            ivChoose = itemView.findViewById(R.id.adapter_addressChooseIcon);
            llChoose = itemView.findViewById(R.id.adapter_addressChoose);
            llDel = itemView.findViewById(R.id.adapter_addressDel);
        }
    }

}
