/*
 * Supplies the pages of a swipeable design gallery. Each page inflates a layout, decodes its
 * design's image file from external storage into a zoomable image view, and shows a "new" badge
 * when the matching latest flag is "Y". Each page's category is read from the owning activity's
 * imgCats list at the same position, so that list, the names and is_latest must line up index for
 * index. Pages are added to the pager when created and removed when destroyed, and the page view
 * itself serves as the page key.
 */
package selvevik.mehandi.designs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class ViewPagerNewAdapter extends PagerAdapter {
	Context context;

	private static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[] {
			ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP,
			ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_CENTER

	};

	TouchImageView iv;
	public String strSelectedContent;
	View layout;

	CheckBox chkFav;
	public int nSrNo;
	public String tblName;
	int isFaves = 0, myId;

	ActionBar actionBar;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	private int index = 0;
	ArrayList<String> fileNames;
	File[] listFile;
	int size, currentPage, cat;
	int pos;
	Activity act;
	ArrayList<String> Img;
	String cat_name;
	int cat_id;
	ArrayList<String> is_downloaded;
	ArrayList<String> is_latest;

	TestAdapter adapter;

	/**
	 * Only stores its arguments. The activity must be a ViewpagerActivity, because instantiateItem
	 * casts act back to it to read imgCats.
	 */
	public ViewPagerNewAdapter(ViewpagerActivity mainActivity, int noofsize,
			int iPosition, ArrayList<String> img, String category_name,
			int cat, ArrayList<String> isDownloaded,
			ArrayList<String> isLatest) {
		this.size = noofsize;
		this.pos = iPosition;
		this.act = mainActivity;
		this.Img = img;
		this.cat_name = category_name;
		this.cat_id = cat;
		this.is_downloaded = isDownloaded;
		this.is_latest = isLatest;
	}
	

	@Override
	public int getCount() {
		// The count comes from the name list rather than the stored size, so it always matches the
		// positions instantiateItem can read.
		return Img.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout field is overwritten on every call, so it only holds the most recently
		// created page.
		layout = inflater.inflate(R.layout.main_page_new, null);

		// The pager also creates neighbouring pages ahead of time, so this is the last page built,
		// not necessarily the one on screen.
		currentPage = position;
		int pageNumber = position + 1;

		iv = (TouchImageView) layout.findViewById(R.id.iv_pager_img);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// For a design of category 3 named "a.jpg" this builds "<external
		// storage>/mehandi_selvevik/cat3/a.jpg".
		String imagePath = path + "/mehandi_selvevik/cat"
				+ ((ViewpagerActivity) act).imgCats.get(position) + "/" + Img.get(position);

		// decodeFile returns null when the file is missing or unreadable, and the image view then
		// gets a null bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

		iv.setImageBitmap(bitmap);

		ImageView imgNew = (ImageView) layout.findViewById(R.id.imgNew);
		// The match is exact and case-sensitive, so any value but "Y" hides the badge. INVISIBLE
		// keeps the badge's space in the layout.
		if (is_latest.get(position).equals("Y")) {

			imgNew.setVisibility(View.VISIBLE);
		} else {
			imgNew.setVisibility(View.INVISIBLE);

		}

		((ViewPager) container).addView(layout, 0);

		// The returned view is also the key handed back to destroyItem and isViewFromObject.
		return layout;
	}

	/**
	 * The object here is the view returned from instantiateItem, so removing it is enough.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because the key is the page view itself.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * getIdentifier returns 0, not -1, when no drawable has that name, so -1 only means an
	 * exception was thrown.
	 */
	public int GetImageResourceID(String imageName) {
		int resID = -1;
		try {
			resID = act.getResources().getIdentifier(imageName,
					"drawable", act.getPackageName());

		} catch (Exception e) {
			e.printStackTrace();
			resID = -1;
		}

		return resID;

	}

}
