/*
 * Shows a pager of emoticons of one kind and links them to a text field. newInstance stores the
 * kind, which onActivityCreated reads to build an EmoticonView over the pager and indicator row.
 * setEditText may come before or after that, because its binding is replayed there.
 */
package com.galmeto.emoji;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EmotionPickerFragment extends Fragment {

    private ViewPager viewPager;
    private String emotionKind;
    private EmoticonView emoticonView;
    private LinearLayout indicatorLayout;
    private boolean ready = false;

    /**
     * The kind goes into the arguments so it is still there when the fragment is re-created.
     */
    public static EmotionPickerFragment newInstance(String emotionKind) {
        EmotionPickerFragment fragment = new EmotionPickerFragment();
        Bundle args = new Bundle();
        args.putString("emotion_kind", emotionKind);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_emotion_viewpager, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs the arguments set by newInstance; without them bundle is null.
        emotionKind = bundle.getString("emotion_kind");
        viewPager = getView().findViewById(R.id.viewPage);
        indicatorLayout = getView().findViewById(R.id.layout_face_image);
        emoticonView = new EmoticonView(getContext(),EmotionHelper.getInstance().getFaces(emotionKind), viewPager,indicatorLayout);
        // Replays the last setEditText call, so a field passed before the view existed, or before
        // it was rebuilt, still gets bound.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }
    private Runnable pendingAction;
    public void setEditText(final EditText editText) {
        if (emoticonView != null) {
            emoticonView.setEditText(editText);
            emoticonView.refresh();
        }
        // Kept even when bound at once above, so a later onActivityCreated binds the same field
        // again.
        pendingAction = new Runnable() {
            @Override
            public void run() {
                if (emoticonView != null) {
                    emoticonView.setEditText(editText);
                    emoticonView.refresh();
                }
            }
        };
    }


}
