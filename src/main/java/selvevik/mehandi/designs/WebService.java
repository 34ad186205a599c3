/*
 * Maintenance tasks for the locally stored designs. UnzipFiles extracts the category archives on
 * external storage. The other two methods send the newest image date from the local database to a
 * SOAP service: deleteImage asks for designs to remove and deletes each one that exists locally,
 * and getImageAvilable asks whether anything new is available. Both SOAP methods read the
 * namespace, service name and method name from string resources on every call. They post to
 * namespace+service with namespace+method as the SOAP action, and each opens its own TestAdapter
 * over the database.
 */
package selvevik.mehandi.designs;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebService {
	String NAMESPACE;
	String WS_NAME; // In ksoap2 SoapEnvelope url

	TestAdapter myTestAdapter;
	String maxdate;
	String WEB_METHOD_NAME, WEB_METHOD_NAME2;

	String design_id;
	String img_date_time;
	String n_image_url;
	String n_cat_id;
	String targetFileName;

	/**
	 * One tag serves the log lines of both SOAP methods.
	 */
	private static final String TAG = "DELETE_IMAGES";

	private static final String TAG_HEAD = "design_id";
	private static final String TAG_DATA3 = "db_date_time";
	private static final String TAG_DATA4 = "image_url_1";
	private static final String TAG_DATA5 = "category_id";

	Context mContext = null;

	public WebService(Context context) {
		mContext = context;
	}

	
	/**
	 * Categories are fixed at 1 through 10. Each archive is extracted into mehandi_selvevik and
	 * deleted as soon as unzip returns.
	 */
	public void UnzipFiles() {
		 
		for (int i = 1 ; i <= 10; i++){
		String zipFile = Environment.getExternalStorageDirectory()
				+ "/mehandi_selvevik/cat"+ i+".zip";

		String unzipLocation = Environment.getExternalStorageDirectory()
				+ "/mehandi_selvevik/";

		Decompress d = new Decompress(zipFile, unzipLocation);
		d.unzip();

		File file = new File(zipFile);
		// File.delete returns false rather than throwing when an archive is absent, so a missing
		// category does not stop the loop here.
		file.delete();
		
		}
	}	
	 
	
	 	 
	public void deleteImage() {

		NAMESPACE = mContext.getResources().getString(R.string.namespace_name);
		WS_NAME = mContext.getResources().getString(R.string.ws_name);

		WEB_METHOD_NAME2 = mContext.getResources().getString(
				R.string.method_name_2);

		// getting maxDate of image
		myTestAdapter = new TestAdapter(mContext);
		myTestAdapter.createDatabase();
		myTestAdapter.open();

		// The newest stored image date is sent unchanged as the only parameter.
		maxdate = myTestAdapter.GetImageMaxDate();

		myTestAdapter = new TestAdapter(mContext);
		myTestAdapter.createDatabase();
		myTestAdapter.open();

		SoapObject request2 = new SoapObject(NAMESPACE, WEB_METHOD_NAME2);

		PropertyInfo add = new PropertyInfo();
		add.setName("input_values");
		add.setValue(maxdate);
		add.setType(String.class);
		request2.addProperty(add);

		SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope2.setOutputSoapObject(request2);
		// dotNet makes ksoap2 encode the request the way .NET-style services expect.
		envelope2.dotNet = true;

		AndroidHttpTransport androidHttpTransport2 = new AndroidHttpTransport(
				NAMESPACE + WS_NAME);

		androidHttpTransport2.debug = true;

		try {
			androidHttpTransport2.call(NAMESPACE + WEB_METHOD_NAME2, envelope2);

			// For the ARRAY response here
			SoapPrimitive response2 = (SoapPrimitive) envelope2.getResponse();

			String result_data = response2.toString();

			// "[]" means nothing to delete. Otherwise the string is a JSON array of objects, each
			// holding design_id as a string: [{"design_id":"12"}] leads to deleting design 12, but
			// only if IsNewsIdExist(12) finds it.
			if (result_data.equalsIgnoreCase("[]")) {
				Log.i(TAG, "No request for delete");
			} else {

				JSONArray arrJsonArray = new JSONArray(result_data);

				for (int i = 0; i < arrJsonArray.length(); i++) {

					JSONObject object1 = arrJsonArray.getJSONObject(i);

					design_id = object1.getString(TAG_HEAD);

					// A non-numeric id throws here. Because the catch sits outside the loop, the
					// remaining entries are then skipped.
					int n_id = Integer.parseInt(design_id);

					boolean result = myTestAdapter.IsNewsIdExist(n_id);
					if (result) {
						myTestAdapter.deleteImages(n_id);

					}

				}

			}

		}

		catch (Exception e) {
			// Any network, parsing or database failure is only logged, and the method returns
			// normally.
			e.printStackTrace();

		}

	}

	// check if any new image available.
	public boolean getImageAvilable() {

		// Ends true only when the service answers exactly "[]" (ignoring case). Any other answer,
		// or any exception, leaves it false.
		boolean noImg = false;

		NAMESPACE = mContext.getResources().getString(R.string.namespace_name);
		WS_NAME = mContext.getResources().getString(R.string.ws_name);

		WEB_METHOD_NAME = mContext.getResources().getString(
				R.string.method_name);

		// getting maxDate of image
		myTestAdapter = new TestAdapter(mContext);
		myTestAdapter.createDatabase();
		myTestAdapter.open();

		String dt = myTestAdapter.GetImageMaxDate();
		// Unlike deleteImage, the database is closed as soon as the date is read, before the
		// network call.
		myTestAdapter.close();

		// The date gets "|1" appended, so a stored date d is sent as "d|1".
		String inputValue = dt + "|1";

		SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);

		PropertyInfo add = new PropertyInfo();
		add.setName("input_values");
		add.setValue(inputValue);
		add.setType(String.class);
		request.addProperty(add);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
				NAMESPACE + WS_NAME);

		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(NAMESPACE + WEB_METHOD_NAME, envelope);

			// For the ARRAY response here
			SoapPrimitive response2 = (SoapPrimitive) envelope.getResponse();

			if (response2.toString().equalsIgnoreCase("[]")) {
				Log.i(TAG, "No request for delete");
				noImg = true;
			}

		}

		catch (Exception e) {
			e.printStackTrace();

		}

		return noImg;
	}

}
