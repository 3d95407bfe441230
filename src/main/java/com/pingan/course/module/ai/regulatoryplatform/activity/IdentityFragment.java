/*
 * Shows the user's name and ID number from RegulatoryManager beside an avatar fetched from the
 * server, and lets the user confirm before face recognition. Once the host activity exists, the
 * fragment binds its views, reads the training id from its arguments and requests the real-name
 * image as Base64. The request goes through a RealnameImgSubscriber built with this fragment, and
 * the static setAvatar lets outside code pass a Base64 string in. Confirm starts
 * RegulatoryFaceIdentityActivity from the host with request code 5, and the title back button
 * reports a cancel to the ResultCallback and then closes.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.viewclicklock.ViewClickLock;
import com.pingan.common.ui.imgload.impl.glide.transformation.GlideCircleTransform;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;
import com.pingan.course.module.ai.regulatoryplatform.api.GetRealnameImgBase64Api;
import com.pingan.jar.utils.Base64;

public class IdentityFragment extends RegulatoryBaseTitleFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView confirmView;
    private TextView tipsView;
    private String trainingId;
    /**
     * The listener is set only by newInstance and is not kept in the arguments. A fragment that
     * the system re-creates from its arguments alone therefore has a null listener, which
     * onTitleClick checks for.
     */
    private ResultCallback listener;

    /**
     * The view is inflated with no parent, because the base class adds it under its own title bar
     * container.
     */
    @Override public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.zn_sdk_fragment_identity, null);
    }

    public static RegulatoryBaseTitleFragment newInstance(String trainingId, ResultCallback listener) {
        Bundle args = new Bundle();
        args.putString("trainingId", trainingId);
        IdentityFragment fragment = new IdentityFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * bindViews must run first so that avatarView exists before any image arrives. loadRealnameImg
     * also sets trainingId, which onClick later puts into the intent.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        loadRealnameImg();
        bindListeners();
    }

    private void bindViews() {
        avatarView = (ImageView) getView().findViewById(R.id.zn_sdk_user_iv);
        nameView = (TextView) getView().findViewById(R.id.zn_sdk_name_tv);
        idView = (TextView) getView().findViewById(R.id.zn_sdk_id_tv);
        confirmView = (TextView) getView().findViewById(R.id.zn_sdk_confirm_tv);
        tipsView = (TextView) getView().findViewById(R.id.zn_sdk_identity_tips_tv);
        nameView.setText(RegulatoryManager.getInstance().getUserName());
        idView.setText(RegulatoryManager.getInstance().getCardId());
        // The label is wrapped in a dark grey font tag and followed by a space and the plain tips
        // text, and Html.fromHtml turns this into styled text.
        tipsView.setText(Html.fromHtml("<font color=\"#333333\">" + StringUtils.getString(R.string.zn_sdk_cerification_ver_to_study_tips_label)+ "</font> " + StringUtils.getString(R.string.zn_sdk_cerification_ver_to_study_tips)));
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
    }

    private void loadRealnameImg() {
        // Without arguments, trainingId stays null and the request is still sent with null. A
        // missing key yields an empty string instead.
        if (getArguments() != null) {
            trainingId = getArguments().getString("trainingId", "");
        }
        ZNApiExecutor.execute(new GetRealnameImgBase64Api(trainingId).build(),
            new RealnameImgSubscriber(this), this);
    }

    public static void setAvatar(IdentityFragment identityFragment, String base64) {
        identityFragment.loadAvatar(base64);
    }

    /**
     * An empty string or a null decode result returns without doing anything. Decode and load
     * exceptions are caught and printed, so bad input leaves avatarView as it was.
     */
    private void loadAvatar(String base64) {
        if(StringUtils.isEmpty(base64)) {
            return ;
        }
        try {
            byte[] decodeBytes = Base64.decode(base64, 0);
            if(decodeBytes == null) {
                return ;
            }
            // Memory and disk caching are both turned off, so each call loads these exact bytes
            // rather than an earlier cached image, and GlideCircleTransform is applied before the
            // image goes into avatarView.
            RequestBuilder chain =
                Glide.with(getContext()).load(decodeBytes);
            chain.skipMemoryCache(true);
            chain.diskCacheStrategy(DiskCacheStrategy.NONE);
            chain.transform(new GlideCircleTransform(getContext()));
            chain.into(avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent carries verify_type 7 and the training id under the key trainId. It is started
     * through getActivity() with request code 5, so the result reaches the host activity's
     * onActivityResult and not this fragment.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        ViewClickLock.target(getView().findViewById(id));
        if (R.id.zn_sdk_confirm_tv == id) {
            Intent intent = new Intent();
            intent.putExtra("verify_type", 7);
            Bundle bundle = new Bundle();
            bundle.putString("trainId", trainingId);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), RegulatoryFaceIdentityActivity.class);
            getActivity().startActivityForResult(intent, 5);
        }
    }

    /**
     * This replaces the base handler and reacts only to the back id. Other title buttons do
     * nothing here, and on back the cancel is reported before the fragment finishes.
     */
    @Override public void onTitleClick(View v) {
        int id = v.getId();
        ViewClickLock.target(getView().findViewById(id));
        if (id == R.id.zn_sdk_header_back) {
            if (listener != null) {
                listener.onCancel();
            }
            finish();
        }
    }
}
