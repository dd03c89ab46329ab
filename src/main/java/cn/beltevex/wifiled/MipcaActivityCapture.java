/*
 * Drives the camera through the activity and surface lifecycles, decoding every preview frame
 * until one holds a QR code with a JSON list of lamps. onResume opens the camera and onPause
 * releases it, while the surface callbacks only record whether a surface exists. The preview
 * starts once both the camera and the surface are ready, whichever comes second. A decoded list
 * stores through LedManager each lamp whose address is not known yet, then ends the screen with
 * RESULT_OK.
 */
package cn.beltevex.wifiled;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedItemJson;
import cn.beltevex.wifiled.protocol.LedManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the QR code that QRCodeActivity shows and adds the shared lamps that are not stored yet.
 */
public class MipcaActivityCapture extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	Camera camera;
	/**
	 * Stays true across pause and resume, so onResume can restart the preview on a surface that
	 * was never destroyed.
	 */
	private boolean hasSurface;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			// surfaceCreated is not called again for a surface that survived the pause, so it is
			// called here by hand.
			surfaceCreated(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// With no open camera nothing starts here; onResume calls back in once it has one.
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Each frame is NV21; its first width * height bytes are the luminance that zxing reads. A
	 * frame without a code keeps the scan going.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return;
		} finally {
			// reset runs whether or not decoding succeeded, so no state from this frame carries
			// into the next.
			reader.reset();
		}
		List<LedItemJson> ledJsonList;
		try {
			ledJsonList = new Gson().fromJson(text, new TypeToken<List<LedItemJson>>() {}.getType());
		} catch (RuntimeException e) {
			// Text that is not a JSON list, or the literal null, ends up here. The toast shows,
			// and the preview callback stays set, so scanning goes on.
			ledJsonList = null;
		}
		if (ledJsonList == null) {
			android.widget.Toast.makeText(this, R.string.qrcode_tip, android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		for (LedItemJson ledJson : ledJsonList) {
			// Lamps are matched by IP, so a shared lamp that is already stored is skipped. An
			// empty list adds nothing but still finishes with RESULT_OK.
			if (LedDB.getInstance().ledIsExist(ledJson.ip)) {
				continue;
			}
			LedItem led = new LedItem();
			led.ip = ledJson.ip;
			led.macAddress = ledJson.macAddress;
			led.name = ledJson.ledName;
			led.type = ledJson.type;
			LedManager.getInstance().addLed(led);
		}
		setResult(RESULT_OK);
		finish();
	}
}
