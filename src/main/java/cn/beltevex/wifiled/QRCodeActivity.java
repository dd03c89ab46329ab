/*
 * Shows a QR code holding every stored lamp. Each LedItem is copied into a LedItemJson with its
 * IP, MAC address, name and type, and Gson turns the list into a JSON array. CreateQRImage renders
 * that text as the bitmap shown.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedItemJson;
import cn.beltevex.wifiled.util.CreateQRImage;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QRCodeActivity extends Activity {

	ImageView m_qrcodeImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		m_qrcodeImg = (ImageView) findViewById(R.id.qrcode_img);

		List<LedItem> ledList = LedDB.getInstance().getLedList();
		List<LedItemJson> ledJsonList = new ArrayList<LedItemJson>();
		// Only IP, MAC address, name and type are carried; the lamp id is left out.
		for (LedItem led : ledList) {
			LedItemJson ledJson = new LedItemJson();
			ledJson.ip = led.ip;
			ledJson.macAddress = led.macAddress;
			ledJson.ledName = led.name;
			ledJson.type = led.type;
			ledJsonList.add(ledJson);
		}
		Gson gson = new Gson();
		m_qrcodeImg.setImageBitmap(CreateQRImage.createQRImage(gson.toJson(ledJsonList))); // 生成相应的二维码图片
		
		TextView backTv = (TextView) findViewById(R.id.back_tv);
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QRCodeActivity.this.finish();
			}
		});

	}

}
