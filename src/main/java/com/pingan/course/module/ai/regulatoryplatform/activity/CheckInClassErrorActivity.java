/*
 * Shows an error screen for a failed class check-in, built from a card id and a training id that
 * start() passes as intent extras. onCreate reads both ids, then initViews formats them into the
 * tips text and attaches a click listener, built with this activity, to the back icon. Pressing
 * the back key sends code -1 and the same formatted tips text, with an empty third argument, to
 * the registered regulatory listener if one is set, and then the activity closes. The static
 * getters give other classes read access to the two private ids.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.base.activity.BaseActivity;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

public class CheckInClassErrorActivity extends BaseActivity {

    private String cardId;
    private String trainingId;
    private TextView tipsView;
    private ImageView backIcon;

    public static String getCardId(CheckInClassErrorActivity activity) {
        return activity.cardId;
    }

    public static String getTrainingId(CheckInClassErrorActivity activity) {
        return activity.trainingId;
    }

    /**
     * setContentView must run before initViews, because initViews looks up its views in this
     * layout. On a fresh start both ids come from the intent; on re-creation cardId comes from the
     * saved bundle.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zn_sdk_activity_check_in_class_error);
        if (savedInstanceState == null) {
            cardId = getIntent().getStringExtra("cardId");
            trainingId = getIntent().getStringExtra("trainingId");
        } else {
            cardId = savedInstanceState.getString("cardId");
            trainingId = getIntent().getStringExtra("trainingId");
        }
        initViews();
    }

    /**
     * Stores the ids under the same keys that start() uses for the intent extras.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putString("cardId", cardId);
        outState.putString("trainingId", trainingId);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R.id.zn_sdk_tips_tv);
        backIcon = (ImageView) findViewById(R.id.zn_sdk_title_left_iv);
        backIcon.setImageResource(R.drawable.zn_sdk_ic_title_finish);
        // The tips string takes cardId and trainingId as its two format arguments, in that order.
        tipsView.setText(StringUtils.getString(R.string.zn_sdk_cerification_check_in_class_error_tips, cardId, trainingId));
        backIcon.setOnClickListener(new CheckInClassErrorClickListener(this));
    }

    /**
     * The listener is called before super.onBackPressed, so it is notified before the activity
     * finishes.
     */
    @Override public void onBackPressed() {
        if (RegulatoryManager.getInstance().getRegulatoryListener() != null) {
            RegulatoryManager.getInstance()
                .getRegulatoryListener()
                .callBack(-1,
                    StringUtils.getString(R.string.zn_sdk_cerification_check_in_class_error_tips, cardId, trainingId), "");
        }
        super.onBackPressed();
    }

    /**
     * Only the two string extras are set, so context must be able to start an activity as it is.
     */
    public static void start(Context context, String cardId, String trainingId) {
        Intent intent = new Intent(context, CheckInClassErrorActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("trainingId", trainingId);
        context.startActivity(intent);
    }
}
