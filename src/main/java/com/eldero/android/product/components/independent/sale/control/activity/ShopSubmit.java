/*
 * Runs the order form for one goods item that arrives in the Intent. readIntent pulls the goods
 * entity, its stock, the ids and a saved default address from the "sale" preferences, and
 * initViews fills in the price, the delivery options and the address from them. The quantity field
 * and the number box are kept in step by the +/- handlers and a TextWatcher, and each change
 * recomputes totalPrice as unitPrice times quantity. The address picker replies through
 * onActivityResult, which Android calls before onResume, so its placeReturned flag stops the
 * following initViews from putting the default address back. Submitting checks stock, quantity and
 * the fields for the chosen mode, then passes the order to OrderService with handler; a nonblank
 * order id in the reply opens the order detail screen.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;
import com.eldero.android.product.components.independent.sale.model.entity.GoodsEntity;
import com.eldero.android.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.product.components.independent.sale.model.service.OrderService;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选定商品，输入收货信息，生成订单，将订单提交服务器，并前往订单详情
 */
@ContentView(R.layout.sale_submit)
public class ShopSubmit extends BaseActivity {

    @ViewInject(R.id.price)
    private TextView priceView;//单价
    @ViewInject(R.id.allprice)
    private TextView totalView;//总价
    @ViewInject(R.id.numbers)
    private EditText numberEdit;//数量
    @ViewInject(R.id.add)
    private Button addButton;//+
    @ViewInject(R.id.name)
    private TextView nameView;
    @ViewInject(R.id.phone)
    private TextView phoneView;
    @ViewInject(R.id.place)
    private TextView placeText;//收货地址
    @ViewInject(R.id.title)
    private TextView titleView;
    /**
     * Comes from the "entity" extra in readIntent; initViews and readIntent both dereference it,
     * so the Intent must carry it.
     */
    private GoodsEntity goods;//商品对象
    @ViewInject(R.id.kuaidi)
    private Button kuaidiButton;
    @ViewInject(R.id.ziqu)
    private Button ziquButton;
    @ViewInject(R.id.r_kuaidi)
    private RelativeLayout kuaidiLayout;
    @ViewInject(R.id.r_ziqu)
    private RelativeLayout ziquLayout;
    @ViewInject(R.id.r_r_kuaidi)
    private RelativeLayout placeInfoLayout;//收货地址信息布局
    @ViewInject(R.id.r_r_tishi)
    private RelativeLayout noPlaceLayout;//无收货地址布局
    @ViewInject(R.id.ziqu_place)
    private TextView ziquPlaceText;
    @ViewInject(R.id.et_person)
    private EditText personEdit;//自取时，取货人姓名的编辑框
    @ViewInject(R.id.et_phoness)
    private EditText phoneEdit;//自取时，取货人电话的编辑框
    /**
     * Starts at 1 and stays at least 1 through the - button, but the TextWatcher sets it to 0 when
     * the box is cleared.
     */
    private int quantity = 1;//购买数量
    private String priceText;//商品标示价格
    /**
     * Always recomputed as unitPrice * quantity, and the total sent with the order is this stored
     * value.
     */
    private float totalPrice;//商品总价
    private float unitPrice;//商品的标示单价
    private Handler handler;//与后台进行交互是创建订单使用的handler
    private ShopPlaceEntity shopPlace;//当前选择的收货地址
    private String userId;//当前用户id
    private UserInfo user;//当前登陆用户类
    private String gid;//商品id
    /**
     * Set from the obj of the handler message that OrderService sends back after submitOrder.
     */
    private String orderId;//创建订单成功后获得的订单id
    private String from;//跳转来的源界面
    private boolean pendingFlag = false;
    private boolean kuaidiMode = true;//快递模式还是领取模式
    private SharedPreferences prefs;//轻量级数据存储工具
    private String defaultName;//用户默认的姓名
    private String defaultPhone;//用户默认的电话
    private String defaultPlace;//用户默认的详细地址
    /**
     * Sent with express orders; it holds defaultPostcode until onActivityResult replaces it with
     * the picked address's postcode.
     */
    private String postcode;//当前收货地址的邮编
    /**
     * readIntent replaces this starting value with the stored one, or with an empty string when
     * nothing is stored.
     */
    private String defaultPostcode = "000000";//用户默认地址对应的邮编
    /**
     * Only assigned in nextonClick, just before submitOrder, from kuaidiMode.
     */
    private int orderType = 0;//1为快递方式，2为自取方式
    private OrderService orderService;
    /**
     * Set by onActivityResult and cleared by the next initViews, so a picked address survives
     * exactly one refresh.
     */
    private boolean placeReturned = false;//记录是否返回了收货地址信息
    /**
     * Parsed from the goods stock string in readIntent; 0 makes the box show 0 and blocks
     * submitting, and it is the upper bound for the + button.
     */
    private int stock;
    private DecimalFormat priceFormat;//保留两位小数点的价格格式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent must run before showQuantity and initViews, because they read stock, goods
        // and the default address it loads. onResume runs the same pair again right after this.
        super.onCreate(savedInstanceState);
        readIntent();
        showQuantity();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the goods and the preferences each time, so an address saved as default in the
        // picker screen is seen on return.
        readIntent();
        initViews();
    }


    private void showQuantity() {
        // With no stock the box shows 0 instead of the current quantity, e.g. a stock of 0 shows
        // "0" and a stock of 5 shows "1".
        if (stock == 0) {
            numberEdit.setText("0");
        } else {
            numberEdit.setText(String.valueOf(quantity));
        }
    }

    @SuppressLint("HandlerLeak")
    private void initViews() {
        // Receives the reply posted by OrderService.submitOrder.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the message whose what equals 123 is handled, and its obj must be the order
                // id string; a blank id after trim shows a failure toast and leaves the form open.
                if (msg.what == 123) {
                    orderId = (String) msg.obj;
                    if (!"".equals(orderId.trim())) {
                        Toast.makeText(ShopSubmit.this, R.string.shop_tishi4, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("from", "ShopSubmit");
                        intent.setClass(ShopSubmit.this, ShopOrderContent.class);
                        startActivity(intent);
                        // Closes the form so that going back from the order detail screen does not
                        // return to an order that has already been submitted.
                        finish();
                    } else {
                        Toast.makeText(ShopSubmit.this, R.string.shop_tishi5, Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };
        orderService = new OrderService(this);
        priceFormat = new DecimalFormat("#,##0.00");
        // userId from the Intent is replaced by the logged-in user's id whenever a user record
        // loads.
        user = new UserInfoLoader(this, null).load();
        if (user != null) {
            userId = user.getUserId();
        }
        if ("shopcontent".equals(from)) {
            if (1 > Integer.parseInt(goods.getStock())) {
                addButton.setBackgroundResource(R.drawable.sale_add_check);
            }
        }
        titleView.setText(goods.getTitle());
        ziquPlaceText.setText(goods.getPickupPlace());
        // The discount price wins when present and the list price is the fallback; the "元" suffix
        // is stripped before parsing and added again for display. For example "12.5元" gives
        // unitPrice 12.5, and with quantity 3 the total shows "37.50元".
        priceText = goods.getDiscountPrice();
        if (priceText == null || "".equals(priceText)) {
            priceText = goods.getPrice();
        }
        unitPrice = Float.parseFloat(priceText.replace("元", ""));
        totalPrice = unitPrice * quantity;
        totalView.setText(priceFormat.format(totalPrice) + "元");
        priceView.setText(priceText.replace("元", "") + "元");
        // The delivery type decides which modes the user can pick: "0" enables both buttons and
        // leaves the layouts as they are, "1" allows only express, and "2" allows only pickup and
        // clears kuaidiMode. Any other value changes nothing here.
        if ("0".equals(goods.getDeliveryType())) {
            kuaidiButton.setEnabled(true);
            ziquButton.setEnabled(true);
        } else if ("1".equals(goods.getDeliveryType())) {
            kuaidiButton.setBackgroundResource(R.drawable.sale_kuaidi);
            ziquButton.setBackgroundResource(R.drawable.sale_ziqu3);
            kuaidiButton.setEnabled(true);
            ziquButton.setEnabled(false);
            kuaidiLayout.setVisibility(View.VISIBLE);
            ziquLayout.setVisibility(View.GONE);
        } else if ("2".equals(goods.getDeliveryType())) {
            kuaidiButton.setBackgroundResource(R.drawable.sale_kuaidi3);
            ziquButton.setBackgroundResource(R.drawable.sale_ziqu);
            kuaidiButton.setEnabled(false);
            ziquButton.setEnabled(true);
            kuaidiLayout.setVisibility(View.GONE);
            ziquLayout.setVisibility(View.VISIBLE);
            kuaidiMode = false;
        }
        if (placeReturned) {
            placeReturned = false;
        } else {
            // An empty stored name means no default address, so the prompt that opens the address
            // picker is shown instead of the address block.
            if ("".equals(defaultName)) {
                placeInfoLayout.setVisibility(View.GONE);
                noPlaceLayout.setVisibility(View.VISIBLE);
            } else {
                placeInfoLayout.setVisibility(View.VISIBLE);
                noPlaceLayout.setVisibility(View.GONE);
                nameView.setText(defaultName);
                phoneView.setText(defaultPhone);
                placeText.setText(defaultPlace);
                postcode = defaultPostcode;
            }
        }
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box counts as quantity 0, so the total reads "0.00元". setText calls
                // from the +/- handlers also pass through here.
                if (numberEdit.getText().toString() != null && !"".equals(numberEdit.getText().toString())) {
                    quantity = Integer.parseInt(numberEdit.getText().toString());
                } else {
                    quantity = 0;
                }
                totalPrice = unitPrice * quantity;
                // The "#,##0.00" pattern groups thousands and keeps two decimals, e.g. 1234.5
                // shows as "1,234.50".
                totalView.setText(priceFormat.format(totalPrice) + "元");
            }
        });
    }

    @Event(value = R.id.back)
    private void backonClick(View v) {
        finish();
    }

    /*提交订单*/
    @Event(value = R.id.shop_next2)
    private void nextonClick(View v) {
        if (ScreenOperationUtil.isFastDoubleClick()) {
            return;
        }
        if (stock == 0) {
            Toast.makeText(getApplicationContext(), "库存为0，无法购买该商品！", Toast.LENGTH_LONG).show();
        } else {
            // Quantity is read again from the text box, so a typed value is checked against stock
            // even if the +/- buttons were never used. A typed 0 counts as an empty box.
            if (numberEdit.getText().toString() != null && !"".equals(numberEdit.getText().toString())
                    && Integer.parseInt(numberEdit.getText().toString()) > 0) {
                if (Integer.parseInt(numberEdit.getText().toString()) > stock) {
                    Toast.makeText(getApplicationContext(), "库存不足，请重新选择商品数量！", Toast.LENGTH_LONG)
                            .show();
                } else {
                    quantity = Integer.parseInt(numberEdit.getText().toString());
                    if (kuaidiMode) {
                        orderType = 1;
                        String shopperName = nameView.getText().toString();
                        String phones = phoneView.getText().toString();
                        String shopperplace = placeText.getText().toString();
                        // This concatenation is empty only when the name, phone and address views
                        // are all empty, i.e. no address has been filled in.
                        String person_info = shopperName + phones + shopperplace;
                        if (person_info == null || "".equals(person_info)) {
                            Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Log.i("fpp123", "sharep_postcode" + defaultPostcode);
                            // The log prints defaultPostcode, but the postcode passed to the order
                            // is the field, which may come from a picked address.
                            orderService.submitOrder(handler, userId, gid, orderType, quantity,
                                    totalPrice, shopperName, phones, shopperplace, postcode);
                        }
                    } else {
                        orderType = 2;
                        String address = ziquPlaceText.getText().toString();
                        String dev_person = personEdit.getText().toString();
                        String dev_phones = phoneEdit.getText().toString();
                        // Pickup needs a name and a phone number that is 11 characters long and
                        // starts with "13", "15" or "18"; for example a number starting with "17"
                        // gets the phone error toast.
                        if (dev_person == null || "".equals(dev_person)) {
                            Toast.makeText(getApplicationContext(), "请输入取货人姓名！", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            if (dev_phones == null || "".equals(dev_phones)) {
                                Toast.makeText(getApplicationContext(), "请输入取货人手机号！", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                if (dev_phones.length() != 11) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.shop_tishi_phone11),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    String qian = (String) dev_phones.subSequence(0, 2);
                                    if ("13".equals(qian) || "15".equals(qian)
                                            || "18".equals(qian)) {
                                        // Pickup orders send the trimmed pickup place as the
                                        // address and an empty postcode.
                                        orderService.submitOrder(handler, userId, gid, orderType, quantity,
                                                totalPrice, dev_person, dev_phones, address.trim(), "");
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.user_phone_error),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "商品数量不能为空！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*以下为数量调节操作*/
    @Event(value = R.id.reduce)
    private void reduceonClick(View v) {
        // The - button never takes the quantity below 1; a tap at 1 does nothing.
        if (quantity <= 1) {

        } else {
            quantity--;
            numberEdit.setText(String.valueOf(quantity));
            totalPrice = unitPrice * quantity;
            totalView.setText(priceFormat.format(totalPrice) + "元");
        }
    }

    @Event(value = R.id.add)
    private void addonClick(View v) {
        // The + button stops at the stock count; for example with a stock of 3 and a quantity of 3
        // it shows the toast and greys the button.
        if (quantity < stock) {
            quantity++;
            numberEdit.setText(String.valueOf(quantity));
            totalPrice = unitPrice * quantity;
            totalView.setText(priceFormat.format(totalPrice) + "元");
        } else {
            Toast.makeText(getApplicationContext(), "库存已空,无法增加！", Toast.LENGTH_SHORT)
                    .show();
            addButton.setBackgroundResource(R.drawable.sale_add_check);
        }
    }

    @Event(value = R.id.kuaidi)
    private void kuaidionClick(View v) {
        // Only switches the mode and the visible layout; initViews disables whichever mode the
        // goods' delivery type does not allow.
        kuaidiButton.setBackgroundResource(R.drawable.sale_kuaidi);
        ziquButton.setBackgroundResource(R.drawable.sale_ziqu2);
        kuaidiLayout.setVisibility(View.VISIBLE);
        ziquLayout.setVisibility(View.GONE);
        kuaidiMode = true;
    }

    @Event(value = R.id.ziqu)
    private void ziquonClick(View v) {
        kuaidiButton.setBackgroundResource(R.drawable.sale_kuaidi2);
        ziquButton.setBackgroundResource(R.drawable.sale_ziqu);
        kuaidiLayout.setVisibility(View.GONE);
        ziquLayout.setVisibility(View.VISIBLE);
        kuaidiMode = false;
    }

    /*跳转到地址管理*/
    @Event(value = R.id.r_r_tishi)
    private void r_r_tishionClick(View v) {
        // Opens the address picker with the same request code 1122 as changeaddressonClick, so
        // onActivityResult handles both replies.
        Intent intent = new Intent();
        intent.putExtra("from", "shopsubmit");
        intent.setClass(this, ShopPlacemanage.class);
        startActivityForResult(intent, 1122);
    }

    /*从该界面跳转到地址管理进行地址修改操作*/
    @Event(value = R.id.changeaddress)
    private void changeaddressonClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("from", "shopsubmit");
        intent.setClass(this, ShopPlacemanage.class);
        startActivityForResult(intent, 1122);
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        goods = (GoodsEntity) intent
                .getSerializableExtra("entity");
        // Stock arrives as a string on the goods entity and is parsed on every read.
        stock = Integer.parseInt(goods.getStock());
        gid = intent.getStringExtra("gid");
        userId = intent.getStringExtra("userid");
        // Missing keys read as empty strings, which initViews treats as having no default address.
        prefs = getSharedPreferences("sale", MODE_PRIVATE);
        defaultName = prefs.getString("defaultname", "");
        defaultPhone = prefs.getString("defaultphones", "");
        defaultPlace = prefs.getString("defaultplace", "");
        defaultPostcode = prefs.getString("defaultpostcode", "");
        Log.i("fpp123",
                "sharep_namesubmit" + defaultName + "1" + defaultPhone + "2"
                        + defaultPlace + "3" + defaultPostcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with any other request code, or without RESULT_OK (for example when the user
        // backs out), leave the address as it was.
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            shopPlace = (ShopPlaceEntity) data.getExtras()
                    .getSerializable("shopplaceentity");
            placeInfoLayout.setVisibility(View.VISIBLE);
            noPlaceLayout.setVisibility(View.GONE);
            nameView.setText(shopPlace.getName());
            phoneView.setText(shopPlace.getPhone());
            placeText.setText(shopPlace.getAddress());
            postcode = shopPlace.getPostcode();
            Log.i("fpp123", "isreume postcode" + postcode);
            // Stops the initViews that onResume runs next from showing the default address over
            // the picked one.
            placeReturned = true;
        }
    }
}
