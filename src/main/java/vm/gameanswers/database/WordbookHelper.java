/*
 * Supplies a prebuilt SQLite word database that ships as an app asset, and searches its wordsbook
 * and namesbook tables. ensureDatabase copies the asset into place when the file cannot be opened.
 * It also copies the asset over a file that opens but has fewer than 50611 words or lacks the
 * NamesBook table. Both search methods build one query, keep rows in result order while dropping
 * repeated words, and on any exception call ensureDatabase and return an empty list. onCreate and
 * onUpgrade do nothing, so the whole schema comes from the asset.
 */
package vm.gameanswers.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import vm.gameanswers.AppUtils;
import vm.gameanswers.model.WordEntry;

public class WordbookHelper extends SQLiteOpenHelper {
	private final Context context;
	private SQLiteDatabase database;
	/**
	 * Static and reassigned by every constructor; databaseExists and copyDatabase read it, so they
	 * use the folder from the most recently constructed helper's context.
	 */
	private static String dbPath;
	/**
	 * The file name SQLiteOpenHelper opens and also the target the asset is copied to, so copied
	 * data is what getReadableDatabase later serves.
	 */
	private static String dbName = "wordbook";
	private static String assetName = "PettyAppsWords.db";

	public WordbookHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade means the helper never creates or migrates
		// tables itself.
		super(context, dbName, null, 1);
		this.context = context;

		// The folder in which SQLiteOpenHelper opens dbName, with the slash that dbName is joined to.
		dbPath = this.context.getDatabasePath(dbName).getParent() + "/";
	}

	@Override
	public synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A file counts as present only if it opens read-only. Any exception while opening, such as a
	 * missing file, is swallowed and treated as absent. The test connection is closed at once.
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = dbPath + dbName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch (Exception e)
		{
		}

		if (checkDB != null)
		{
			checkDB.close();
		}

		return checkDB == null ? false : true;
	}

	/**
	 * FileOutputStream truncates the target, so the asset replaces the whole file, copied in
	 * chunks of up to 1024 bytes.
	 */
	private void copyDatabase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(assetName);

		// Path to the just created empty db
		String outFileName = dbPath + dbName;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// read blocks until it has at least one byte or returns -1 at end of stream, so the loop
		// ends only when the asset is fully read.
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	/**
	 * Looks for a sqlite_master row whose tbl_name is exactly 'NamesBook'. With no such row,
	 * getString on the empty cursor throws, and the catch turns that and any other error into
	 * false.
	 */
	private boolean hasNamesTable() {
		boolean exists;
		try
		{
			String selectSql = "SELECT tbl_name FROM sqlite_master WHERE tbl_name ='NamesBook'";
			SQLiteDatabase readableDatabase = getReadableDatabase();
			Cursor cursor = readableDatabase.rawQuery(selectSql, null);
			if (cursor != null)
				cursor.moveToFirst();
			String Result = cursor.getString(0);
			cursor.close();
			
			readableDatabase.close();
			if (Result.equals("NamesBook"))
				exists = true;
			else
				exists = false;
		}
		catch (Exception e) {
			exists = false;
		}
		return exists;
	}

	public void ensureDatabase() throws IOException {
		// By calling this method and empty database will be created into the default system path
		// of your application so we are going to be able to overwrite that database with our database.
		boolean dbExist = databaseExists();
		if (!dbExist)
		{
			getReadableDatabase();

			try
			{
				copyDatabase();
			}
			catch (IOException e)
			{
				// Wrapping in Error means the catch (Exception) blocks in the search methods do
				// not catch a failed copy, and it propagates to their callers.
				throw new Error("Error copying database");
			}
		}

		// These checks also run right after a fresh copy. Because dbExist is then false, the
		// second copy below cannot happen in the same call.
		int wordCount = getWordCount();
		boolean hasNames = hasNamesTable();
		// Example: an existing file holding 50610 words, or holding all words but no NamesBook
		// table, is deleted and recopied. A count of 0 from a failed query on an existing file
		// also triggers the recopy.
		if ((dbExist && wordCount < 50611) || (dbExist && !hasNames))
		{
			// Overwrite database with full contents
			context.deleteDatabase(dbName);
			getReadableDatabase();

			try
			{
				copyDatabase();
			}
			catch (IOException e)
			{
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Reads count(*) as text and parses it. Any failure, such as a missing table, yields 0, which
	 * ensureDatabase treats as too few words. Closing the connection afterwards makes the next
	 * call reopen it.
	 */
	public int getWordCount() {
		int wordCount;
		try
		{
			String countQuery = "SELECT count(*) FROM wordsbook";
			SQLiteDatabase readableDatabase = getReadableDatabase();
			Cursor cursor = readableDatabase.rawQuery(countQuery, null);
			if (cursor != null)
				cursor.moveToFirst();
			String Result = cursor.getString(0);
			cursor.close();
			
			readableDatabase.close();
			wordCount = Integer.parseInt(Result);
		}
		catch (Exception e)
		{
			wordCount = 0;
		}
		return wordCount;
	}

	/**
	 * With isGames false, finds words built only from the typed letters, together with their
	 * descriptions. With isGames true, matches a wildcard pattern and returns words without
	 * descriptions.
	 */
	public List<WordEntry> searchWords(String words, Boolean isGames) {
		List<String> stringList = new ArrayList<String>();
		List<WordEntry> result = new ArrayList<WordEntry>();

		try
		{
			Cursor cursor;
			SQLiteDatabase localDatabase;
			if (!isGames)
			{
				// size is taken before quotes are doubled, so it counts typed characters; a typed
				// quote still counts as one letter.
				char[] characters = words.toCharArray();
				int size = characters.length;
				// Quotes are doubled so the letters stay inside the GLOB literal
				words = words.replace("'", "''");
				StringBuilder builder = new StringBuilder();
				builder.append("SELECT Word, Description FROM wordsbook Where ");
				// Adds one GLOB for each length from size down to 2, each made of size-i classes
				// that all hold every typed letter. Example: "abc" gives '[abc][abc][abc]' or
				// '[abc][abc]', matching any 3- or 2-letter word over those letters, repeats
				// allowed. With fewer than two characters no condition is added, and the call ends
				// in the catch with an empty list.
				for (int i = 0; i < size - 1; i++)
				{
					if (i > 0)
						builder.append(" or ");
					builder.append(" Word GLOB '");
					for (int j = 0; j < size - i; j++)
					{
						builder.append("[");
						builder.append(words);
						builder.append("]");
					}
					builder.append("'");

					// A plain alef (ا) in the input adds a pattern with it swapped for alef with
					// madda (آ), and the next block does the reverse, so words spelt with either
					// form are found.
					if (words.indexOf('ا') >= 0)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(words.replace('ا', 'آ'));
							builder.append("]");
						}
						builder.append("'");
					}

					if (words.indexOf('آ') >= 0)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(words.replace('آ', 'ا'));
							builder.append("]");
						}
						builder.append("'");
					}

					if (AppUtils.countOccurrences(words, "آ") > 1)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(words.replaceFirst("آ", "ا"));
							builder.append("]");
						}
						builder.append("'");
					}

					// With two or more plain alefs, replacing only the first gives a class holding
					// both forms, so words mixing them match. Example: letters ا, ا, ب give the
					// class [آاب].
					if (AppUtils.countOccurrences(words, "ا") > 1)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(words.replaceFirst("ا", "آ"));
							builder.append("]");
						}
						builder.append("'");
					}
				}
				// Longest word plus description comes first, so when a word repeats, its first and
				// longest row is the one kept.
				builder.append(" ORDER BY length(Description)+length(Word) desc");
				localDatabase = getWritableDatabase();
				cursor = localDatabase.rawQuery(builder.toString(), null);
				if (cursor.moveToFirst())
				{
					do
					{
						String key = cursor.getString(0);
						// stringList holds the words already added; indexOf is a linear scan, so
						// this check takes time roughly quadratic in the result count.
						if (stringList.indexOf(key) == -1)
						{
							WordEntry entry = new WordEntry();
							entry.setWord(key);
							entry.setAnswer(cursor.getString(1));
							result.add(entry);
							stringList.add(key);
						}
					}
					while (cursor.moveToNext());
				}
			}
			else
			{
				// Maps ? and the Arabic question mark to LIKE's single-character _ and + to %,
				// which matches any run. Example: "c?t+" becomes "c_t%", matching "cat" or "cats".
				// The pattern is passed as a bound argument, so quotes need no escaping.
				words = words.replace('?', '_').replace('؟', '_').replace('+', '%');
				localDatabase = getWritableDatabase();
				cursor = localDatabase.rawQuery("SELECT Word FROM wordsbook Where Word Like ? ORDER BY length(Description)+length(Word) desc", new String[] { words });
				if (cursor.moveToFirst())
				{
					do
					{
						String key = cursor.getString(0);
						if (stringList.indexOf(key) == -1)
						{
							WordEntry entry = new WordEntry();
							entry.setWord(key);
							result.add(entry);
							stringList.add(key);
						}
					}
					while (cursor.moveToNext());
				}
			}
			// Closing localDatabase closes the helper's shared connection; the next get*Database
			// call reopens it.
			cursor.close();
			localDatabase.close();
		}
		catch (Exception e)
		{
			// Any failure in opening, querying or reading starts ensureDatabase so a later call
			// can find a restored file. This call returns an empty list either way.
			try
			{
				ensureDatabase();
			}
			catch (IOException ioE)
			{
				return new ArrayList<WordEntry>();
			}

			return new ArrayList<WordEntry>();
		}

		return result;
	}

	/**
	 * Uses the same two modes as searchWords, but on namesbook. It selects only Word and sorts by
	 * its length, so entries never carry an answer.
	 */
	public List<WordEntry> searchNames(String name, Boolean isGames) {
		List<String> stringList = new ArrayList<String>();
		List<WordEntry> result = new ArrayList<WordEntry>();

		try
		{
			Cursor cursor;
			SQLiteDatabase localDatabase;
			if (!isGames)
			{
				char[] characters = name.toCharArray();
				int size = characters.length;
				// Quotes are doubled so the letters stay inside the GLOB literal
				name = name.replace("'", "''");
				StringBuilder builder = new StringBuilder();
				builder.append("SELECT Word FROM namesbook Where ");
				// Builds the same per-length GLOB patterns and alef variants as searchWords;
				// inputs under two characters add no condition and end in the catch.
				for (int i = 0; i < size - 1; i++)
				{
					if (i > 0)
						builder.append(" or ");
					builder.append(" Word GLOB '");
					for (int j = 0; j < size - i; j++)
					{
						builder.append("[");
						builder.append(name);
						builder.append("]");
					}
					builder.append("'");

					if (name.indexOf('ا') >= 0)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(name.replace('ا', 'آ'));
							builder.append("]");
						}
						builder.append("'");
					}

					if (name.indexOf('آ') >= 0)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(name.replace('آ', 'ا'));
							builder.append("]");
						}
						builder.append("'");
					}

					if (AppUtils.countOccurrences(name, "آ") > 1)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(name.replaceFirst("آ", "ا"));
							builder.append("]");
						}
						builder.append("'");
					}

					if (AppUtils.countOccurrences(name, "ا") > 1)
					{
						builder.append(" or ");
						builder.append(" Word GLOB '");
						for (int j = 0; j < size - i; j++)
						{
							builder.append("[");
							builder.append(name.replaceFirst("ا", "آ"));
							builder.append("]");
						}
						builder.append("'");
					}
				}
				builder.append(" ORDER BY length(Word) desc");
				localDatabase = getWritableDatabase();
				cursor = localDatabase.rawQuery(builder.toString(), null);
				if (cursor.moveToFirst())
				{
					do
					{
						String key = cursor.getString(0);
						if (stringList.indexOf(key) == -1)
						{
							WordEntry entry = new WordEntry();
							entry.setWord(key);
							result.add(entry);
							stringList.add(key);
						}
					}
					while (cursor.moveToNext());
				}
			}
			else
			{
				// Applies the same wildcard mapping as searchWords: ? and ؟ become _, and +
				// becomes %.
				name = name.replace('?', '_').replace('؟', '_').replace('+', '%');
				localDatabase = getWritableDatabase();
				cursor = localDatabase.rawQuery("SELECT Word FROM namesbook Where Word Like ? ORDER BY length(Word) desc", new String[] { name });
				if (cursor.moveToFirst())
				{
					do
					{
						String key = cursor.getString(0);
						if (stringList.indexOf(key) == -1)
						{
							WordEntry entry = new WordEntry();
							entry.setWord(key);
							result.add(entry);
							stringList.add(key);
						}
					}
					while (cursor.moveToNext());
				}
			}
			cursor.close();
			localDatabase.close();
		}
		catch (Exception e)
		{
			// On failure, tries to restore the database and returns an empty list; an Error from a
			// failed copy still propagates.
			try
			{
				ensureDatabase();
			}
			catch (IOException ioE)
			{
				return new ArrayList<WordEntry>();
			}

			return new ArrayList<WordEntry>();
		}

		return result;
	}

}
