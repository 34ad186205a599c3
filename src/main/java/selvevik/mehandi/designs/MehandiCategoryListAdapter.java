/*
 * Builds the rows of the category list from parallel arrays of names, counts and image resources,
 * all indexed by row position. Tapping a row opens ViewpagerActivity with a 1-based category id
 * and the category name, except row 10, which opens VideoPage only when a network is connected.
 */
package selvevik.mehandi.designs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MehandiCategoryListAdapter extends BaseAdapter {
	
	
	ImageView img;
	String[] result;
 	Context context;
	int[] imageId;
	Integer[] result2;
	TextView tv , tv2, tv3;
	int cat_id;
	Intent i;
	Integer[] totalmehandi;
 	private LayoutInflater inflater = null;
 	
	
	/**
	 * The arrays are kept as given; getCount uses the names' length, so images and counts need at
	 * least that many entries.
	 */
	public MehandiCategoryListAdapter(MehandiCategory mainlist, final int[] images, String[] gktype, Integer[] totalmehndi) {
		
		result = gktype;
		context = mainlist;
 		totalmehandi = totalmehndi;
		imageId = images;
 
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		     // A fresh row is inflated on every call instead of reusing convertView, and the
		     // shared fields tv, tv2, tv3 and img end up holding only the last row built.
		     View rowView = inflater.inflate(R.layout.cat_listview_items, null);
		     rowView.setClickable(true);
		 	tv = (TextView) rowView.findViewById(R.id.gk_type);
 			tv2 = (TextView) rowView.findViewById(R.id.total);
 			tv3 = (TextView) rowView.findViewById(R.id.hidden);
 
 			img = (ImageView) rowView.findViewById(R.id.imageView3);
 			
			tv.setText(result[position]);
  			tv2.setText(Integer.toString(totalmehandi[position]));
  			
  			// the last row is the videos entry and has no count
  			if(position==10)
  				tv2.setVisibility(View.INVISIBLE);
 
			img.setImageResource(imageId[position]);
 			
  			img.setClickable(true);
  			
		    rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(position==10)
						{
							if(isInternetConnected()){
							Intent intent = new Intent(context, VideoPage.class);
							context.startActivity(intent);
							}
							else
								Toast.makeText(context, "Require Internet Connection", Toast.LENGTH_SHORT).show();
							
						}
						else
						{
						
						// Row 0 becomes category 1, matching the 1-to-10 category ids whose totals
						// the download recomputes.
						cat_id = position + 1;
		
 						
								Intent intent = new Intent(context, ViewpagerActivity.class);
								intent.putExtra("cat", cat_id);
								intent.putExtra("cat_name", result[position]);
		 						context.startActivity(intent);
						
					}
					}
				});
		
		return rowView;
	}
	

	/**
	 * True only when a connectivity manager exists and its active network is non-null, connected
	 * and available.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager conMgr = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		boolean ret = true;
		if (conMgr != null) {
			NetworkInfo i = conMgr.getActiveNetworkInfo();
			if (i != null) {
				if (!i.isConnected())
					ret = false;
				if (!i.isAvailable())
					ret = false;
			}
			if (i == null)
				ret = false;
		} else
			ret = false;

		return ret;
	}
}
