/*
 * Shows a read-only preview of an infringement complaint before it is submitted. newInstance
 * stores the complaint input in the fragment arguments, readIntentData reads it back into
 * accusationInput, and initContentView then fills the text fields and adds one rounded image row
 * per screenshot URL. initContentView reads accusationInput directly, so it relies on
 * readIntentData having run first with arguments built by newInstance. The next-step button opens
 * ComplaintSubmitFragment with the same input object, and becoming visible sets the host
 * activity's title.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.accusation.InfringeComplaintActivity;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.util.UgcSupportFragment;

import appinfo.AppInfo2;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

import provider.ContextProvider;
import imageloader.ImageLoadManager;

import java.util.List;

import listener.OnViewClickListener;

/**
 * 转达信预览
 */
public class TransferPreviewFragment extends UgcSupportFragment {
    //投诉人
    private TextView complainantTv;
    //被投诉人账号
    private TextView accountTv;
    //被投诉视频
    private TextView videoTv;
    //侵权类型
    private TextView infringementTypeTv;
    //投诉描述
    private TextView descTv;
    //截图凭证
    private LinearLayout descCoversLayout;

    /**
     * Complaint data from the arguments; it fills the preview views and is passed on unchanged to
     * the submit step.
     */
    private InfringeVideoAccusationInput accusationInput;

    /**
     * The key "infringe_input" must match the one readIntentData reads, or the preview gets no
     * data.
     */
    public static TransferPreviewFragment newInstance(InfringeVideoAccusationInput accusationInput) {
        TransferPreviewFragment fragment = new TransferPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infringe_input", accusationInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_preview_transfer_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        // Without arguments this returns early and leaves accusationInput null.
        if (bundle == null) {
            return;
        }
        accusationInput = (InfringeVideoAccusationInput) bundle.getSerializable("infringe_input");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        complainantTv = findContentViewById(R.id.complainant_tv);
        ViewUtils.setupDivider(findContentViewById(R.id.v_divider));
        accountTv = findContentViewById(R.id.complaint_account_tv);
        videoTv = findContentViewById(R.id.complaint_video_tv);
        infringementTypeTv = findContentViewById(R.id.complaint_infringement_type_tv);
        descTv = findContentViewById(R.id.complaint_desc_tv);
        descCoversLayout = findContentViewById(R.id.desc_covers);

        findContentViewById(R.id.next_step).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Passes the same input object on, with request code 2, so the submit step gets
                // exactly what was previewed.
                startFragmentForResult(ComplaintSubmitFragment.newInstance(accusationInput), 2);
            }
        });

        ((TextView) findContentViewById(R.id.text_title)).setText(ResourceUtils.getString(R.string.transfer_preview_text, AppInfo2.getAppName()));
        ((TextView) findContentViewById(R.id.complaint_desc)).setText(ResourceUtils.getString(R.string.complaint_desc_text, AppInfo2.getAppName()));
        // Each field is read from accusationInput without a null check, so the arguments must
        // carry an input object.
        complainantTv.setText(accusationInput.rightSubjectName);
        accountTv.setText(accusationInput.accusedNickname);
        videoTv.setText(accusationInput.title);
        // The stored int is turned into a display label; unknown codes show as an empty string.
        infringementTypeTv.setText(infringementTypeName(accusationInput.infringementType));
        descTv.setText(accusationInput.textEvidence);

        ContextProvider contextProvider = new ContextProvider(this);
        // imageEvidences holds a JSON array of image URLs; a null or empty list adds no rows.
        List<String> imageList = JsonUtils.jsonToList(accusationInput.imageEvidences, String.class);
        if (!ListUtils.isEmpty(imageList)) {
            for (int j = 0; j < imageList.size(); j++) {
                // Inflated with no parent, so the row's root gets the layout params set below
                // rather than ones from the XML.
                View imageItem = LayoutInflater.from(getContext()).inflate(R.layout.accusation_complaint_desc_img_item,null);
                ImageView descImg = imageItem.findViewById(R.id.desc_img_item);
                ImageLoadManager.getInstance().loadImage(getContext(), contextProvider, imageList.get(j), descImg);
                // Rounds the row's corners with a 5dp radius; setClipToOutline below is what makes
                // the image content follow that shape.
                imageItem.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(5.0F));
                    }
                });
                imageItem.setClipToOutline(true);

                // Each row fills the width and gets a 6dp end margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginEnd(ResourceUtils.dp2px(6.0F));
                imageItem.setLayoutParams(layoutParams);
                // Adding at the current child count appends, so rows keep the order of the URL
                // list.
                descCoversLayout.addView(imageItem, descCoversLayout.getChildCount());
            }
        }
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
        FragmentActivity fragmentActivity = getActivity();
        // The title is only set when the host is InfringeComplaintActivity; any other host is left
        // unchanged.
        if (fragmentActivity instanceof InfringeComplaintActivity) {
            ((InfringeComplaintActivity) fragmentActivity).setTitleText(ResourceUtils.getString(R.string.transfer_preview));
        }
    }

    /**
     * Maps the codes 0 to 5 to their label strings; for example 3 gives the portrait label, while
     * 7 or -1 fall to default and return "".
     */
    private String infringementTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 0:
                typeName = ResourceUtils.getString(R.string.infringement_copyright);
                break;
            case 1:
                typeName = ResourceUtils.getString(R.string.infringement_trademark);
                break;
            case 2:
                typeName = ResourceUtils.getString(R.string.infringement_reputation);
                break;
            case 3:
                typeName = ResourceUtils.getString(R.string.infringement_portrait);
                break;
            case 4:
                typeName = ResourceUtils.getString(R.string.infringement_privacy);
                break;
            case 5:
                typeName = ResourceUtils.getString(R.string.infringement_patent);
                break;
            default:
                break;
        }
        return typeName;
    }
}
