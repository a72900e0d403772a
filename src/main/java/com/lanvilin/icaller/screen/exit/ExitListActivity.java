/*
 * Shows a list of other apps fetched from the exit feed and opens a store page when a row is
 * tapped. onCreate sets up the image loader, adapter and buttons, then starts GetExitAppsTask with
 * this app's package name, but only when online. The task downloads and parses the feed off the
 * main thread and drops entries for that package. onPostExecute appends the result to
 * array_exit_apps, which ExitAppAdapter and the item-click handler both read by position. When
 * offline, the list stays empty; on a feed error it holds whatever was parsed before the error.
 */
package com.lanvilin.icaller.screen.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilin.icaller.screen.MainActivity;
import com.lanvilin.icaller.screen.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened on back from the home screen: a list of promoted apps from AppHelper.exit_list_url, in
 * the strip's JSON form, with this app's own package skipped. Leave ends the app, back returns home.
 */
public class ExitListActivity extends Activity {

	ListView list_exit_apps;
	Button btn_leave, btn_back;
	/**
	 * Touched only on the main thread: filled in onPostExecute and read by the adapter and the
	 * click handler.
	 */
	ArrayList<HomeStaticLeftClass> array_exit_apps = new ArrayList<HomeStaticLeftClass>();
	ExitAppAdapter exit_app_adapter;
	ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_list);

		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// The loading drawable doubles as the failure image, so a row whose icon cannot load keeps
		// the placeholder.
		image_loader_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.exit_sample_loading)
		.showImageOnFail(R.drawable.exit_sample_loading)
		.cacheInMemory(true)
		.build();

		list_exit_apps = (ListView) findViewById(R.id.exit_list);
		exit_app_adapter = new ExitAppAdapter();
		list_exit_apps.setAdapter(exit_app_adapter);
		list_exit_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Row position indexes array_exit_apps directly, matching the adapter's order. In
				// ExitPackageTest, row 1 of [App C, App D] opens App D's store page.
				AppClass.OpenAppStore(ExitListActivity.this, array_exit_apps.get(position).app_pakage_name);
			}
		});

		btn_leave = (Button) findViewById(R.id.exit_btn_leave);
		btn_leave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_back = (Button) findViewById(R.id.exit_btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a fresh home screen rather than returning to an earlier one, then closes
				// this list.
				startActivity(new Intent(ExitListActivity.this, MainActivity.class));
				finish();
			}
		});

		if (AppClass.isOnline(this)) {
			new GetExitAppsTask().execute(getPackageName());
		}
	}

	public class GetExitAppsTask extends AsyncTask<String, Void, ArrayList<HomeStaticLeftClass>> {
		@Override
		protected ArrayList<HomeStaticLeftClass> doInBackground(String... params) {
			ArrayList<HomeStaticLeftClass> exit_apps = new ArrayList<HomeStaticLeftClass>();
			try {
				RestClient client = new RestClient(AppHelper.exit_list_url);
				client.execute(0);
				// The feed must be an object with a data array. A body that is not JSON, or that
				// lacks data, throws here and the catch below returns an empty list.
				JSONArray jsonResultArr = new JSONObject(client.getResponse()).getJSONArray("data");
				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject jsonObj = jsonResultArr.getJSONObject(i);
					HomeStaticLeftClass exit_app = new HomeStaticLeftClass();
					// optString does not throw on a missing field, so an incomplete entry still
					// becomes a row.
					exit_app.app_name = jsonObj.optString("app_name");
					exit_app.app_pakage_name = jsonObj.optString("package_name");
					exit_app.app_icon_url = jsonObj.optString("app_icon");
					// params[0] is the package name passed by onCreate, and entries naming this
					// app are skipped. So three feed entries that include this app give two rows.
					if (!params[0].equals(exit_app.app_pakage_name)) {
						exit_apps.add(exit_app);
					}
				}
			} catch (Exception e) {
				// Every failure, from the network or from JSON parsing, ends here; entries added
				// before it are still returned.
				Log.e("Exit List", e.toString());
			}
			return exit_apps;
		}

		@Override
		protected void onPostExecute(ArrayList<HomeStaticLeftClass> exit_apps) {
			// Appends rather than replaces; onCreate starts at most one task per instance.
			array_exit_apps.addAll(exit_apps);
			exit_app_adapter.notifyDataSetChanged();
		}
	}

	public class ExitAppAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return array_exit_apps.size();
		}

		@Override
		public Object getItem(int position) {
			return array_exit_apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A convertView handed back by the list is reused. Every field is rewritten below, so
			// a reused row shows no stale data.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.exit_list_item, parent, false);
			}
			HomeStaticLeftClass exit_app = array_exit_apps.get(position);
			((TextView) convertView.findViewById(R.id.exit_item_name)).setText(exit_app.app_name);
			image_loader.displayImage(exit_app.app_icon_url, (ImageView) convertView.findViewById(R.id.exit_item_icon), image_loader_options);
			return convertView;
		}
	}
}
