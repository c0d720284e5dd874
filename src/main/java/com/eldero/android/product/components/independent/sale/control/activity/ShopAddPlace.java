/*
 * Lets a user add a new shipping address or edit an existing one for the shop. Address text comes
 * from edit fields. Province, city and district come from three cascading spinners filled by
 * OrderSubmitter.loadRegions, and all replies arrive on one Handler. In edit mode the saved region
 * codes serve as list positions to restore each spinner in turn, and isUpdate switches the
 * listeners from saved positions to the user's choices once the district is restored. Submitting
 * validates the fields and calls savePlace; the save reply, on the same handler, may update the
 * locally cached default address before the screen closes.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.DialogManager;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;
import com.eldero.android.product.components.independent.sale.model.entity.Region;
import com.eldero.android.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.product.components.independent.sale.model.service.OrderSubmitter;
import com.eldero.android.product.components.independent.sale.control.adapter.RegionSpinnerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城--新增/修改收货地址
 */
@ContentView(value = R.layout.sale_addplace)
public class ShopAddPlace extends BaseActivity {
    /**
     * Receives every asynchronous reply from saleService, both the region lists and the save
     * result; it is created in initListeners.
     */
    private Handler handler;
    private OrderSubmitter saleService;

    private String userId;
    /**
     * Intent extra; "longupdateplace" selects edit mode, and any other value, including null,
     * means adding a new address.
     */
    private String from;
    private String defaultName;
    /**
     * The "sale" preferences that cache the default address; they are written only after a
     * successful save.
     */
    private SharedPreferences prefs;
    /**
     * The address being edited; it is read only when from is "longupdateplace", so in add mode it
     * may be null.
     */
    private ShopPlaceEntity shopPlace;
    /**
     * name, phones, address and postcode are a snapshot of the form taken at submit time; the save
     * handler reuses them to cache the default address.
     */
    private String name;
    private String phones;
    /**
     * Currently chosen region names; each is empty until its spinner selects, and submit refuses
     * to save while any of them is empty.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;
    private String postcode;
    private String result;
    private String message;
    private UserInfo user;

    @ViewInject(value = R.id.e_name)
    private EditText nameEdit;
    @ViewInject(value = R.id.e_phones)
    private EditText phonesEdit;
    @ViewInject(value = R.id.e_place)
    private EditText addressEdit;
    @ViewInject(value = R.id.e_postcode)
    private EditText postcodeEdit;

    @ViewInject(value = R.id.top_text)
    private TextView titleText;

    @ViewInject(value = R.id.province)
    private Spinner provinceSpinner;
    @ViewInject(value = R.id.city)
    private Spinner citySpinner;
    @ViewInject(value = R.id.dc)
    private Spinner districtSpinner;

    /**
     * The current list behind each spinner; a list is replaced whenever the level above changes,
     * and the listeners index into it.
     */
    private ArrayList<Region> provinceList;
    private ArrayList<Region> cityList;
    private ArrayList<Region> districtList;

    private RegionSpinnerAdapter provinceAdapter, cityAdapter, districtAdapter;

    /**
     * Selected positions in the three lists, and also the values savePlace sends as region codes.
     * In edit mode the saved codes replace the starting values; otherwise each selection callback
     * replaces them.
     */
    private int s_provinceNum = 9, s_cityNum = 10, s_dcNum = 1;
    // 修改地址时先按已保存的省市区位置回显
    private boolean isUpdate = false;

    /**
     * initData must run before initViews, because initViews reads from and shopPlace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initListeners();
    }

    @Override
    public void initData() {
        UserInfoLoader userLoader = new UserInfoLoader(ShopAddPlace.this, null);
        user = userLoader.load();
        if (user != null) {
            userId = user.getUserId();
        }
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        shopPlace = (ShopPlaceEntity) intent.getSerializableExtra("saentity");
        prefs = getSharedPreferences("sale", Context.MODE_PRIVATE);
        defaultName = prefs.getString("defaultname", "");
    }

    /**
     * Resets the region names so submit can detect missing choices, and in edit mode fills the
     * form from shopPlace.
     */
    private void initViews() {
        provinceSpinner.setPrompt("请选择省");
        citySpinner.setPrompt("请选择市");
        districtSpinner.setPrompt("请选择区/县");
        provinceName = "";
        cityName = "";
        districtName = "";

        if ("longupdateplace".equals(from)) {
            nameEdit.setText(shopPlace.getName());
            phonesEdit.setText(shopPlace.getPhone());
            postcodeEdit.setText(shopPlace.getPostcode());
            addressEdit.setText(shopPlace.getDetailAddress());
            titleText.setText("修改收货地址");
            isUpdate = true;
            // The saved codes become spinner positions, so they must be decimal integers within
            // the size of the lists loaded later; for example, province code "3" restores the
            // fourth entry of provinceList.
            s_provinceNum = Integer.parseInt(shopPlace.getProvinceCode());
            s_cityNum = Integer.parseInt(shopPlace.getCityCode());
            s_dcNum = Integer.parseInt(shopPlace.getDistrictCode());
        }

    }

    @SuppressLint("HandlerLeak")
    private void initListeners() {
        saleService = new OrderSubmitter(this);

        // Drives the cascade. The province list fills the province spinner, whose selection loads
        // cities, whose selection loads districts. isUpdate stays true through the whole chain and
        // is cleared only when the district spinner first selects.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 111: 省列表, 222: 市列表, 333: 区县列表, 444: 保存结果
                if (msg.what == 111) {
                    provinceList = (ArrayList<Region>) msg.obj;
                    if (isUpdate) {
                        // Restores the saved province name and passes the saved position to the
                        // adapter; the name is set here so it is ready even before a selection
                        // event fires.
                        provinceName = provinceList.get(s_provinceNum).getName();
                        Log.i("fpp123","===s_provincehandler==="+provinceName);
                        provinceAdapter = new RegionSpinnerAdapter(provinceList, s_provinceNum,
                                ShopAddPlace.this, true);
                    } else {
                        provinceAdapter = new RegionSpinnerAdapter(provinceList, 0,
                                ShopAddPlace.this, false);
                        isUpdate = false;
                    }
                    provinceSpinner.setAdapter(provinceAdapter);
                } else if (msg.what == 222) {
                    cityList = (ArrayList<Region>) msg.obj;
                    if (isUpdate) {
                        cityName = cityList.get(s_cityNum).getName();
                        cityAdapter = new RegionSpinnerAdapter(cityList, s_cityNum,
                                ShopAddPlace.this, true);
                    } else {
                        cityAdapter = new RegionSpinnerAdapter(cityList, 0, ShopAddPlace.this,
                                false);
                        isUpdate = false;
                    }
                    citySpinner.setAdapter(cityAdapter);
                }

                else if (msg.what == 333) {
                    districtList = (ArrayList<Region>) msg.obj;
                    if (isUpdate) {
                        districtName = districtList.get(s_dcNum).getName();
                        districtAdapter = new RegionSpinnerAdapter(districtList, s_dcNum,
                                ShopAddPlace.this, true);
                    } else {
                        districtAdapter = new RegionSpinnerAdapter(districtList, 0,
                                ShopAddPlace.this, false);
                        isUpdate = false;
                    }
                    districtSpinner.setAdapter(districtAdapter);
                }

                else if (msg.what == 444) {
                    // Save replies carry result and message in the data Bundle, not in msg.obj.
                    Bundle bundle = msg.getData();
                    result = bundle.getString("result");
                    message = bundle.getString("message");
                    // On success the address may also become the cached default, then a
                    // confirmation dialog shows and the activity finishes; on failure the returned
                    // message is shown and the form stays open for correction.
                    if ("success".equals(result)) {
                    	Log.i("fpp123", "1");
                        if ("longupdateplace".equals(from)) {
                            Log.i("fpp123", "2");

                            // An edited address refreshes the cache only when it is flagged as
                            // default ("1"). The cached place joins the names with no separator,
                            // e.g. province + city + district + "Room 5".
                            if ("1".equals(shopPlace.getDefaultFlag())) {
                                Log.i("fpp123", "3");
                                prefs.edit().putString("defaultname", name).commit();
                                prefs.edit().putString("defaultphones", phones).commit();
                                prefs.edit()
                                        .putString("defaultplace",
                                                (provinceName + cityName + districtName + address))
                                        .commit();

                                prefs.edit().putString("defaultpostcode", postcode).commit();
                            } else {
                                Log.i("fpp123", "4");
                            }

                            DialogManager.getInstance().show(
                                    getString(R.string.shop_tishi6), ShopAddPlace.this);
                        } else {
                            // A newly added address is cached as default only when no default name
                            // was stored before, so the first address saved becomes the local
                            // default.
                            if ("".equals(defaultName)) {
                                Log.i("fpp123", "5");
                                prefs.edit().putString("defaultname", name).commit();
                                prefs.edit().putString("defaultphones", phones).commit();
                                prefs.edit()
                                        .putString("defaultplace",
                                                (provinceName + cityName + districtName + address))
                                        .commit();

                                prefs.edit().putString("defaultpostcode", postcode).commit();
                            }
                            DialogManager.getInstance().show(
                                    getString(R.string.shop_tishi7), ShopAddPlace.this);
                        }
                        finish();
                    }

                    else {
                        DialogManager.getInstance().show(message, ShopAddPlace.this);
                    }
                }
                super.handleMessage(msg);
            }

        };

        // Starts the cascade with level 1 and no parent id; the handler then fills the province
        // spinner from the reply.
        saleService.loadRegions(handler, 1, "");

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // While restoring, the saved index is used instead of the reported position, so
                // the stored province is kept and its cities are requested. After that, the user's
                // position is used and remembered.
                if (isUpdate) {
                    provinceName = provinceList.get(s_provinceNum).getName();
                    saleService.loadRegions(handler, 2,
                            provinceList.get(s_provinceNum).getId());
                    Log.i("fpp123", "===s_province===" + provinceName);
                } else {
                    provinceName = provinceList.get(position).getName();
                    saleService.loadRegions(handler, 2,
                            provinceList.get(position).getId());
                    // Remembered so that submit sends this position as the province code.
                    s_provinceNum = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the province listener, one level down; it loads the districts of
                // the chosen city.
                if (isUpdate) {
                    cityName = cityList.get(s_cityNum).getName();
                    saleService.loadRegions(handler, 3,
                            cityList.get(s_cityNum).getId());
                    Log.i("fpp123", "===s_city===" + cityName);

                } else {
                    cityName = cityList.get(position).getName();

                    saleService.loadRegions(handler, 3,
                            cityList.get(position).getId());
                    s_cityNum = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district ends the cascade, so restoring finishes here; clearing isUpdate
                // makes every later selection, at any level, follow the user's choice.
                if (isUpdate) {
                    districtName = districtList.get(s_dcNum).getName();
                    Log.i("fpp123", "===s_dc===" + districtName);
                    isUpdate = false;
                } else {
                    districtName = districtList.get(position).getName();
                    s_dcNum = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Event(value = R.id.backlayout)
    private void backonClick(View v) {
        finish();
    }

    @Event(value = R.id.btn_add)
    private void addplaceonClick(View v) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            name = nameEdit.getText().toString();
            phones = phonesEdit.getText().toString();
            address = addressEdit.getText().toString();
            postcode = postcodeEdit.getText().toString();

            // The first two characters of the phone, or "" when it is shorter than two; used for
            // the prefix check below.
            String newphone = phones.length() >= 2 ? (String) phones.subSequence(0, 2) : "";
            if ("".equals(name)) {
                DialogManager.getInstance().show(getString(R.string.shop_tishi_noname), this);
            } else if ("".equals(phones)) {
                DialogManager.getInstance().show(getString(R.string.shop_tishi_nophone), this);
            } else if (!"".equals(phones) && phones.length() < 11) {
                DialogManager.getInstance().show(getString(R.string.shop_tishi_phone11), this);
            } else if ("13".equals(newphone) || "15".equals(newphone) || "18".equals(newphone)) {
                // The region, postcode and address checks are reached only after the phone passes.
                if ("".equals(provinceName) || "".equals(cityName) || "".equals(districtName)) {
                    DialogManager.getInstance().show(getString(R.string.shop_tishi_nopro), this);
                } else if ("".equals(postcode)) {
                    DialogManager.getInstance().show(getString(R.string.shop_tishi_nopostcode),
                            this);
                } else if (!"".equals(postcode) && postcode.length() < 6) {
                    DialogManager
                            .getInstance()
                            .show(getString(R.string.shop_tishi_postcode6),
                                    this);
                } else if ("".equals(address)) {
                    DialogManager
                            .getInstance()
                            .show(getString(R.string.shop_tishi_noaddress),
                                    this);
                } else {
                    // Edit mode sends the existing id and its parsed default flag so the record is
                    // updated; add mode sends an empty id and flag 0. Region codes go out as
                    // positions in string form, e.g. position 9 becomes "9".
                    if ("longupdateplace".equals(from)) {
                        saleService.savePlace(handler, userId, name, phones, provinceName,
                                ("" + s_provinceNum), cityName, ("" + s_cityNum), districtName,
                                ("" + s_dcNum), address, postcode, shopPlace.getId(),
                                Integer.parseInt(shopPlace.getDefaultFlag()));

                    } else {
                        saleService.savePlace(handler, userId, name, phones, provinceName,
                                ("" + s_provinceNum), cityName, ("" + s_cityNum), districtName,
                                ("" + s_dcNum), address, postcode, "", 0);

                    }
                }
            } else {
                // Reached for phones of 11 or more characters whose prefix is not 13, 15 or 18.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.user_phone_error),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
