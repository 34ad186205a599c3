/*
 * Gives the app's screens access to one SQLite database through DatabaseHelper. A caller first
 * runs createDatabase and then open, which sets the mDb handle that every later query and write
 * uses; close releases it through the helper. Most readers run one SELECT over Mehandi_Cat or
 * Mehandi_content and walk the cursor into a list, one element per row. Readers that share the
 * same WHERE and ORDER BY return lists whose same index refers to the same row. The remaining
 * methods insert, update or delete rows in tables named by the caller, building ContentValues from
 * parallel column and value arrays.
 */
package selvevik.mehandi.designs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TestAdapter {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	/**
	 * Null until open() runs, so every query needs open() first; deleteImages later replaces it
	 * with the writable handle.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private String databaseName = "m3m1@5$20#15m.m+";

	/**
	 * Only builds the helper; no database is opened here.
	 */
	public TestAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DatabaseHelper(mContext);
	}

	/**
	 * An IOException is rethrown as an Error, which a catch of Exception does not stop. Returning
	 * this allows chaining such as new TestAdapter(ctx).createDatabase().open().
	 */
	public TestAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDatabase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * The helper's own openDataBase handle is closed straight away, and mDb is then taken from
	 * getReadableDatabase; this is the handle all later calls use.
	 */
	public TestAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * values[i] is stored under colname[i]. SQLiteDatabase.insert returns the new row id, or -1
	 * when the insert fails.
	 */
	public long insert(String[] values, String colname[], String tbl) {
		long result = 0;
		ContentValues initialValues = createContentValues(values, colname);
		result = mDb.insert(tbl, null, initialValues);
		return result;
	}
	/**
	 * Any exception is caught and printed, so the caller gets no sign of a failed insert.
	 */
	public void insertValues(ContentValues cv, String tablename)
	{
		
		try {
			mDb.insert(tablename, null, cv);
			System.out.print("data Insert in table" + tablename);
			
		} catch (Exception e) {
			System.out.println(e.toString());
			System.out.print("error while data Insert in table" + tablename);
		}
	} 

	/**
	 * There is no ORDER BY, so names come in the order SQLite returns the rows. An empty table
	 * makes moveToFirst false and gives an empty list.
	 */
	public ArrayList<String> GetMehandiCategoriesInEnglish()  {
		ArrayList< String> productName = new ArrayList<String>();
		try {
			String eData;
			String sql = "select eng_cat_name from Mehandi_Cat";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						eData = (c.getString(c.getColumnIndex("eng_cat_name")));
						
						productName.add(eData);
						

					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "CategoryName>>" + mSQLException.toString());
			throw mSQLException;
		}
		return  productName;
	}
	
	public ArrayList<String> GetMehandiCategoriesInMarathi()  {
		ArrayList< String> productName = new ArrayList<String>();
		try {
			String eData;
			String sql = "select marathi_cat_name from Mehandi_Cat";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						
						eData = (c.getString(c.getColumnIndex("marathi_cat_name")));
						
						productName.add(eData);
						

					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "CategoryName>>" + mSQLException.toString());
			throw mSQLException;
		}
		return  productName;
	}
	
	public ArrayList<String> GetMehandiCategoriesInHindi()  {
		ArrayList< String> productName = new ArrayList<String>();
		try {
			String eData;
			String sql = "select hindi_cat_name from Mehandi_Cat";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						
						eData = (c.getString(c.getColumnIndex("hindi_cat_name")));
						
						productName.add(eData);
						

					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "CategoryName>>" + mSQLException.toString());
			throw mSQLException;
		}
		return  productName;
	}
	
	/**
	 * Reads the per-category totals that SetMehandiCatTotal stores.
	 */
	public ArrayList<Integer> GetEachCatCount()  {
		ArrayList<Integer> productName = new ArrayList<Integer>();
		try {
			int eData;
			String sql = "select TotalMehandi from Mehandi_Cat";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						
						eData = (c.getInt(c.getColumnIndex("TotalMehandi")));
						
						productName.add(eData);
						

					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "TotalQues>>" + mSQLException.toString());
			throw mSQLException;
		}
		return  productName;
	}
	
	/**
	 * Inserts one new Mehandi_content row whose only set column is is_downloaded = 'true'. It
	 * returns true, or throws on an SQL error.
	 */
	public boolean GetDownloadedDesigns()  {
		
		try {
			
			String sql = "INSERT INTO Mehandi_content(is_downloaded)VALUES ('" +
					"true" + "')";
				mDb.execSQL(sql);
				
		} catch (SQLException mSQLException) {
			Log.e(TAG, "Error in InsertData  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return true;
	}
	/**
	 * Newest first: rows of category 3 with SrId 5 and 9 give [name of 9, name of 5].
	 * GetIsDownloaded, GetIsLatestDownloaded and GetImagesUrlList use the same filter and order,
	 * so their lists line up index by index.
	 */
	public ArrayList<String> GetImagesList(int category_id)  {
		ArrayList<String> productName = new ArrayList<String>();
		try {
			String val;
			String sql = "select image_file_name from Mehandi_content where cat_id = " + category_id +" order by SrId desc";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						val = (c.getString(c.getColumnIndex("image_file_name")));
						
						productName.add(val);
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "GetImagesList>>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}
	
/**
 * Values come back as stored text, for example 'true' from InsertImageData or the isDownload
 * string given to InsertData.
 */
public ArrayList<String> GetIsDownloaded(int category_id)  {
	ArrayList<String> productName = new ArrayList<String>();
	try {
		String val;
		String sql = "select is_downloaded from Mehandi_content where cat_id = " + category_id +" order by SrId desc";
		Cursor c = mDb.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst() && c.getCount() > 0) {
				do {

					val = (c.getString(c.getColumnIndex("is_downloaded")));
					
					productName.add(val);
				} while (c.moveToNext());
				c.close();
			}
		} else {
			productName.add(null);
		}

	} catch (SQLException mSQLException) {
		Log.e(TAG, "GetImagesList>>" + mSQLException.toString());
		throw mSQLException;
	}
	return productName;
}

/**
 * Reads is_new, which SetAllImageOld resets to "N" on every row.
 */
public ArrayList<String> GetIsLatestDownloaded(int category_id)  {
	ArrayList<String> productName = new ArrayList<String>();
	try {
		String val;
		String sql = "select is_new from Mehandi_content where cat_id = " + category_id +" order by SrId desc";
		Cursor c = mDb.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst() && c.getCount() > 0) {
				do {

					val = (c.getString(c.getColumnIndex("is_new")));
					
					productName.add(val);
				} while (c.moveToNext());
				c.close();
			}
		} else {
			productName.add(null);
		}

	} catch (SQLException mSQLException) {
		Log.e(TAG, "GetImagesList>>" + mSQLException.toString());
		throw mSQLException;
	}
	return productName;
}
	
	public ArrayList<String> GetImagesUrlList(int category_id)  {
		ArrayList<String> productName = new ArrayList<String>();
		try {
			String val;
			String sql = "select image_url from Mehandi_content where cat_id = " + category_id +" order by SrId desc ";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						val = (c.getString(c.getColumnIndex("image_url")));
						
						productName.add(val);
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "GetImages>>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}
	/**
	 * The table name is concatenated into the SQL, so it must name a table with an SrId column.
	 * Ids are returned as strings.
	 */
	public ArrayList<String> GetId(String tablename)  {
		ArrayList<String> productName = new ArrayList<String>();
		try {
			String sql = "select SrId from " + tablename;
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {
						productName.add(c.getString(c.getColumnIndex("SrId")));
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "SrId  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}

	/**
	 * Each category number appears once, in ascending order.
	 */
	public ArrayList<Integer> GetCat()  {
		ArrayList<Integer> productName = new ArrayList<Integer>();
		try {
			String sql = "select Distinct Cat from tbl_jokes Order By Cat";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {
						productName.add(c.getInt(c.getColumnIndex("Cat")));
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "Cat  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}
	
	public boolean InsertImageData( int catId,String url) {
		try {
			
			boolean res = true;
			// res is fixed at true, so is_downloaded is stored as the text "true", which
			// GetImagesUrlListForTest matches.
			String sql = "INSERT INTO Mehandi_content (cat_id,image_url,is_downloaded) VALUES (?,?,?)";
			mDb.execSQL(sql, new Object[] { String.valueOf(catId), String.valueOf(url), String.valueOf(res) });
			
			
			
		}

		catch (SQLException mSQLException) {
			Log.e(TAG, "Error in InsertImageData  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return true;
	}

	public ArrayList<String> GetImagesUrlListForTest()  {
		ArrayList<String> productName = new ArrayList<String>();
		try {
			String val;
			// Unlike the per-category readers, this sorts by SrId ascending, oldest first.
			String sql = "select image_url from Mehandi_content where is_downloaded = 'true' order by SrId";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {

						val = (c.getString(c.getColumnIndex("image_url")));
						
						productName.add(val);
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "GetImages>>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}

	/**
	 * True when at least one row has that server_image_id; the finally block closes the cursor on
	 * both returns.
	 */
	public boolean IsNewsIdExist(int nId) {
		String sql = "select image_file_name from Mehandi_content where server_image_id = "
				+ nId;

		Cursor cursor = mDb.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {

				return true;
			} else {

				return false;
			}
		} finally {
			cursor.close();
		}
	}

	public boolean InsertData(int nid, String imageName, String img_url1,
			String img_date_time, int cat_id, String isDownload,String isNew) {
		try {
			
			
			String sql = "INSERT INTO Mehandi_content (server_image_id, image_file_name, image_url, image_date_time, cat_id, is_downloaded, is_new) VALUES (?,?,?,?,?,?,?)";
			// Every value is bound through String.valueOf, so a null imageName is stored as the
			// four-letter text "null" rather than SQL NULL.
			mDb.execSQL(sql, new Object[] {
					String.valueOf(nid),
					String.valueOf(imageName),
					String.valueOf(img_url1),
					String.valueOf(img_date_time),
					String.valueOf(cat_id),
					String.valueOf(isDownload),
					String.valueOf(isNew) });
			
		}

		catch (SQLException mSQLException) {
			Log.e(TAG, "Error in InsertData  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return true;
	}

	public ArrayList<String> GetImageUrl() {
		ArrayList<String> productName = new ArrayList<String>();
		try {
			
			// GetImageUrl, GetImageNames and GetCatList share this filter and order, so index i of
			// each refers to the same row.
			String sql = "select image_url from Mehandi_content where is_downloaded = 'Y' Order By SrId desc";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {
						productName.add(c.getString(c.getColumnIndex("image_url")));
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "image_url  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}
	
	public ArrayList<String> GetImageNames() {
		ArrayList<String> productName = new ArrayList<String>();
		try {
			
			String sql = "select image_file_name from Mehandi_content where is_downloaded = 'Y' Order By SrId desc";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {
						productName.add(c.getString(c.getColumnIndex("image_file_name")));
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "image_file_name  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}
	
	public ArrayList<Integer> GetCatList() {
		ArrayList<Integer> productName = new ArrayList<Integer>();
		try {
			
			String sql = "select cat_id from Mehandi_content where is_downloaded = 'Y' Order By SrId desc";
			Cursor c = mDb.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst() && c.getCount() > 0) {
					do {
						productName.add(c.getInt(c.getColumnIndex("cat_id")));
					} while (c.moveToNext());
					c.close();
				}
			} else {
				productName.add(null);
			}

		} catch (SQLException mSQLException) {
			Log.e(TAG, "image_file_name  >>" + mSQLException.toString());
			throw mSQLException;
		}
		return productName;
	}
	
	public String GetImageMaxDate() {
		
		String maxdate;
		// MAX on text compares strings, so the dates must be in a sortable format. On an empty
		// table the aggregate still returns one row holding NULL, and the method returns null.
		Cursor cursor = mDb.rawQuery("SELECT Max(image_date_time) FROM Mehandi_content", null); 
		cursor.moveToFirst();
			maxdate = cursor.getString(0);
			cursor.close();
			return maxdate;
		
	}
	
	public void SetAllImageOld() {
		
		ContentValues values = new ContentValues();
		values.put("is_new", "N");

		// A null WHERE clause updates every row.
		mDb.update("Mehandi_content", values, null, null);
			
		
	}
	
	public int GetMehandiCatTotal(int cat) {
		
		
		// An aggregate always yields one row, so moveToFirst succeeds; a category with no rows
		// gives 0. COUNT(cat_id) skips rows whose cat_id is NULL.
		Cursor mCount= mDb.rawQuery("select count(cat_id) from Mehandi_content where cat_id ="+cat, null);
		mCount.moveToFirst();

		int count= mCount.getInt(0);
		mCount.close();
		return count;
		
	}
	
	public void SetMehandiCatTotal(int cat, int cnt) {
		
		ContentValues values = new ContentValues();
		values.put("TotalMehandi", cnt);

		// Writes the total into the Mehandi_Cat row whose id equals cat. A count from
		// GetMehandiCatTotal can be stored here and read back through GetEachCatCount.
		mDb.update("Mehandi_Cat", values, "id = "+cat, null);
			
		
	}

	/**
	 * Swaps mDb for the writable handle, which later calls keep using. Rows are matched on
	 * server_image_id in Mehandi_content.
	 */
	public void deleteImages(int ids)

	{

		mDb = mDbHelper.getWritableDatabase();

		// Every row with that server_image_id is removed; the returned count is discarded.
		mDb.delete("Mehandi_content", "server_image_id = "

		+ ids, null);

	}
	public void updatevalues(String tablename,ContentValues cv,
			String whereColName, String whereColValue) 
	{
		try 
		{
			// The value is bound to a single placeholder after whereColName. A failure is printed
			// and not passed to the caller.
			mDb.update(tablename, cv, whereColName + "=?",
					new String[] { String.valueOf(whereColValue) });
			System.out.println("Update Succesfull");
		} 
			catch (Exception e)
			{
				e.toString();
				System.out.println("Fail To Update");
			}
	}
	
	/**
	 * rowId is a full WHERE clause, and its ? placeholders are filled from id in order.
	 */
	public void updateWIthCondtion(String tbl, ContentValues cv,String rowId, String[] id)
	{
		try {

			mDb.update(tbl, cv, rowId,
					id);
			System.out.println("Update Succesfull");
		} catch (Exception e) {
			System.out.println("Fail To Update");
		}

	}

	/**
	 * Matches rows on the app_formno column only.
	 */
	public void updatevalues(ContentValues cv, String appno, String tablename) {

		mDb.update(tablename, cv, "app_formno = ?",
				new String[] { String.valueOf(appno) });
	}

	public void updateValues(ContentValues cv)

	{
		// A null WHERE clause updates every row of lnt_data_table.
		mDb.update("lnt_data_table", cv, null, null);
	}
	/**
	 * Only the first matching row is read; no match gives "". The table and column names are
	 * concatenated into the SQL, and only the value is bound.
	 */
	public String fetchvalue(String table,String wherevalue,String wherecolumn,String valuecolumn)
	{
		String fvalue="";
		String sql;
		sql="select "+valuecolumn+" from "+table+" where "+wherecolumn+"= ?";
		Cursor c =mDb.rawQuery(sql, new String[] { String.valueOf(wherevalue) });
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
			fvalue=c.getString(c.getColumnIndex(valuecolumn));
			}
		else
		{
			fvalue="";
			}
		c.close();
		return fvalue;
	}
	public void updateDate(String table)
	{  
		// Formats the current time as year/month/day hours:minutes:seconds in 24-hour form.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		System.out.println(dateFormat.format(cal.getTime()));
		try
		{
			ContentValues cv= new ContentValues();
			cv.put("LMD", dateFormat.format(cal.getTime()));
			// The row updated is the one whose rowid equals the largest rowid in SchemeCode,
			// whatever table is passed in.
			long result = mDb.update(table, cv,
				    "rowid= (select max(rowid) from SchemeCode)", null);
			Log.e("result", String.valueOf(result));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Updates the rows where colId equals uId and returns the number changed.
	 */
	public long upMaster(String upTable, String[] uColumn, String[] uValue,String uId,String colId) {
		
		long result = 0;
		ContentValues uv=createContentValues(uValue, uColumn);
		result = mDb.update(upTable, uv, colId+"=?", new String[] { String.valueOf(uId) });
	
		Log.d("Updated :", String.valueOf(result));
		return result;
	}
	
	/**
	 * Returns how many rows matched cUnique = vUnique and were deleted.
	 */
	public int delMaster(String delTable,String vUnique,String cUnique) {
		
		int row=0;
		row = mDb.delete(delTable, cUnique+" = ?", new String[] { String.valueOf(vUnique) });
		Log.d("Rows Deleted :", String.valueOf(row));
		return row;
	}

	public void masterSync(String table, String[] columns, String[] values) {
		
		long result=0;
		ContentValues cv=createContentValues(values, columns);
		// The logged result is the new row id, or -1 when the insert fails.
		result=mDb.insert(table, null, cv);
		Log.e("syncResult", String.valueOf(result));
	}

	public void updateM(String uTable, String[] uColumn, String[] uValue) {
		
		long result=0;
		ContentValues uCv=createContentValues(uValue, uColumn);
                // A null WHERE clause applies the values to every row in uTable.
                result = mDb.update(uTable, uCv, null, null);
        Log.e("syncUpdateFlag", String.valueOf(result));		
	}

	/**
	 * The loop length comes from values, so colNames must be at least as long. A repeated column
	 * name keeps the later value: values {"a","b"} with columns {"x","x"} gives {x=b}.
	 */
	private ContentValues createContentValues(String[] values, String[] colNames)
	{

		ContentValues values1 = new ContentValues();
		for (int i = 0; i < values.length; i++)
		{
			values1.put(colNames[i], values[i]);
		}
		return values1;
	}

	

}
