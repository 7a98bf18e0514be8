package bramevia.love_photo_frames_greetings_and_messages.love_messages;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt SQLite file shipped in assets. getDatabase does not go through
 * getWritableDatabase, so version 1 and the empty callbacks play no part in it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Set by every constructor. getDatabaseFilePath and copyDatabaseFromAssets read it, so a
     * helper must be built first.
     */
    static Context appContext;
 

    private static final String DATABASE_NAME = "LoveQuotes.sqlite";
private static String getDatabaseFilePath() {
    // Must name the same file as getDatabasePath(DATABASE_NAME), which getDatabase checks before
    // copying.
    return appContext.getApplicationInfo().dataDir +"/databases/" + DATABASE_NAME;
}



    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        appContext = context.getApplicationContext();
    }

    /**
     * Copies database from this apps apk to internal data directory.
     *
     * @throws IOException
     */

    public void copyDatabaseFromAssets() throws IOException {

        InputStream inputStream = appContext.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabaseFilePath();


        File databaseDir = new File(appContext.getApplicationInfo().dataDir + "/databases/");
        if (!databaseDir.exists()) {
            // mkdir creates only the last directory level, and dataDir itself already exists.
            databaseDir.mkdir();
        }
        OutputStream outputStream = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in blocks of 1024 bytes until the asset is exhausted. A 3000-byte asset is
        // written as 1024, 1024 and 952.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }


 
    /**
     * Opens the source database for reading and writing, copying it from the assets first if needed.
     *
     * @return Sqlite database that can be used.
     */
    public SQLiteDatabase getDatabase() {

        File databaseFile = appContext.getDatabasePath(DATABASE_NAME);

        // copy the bundled database on first use
        if (!databaseFile.exists()) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy becomes an unchecked exception, so the caller's onCreate fails
                // instead of opening a missing file.
                throw new RuntimeException("Error creating source database", e);
            }
        }


        return SQLiteDatabase.openDatabase(databaseFile.getPath(), null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                        SQLiteDatabase.CREATE_IF_NECESSARY);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
