/*
 * Provides the app's SQLite database by copying the file bundled in assets into the app's database
 * folder once, then opening that copy read-write by path. onCreate and onUpgrade do nothing, so
 * the schema and rows come only from the copied file. Callers run createDatabase before
 * openDataBase, and close shuts both the opened copy and the helper.
 */
package selvevik.mehandi.designs;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the database shipped in the assets: createDatabase copies it to the app's database path
 * on first use, openDataBase opens the copy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "Mehandi0617.sqlite";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	public void createDatabase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		// An existing copy is kept as it is, so a later change to the asset never reaches a device
		// that already has the file.
		if (dbFile.exists()) {
			return;
		}
		// On a fresh install the databases folder may not exist yet, and FileOutputStream cannot
		// create it.
		dbFile.getParentFile().mkdirs();
		try (InputStream in = mContext.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(dbFile)) {
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 only at the end of the asset, and try-with-resources closes both
			// streams even when a copy step throws.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		}
	}

	public boolean openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		// close can run before openDataBase, while mDataBase is still null.
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
