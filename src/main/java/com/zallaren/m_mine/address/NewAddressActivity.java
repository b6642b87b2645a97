/*
 * Form for a new shipping address, and the base of UpdataAddressActivity. Province, city and
 * district are picked through AreaActivity, each level opened with the level above as its parent,
 * and a pick at one level clears the levels below it. submitAddress checks the fields in order and
 * sends the form as a map with the url and HTTP method held in fields, which a subclass changes in
 * prepareForm. On a successful reply the form returns baseYear, which AddressListActivity takes as
 * its cue to reload.
 */
package com.zallaren.m_mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.base.BaseActivity;
import com.zallaren.entity.AddressInfo;
import com.zallaren.entity.AreaBase;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.HashMap;

/**
 * 添加收货地址和编辑收货地址的formActivity
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameInput;

	private EditText phoneInput;

	private EditText addressInput;

	private TextView provinceView;

	private TextView cityView;

	private TextView districtView;

	private CheckBox defaultCheck;

	private View saveButton;

	/**
	 * The chosen areas, set from picker results or by fillForm; submit refuses to send while any
	 * of them is null.
	 */
	protected AreaBase province;

	protected AreaBase city;

	protected AreaBase district;

	/**
	 * The three request codes route each AreaActivity reply in onActivityResult to the level it
	 * answers.
	 */
	private final int provinceRequestCode = 90;

	private final int cityRequestCode = 91;

	private final int districtRequestCode = 92;

	/**
	 * The url, title and method are the create-form defaults; a subclass changes them in
	 * prepareForm, which runs before any submit can happen.
	 */
	protected String url = "api/User/PostUserAddress";

	protected String title = "新增地址";

	protected String httpMethod = "POST";

	private void initViews() {
		nameInput = (EditText) findViewById(R.id.ed_newaddress_name);
		phoneInput = (EditText) findViewById(R.id.ed_newaddress_phone);
		addressInput = (EditText) findViewById(R.id.ed_newaddress_address);
		provinceView = (TextView) findViewById(R.id.tv_newaddress_shenfen);
		cityView = (TextView) findViewById(R.id.tv_newaddress_chengshi);
		districtView = (TextView) findViewById(R.id.tv_newaddress_xianqu);
		defaultCheck = (CheckBox) findViewById(R.id.ck_newaddress_default);
		saveButton = findViewById(R.id.bt_save);
		// prepareForm runs after every view is found, so fillForm can write into them, and before
		// the click listeners are set.
		prepareForm();
		CommonUtils.setClickListenersForViews(this, new View[]{provinceView, cityView, districtView, saveButton});
	}

	/**
	 * 提交表单
	 */
	private void submitAddress() {
		String name = nameInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String address = addressInput.getText().toString().trim();
		// The checks run in a fixed order and stop at the first failure, so only one toast is
		// shown per tap.
		if (StringUtils.isEmpty(name)) {
			ToastUtil.show("收货人姓名不能为空");
			return;
		}
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.show("电话号码不能为空");
			return;
		}
		if (StringUtils.isEmpty(address)) {
			ToastUtil.show("具体地址不能为空");
			return;
		}
		if (province == null) {
			ToastUtil.show("请选择省份");
			return;
		}
		if (city == null) {
			ToastUtil.show("请选择城市");
			return;
		}
		if (district == null) {
			ToastUtil.show("请选择县区");
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ProvinceID", province.getAreaID());
		map.put("CityID", city.getAreaID());
		map.put("DistrictID", district.getAreaID());
		map.put("Address", address);
		map.put("ReciverName", name);
		map.put("ReciverPhone", phone);
		// A checked box sends 0, the value the list screen treats as the default address.
		map.put("IsDefault", defaultCheck.isChecked() ? 0 : 1);
		map.put("UserID", UserManager.getInstance().getUser().getUserID());
		HttpUtils.showLoading(this);
		// Request tag 0 matches the case handled in handleMessage.
		NetworkRequests.authorizeRequest(url, handler, 0, map, httpMethod, this.toString());
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			HttpUtils.dismissLoadingDialog();
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : title + "成功!");
				// baseYear is the result code AddressListActivity checks before reloading the
				// list.
				setResult(baseYear, new Intent(this, AddressListActivity.class));
				finish();
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : title + "失败!");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case provinceRequestCode:
			// Data is null when the picker is closed without a choice, and the earlier selection
			// is then kept.
			if (data != null) {
				province = (AreaBase) data.getSerializableExtra("REQUEST_AREAINFO");
				if (province != null) {
					provinceView.setText(province.getName());
					// A new province clears city and district, since they were chosen under the
					// old province's number and the district picker opens from the city.
					city = null;
					district = null;
					cityView.setText("请选择");
					districtView.setText("请选择");
				}
			}
			break;
		case cityRequestCode:
			if (data != null) {
				city = (AreaBase) data.getSerializableExtra("REQUEST_AREAINFO");
				if (province != null) {
					cityView.setText(city.getName());
					district = null;
					districtView.setText("请选择");
				}
			}
			break;
		case districtRequestCode:
			if (data != null) {
				district = (AreaBase) data.getSerializableExtra("REQUEST_AREAINFO");
				if (province != null) {
					districtView.setText(district.getName());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_newaddress_shenfen:
			// The province list is requested with parent id "0".
			openAreaPicker("0", provinceRequestCode);
			break;
		case R.id.tv_newaddress_chengshi:
			// The city picker opens only after a province is chosen, and it uses the province's
			// AreaNO, not its AreaID, as parent id; the district picker below follows the same
			// rule with the city.
			if (province != null) {
				openAreaPicker(province.getAreaNO(), cityRequestCode);
			}
			break;
		case R.id.tv_newaddress_xianqu:
			if (city != null) {
				openAreaPicker(city.getAreaNO(), districtRequestCode);
			}
			break;
		case R.id.bt_save:
			submitAddress();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaddress);
		// The title is set before initViews, so a title set later in prepareForm replaces it.
		TopBarHelper.setTitle(this, "新增地址");
		initViews();
	}

	/**
	 * 打开区域选择界面
	 */
	private void openAreaPicker(String parentId, int requestCode) {
		Intent intent = new Intent(this, AreaActivity.class);
		intent.putExtra("PUT_PARENTID", parentId);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds the three AreaBase objects from the address's flattened fields, so submitting and
	 * opening the lower pickers work as if the user had picked each level. A null address leaves
	 * the form empty.
	 */
	protected void fillForm(AddressInfo data) {
		if (null != data) {
			nameInput.setText(data.getReciverName());
			phoneInput.setText(data.getReciverPhone());
			addressInput.setText(data.getAddress());
			defaultCheck.setChecked(data.getIsDefault() == 0);
			province = new AreaBase();
			province.setName(data.getProvinceName());
			province.setAreaID(data.getProvinceID());
			province.setAreaNO(data.getProvinceNO());
			city = new AreaBase();
			city.setName(data.getCityName());
			city.setAreaID(data.getCityID());
			city.setAreaNO(data.getCityNO());
			district = new AreaBase();
			district.setName(data.getDistrictName());
			district.setAreaID(data.getDistrictID());
			district.setAreaNO(data.getDistrictNO());
			provinceView.setText(province.getName());
			cityView.setText(city.getName());
			districtView.setText(district.getName());
		}
	}

	/**
	 * Hook for subclasses that runs once from initViews; the create form needs nothing extra here.
	 */
	protected void prepareForm() {

	}

}
