/*
 * First step of the complaint flow, where the user picks what kind of infringement to report. Each
 * tappable item writes a numeric infringementType into the shared InfringeVideoAccusationInput
 * read from the arguments. The input is then handed to AcceptorTypeSelectFragment, started for a
 * result. While visible, the fragment also sets the host activity's title.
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
 * 选择侵权类型
 */
public class InfringeTypeSelectFragment extends UgcSupportFragment {
    /**
     * Read in readIntentData and left null if arguments are missing. onClick writes to it on every
     * tap.
     */
    private InfringeVideoAccusationInput accusationInput;

    private View copyrightItem;
    private View trademarkItem;
    private View reputationItem;
    private View portraitItem;
    private View privacyItem;
    private View patentItem;
    private View notSureItem;

    public static InfringeTypeSelectFragment newInstance(InfringeVideoAccusationInput infringeVideoAccusationInput) {
        InfringeTypeSelectFragment infringeTypeSelectFragment = new InfringeTypeSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infringe_input", infringeVideoAccusationInput);
        infringeTypeSelectFragment.setArguments(bundle);
        return infringeTypeSelectFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.infringe_type_fragment_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        accusationInput = (InfringeVideoAccusationInput) arguments.getSerializable("infringe_input");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        copyrightItem = findContentViewById(R.id.item_copyright);
        trademarkItem = findContentViewById(R.id.item_trademark);
        reputationItem = findContentViewById(R.id.item_reputation);
        portraitItem = findContentViewById(R.id.item_portrait);
        privacyItem = findContentViewById(R.id.item_privacy);
        patentItem = findContentViewById(R.id.item_patent);
        notSureItem = findContentViewById(R.id.item_not_sure);
        copyrightItem.setOnClickListener(this);
        trademarkItem.setOnClickListener(this);
        reputationItem.setOnClickListener(this);
        portraitItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        patentItem.setOnClickListener(this);
        notSureItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.item_copyright) {
            accusationInput.infringementType = 0;
        } else if (id == R.id.item_trademark) {
            accusationInput.infringementType = 1;
        } else if (id == R.id.item_reputation) {
            accusationInput.infringementType = 2;
        } else if (id == R.id.item_portrait) {
            accusationInput.infringementType = 3;
        } else if (id == R.id.item_privacy) {
            accusationInput.infringementType = 4;
        } else if (id == R.id.item_patent) {
            accusationInput.infringementType = 5;
        } else if (id == R.id.item_not_sure) {
            accusationInput.infringementType = 6;
        }
        // Runs on every click, even one whose id matches no item; in that case infringementType
        // keeps its previous value. Request code 2 identifies this step's result.
        startFragmentForResult(AcceptorTypeSelectFragment.newInstance(accusationInput), 2);
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
        FragmentActivity fragmentActivity = getActivity();
        // The cast is guarded, so under any other host activity the title is left unchanged.
        if (fragmentActivity instanceof InfringeComplaintActivity) {
            ((InfringeComplaintActivity) fragmentActivity).setTitleText(ResourceUtils.getString(R.string.infringement_type));
        }
    }
}
