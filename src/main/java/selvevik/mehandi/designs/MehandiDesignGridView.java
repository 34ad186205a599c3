/*
 * Shows the image designs of one category as a grid and opens a pager on a tapped image. onCreate
 * reads the category from the launching intent, loads its image list and download flags through
 * TestAdapter, then passes both lists to CustomGridAdapter. The click listener sends the same list
 * and its cached size to ViewpagerActivity.
 */
package selvevik.mehandi.designs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class MehandiDesignGridView extends Activity {
	String category_name;
	TestAdapter myTestAdapter;
	int category_id,size;
	ArrayList<String> imgListArray,isDownloaded;
	GridView gridView;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view_android_example);
        
        Intent i=getIntent();
        // Falls back to category 0 when the intent carries no "cat_id" extra.
        category_id=i.getIntExtra("cat_id", 0);
        category_name=i.getStringExtra("cat_name");
        ActionBar actionbar=getActionBar();
        actionbar.setTitle(category_name);
        
        myTestAdapter = new TestAdapter(MehandiDesignGridView.this);
		// createDatabase runs before open, and close follows both queries, so the grid receives
		// lists that are already loaded.
		myTestAdapter.createDatabase();
		myTestAdapter.open();
		
		imgListArray=myTestAdapter.GetImagesList(category_id);
		// Cached here so the click listener sends a size that matches the "img" list.
		size=imgListArray.size();
		isDownloaded=myTestAdapter.GetIsDownloaded(category_id);
		myTestAdapter.close();
		
        gridView = (GridView) findViewById(R.id.gridView1);
        
        //setting adapter
        gridView.setAdapter(new CustomGridAdapter(this, imgListArray, category_id,isDownloaded));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,  View v, int position, long id) 
			{
				// Open the pager on the tapped image of this category
				Intent intent = new Intent(MehandiDesignGridView.this,ViewpagerActivity.class);
				
				// The tapped grid position goes with the whole category list rather than a single
				// image.
				intent.putExtra("position",position);
				intent.putExtra("size", size);
				intent.putExtra("cat",category_id);
				intent.putStringArrayListExtra("img", imgListArray);
				intent.putExtra("cat_name",category_name);
				
				
				startActivity(intent);
			}
		});
	}
   

}
