/*
 * Edits a shipping address and returns it to the caller. onCreate fills the name, phone and detail
 * fields from an optional "address" Serializable extra. Tapping the city field opens
 * CityChooseActivity with request code 1002, and onActivityResult copies the chosen province, city
 * and district names and codes into the held Address. Save checks the inputs in a fixed order and
 * posts them with the region codes through the order model. On success it returns a new Address
 * carrying the server id as the "address" result extra, then closes.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.OrderModel;
import com.valrelio.wawaji.model.bean.Address;
import com.valrelio.wawaji.model.bean.ProvinceResult;
import com.valrelio.wawaji.model.remote.ShipModelImpl;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.ClickUtils;
import com.zlc.library.http.HttpCallback;

/**
 * activity_address
 */
public class AddressActivity extends BaseActivity {
  @BindView(R.id.name)
  EditText mNameTv;
  @BindView(R.id.phone)
  EditText mPhoneTv;
  @BindView(R.id.address)
  EditText mAddressTv;
  @BindView(R.id.city)
  TextView mCityTv;

  /**
   * Remote order model whose addAddress call reports back through an HttpCallback with the new
   * address id as a String.
   */
  private final OrderModel addressService = new ShipModelImpl();

  /**
   * Address being edited. It is never null after onCreate, and its region codes are written only
   * when a city pick returns.
   */
  private Address address;
  /**
   * Region picked in CityChooseActivity during this session. It stays null until a pick returns,
   * so save refuses to submit even when an existing address was passed in.
   */
  private ProvinceResult provinceResult;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address);
    ButterKnife.bind(this);

    address = (Address) getIntent().getSerializableExtra("address");
    // With no extra, a blank Address is used, so the setter calls in onActivityResult always have
    // an object to write into.
    if (address == null) {
      address = new Address();
    } else {
      mNameTv.setText(address.getName());
      mPhoneTv.setText(address.getMobile());
      mAddressTv.setText(address.getAddress());
    }
  }

  @OnClick(R.id.city) public void city(View view) {
    ClickUtils.throttle(view);
    Intent intent = new Intent(this, CityChooseActivity.class);
    startActivityForResultWithAnim(intent, 1002);
  }

  @OnClick(R.id.save) public void save(View view) {
    ClickUtils.throttle(view);
    String name = mNameTv.getText().toString();
    String phone = mPhoneTv.getText().toString();
    String detail = mAddressTv.getText().toString();
    // Only the first failing check shows a toast. For example, an empty name with no city picked
    // shows just the name message.
    if (TextUtils.isEmpty(name)) {
      Toast.makeText(this, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
    } else if (!AppUtils.isNotEmpty(phone)) {
      Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
    } else if (provinceResult == null) {
      Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(detail)) {
      Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
    } else {
      // Region codes are read from the Address fields set in onActivityResult, not from
      // provinceResult directly.
      submitAddress(name, phone, detail, address.getProvinceId(), address.getCityId(),
          address.getDistrictId());
    }
  }

  private void submitAddress(final String name, final String phone, final String detail,
      final String provinceId, final String cityId, final String districtId) {
    // The loading indicator is hidden again in both callback branches.
    showLoading();
    addressService.addAddress(name, phone, detail, provinceId, cityId, districtId,
        new HttpCallback<String>() {
          @Override public void onSuccess(String id) {
            hideLoading();
            // The returned Address combines the name, phone and detail captured when save was
            // tapped with the region names from provinceResult.
            final Address address = new Address(name, phone, detail, provinceResult.provinceName,
                provinceResult.cityName, provinceResult.districtName);
            address.setId(id);
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            closeWithAnim();
          }

          @Override public void onFailure(Exception e) {
            hideLoading();
            Toast.makeText(AddressActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return for request code 1002 is handled. A cancelled pick leaves the
    // earlier region and provinceResult unchanged.
    if (resultCode == RESULT_OK && requestCode == 1002) {
      provinceResult = (ProvinceResult) data.getSerializableExtra("provinceResult");
      address.setProvinceId(provinceResult.provinceZipcode);
      address.setProvince(provinceResult.provinceName);
      address.setCityId(provinceResult.cityZipcode);
      address.setCity(provinceResult.cityName);
      address.setDistrictId(provinceResult.districtZipcode);
      address.setDistrict(provinceResult.districtName);
      mCityTv.setText(address.getCityName());
    }
  }
}
