/*
 * Shows the signed-in user's account, company and avatar on the mine screen and opens other
 * screens from its menu entries. Once the views are bound, initListeners writes the masked account
 * name from preferences and then calls showCurrentUser, which asks the bean factory's UserManager
 * for the current user to fill in the company name and load the avatar. viewClick maps each of the
 * five clickable ids to an activity, and only the common-sense entry passes arguments.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.ui.comm.WebviewActivity;
import com.calratro.iot.producter.ui.mine.EquipmentCloudFileActivity;
import com.calratro.iot.producter.ui.mine.NoticeActivity;
import com.calratro.iot.producter.ui.mine.SettingActivity;
import com.calratro.iot.producter.ui.mine.ShareActivity;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.UserVO;

import java.text.MessageFormat;

public class MineFragment extends BaseFragment {

    /**
     * This view is bound both as a field and as one of viewClick's click targets.
     */
    @BindView(R.id.tvEquipmentFile) TextView tvEquipmentFile;
    @BindView(R.id.imgHeadSculpture) ImageView ivHeadSculpture;
    @BindView(R.id.tvCompany) TextView tvCompany;
    @BindView(R.id.tvAccount) TextView tvAccount;

    /**
     * 创建实例
     */
    public static MineFragment newInstance(Bundle args) {
        // Arguments go on before the fragment is added, because Android rejects setArguments once
        // the fragment's state has been saved.
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This writes to tvAccount directly, so it depends on the views already being bound; a missing
     * accName preference falls back to an empty string before masking.
     */
    @Override
    public void initListeners() {
        // 显示脱敏后的账号
        tvAccount.setText(MessageFormat.format("账号：{0}", CharacterUtil.convertToMasks(getPreferUtil().getString("accName", ""))));
        showCurrentUser();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick({ R.id.tvEquipmentFile, R.id.tvNotice, R.id.tvCommonSense, R.id.tvSetting, R.id.tvShare, })
    /**
     * 视图onClick事件
     */
    public void viewClick(View view) {
        // Only the five ids in the @OnClick list reach this switch, so the default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.tvEquipmentFile:
                navigateTo(getContext(), EquipmentCloudFileActivity.class, null);
                break;
            case R.id.tvNotice:
                navigateTo(getContext(), NoticeActivity.class, null);
                break;
            case R.id.tvCommonSense:
                // The web screen receives its page address, a title taken from the string
                // resources and key_hidden_title set to true, under these three keys.
                Bundle args = new Bundle();
                args.putString("key_url", "http://web.example/");
                args.putString("key_title", getResources().getString(R.string.mine_item_title_business_sense));
                args.putBoolean("key_hidden_title", true);
                navigateTo(getContext(), WebviewActivity.class, args);
                break;
            case R.id.tvSetting:
                navigateTo(getContext(), SettingActivity.class, null);
                break;
            case R.id.tvShare:
                navigateTo(getContext(), ShareActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 显示当前用户的公司名称和头像
     */
    private void showCurrentUser() {
        // getCurrentUser may return null, so each use below passes an empty string instead of
        // reading the user's fields.
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        // The null check protects against running before binding or after unbind has cleared the
        // view.
        if (tvCompany != null) {
            tvCompany.setText(userVO == null ? "" : userVO.getOrgName());
        }
        this.loadHeadSculpture(userVO == null ? "" : userVO.getLogoPath());
    }

    /**
     * 加载头像
     */
    private void loadHeadSculpture(String url) {
        if (ivHeadSculpture == null) return;
        // Glide ties this request to the fragment's lifecycle and shows the default head drawable
        // while loading and on failure. It crops the image to a circle and caches both the source
        // data and the transformed result on disk.
        Glide.with(this)
                .asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.img_me_default_head))
                .apply(RequestOptions.errorOf(R.drawable.img_me_default_head))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.circleCropTransform())
                .load(url)
                .into(ivHeadSculpture);
    }
}
