/*
 * Lets the user drill down from province to city to district in a single ListView, then returns
 * the choice. onCreate reads the bundled city.json asset on a background thread and parses its
 * root.province array with Gson into Province objects. It then posts that list to the main thread
 * for display. Each item click checks which adapter the list holds to tell the level, records that
 * level's name and zipcode in a shared ProvinceResult, and swaps in the next level's adapter. A
 * district click puts the ProvinceResult in the result Intent under "provinceResult" and closes.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.AddressCityAdapter;
import com.valrelio.wawaji.adapter.AddressDistrictAdapter;
import com.valrelio.wawaji.adapter.AddressProvinceAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.bean.Province;
import com.valrelio.wawaji.model.bean.ProvinceResult;
import com.valrelio.wawaji.utils.LogUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  @BindView(R.id.listView)
  ListView listView;

  /**
   * This Handler is tied to the main looper, so the parsed list is applied to the ListView on the
   * UI thread rather than the reader thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Filled in across three clicks, one level per click, and sent whole as the result extra.
   */
  private final ProvinceResult provinceResult = new ProvinceResult();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_city_choose);
    ButterKnife.bind(this);

    listView.setOnItemClickListener(this);

    new Thread(new Runnable() {
      @Override public void run() {
        try {
          final List<Province> data = readProvinces();
          mainHandler.post(new Runnable() {
            @Override public void run() {
              showProvinces(data);
            }
          });
        } catch (Exception e) {
          // A read or parse failure is only printed, and the list then keeps no adapter.
          e.printStackTrace();
        }
      }
    }).start();
  }

  private void showProvinces(List<Province> provinces) {
    AddressProvinceAdapter provinceAdapter = new AddressProvinceAdapter(this, provinces);
    listView.setAdapter(provinceAdapter);
  }

  private List<Province> readProvinces() throws IOException, JSONException {
    StringBuilder builder = new StringBuilder();
    AssetManager assetManager = getAssets();
    InputStream inputStream = assetManager.open("city.json");
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    try {
      // Lines are read until readLine returns null or a line is empty, and each is trimmed before
      // being joined into one JSON string.
      while (true) {
        String line = bufferedReader.readLine();
        if (TextUtils.isEmpty(line)) {
          break;
        }
        builder.append(line.trim());
      }
    } finally {
      // Closing the BufferedReader in finally also closes the asset stream it wraps.
      bufferedReader.close();
    }
    LogUtil2.debug(builder.toString());
    JSONObject rootJson = new JSONObject(builder.toString());
    // optJSONObject and optJSONArray return null for a missing key, so a file without root or
    // province ends in a NullPointerException, which the caller's catch prints.
    JSONObject rootJsonItem = rootJson.optJSONObject("root");
    JSONArray provinceArray = rootJsonItem.optJSONArray("province");

    String provinceArrayStr = provinceArray.toString();
    Gson gson = new Gson();
    // The anonymous TypeToken keeps the generic List<Province> type, which Gson needs to build
    // Province elements rather than plain maps.
    List<Province> provinces =
        gson.fromJson(provinceArrayStr, new TypeToken<List<Province>>() {
        }.getType());
    return provinces;
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The current adapter's type tells which level was clicked. For example, a click while the
    // city adapter is shown stores that city and then lists its districts.
    Adapter adapter = parent.getAdapter();
    if (adapter instanceof AddressProvinceAdapter) {
      Province province = (Province) parent.getItemAtPosition(position);
      provinceResult.provinceName = province.name;
      provinceResult.provinceZipcode = province.zipcode;
      List<Province.City> cities = province.city;
      AddressCityAdapter cityAdapter = new AddressCityAdapter(this, cities);
      listView.setAdapter(cityAdapter);
    } else if (adapter instanceof AddressCityAdapter) {
      Province.City city = (Province.City) parent.getItemAtPosition(position);
      provinceResult.cityName = city.name;
      provinceResult.cityZipcode = city.zipcode;
      List<Province.District> districtList = city.district;
      AddressDistrictAdapter districtAdapter = new AddressDistrictAdapter(this, districtList);
      listView.setAdapter(districtAdapter);
    } else if (adapter instanceof AddressDistrictAdapter) {
      Province.District district = (Province.District) parent.getItemAtPosition(position);
      provinceResult.districtName = district.name;
      provinceResult.districtZipcode = district.zipcode;

      Intent intent = new Intent();
      intent.putExtra("provinceResult", provinceResult);
      setResult(RESULT_OK, intent);
      closeWithAnim();
    }
  }
}
