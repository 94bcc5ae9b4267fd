/*
 * Shows one room's conversation list inside a dialog. newInstance stores the room id in the
 * arguments, and init reads it back, obtains an IConversationProvider from PRouter by path, and
 * adds the provider's fragment into the fmChatRoot container through the child fragment manager.
 * On dismiss it asks a provider looked up again to refresh messages before the base dismissal
 * runs.
 */
package com.galmeto.live.room;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.quararen.prouter.PRouter;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.live.R;

import org.jetbrains.annotations.NotNull;

public class RoomPrivateChatFragment extends BaseDialogFragment implements View.OnClickListener {

    String roomId;
    View rootView;
    private FrameLayout chatRoot;

    public static RoomPrivateChatFragment newInstance(String roomId) {
        RoomPrivateChatFragment dialogFragment = new RoomPrivateChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_room_private;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        // Depends on the arguments set by newInstance; creating the fragment without them makes
        // getArguments() return null here.
        roomId = getArguments().getString("roomId");
        rootView = this.getView();


        chatRoot = rootView.findViewById(R.id.fmChatRoot);
        IConversationProvider provider = (IConversationProvider) PRouter.getObject("/message/conversation_fragment");
        Fragment f = provider.requestConverListFragment(roomId);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Adds the transaction to the child back stack under an empty name.
        ft.addToBackStack("");
        ft.add(R.id.fmChatRoot, f).show(f);
        // commitAllowingStateLoss lets the add go through even after state has been saved, so the
        // hosted fragment may not be restored afterwards.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // Looks the provider up again rather than keeping the one from init.
        IConversationProvider provider = (IConversationProvider) PRouter.getObject("/message/conversation_fragment");
        provider.refreshMessage();
        super.onDismiss(dialog);
    }
}
