/*
 * Shows the list of QR code kinds a user can create, and opens the matching form when one is
 * tapped. initViews builds a CreatePresenterImpl and asks it for the kinds. The presenter calls
 * back showQrTypes, which copies them and sets up the RecyclerView with a layout manager, a
 * divider and the adapter. A tap hands the chosen QrType back to the presenter.
 */
package com.obmeren.qrcodescanner.ui.create;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmeren.qrcodescanner.base.BaseFragment;
import com.obmeren.qrcodescanner.bean.QrType;
import com.obmeren.qrcodescanner.view.DividerItemDecoration;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.List;

public class CreateFragment extends BaseFragment implements CreateView, OnItemClickListener {
    private RecyclerView recyclerView;
    private CreateAdapter adapter;
    private List<QrType> qrTypes;
    private CreatePresenterImpl presenter;

    @Override
    protected void initViews(View rootView) {
        // recyclerView must be found before loadQrTypes runs, because the presenter calls
        // showQrTypes straight away, and that method uses recyclerView.
        recyclerView = rootView.findViewById(R.id.rv_creat_qr);
        presenter = new CreatePresenterImpl(hostContext, this);
        presenter.loadQrTypes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create;
    }

    @Override
    public void showQrTypes(List<QrType> types) {
        // The types go into a new list owned by this fragment, and onItemClick reads from that
        // same list.
        qrTypes = new ArrayList<>();
        qrTypes.addAll(types);
        adapter = new CreateAdapter(qrTypes);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        DividerItemDecoration simpleDecoration = new DividerItemDecoration(
                hostContext, 0, Color.parseColor("#333333"), 0);
        recyclerView.addItemDecoration(simpleDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A position outside the list is ignored rather than read.
        if (position < qrTypes.size()) {
            QrType qrType = qrTypes.get(position);
            presenter.onTypeClick(qrType);
        }
    }
}
