/*
 * Shows the detail page for one goods item and leads the user to order it. The goods id from the
 * intent goes to OrderSubmitter.loadGoods, and the handler binds whatever GoodsEntity it receives
 * into the views; only then is the pay button enabled. Paying opens ShopSubmit directly for a
 * logged-in user. Otherwise it opens the login screen chosen by the stored login type and sets
 * isPayNotLogin, so that onResume continues to ShopSubmit once a user is found. Other buttons dial
 * the seller's phone and open the rich-text page in ShopWebView.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.product.components.independent.sale.model.entity.GoodsEntity;
import com.eldero.android.product.components.independent.sale.model.service.OrderSubmitter;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城--商品详情
 */
@ContentView(value = R.layout.sale_content)
public class ShopContent extends BaseActivity {
    private Handler handler;
    private OrderSubmitter saleService;

    /**
     * Banner size in pixels, computed from the screen width before any image loads.
     */
    private int imageWidth;
    private int imageHeight;
    private String goodsId;
    private GoodsEntity goods;

    @ViewInject(value = R.id.img)
    private ImageView imageView;
    @ViewInject(value = R.id.title)
    private TextView titleText;
    @ViewInject(value = R.id.subtext)
    private TextView subText;
    @ViewInject(value = R.id.text_people)
    private TextView peopleText;
    @ViewInject(value = R.id.place)
    private TextView placeText;
    @ViewInject(value = R.id.phones)
    private TextView phonesText;
    @ViewInject(value = R.id.prices)
    private TextView priceText;
    @ViewInject(value = R.id.oldprice)
    private TextView oldPriceText;
    @ViewInject(value = R.id.sellsername)
    private TextView sellerText;
    @ViewInject(value = R.id.btn_pay)
    private TextView payText;

    @ViewInject(value = R.id.inventory)
    private TextView inventoryText;
    @ViewInject(value = R.id.inventory_num)
    private TextView inventoryNumText;

    /**
     * The seller's phone, set by bindGoods; it stays null until the goods arrive, so the dial
     * button does nothing before then.
     */
    private String phone;
    /**
     * These default to empty, so the detail page can open before the goods load.
     */
    private String tuwenUrl = "";
    private String content = "";
    /**
     * Static, so it is shared by all instances and reassigned in each initData.
     */
    public static SharedPreferences prefs;// 保存登录方式
    private String loginType = "";
    private String userId = "";

    private UserInfo user;
    private boolean isPayNotLogin = false;// 未登录则登录跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        UserInfoLoader userLoader = new UserInfoLoader(ShopContent.this, null);
        user = userLoader.load();
        if (user != null) {
            userId = user.getUserId();
            if (isPayNotLogin) {
                Intent newItent = new Intent(ShopContent.this, ShopSubmit.class);
                newItent.putExtra("from", "shopcontent");
                newItent.putExtra("entity", goods);
                newItent.putExtra("gid", goodsId);
                newItent.putExtra("userid", userId);
                startActivity(newItent);
                isPayNotLogin = false;
            }
        }
        super.onResume();
    }

    private void initViews() {
        // initScreenSize must run first so the layout params get the computed size.
        initScreenSize();
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(fl);
        // Stays disabled until bindGoods runs, so goods is already set when the pay click builds
        // its intent.
        payText.setEnabled(false);
    }

    @SuppressLint("HandlerLeak")
    public void initData() {
        prefs = getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // The login type defaults to "4", the group login, when none has been saved.
        loginType = prefs.getString("login_type", "4");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                goods = (GoodsEntity) msg.obj;
                bindGoods(goods);
            }
        };

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("gid");

        saleService = new OrderSubmitter(this);
        saleService.loadGoods(handler, goodsId);
    }

    @Event(value = R.id.backlayout)
    private void backonClick(View v) {
        finish();
    }

    @Event(value = R.id.btn_phone)
    private void btn_phoneonClick(View v) {
        if (phone != null && !(phone.trim().length() == 0)) {// 判断电话号码是否为空
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));// 获取拨号界面的意图
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置此意图启动一个新的任务
            startActivity(intent);// 打开界面
        }
    }

    @Event(value = R.id.tuwen)
    private void tuwenonClick(View v) {
        Intent newIntent = new Intent(ShopContent.this, ShopWebView.class);
        newIntent.putExtra("tuwenurl", tuwenUrl);
        newIntent.putExtra("content", content);
        newIntent.putExtra("gid", goodsId);
        startActivity(newIntent);
    }

    @Event(value = R.id.btn_pay)
    private void btn_payonClick(View v) {
        // With no user, the login screen is picked from loginType: "2" common, "1" phone, "3"
        // social, "4" group. The same extras are attached either way, with userId still "" before
        // login.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent newItent = null;

            if (user == null) {
                if ("2".equals(loginType)) {
                    newItent = new Intent(ShopContent.this, UserCommonLogin.class);
                } else if ("1".equals(loginType)) {
                    newItent = new Intent(ShopContent.this, UserPhoneLogin.class);
                } else if ("3".equals(loginType)) {
                    newItent = new Intent(ShopContent.this, UserSocialLogin.class);
                } else if ("4".equals(loginType)) {
                    newItent = new Intent(ShopContent.this, UserGroupLogin.class);
                }
                // Tells onResume to go on to the order screen once login returns with a user.
                isPayNotLogin = true;
            } else {
                newItent = new Intent(ShopContent.this, ShopSubmit.class);
            }
            newItent.putExtra("from", "shopcontent");
            newItent.putExtra("entity", goods);
            newItent.putExtra("gid", goodsId);
            newItent.putExtra("userid", userId);
            startActivity(newItent);
        }

    }

    private void initScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;// 获取屏幕的宽
        imageWidth = width;
        // The image fills the width at a 16:9 ratio; for example, a 1080-pixel screen gives 1080 *
        // 9 / 16 = 607 with integer division.
        imageHeight = imageWidth * 9 / 16;
    }

    private void loadImage(final ImageView view, String imageUrl, String thumbmediaid) {
        // Loads the URL asynchronously and sets the result as a bitmap on success; errors and
        // cancellation leave the view unchanged.
        ImageLoader.load(imageUrl, view, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                view.setImageBitmap(ImageLoader.toBitmap(result));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    private void bindGoods(GoodsEntity goodsEntity) {
        // Fills every field from the entity and finally enables ordering. An empty subtitle is
        // shown as "暂无".
        loadImage(imageView, goodsEntity.getImageUrl(), "");
        titleText.setText(goodsEntity.getTitle());
        if ("".equals(goodsEntity.getSubText())) {
            subText.setText("暂无");
        } else {
            subText.setText(goodsEntity.getSubText());
        }
        peopleText.setText("已售  " + goodsEntity.getPeople());
        placeText.setText(goodsEntity.getPlace());
        phone = goodsEntity.getPhone();
        phonesText.setText(goodsEntity.getPhone());
        sellerText.setText(goodsEntity.getSeller());
        String price = goodsEntity.getPrice();
        // With only an old price, it is shown as the main price and the old-price line is hidden.
        // With both prices, both are shown. With no old price, only the main price is shown.
        if (goodsEntity.getOldPrice() != null && !"".equals(goodsEntity.getOldPrice())) {
            if (price == null || "".equals(price)) {
                oldPriceText.setVisibility(View.GONE);
                priceText.setText("\uffe5" + goodsEntity.getOldPrice());
            } else {
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("\u00a5" + price);
                oldPriceText.setText("\uffe5" + goodsEntity.getOldPrice());
            }
        } else {
            oldPriceText.setVisibility(View.GONE);
            priceText.setText("\u00a5" + price);
        }
        tuwenUrl = goodsEntity.getTuwenUrl();
        content = goodsEntity.getContent();
        // The inventory label and count are shown only when the inventory string is non-empty.
        if (!"".equals(goodsEntity.getInventory())) {
            inventoryText.setVisibility(View.VISIBLE);
            inventoryNumText.setVisibility(View.VISIBLE);
            inventoryNumText.setText(goodsEntity.getInventory());
        } else {
            inventoryText.setVisibility(View.GONE);
            inventoryNumText.setVisibility(View.GONE);
        }
        payText.setEnabled(true);
    }

}
