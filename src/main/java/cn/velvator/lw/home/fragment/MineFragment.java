/*
 * Shows the user's profile menu and opens a separate screen for whichever entry is tapped; it
 * loads no data of its own. initViews finds the avatar, nickname and menu rows, initListeners
 * points all their taps at this fragment, and onClick picks the target activity from the tapped
 * view's id. The avatar and nickname keep whatever the layout gives them, since nothing here sets
 * them.
 */
package cn.velvator.lw.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.ExchangeActivity;
import cn.velvator.lw.home.activity.FeedbackActivity;
import cn.velvator.lw.home.activity.MyAddressActivity;
import cn.velvator.lw.home.activity.MyMessageActivity;
import cn.velvator.lw.home.activity.SetFocusActivity;
import cn.velvator.lw.home.activity.VehicleManagementActivity;
import cn.velvator.lw.user.activity.PersonalDataActivity;
import cn.velvator.lw.user.activity.PostListActivity;

import com.lanrotro.baselibrary.base.BaseFragment;
import com.lanrotro.baselibrary.widget.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView mCivHead;
    private TextView mTvNick;
    private LinearLayout mLlPost;
    private LinearLayout mLlVehicleManagement;
    private LinearLayout mLlSetFocus;
    private LinearLayout mLlFeedback;
    private LinearLayout mLlExchange;
    private LinearLayout mLlPersonalData;
    private LinearLayout mLlMyAddress;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        mCivHead = (CircleImageView) findView(R.id.civ_head);
        mTvNick = (TextView) findView(R.id.tv_nick);
        mLlPost = (LinearLayout) findView(R.id.ll_post);
        mLlVehicleManagement = (LinearLayout) findView(R.id.ll_vehicle_management);
        mLlSetFocus = (LinearLayout) findView(R.id.ll_set_focus);
        mLlFeedback = (LinearLayout) findView(R.id.ll_feedback);
        mLlExchange = (LinearLayout) findView(R.id.ll_exchange);
        mLlPersonalData = (LinearLayout) findView(R.id.ll_personal_data);
        mLlMyAddress = (LinearLayout) findView(R.id.ll_my_address);
    }

    @Override
    protected void initListeners() {
        // The avatar and nickname both route to the same case in onClick, so either one opens the
        // personal data screen.
        mCivHead.setOnClickListener(this);
        mTvNick.setOnClickListener(this);
        mLlPost.setOnClickListener(this);
        mLlVehicleManagement.setOnClickListener(this);
        mLlSetFocus.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
        mLlExchange.setOnClickListener(this);
        mLlPersonalData.setOnClickListener(this);
        mLlMyAddress.setOnClickListener(this);
        mLlMyAddress.setOnClickListener(this);
    }

    /**
     * Nothing to load; the menu works from the layout and click handlers alone.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity and returns, so the fragment stays in place underneath the
        // new screen.
        switch (v.getId()) {
            // The avatar case falls through to the nickname case, so both ids share the one
            // startActivity call.
            case R.id.civ_head:                                                             //头像
            case R.id.tv_nick:                                                              //昵称
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));                //个人资料
                break;
            case R.id.ll_vehicle_management:                                                //车辆管理
                startActivity(new Intent(getActivity(), VehicleManagementActivity.class));
                break;
            case R.id.ll_exchange:                                                          //在线兑换
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
                break;
            // The ll_personal_data row leads to MyMessageActivity, the message list; the personal
            // data screen is reached only from the avatar or nickname.
            case R.id.ll_personal_data:                                                     //消息列表
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.ll_my_address:                                                        //我的地址
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.ll_set_focus:                                                         //设置
                startActivity(new Intent(getActivity(), SetFocusActivity.class));
                break;
            case R.id.ll_feedback:                                                          //意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.ll_post:                                                              //我的帖子
                startActivity(new Intent(getActivity(), PostListActivity.class));
                break;
            // Any id without a case, including views given this listener later, is ignored.
            default:
                break;
        }
    }

}
