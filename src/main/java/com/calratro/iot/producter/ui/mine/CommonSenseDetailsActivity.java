/*
 * Shows one common-sense article passed in through the intent extra "extra_data". initData reads
 * the CommonSenseVO, then fills the title, formatted creation time, author and rich-text body. The
 * same key keeps the article across instance-state save and restore, so CommonSenseVO has to be
 * Serializable for putSerializable to accept it.
 */
package com.calratro.iot.producter.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.vo.CommonSenseVO;
import com.calratro.iot.widget.richtext.RichText;

public class CommonSenseDetailsActivity extends BaseActivity {

    private CommonSenseVO commonSense;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvCreateUser)
    TextView tvCreateUser;
    @BindView(R.id.rtvContent)
    RichText rtvContent;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The article is skipped when none was loaded, so a saved Bundle may lack the key, which
        // is why the restore side checks containsKey first.
        if (commonSense != null) {
            outState.putSerializable("extra_data", commonSense);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            commonSense = (CommonSenseVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The screen needs the article ("extra_data") to proceed and closes itself otherwise.
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            if (getIntent().hasExtra("extra_data")) {
                commonSense = (CommonSenseVO) getIntent().getSerializableExtra("extra_data");
            }
            tvName.setText(commonSense.getName());
            // This stays null when the article has no creation time or formatting throws, and the
            // time view then gets null text, which shows as empty.
            String createTime = null;
            if (commonSense.getCreateTime() != null) {
                try {
                    createTime = DateUtil.dateFormat.format(commonSense.getCreateTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvCreateTime.setText(createTime);
            tvCreateUser.setText(commonSense.getCreateUser());
            // The raw content string goes to the RichText view for rendering; the list screen
            // extracts image URLs from this same content.
            rtvContent.setRichText(commonSense.getContent());

        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_common_sense_details;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
