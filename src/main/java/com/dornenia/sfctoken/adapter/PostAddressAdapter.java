/*
 * Lists postal addresses with the name, phone, address, a check icon and a delete area.
 * selectedPosition holds the index of the one chosen row, or -1 for none. Tapping the select area
 * moves the selection to that row and rebinds every row, so only one check shows. Tapping delete
 * sends deleteUserPost with the address id; when the reply message is "请求成功", the address is
 * removed from the list and selectedPosition is adjusted. Any other message, or a network failure,
 * shows a toast and leaves the list unchanged.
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
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地址的列表
 */
public class PostAddressAdapter extends RecyclerView.Adapter {
    private List<PostBean> addressList=new ArrayList<PostBean>();
    /**
     * -1 means no address is chosen; any other value is an index into addressList.
     */
    private int selectedPosition=-1;//选中的是谁

    /**
     * The index is stored as given, without a check against the list size; a value past the end
     * simply leaves no row checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * An index into the current list. A delete keeps it on the same address, or clears it when
     * that address went.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setAddressList(List<PostBean> dataList) {
        // Only the reference is stored and no refresh is triggered, so the caller must notify the
        // adapter.
        this.addressList = dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AddressViewHolder.
        bindAddressItem((AddressViewHolder) holder, position);
    }


    public AddressViewHolder createAddressHolder(ViewGroup parent, int viewType) {
        View rtnView = View.inflate(parent.getContext(), R.layout.adapter_address, null);
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AddressViewHolder(rtnView);
    }

    public void bindAddressItem(final AddressViewHolder holder, int position) {

        final PostBean postBean=addressList.get(position);
        if (postBean==null)return;
        holder.nameText.setText(postBean.getPostName());
        holder.phoneText.setText(postBean.getPostPhone());
        holder.addrText.setText(postBean.getPostAddr());
        //两个点击事件：一个是设置当前地址选中，一个是删除当前地址
        holder.checkIcon.setSelected(selectedPosition==position);//选中这个项目
        holder.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at tap time, because the bound
                // position can be stale once deletes have shifted the rows.
                selectedPosition=holder.getAdapterPosition();
                notifyDataSetChanged();//页面刷新一遍

            }
        });
        //删除点击事件
        holder.deleteArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position is used to find the address, which deleteAddress then holds
                // on to for the whole request.
                deleteAddress(holder.getAdapterPosition());//删除当前的地址信息
            }
        });

    }

    private void deleteAddress(final int position){
        // The row's address is taken when the request starts, and its current position is looked
        // up again when the reply arrives.
        final PostBean target = addressList.get(position);
        ApiClient.getRetrofit().create(ContentApi.class).deleteUserPost(target.getId())
                .enqueue(new Callback<BaseResBean>() {
                    @Override
                    public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                        // A non-successful HTTP status or an empty body is ignored without a
                        // toast.
                        if (!response.isSuccessful())return;
                        if (response.body()==null)return;

                        String msg= ApiClient.resolveMessage(response.body());
                        if ("请求成功".equals(msg)){
                            // Removes the address at its current index, so earlier deletes that
                            // shifted the list do not matter.
                            int current = addressList.indexOf(target);
                            // If the address is no longer in the list, for example because the
                            // list was replaced meanwhile, there is nothing left to remove.
                            if (current < 0) return;
                            addressList.remove(current);//删除当前的数据信息
                            // For example, with selection 3: deleting index 1 moves the selection
                            // to 2, which is still the same address; deleting index 3 clears it to
                            // -1; deleting index 5 leaves it at 3.
                            if (selectedPosition == current) {
                                selectedPosition = -1;
                            } else if (selectedPosition > current) {
                                selectedPosition--;
                            }
                            notifyDataSetChanged();
                        }else {
                            ToastUtil.showQuick(msg);//删除失败了
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResBean> call, Throwable t) {
                        // A network failure shows the server-busy text and leaves the list and
                        // selection unchanged.
                        ToastUtil.showQuick(QSTApplication.getInstance().getResources().getString(R.string.tip_server_busy));

                    }
                });
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    /**
     * Caches the row's views once, including the two tap areas that the binds attach listeners to.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameText,phoneText,addrText;
        ImageView checkIcon;
        LinearLayout selectArea,deleteArea;

        public AddressViewHolder(View rtnView) {
            super(rtnView);
            nameText = (TextView) rtnView.findViewById(R.id.adapter_addressName);
            phoneText = (TextView) rtnView.findViewById(R.id.adapter_addressPhone);
            addrText = (TextView) rtnView.findViewById(R.id.adapter_addressAddr);
            checkIcon=(ImageView)rtnView.findViewById(R.id.adapter_addressChooseIcon);//选中的图片
            selectArea=(LinearLayout)rtnView.findViewById(R.id.adapter_addressChoose);
            deleteArea=(LinearLayout)rtnView.findViewById(R.id.adapter_addressDel);
        }
    }
}
