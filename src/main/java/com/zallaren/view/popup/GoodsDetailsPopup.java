/*
 * Bottom sheet for choosing a goods SKU and a quantity. bindGoods builds one row of selectable
 * tags per attribute from the first SKU's "attr.A" JSON, keys every SKU by joining its "attr.B"
 * values, then pre-selects the first tag of each row. skuClickListener rebuilds that key from the
 * selected tags and looks up selectedSku, which sets the price and hint and gives the stock cap
 * applied by countWatcher and the plus button. Both action buttons hand selectedSku and the typed
 * count to the callback. Showing dims the activity window to 0.7 alpha and dismissing restores it
 * to 1.0.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.GoodsSkuCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.view.CustomTagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Button goButton;
    private Button shopCarButton;
    EditText countEdit;
    TextView goodsCountView;
    TextView vipMoneyView;
    TextView vipView;
    TextView priceView;
    TextView hintView;
    SimpleDraweeView headImage;
    ViewGroup imageFlow;
    private LinearLayout skuLayout;
    private GoodsBase goods;
    private List<GoodsSKU> skus;
    private GoodsSkuCallback callback;
    GoodsSKU selectedSku;
    /**
     * Indexed by attribute row; each tag's view tag holds this same index, so a click can find the
     * other tags of its row.
     */
    List<ArrayList<TextView>> skuViewGroups = new ArrayList<>();
    /**
     * Keyed by a SKU's AV_Value strings joined in attr.B order with no separator, e.g. Red then XL
     * gives "RedXL"; a later SKU with the same key replaces the earlier one.
     */
    HashMap<String, GoodsSKU> skuByAttrs = new HashMap<>();
    String attrKey = "";
    /**
     * Source of tag view ids, reset on each bind so ids restart at 1.
     */
    private int viewIdCounter = 0;
    View rootView;
    Activity activity;
    View.OnClickListener skuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row index stored by createSkuView, unboxed from the Integer tag.
            int parentId = (int) view.getTag();
            // only one value per attribute row can be selected
            List<TextView> attrGroup = skuViewGroups.get(parentId);
            for (TextView attr : attrGroup) {
                attr.setSelected(false);
                attr.setTextColor(activity.getResources().getColor(R.color.text_weak));
            }
            view.setSelected(true);
            TextView selectedAttr = (TextView) view;
            selectedAttr.setTextColor(activity.getResources().getColor(R.color.white));
            // the sku key is the concatenation of all selected values
            attrKey = "";
            // Rows are read in order, so a lookup only hits when a SKU's attr.B lists its values
            // in the same order as the attr.A rows; a row with no selected tag adds nothing.
            for (int i = 0; i < skuViewGroups.size(); i++) {
                for (TextView attr : skuViewGroups.get(i)) {
                    if (attr.isSelected()) attrKey += attr.getText().toString();
                }
            }
            // Null when the combination has no SKU; then only the price falls back to the goods
            // price, the hint keeps its old text, and the count cap, plus button and buy buttons
            // stop acting.
            selectedSku = skuByAttrs.get(attrKey);
            if (selectedSku != null) {
                // Reapplies the stock cap for the new SKU, e.g. count 5 with stock 3 becomes 3;
                // this direct call also works during bindGoods, before the watcher is registered.
                countWatcher.afterTextChanged(countEdit.getText());
                priceView.setText("¥" + selectedSku.getSkuPrice());
                hintView.setText(selectedSku.getAttrDetails() + " 库存" + selectedSku.getSkuStock() + "件");
            } else if (goods != null) {
                priceView.setText("¥" + goods.getPrice());
            }
        }
    };
    TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int count = CommonUtils.getIntValue(countEdit);
            // Without a selected SKU any count is left as typed.
            if(selectedSku != null)
            if (count > selectedSku.getSkuStock())
                countEdit.setText(selectedSku.getSkuStock() + "");
        }
    };
    int quantity = 1;

    /**
     * Full-screen and focusable, resizing for the soft keyboard and asking for it to be shown; the
     * transparent background lets the layout draw its own backdrop.
     */
    public GoodsDetailsPopup(final Activity activity) {
        super(activity);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.activity = activity;
        setAnimationStyle(R.style.amin_pop_window_bottom_top);
        contentView = View.inflate(activity, R.layout.pop_goodsdetails, null);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));
        initViews();
    }

    @Override
    public void dismiss() {
        CommonUtils.setWindowAlpha(activity, 1.0f);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        CommonUtils.setWindowAlpha(activity, 0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void initViews() {
        goButton = (Button) contentView.findViewById(R.id.bt_go);
        shopCarButton = (Button) contentView.findViewById(R.id.to_shopcar);
        countEdit = (EditText) contentView.findViewById(R.id.edt_cart);
        goodsCountView = (TextView) contentView.findViewById(R.id.tv_pop_goodscount);
        vipMoneyView = (TextView) contentView.findViewById(R.id.tv_pop_money_vip);
        vipView = (TextView) contentView.findViewById(R.id.tv_vip_);
        hintView = (TextView) contentView.findViewById(R.id.tv_);
        headImage = (SimpleDraweeView) contentView.findViewById(R.id.img_pop_head);
        priceView = (TextView) contentView.findViewById(R.id.tv_pop_money);
        imageFlow = (ViewGroup) contentView.findViewById(R.id.fl_img);
        rootView = contentView.findViewById(R.id.r_pop);
        skuLayout = (LinearLayout) contentView.findViewById(R.id.ll_sku);
        // The quantity starts at 1 before any SKU is bound.
        countEdit.setText("1");
        // All these ids are routed to onClick below.
        CommonUtils.setClickListenersById(contentView, this, new int[]{
                R.id.rl_pop, R.id.r_pop, R.id.tv_goodscart_left, R.id.tv_goodscart_right, R.id.bt_go,
                R.id.to_shopcar, R.id.bt_cancel});
    }

    /**
     * INVISIBLE keeps the hidden block's space in the layout while the single count panel is
     * shown.
     */
    public void showCountPanel() {
        contentView.findViewById(R.id.ll).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.ll_count_one).setVisibility(View.VISIBLE);
    }

    public void bindGoods(GoodsBase goods, List<GoodsSKU> skus) {
        // Clears the previous binding so the row indices restart at 0 and no keys or selection
        // from earlier bindings remain.
        skuLayout.removeAllViews();
        skuViewGroups.clear();
        skuByAttrs.clear();
        selectedSku = null;
        attrKey = "";
        viewIdCounter = 0;
        this.goods = goods;
        this.skus = skus;
        // With null goods the image, price and cart button keep whatever they showed before.
        if (this.goods != null) {
            if (!StringUtils.isEmpty(this.goods.getImage())) {
                headImage.setImageURI(Uri.parse(this.goods.getImage()));
            }
            priceView.setText("¥" + goods.getPrice());
            // The cart button shows only for isBuy 1, 2 or 4; e.g. 3 hides it.
            if (goods.getIsBuy() == 1 || goods.getIsBuy() == 2 || goods.getIsBuy() == 4) {
                shopCarButton.setVisibility(View.VISIBLE);
            } else {
                shopCarButton.setVisibility(View.GONE);
            }
        }
        if (skus != null && skus.size() > 0) {
            try {
                JSONArray jsonArray;
                // Rows come from the first SKU alone; if its attrs string is null no rows are
                // built.
                if (this.skus.get(0).getSkuAttrs() != null)
                    jsonArray = new JSONObject(this.skus.get(0).getSkuAttrs()).optJSONObject("attr").optJSONArray("A");
                else
                    jsonArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    JSONArray attrs = jsonObject.optJSONArray("child");
                    // One inflated row per entry in "A", titled by Attr_Name.
                    View attrView = View.inflate(MApplication.getAppContext(), R.layout.layout_pop_goods_sku, null);
                    TextView attrName = (TextView) attrView.findViewById(R.id.tv_type);
                    attrName.setText(jsonObject.optString("Attr_Name", "规格"));
                    CustomTagFlowLayout ctfLayout = (CustomTagFlowLayout) attrView.findViewById(R.id.ctf_sku);
                    ArrayList<TextView> subAttrs = new ArrayList<TextView>();
                    for (int j = 0; j < attrs.length(); j++) {
                        // A missing AV_Value becomes "Value"; the row index i is passed so the tag
                        // knows its row.
                        TextView subAttr = createSkuView(attrs.optJSONObject(j).optString("AV_Value", "Value"), i);
                        ctfLayout.addView(subAttr);
                        subAttrs.add(subAttr);
                    }
                    // i always equals the list size here, so this appends.
                    skuViewGroups.add(i, subAttrs);
                    skuLayout.addView(attrView);
                }
                // Each SKU gets a key and a readable detail string; an empty attrs string yields
                // the key "" and an empty detail.
                for (GoodsSKU sku : skus) {
                    String jsonStr = sku.getSkuAttrs();
                    JSONArray jsonArray2;
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        jsonArray2 = jsonObject.optJSONObject("attr").optJSONArray("B");
                    } else {
                        jsonArray2 = new JSONArray();
                    }
                    StringBuilder sb = new StringBuilder("");
                    String key = "";
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        key += jsonArray2.optJSONObject(i).optString("AV_Value");
                        // Builds "Name:Value " pairs, e.g. Color/Red and Size/XL give "Color:Red
                        // Size:XL " before the trailing space is removed below.
                        sb.append(jsonArray2.optJSONObject(i).optString("Attr_Name")
                                + ":" + jsonArray2.optJSONObject(i).optString("AV_Value") + " ");
                    }
                    skuByAttrs.put(key, sku);
                    // Drops the trailing space; skipped when nothing was appended.
                    if (!TextUtils.isEmpty(sb)) sb.deleteCharAt(sb.length() - 1);
                    sku.setAttrDetails(sb.toString());
                }
                // Simulates a click on the first tag of every row; the last click sees every row
                // selected, so selectedSku becomes the SKU made of each row's first value.
                for (ArrayList<TextView> subAttrs : skuViewGroups) {
                    skuClickListener.onClick(subAttrs.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Attached only when there are SKUs, so with none the count is never capped.
            countEdit.addTextChangedListener(countWatcher);
        }
        // Runs even with no SKUs, so the emptied area resizes.
        postLayoutUpdate();
    }

    /**
     * Builds one selectable tag for a value; parentId is its row index.
     */
    private TextView createSkuView(String name, int parentId) {
        TextView subAttr = (TextView) View.inflate(activity, R.layout.item_txt_sku, null);
        ViewGroup.MarginLayoutParams cflp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal and top margins are raw pixels, while padding and bottom margin are converted
        // from dp.
        cflp.leftMargin = 10;
        cflp.rightMargin = 10;
        cflp.topMargin = 10;
        subAttr.setPadding(CommonUtils.dpToPx(7), CommonUtils.dpToPx(2),
                CommonUtils.dpToPx(7), CommonUtils.dpToPx(2));
        cflp.bottomMargin = CommonUtils.dpToPx(7);
        subAttr.setLayoutParams(cflp);
        subAttr.setText(name);
        // Incremented before use, so ids start at 1.
        viewIdCounter++;
        subAttr.setId(viewIdCounter);
        subAttr.setTag(parentId);
        subAttr.setOnClickListener(skuClickListener);
        return subAttr;
    }

    /**
     * Must be called on a thread with a Looper, since new Handler() binds to the calling thread's.
     */
    public void postLayoutUpdate() {
        // Waits 200 ms so the rows have been measured, then fixes the SKU area's height to its
        // measured height once it has one.
        skuLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        skuLayout.requestLayout();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the area has not been measured yet its height stays WRAP_CONTENT.
                if (skuLayout.getMeasuredHeight() > 0)
                    skuLayout.getLayoutParams().height = skuLayout.getMeasuredHeight();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // r_pop is registered but has no case, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.rl_pop:
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_go:
            case R.id.to_shopcar:
                // Both buttons go to the same callback; without a callback or a matched SKU
                // nothing happens.
                if (callback != null && selectedSku != null) {
                    // A SKU with zero stock shows a toast and skips the callback.
                    if (selectedSku.getSkuStock() == 0) {
                        ToastUtil.postToast(new Handler(), "暂无库存");
                        return;
                    }
                    // The count is read from the edit at click time, after any capping.
                    callback.onSku(selectedSku, CommonUtils.getIntValue(countEdit));
                }
                break;
            case R.id.tv_goodscart_left:
                int count = CommonUtils.getIntValue(countEdit);
                // Never below 1: 3 becomes 2, 1 stays 1.
                countEdit.setText((count > 1 ? count - 1 : 1) + "");
                break;
            case R.id.tv_goodscart_right:
                int count2 = CommonUtils.getIntValue(countEdit);
                // Only acts with a SKU and stops at its stock: count 3 with stock 3 stays 3.
                if (selectedSku != null) {
                    int hasCount = selectedSku.getSkuStock();
                    countEdit.setText((count2 < hasCount ? count2 + 1 : count2) + "");
                }
                break;
        }
    }

    public void setCallback(GoodsSkuCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the go button's text changes; the cart button keeps its own.
     */
    public void setButtonText(String text) {
        goButton.setText(text);
    }
}
