/*
 * Search overlay inside the PK dialog. The user types an anchor ID, and the keyboard's search
 * action sends it to searchAnchors with page 1. Results from anchorListData then replace the shown
 * list. Tapping an item's start-PK button passes that anchor to the listener. The back icon
 * removes this fragment from the manager that added it, finding it by its own tag.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.CommonEmptyView;
import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PkSearchFragment extends BaseFragment<PKListViewModel> implements View.OnClickListener {

    RecyclerView recyclerView;
    PKSelectAdapter adapter;
    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place, never
     * reassigned, before notifyDataSetChanged.
     */
    List<PKLiveAnchorBean> anchors = new ArrayList<>();
    CommonEmptyView emptyView;
    ImageView backIcon;
    EditText pkIdInput;
    PKInterface listener;

    public PkSearchFragment() {
        super();
    }


    public void setListener(PKInterface listener) {
        this.listener = listener;
    }

    @Override
    protected void observeLiveData() {
        viewModel.anchorListData.observe(this, this::showResult);
    }

    /**
     * A null result is ignored, leaving the previous list and empty view as they were. An empty
     * result clears the list and shows the not-online hint. A non-empty result replaces the list
     * and hides the empty view.
     */
    private void showResult(CommonListResult result) {
        if (result != null) {
            anchors.clear();
            if (result.data.isEmpty()) {
                emptyView.setEmptyTips("该主播不在线或未在直播");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                anchors.addAll(result.data);
                emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_search_select;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.pkRecyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        // Shows a prompt to search until the first result arrives.
        emptyView.setEmptyTips("请搜索您要pk的主播");
        emptyView.setVisibility(View.VISIBLE);
        backIcon = rootView.findViewById(R.id.ivBack);
        pkIdInput = rootView.findViewById(R.id.etPKid);
        backIcon.setOnClickListener(this);
        pkIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utility.closeKeybord(pkIdInput, getContext());
                    // Trimmed, so input of only spaces counts as empty and shows a toast instead
                    // of sending a query.
                    String uid = pkIdInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(uid)) viewModel.searchAnchors(uid, 1);
                    else ToastUtil.makeShortText(getActivityContext(), "请输入要搜索的主播ID");
                    return true;
                }
                return false;
            }
        });

        adapter = new PKSelectAdapter(R.layout.item_pk_select, anchors);
        // Search always asks for page 1 only, so load-more stays off.
        adapter.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setPkCallback(new PKSelectAdapter.PkCallback() {
            @Override
            public void onStartPK(PKLiveAnchorBean bean) {
                if (listener != null) listener.onAnchorChosen(bean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            if (getFragmentManager() == null) return;
            // Resolves the tag given at add time back to this fragment. commitAllowingStateLoss
            // lets the removal go through even after state has been saved.
            Fragment searchFragment = getFragmentManager().findFragmentByTag(getTag());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(searchFragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
