/*
 * Lets the user choose whether a complaint is filed for themselves or through an agent, then opens
 * the matching complaint fragment. newInstance stores the accusation input in the arguments
 * bundle, readIntentData reads it back, and onClick passes it unchanged to whichever complaint
 * fragment is opened. When the fragment becomes visible inside an InfringeComplaintActivity, it
 * resets that activity's title.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.InfringeComplaintActivity;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.util.UgcSupportFragment;

import utils.ResourceUtils;

/**
 * @Description 接收类型选择
 */
public class AcceptorTypeSelectFragment extends UgcSupportFragment {
    /**
     * Stays null if the fragment has no arguments, and that null is then passed on to the next
     * fragment.
     */
    private InfringeVideoAccusationInput infringeInput;

    private View selfItem, agentItem;

    public static AcceptorTypeSelectFragment newInstance(InfringeVideoAccusationInput input) {
        AcceptorTypeSelectFragment fragment = new AcceptorTypeSelectFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in readIntentData.
        bundle.putSerializable("infringe_input", input);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.acceptor_type_fragment_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        infringeInput = (InfringeVideoAccusationInput) bundle.getSerializable("infringe_input");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        selfItem = findContentViewById(R.id.item_self);
        agentItem = findContentViewById(R.id.item_agent);
        selfItem.setOnClickListener(this);
        agentItem.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.item_self) {
            // Both choices pass request code 2, so the code alone does not show which choice was
            // made.
            startFragmentForResult(SelfComplaintFragment.newInstance(infringeInput), 2);
        } else if (id == R.id.item_agent) {
            startFragmentForResult(AgentComplaintFragment.newInstance(infringeInput), 2);
        }
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
        FragmentActivity activity = getActivity();
        // Any other host activity is left untouched, so the title is set only in the complaint
        // activity.
        if (activity instanceof InfringeComplaintActivity) {
            ((InfringeComplaintActivity)activity).setTitleText(ResourceUtils.getString(R.string.infringement_complaint));
        }
    }
}
