/*
 * Edits an existing address by reusing the new-address form. Its prepareForm hook renames the
 * screen, fills the fields from the PUT_ADDREESINFO extra, and switches the request to a PUT on
 * that address's id.
 */
package com.zallaren.m_mine.address;

import com.zallaren.entity.AddressInfo;
import com.zallaren.utils.title.TopBarHelper;

/**
 * 修改地址的formActivity
 */
public class UpdataAddressActivity extends NewAddressActivity {
	@Override
	protected void prepareForm() {
		TopBarHelper.setTitle(this, "修改地址");
		title = "修改地址";
		httpMethod = "PUT";
		AddressInfo address = (AddressInfo) this.getIntent().getSerializableExtra("PUT_ADDREESINFO");
		fillForm(address);
		// The URL is built after fillForm and uses the address's UAID, so the save updates that
		// record rather than creating a new one.
		url = "api/User/PutUserAddress/" + address.getUAID();
	}
}
