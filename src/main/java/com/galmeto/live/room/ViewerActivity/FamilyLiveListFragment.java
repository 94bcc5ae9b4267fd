/*
 * Shows a family's live rooms as a slide-out list beside the room being watched, opened from a tab
 * that shows the family name. newInstance packs the room list (as JSON), name, level and current
 * room into the arguments; onCreate unpacks them, and setViewData builds the adapter and the tab's
 * text and grade style, while updateData can later swap in new data. Tapping another host's room
 * asks the view model to enter it, and its LiveData then calls back here to hand the room to the
 * host listener, show a block notice or ask through a secret dialog first. Tapping the tab opens
 * the list and tapping the overlay closes it, with matching animations and listener callbacks.
 */
package com.galmeto.live.room.ViewerActivity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.quararen.json.JsonUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.FamilyListAdapter;

import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class FamilyLiveListFragment extends BaseFragment<FamliyLiveListViewModel> implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Argument key under which newInstance stores the room list as a JSON string.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_NAME = "name";
    private static final String KEY_LIVE_MODEL = "liveModel";
    private static final String KEY_FAMILY_LEVEL = "familyLevel";

    /**
     * Replaced by onCreate and updateData and cleared in onDestroyView; onItemClick indexes it by
     * adapter position, so it must be the same list the current adapter was built from.
     */
    private ArrayList<LiveModel> roomList = new ArrayList<>();
    private String familyName;
    /**
     * The room being watched; its host uid goes to the adapter and is compared in onItemClick, so
     * it must be set, with a host, before setViewData.
     */
    private LiveModel liveModel;
    RecyclerView recyclerView;
    RelativeLayout familyRootLayout;
    private FamilyListAdapter adapter;
    View contentLayout;
    TextView familyNameText;
    private String familyLevel;
    /**
     * Pixel-based slides of the list; they only move it visually, and visibility is set
     * separately.
     */
    private TranslateAnimation enterAnimation, exitAnimation;
    /**
     * Move the name tab left by 75dp when the list opens and back when it closes.
     */
    private ObjectAnimator showNameAnimator, hideNameAnimator;
    private IFamilyEntenRoom roomListener;
    private IShowFamilyListFragment showListener;

    public void setRoomListener(IFamilyEntenRoom listener) {
        roomListener = listener;
    }

    public void setShowListener(IShowFamilyListFragment showListener) {
        this.showListener = showListener;
    }

    @Override
    protected void observeLiveData() {
        viewModel.getEntenModelLiveData().observe(this, this::onEnterRoomWrap);
        viewModel.getBlackDialogLiveData().observe(this, this::onProhibitedEnter);
        viewModel.getShowSecretDialogLiveModel().observe(this, this::onSecretDialogRequested);
    }

    /**
     * Null values are ignored, so no listener call is made for them.
     */
    private void onEnterRoomWrap(FamliyLiveListViewModel.EnterRoomWrap wrap) {
        if (null != wrap) {
            enterRoom(wrap);
        }
    }

    private void onProhibitedEnter(Unit param) {
        showProhibitDialog();
    }

    private void onSecretDialogRequested(LiveModel liveModel) {
        if (null != liveModel) {
            showSecretDialog(liveModel);
        }
    }


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_family_list;
    }

    private void showProhibitDialog() {
        new CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(getSupportFM());
    }

    /**
     * Nothing is shown without a fragment manager. Only dismissal leads on: its argument, as a
     * string, goes with the room to viewModel.enterRoom, while the positive and negative clicks do
     * nothing.
     */
    private void showSecretDialog(LiveModel liveModel) {
        if (getSupportFM() != null) {
            new SecretDialog()
                    .setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                        @Override
                        public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object args) {
                            viewModel.enterRoom(liveModel, args.toString());
                        }

                        @Override
                        public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object args) {

                        }

                        @Override
                        public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object args) {

                        }

                    }).show(getSupportFM());
        }
    }

    /**
     * Only passes the room to the listener; with no listener set the selection is dropped.
     */
    public void enterRoom(FamliyLiveListViewModel.EnterRoomWrap wrap) {
        if (roomListener != null) {
            roomListener.onRoomSelected(wrap.getLiveModel());
        }
    }

    @Override
    protected void initView(View view) {
        // 使用软件层绘制
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        familyRootLayout = (RelativeLayout) view.findViewById(R.id.rlFamilyRoot);
        contentLayout = view.findViewById(R.id.layout);
        familyNameText = (TextView) view.findViewById(R.id.tvFamilyName);
        // One distance shared by both animators, so hiding exactly undoes showing.
        float width = ScreenUtils.dip2px(getContext(), 75);
        showNameAnimator = ObjectAnimator.ofFloat(familyNameText, "translationX", 0, -width);
        showNameAnimator.setDuration(300);
        hideNameAnimator = ObjectAnimator.ofFloat(familyNameText, "translationX", -width, 0);
        hideNameAnimator.setDuration(300);

        // Slides in from 400 px to the right; the exit animation is the reverse.
        enterAnimation = new TranslateAnimation(400, 0, 0, 0);
        enterAnimation.setDuration(300);
        exitAnimation = new TranslateAnimation(0, 400, 0, 0);
        exitAnimation.setDuration(300);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Depends on onCreate having restored liveModel and familyLevel from the arguments.
        adapter = new FamilyListAdapter(R.layout.item_family_list, roomList, liveModel.getHost().getUid(), familyLevel);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The list and the overlay start hidden; only expandFamilyList opens them.
        recyclerView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        // No rooms means no tab; updateData makes it visible again once rooms arrive.
        if(roomList.size() <= 0){
            familyNameText.setVisibility(View.GONE);
        }
        familyNameText.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // For example the full-width "ＡＢ" becomes "AB" and then "A B".
        familyNameText.setText(spaceOutLetters(toHalfWidth(familyName)));
        adapter.setOnItemClickListener(this);
        updateGradeStyle();
    }


    /**
     * The room list travels as a JSON string and the current room as a Parcelable; onCreate reads
     * both back.
     */
    public static FamilyLiveListFragment newInstance(ArrayList<LiveModel> roomList, String name, LiveModel curLiveModel, String familyLevel) {
        String json = JsonUtil.toJson(roomList);
        FamilyLiveListFragment fragment = new FamilyLiveListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_POSITION, json);
        args.putString(KEY_NAME, name);
        args.putString(KEY_FAMILY_LEVEL, familyLevel);
        args.putParcelable(KEY_LIVE_MODEL, curLiveModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the fields keep their defaults: an empty list and a null name,
            // level and room.
            roomList = JsonUtil.fromJson(bundle.getString(KEY_POSITION), new TypeToken<ArrayList<LiveModel>>() {
            }.getType());
            familyName = bundle.getString(KEY_NAME);
            familyLevel = bundle.getString(KEY_FAMILY_LEVEL);
            liveModel = bundle.getParcelable(KEY_LIVE_MODEL);
        }

    }

    /**
     * Updates a fragment already in use. For a non-empty list the tab is shown with the new name,
     * and if setViewData has already built an adapter a fresh one replaces it; an empty list only
     * hides the tab. The level field is stored last, but the new adapter gets the parameter
     * directly, and updateGradeStyle then reads the field.
     */
    public void updateData(ArrayList<LiveModel> roomModels, String name, LiveModel curLiveModel, String familyLevel, boolean animation) {
        roomList = roomModels;
        liveModel = curLiveModel;
        familyName = name;
        if (roomList.size() > 0) {
            if (familyNameText != null) {
                familyNameText.setVisibility(View.VISIBLE);
                familyNameText.setText(spaceOutLetters(toHalfWidth(familyName)));
                familyNameText.invalidate();
            }

            if (adapter != null) {
                adapter = new FamilyListAdapter(R.layout.item_family_list, roomList, liveModel.getHost().getUid(), familyLevel);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (familyNameText != null) {
                familyNameText.setVisibility(View.GONE);
            }
        }
        this.familyLevel = familyLevel;
        updateGradeStyle();
    }

    /**
     * Puts a space after each ASCII letter, then trims the trailing one: "Ab1c" becomes "A b 1c".
     */
    public static String spaceOutLetters(String text) {
        return text.replaceAll("([a-zA-Z]{1})", "$1 ").trim();
    }

    /**
     * Full-width characters 65281 to 65374 are moved down by 65248 to 33 to 126, so 'Ａ' (65313)
     * becomes 'A' (65). The input must not be null.
     */
    public String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32; // 全角空格
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248); // 其他全角字符
            }
        }
        return new String(c);
    }

    /**
     * Resource 0 removes the tab's background; the next updateGradeStyle call sets it again.
     */
    public void clearBackground() {
        if (familyNameText != null) {
            familyNameText.setBackgroundResource(0);
        }
    }

    /**
     * Levels "A", "B" and "C" each get their own background; an empty, null or any other level
     * shares the common style. A and B use white text.
     */
    private void updateGradeStyle() {
        if(TextUtils.isEmpty(familyLevel)){
            familyNameText.setBackgroundResource(R.drawable.room_bg_family_fag_grade_common);
            familyNameText.setTextColor(Color.parseColor("#FFFFF7E5"));
        }else {
            if(familyLevel.equals("A")){
                familyNameText.setTextColor(Color.parseColor("#FFFFFFFF"));
                familyNameText.setBackgroundResource(R.drawable.room_bg_family_fag_grade_a);
            }else if(familyLevel.equals("B")){
                familyNameText.setTextColor(Color.parseColor("#FFFFFFFF"));
                familyNameText.setBackgroundResource(R.drawable.room_bg_family_fag_grade_b);
            }else if(familyLevel.equals("C")){
                familyNameText.setTextColor(Color.parseColor("#FF835A00"));
                familyNameText.setBackgroundResource(R.drawable.room_bg_family_fag_grade_c);
            }else {
                familyNameText.setBackgroundResource(R.drawable.room_bg_family_fag_grade_common);
                familyNameText.setTextColor(Color.parseColor("#FFFFF7E5"));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The name tab opens the list; the overlay layout closes it.
        int id = v.getId();
        if (id == R.id.tvFamilyName) {
            expandFamilyList();
        } else if (id == R.id.layout) {
            hideFamilyList();
        }
    }


    /**
     * recyclerView is only set in initView, so this does nothing before the view exists. The host
     * listener hears of the hide after the views change.
     */
    public void hideFamilyList() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            recyclerView.startAnimation(exitAnimation);
            hideNameAnimator.start();
            contentLayout.setVisibility(View.GONE);
            if (roomListener != null) {
                roomListener.onFamilyListHidden();
            }
        }
    }

    /**
     * showListener is told before the views change and roomListener after, so the host can prepare
     * before the list appears.
     */
    public void expandFamilyList() {
        if (isAdded()) {
            if (showListener != null) {
                showListener.showFamilyList();
            }
            recyclerView.setVisibility(View.VISIBLE);
            showNameAnimator.start();
            recyclerView.startAnimation(enterAnimation);
            contentLayout.setVisibility(View.VISIBLE);
            if (roomListener != null) {
                roomListener.onFamilyListShown();
            }
        }
    }

    /**
     * Unlike hideFamilyList it plays no list animation and makes no listener call, and it also
     * hides the root so the tab disappears; showRootLayout only restores the root.
     */
    public void hideFamilyPanel() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            hideNameAnimator.start();
            contentLayout.setVisibility(View.GONE);
        }
        if (familyRootLayout != null) {
            familyRootLayout.setVisibility(View.GONE);
        }
    }

    public void showRootLayout() {
        if (familyRootLayout != null) {
            familyRootLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (roomList != null) {
            roomList.clear();
        }
        removeFragment();
    }

    /**
     * Removes the fragment found under this tag; commitAllowingStateLoss lets the commit go
     * through even after the host's state has been saved.
     */
    private void removeFragment() {
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag("familyLiveListFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveModel liveModel = roomList.get(position);
        // Tapping the room already being watched does nothing, since rooms are compared by host
        // uid.
        if (!this.liveModel.getHost().getUid().equals(liveModel.getHost().getUid())) {
            viewModel.enterLive(liveModel);
        }
    }

    /**
     * Lets the host enter a chosen room and follow the list opening and closing.
     */
    public interface IFamilyEntenRoom {
        void onRoomSelected(LiveModel model);

        void onFamilyListShown();

        void onFamilyListHidden();
    }

    /**
     * Called before the list opens, ahead of any layout change.
     */
    public interface IShowFamilyListFragment {
        void showFamilyList();
    }

}
