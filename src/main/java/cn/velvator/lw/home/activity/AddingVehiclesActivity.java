/*
 * Adds a vehicle by serial number, which the user can type or fill by scanning a QR code. Tapping
 * the code icon first checks the camera permission; once it is held, now or after the request,
 * CaptureActivity is started for a result. A scan that returns RESULT_CODE_QR_SCAN puts its
 * "result" extra into the serial field and shows it in a toast. The confirm button only gets a
 * drawn shadow here.
 */
package cn.velvator.lw.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvator.lw.R;
import cn.velvator.lw.widget.shadow.CrazyShadow;
import cn.velvator.lw.zxing.app.CaptureActivity;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;

//添加车辆
public class AddingVehiclesActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private ImageView mIvCode;
    private TextView mTvDetermine;
    private EditText mEtCarSerialNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adding_vehicles;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        mEtCarSerialNumber = (EditText) findViewById(R.id.et_car_serial_number);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mIvCode);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.add_vehicle);
        mTvTopRight.setText(R.string.help);
        // Radius and corner come from dimension resources, so they follow screen density; shadow
        // and background share one color resource.
        new CrazyShadow.Builder()
                .setContext(this)
                //设置阴影效果
                .setDirection(2048)
                //设置阴影圆角值
                .setShadowRadius(getResources().getDimension(R.dimen.dim10))
                //设置矩形圆角
                .setCorner(getResources().getDimension(R.dimen.dim6))
                //设置背景颜色
                .setBackground(getResources().getColor(R.color.background))
                //设置图形颜色
                .setBaseShadowColor(getResources().getColor(R.color.background))
                //设置Shadow样式
                .setImpl("drawer")
                //切记最后调用action
                .action(mTvDetermine);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left://返回上一页面
                finish();
                break;
            case R.id.iv_code://扫描二维码
                // With the permission already held the scanner opens at once; otherwise the
                // request outcome decides, and denial only shows a toast.
                if (PermissionsUtil.hasPermission(AddingVehiclesActivity.this, Manifest.permission.CAMERA)) {
                    setCode();
                } else {
                    PermissionsUtil.requestPermission(AddingVehiclesActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            //用户同意使用权限
                            setCode();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            //用户拒绝使用权限
                            WinToast.toast(AddingVehiclesActivity.this, "权限被拒绝!");
                        }
                    }, new String[]{Manifest.permission.CAMERA});
                }
                break;
        }
    }

    /**
     * Request code that links startActivityForResult in setCode to the matching case in
     * onActivityResult.
     */
    private static final int REQUEST_QRCODE = 1;

    private void setCode() {
        Intent intent1 = new Intent(AddingVehiclesActivity.this, CaptureActivity.class);
        startActivityForResult(intent1, REQUEST_QRCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and a result code other than RESULT_CODE_QR_SCAN leaves
        // the field unchanged.
        switch (requestCode) {
            case REQUEST_QRCODE://二维码扫描跳转界面
                if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN)//二维码扫描成功
                {
                    //获取到扫描结果
                    String result = data.getStringExtra("result");
                    // The scanned text is echoed in a toast, then written to the serial-number
                    // field, replacing whatever was typed.
                    Toast.makeText(AddingVehiclesActivity.this, "二维码:" + result, Toast.LENGTH_SHORT).show();
                    mEtCarSerialNumber.setText(result);
                }
                break;
        }
    }
}
