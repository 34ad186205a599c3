/*
 * Backs a grid of design images for one category. Each cell is inflated from the grid item layout
 * and filled with a bitmap decoded from a file in that category's folder on external storage. A
 * "new" badge shows when the matching download flag is "Y". The two lists are read in parallel by
 * grid position.
 */
package selvevik.mehandi.designs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class CustomGridAdapter extends BaseAdapter {
	private Context context;
	
	BitmapFactory.Options options;
	ArrayList<String> img;
	ArrayList<String> is_downloaded;
	TestAdapter myTestAdapter;
	int cat_id;
	/**
	 * img_path and is_downloaded are read at the same positions, so is_downloaded needs at least
	 * as many non-null entries as img_path. The cell count comes from img_path alone.
	 */
	public CustomGridAdapter(Context c,ArrayList<String>  img_path,	int cat_id,ArrayList<String> is_downloaded) {
		
		context = c;		
		img = img_path;
		this.is_downloaded = is_downloaded;
		this.cat_id = cat_id;
		myTestAdapter = new TestAdapter(context); 
		myTestAdapter.createDatabase();
		myTestAdapter.open();	
		myTestAdapter.close();
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false; 
		options.inPreferredConfig = Bitmap.Config.RGB_565;    
		options.inDither = true;
	}

	@Override
	public int getCount() {
		return img.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		View gridView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridView = inflater.inflate(R.layout.grid_item, null);
		ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
		ImageView iv_new=(ImageView) gridView.findViewById(R.id.iv_new);
		String sdcard = Environment.getExternalStorageDirectory()
        .getAbsolutePath();	
		// For example, cat_id 3 and file "a.jpg" give <external
		// storage>/mehandi_selvevik/cat3/a.jpg.
		String res_id = sdcard+"/mehandi_selvevik/cat"+cat_id+"/"+img.get(position);
		    // decodeFile returns null when the file is missing or can't be decoded, which leaves
		    // the cell without an image instead of throwing.
		    Bitmap bitmap=BitmapFactory.decodeFile(res_id);
			imageView.setImageBitmap(bitmap);
		
		// Mark newly downloaded designs
		if(is_downloaded.get(position).equals("Y"))
		{
			iv_new.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the badge's space, so cells with and without the
			// badge lay out the same way.
			iv_new.setVisibility(View.INVISIBLE);
		}
		return gridView;
	}
	
	/**
	 * Looks up a drawable by name in this app's package. getIdentifier yields 0 when no such
	 * drawable exists, and any exception sets the result to -1, so callers can tell the two cases
	 * apart.
	 */
	public int GetImageResourceID(String item_name)
    {
        String pkgName = context.getPackageName();      
        int resID = 0;
        try{
            resID = context.getResources().getIdentifier(item_name , "drawable", pkgName);
        }catch (Exception e) {
            e.printStackTrace();
            resID = -1;
        }
        return resID;
    }
	
	public void getFromSdcard()
    {
    }

}
