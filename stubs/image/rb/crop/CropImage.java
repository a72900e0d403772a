/*
 * Stand-in for the image.rb.crop library's crop screen. It cuts the largest centred region with the
 * aspectX:aspectY ratio out of the image at "image-path", writes it as a JPEG beside the source and
 * hands its path back in "image-path". An image it cannot read ends with RESULT_CANCELED.
 */
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String image_path = getIntent().getStringExtra("image-path");
		int aspect_x = getIntent().getIntExtra("aspectX", 1);
		int aspect_y = getIntent().getIntExtra("aspectY", 1);
		setResult(RESULT_CANCELED);

		Bitmap source = BitmapFactory.decodeFile(image_path);
		if (source != null) {
			int crop_width = source.getWidth();
			int crop_height = crop_width * aspect_y / aspect_x;
			if (crop_height > source.getHeight()) {
				crop_height = source.getHeight();
				crop_width = crop_height * aspect_x / aspect_y;
			}
			Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - crop_width) / 2,
					(source.getHeight() - crop_height) / 2, crop_width, crop_height);
			File cropped_file = new File(new File(image_path).getParentFile(),
					"crop_" + System.currentTimeMillis() + ".jpg");
			try (FileOutputStream out = new FileOutputStream(cropped_file)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				setResult(RESULT_OK, new Intent().putExtra("image-path", cropped_file.getPath()));
			} catch (IOException e) {
				Log.e("CropImage", e.toString());
			}
		}
		finish();
	}
}
