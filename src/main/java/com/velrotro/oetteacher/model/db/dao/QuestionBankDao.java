/*
 * Reads a downloaded per-book question database. Its tblProblems rows hold questions whose
 * ho_zycontent blobs go through Gw1.crypt and HTML stripping, and tblDesc holds key/value rows
 * such as version strings and the JSON outline. Top-level questions (ho_parent_id 0) are found by
 * catalogue node id, and their child questions are loaded by parent id in ho_ord order. getBC
 * merges the outline with question rows to fill in chapters that have no sub nodes. Queries lock
 * on the shared sqLiteDatabase, and most return an empty value or null when no database is open.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.unpack.Gw1;
import com.velrotro.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionBankDao extends BaseDao {

	private static final String TAG = "QuestionBankDao";

	private static String TABLE_PROBLEMS = "tblProblems";
	private static String TABLE_DESC = "tblDesc";
	/**
	 * Copied into every ParentQuestion built here so callers know which book it came from.
	 */
	public int bookId;

	public QuestionBankDao(Context context, int bookId)
	{
		// Uses needCheck true; the three-argument constructor lets a caller pass false.
		this(context, bookId, true);
	}
	
	public QuestionBankDao(Context context, int bookId, boolean needCheck) {
			// Opens the file named "book" in this book's download directory, and passes needCheck
			// through to BaseDao.
			super(context, "book" , FileUtil.getDownLoadDBDir(bookId) , DBType.UnZip,needCheck);
			this.bookId = bookId;
		try {
			// Wrapped in try because sqLiteDatabase may still be null here, and getPath would then
			// throw.
			XHLog.d(TAG,"dbPath:"+sqLiteDatabase.getPath());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**FuncDescription:获取当前的SQLiteDatabase对象*/
	public SQLiteDatabase getSQLiteDatabase() {
		return sqLiteDatabase;
	}

	@Override
	public boolean isDbExist(String dbPath, String dbName, boolean showMsgWhenNoExist) {
		if(FileUtil.isFileExist(dbPath,dbName)){
			return true;
		} else if (showMsgWhenNoExist){
			VToast.showLong("书本未下载或异常，请重新下载后再试");
		}
		return false;
	}


	/**
	 * Returns the first top-level question under catalogue node adId, with its child questions.
	 * Exceptions are caught, so the result may be blank or partly filled, but it is never null.
	 */
	public ParentQuestion getParent(int adId) {
		ParentQuestion question = new ParentQuestion();

		if (sqLiteDatabase == null) {
			return question;
		}

		synchronized (sqLiteDatabase) {
			// Both ids are ints concatenated into the SQL. For adId 5 this gives "... where
			// ho_ad_id = 5 and ho_parent_id = 0".
			String sql = "select * from " + TABLE_PROBLEMS + " where ho_ad_id = " + adId + " and ho_parent_id = 0";
			Cursor cursor;
			try {
				cursor = sqLiteDatabase.rawQuery(sql, null);
				if (cursor == null) {
					return question;
				}
				if (cursor.moveToFirst()) {
					byte[] bh = cursor.getBlob(cursor.getColumnIndex("ho_zycontent"));
					// The return value of crypt is unused, so the string is built from whatever
					// bytes the call leaves in the array.
					Gw1.crypt(bh);
					question.setContent(splitAndFilterString(new String(bh)));
					question.setResult(cursor.getString(cursor.getColumnIndex("ho_answer")));
					question.setQuestionId(cursor.getInt(cursor.getColumnIndex("ho_id")));
					question.setType(cursor.getInt(cursor.getColumnIndex("ho_fl_sy_id")));
					// getSons takes the same lock again; Java monitors are reentrant, so the
					// nested call does not block.
					question.setSons(getSons(question.getQuestionId()));
					question.setBookId(bookId);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return question;
	}

	/**
	 * Same as getParent, but it also copies ho_wdpath into the parent's path.
	 */
	public ParentQuestion getParent2(int adId) {
		ParentQuestion question = new ParentQuestion();

		if (sqLiteDatabase == null) {
			return question;
		}

		synchronized (sqLiteDatabase) {
			String sql = "select * from " + TABLE_PROBLEMS + " where ho_ad_id = " + adId + " and ho_parent_id = 0";
			Cursor cursor;
			try {
				cursor = sqLiteDatabase.rawQuery(sql, null);
				if (cursor == null) {
					return question;
				}
				if (cursor.moveToFirst()) {
					byte[] bh = cursor.getBlob(cursor.getColumnIndex("ho_zycontent"));
					Gw1.crypt(bh);
					question.setContent(splitAndFilterString(new String(bh)));
					question.setResult(cursor.getString(cursor.getColumnIndex("ho_answer")));
					question.setQuestionId(cursor.getInt(cursor.getColumnIndex("ho_id")));
					question.setType(cursor.getInt(cursor.getColumnIndex("ho_fl_sy_id")));
					question.setPath(cursor.getString(cursor.getColumnIndex("ho_wdpath")));
					question.setSons(getSons(question.getQuestionId()));
					question.setBookId(bookId);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return question;
	}

	/**
	 * Children are every row whose ho_parent_id equals parentId, in ascending ho_ord. Exceptions
	 * are not caught here and reach the caller's catch.
	 */
	private List<Question> getSons(int parentId) {
		List<Question> questions = new ArrayList<Question>();
		if (sqLiteDatabase == null) {
			return questions;
		}

		synchronized (sqLiteDatabase) {
			String sql = "select * from " + TABLE_PROBLEMS + " where ho_parent_id = " + parentId + " order by ho_ord asc";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				byte[] bh = cursor.getBlob(cursor.getColumnIndex("ho_zycontent"));
				Gw1.crypt(bh);
				Question question = new Question();
				question.setContent(splitAndFilterString(new String(bh)));
				question.setResult(cursor.getString(cursor.getColumnIndex("ho_answer")));
				question.setQuestionId(cursor.getInt(cursor.getColumnIndex("ho_id")));
				question.setType(cursor.getInt(cursor.getColumnIndex("ho_fl_sy_id")));
				question.setPath(cursor.getString(cursor.getColumnIndex("ho_wdpath")));
				question.setObj(cursor.getInt(cursor.getColumnIndex("ho_bbs_id")));
				questions.add(question);
			}
			cursor.close();
			return questions;
		}
	}

	/** Strips HTML entities and tags from the decoded question content. */
	private String splitAndFilterString(String original) {
		// A null, empty or whitespace-only input gives "".
		if (original == null || "".equals(original.trim())) {
			return "";
		}

		// Order matters here. The three named entities become text before the generic &name;
		// pattern deletes all others, and tags go before stray '/', '<' and '>'. Example:
		// "a&nbsp;<b>b</b>" becomes "a <b>b</b>", then "a b".
		original = original.replaceAll("&rsquo;", "'");
		original = original.replaceAll("&hellip;", "...");
		original = original.replaceAll("&nbsp;", " ");
		original = original.replaceAll("\\&[a-zA-Z]{1,10};", "");
		original = original.replaceAll("<[^>]*>", "");

		// Stray '/', '<' and '>' left after tag removal are deleted. Then the literal sequences
		// "2b ", "2d " and "3a " are removed wherever they occur, even inside words, so "12b x"
		// becomes "1x".
		original = original.replaceAll("[/><]", "");
		original = original.replace("2b ", "");
		original = original.replace("2d ", "");
		original = original.replace("3a ", "");
		return original.trim();
	}

	/**
	 * Returns the val for key sQBVersion. The loop keeps the last matching row, and "" is returned
	 * when the key is absent or the query throws.
	 */
	public String getDBVersion() {
		if (sqLiteDatabase == null) {
			return "";
		}

		String str = "";
		try {
			synchronized (sqLiteDatabase) {
				Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key = ?",
						new String[] { "sQBVersion" }, null, null, null, null);
				while (cursor.moveToNext()) {
					str = cursor.getString(cursor.getColumnIndex("val"));
				}
				cursor.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns the raw outline JSON, or null when there is no database, no outline row or the query
	 * fails.
	 */
	public String getBookCatalogueFromDb() {
		if (sqLiteDatabase == null) {
			return null;
		}

		String outline = null;
		try {
			synchronized (sqLiteDatabase) {
				Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key = ?",
						new String[] { "outline" }, null, null, null, null);
				if (cursor.moveToFirst()) {
					outline = cursor.getString(cursor.getColumnIndex("val"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outline;
	}

	/**
	 * Unlike getParent, this returns every row under the node whatever its ho_parent_id. Its
	 * content is ho_title as plain text, not the decrypted blob, and it has no children.
	 */
	public List<ParentQuestion> getParents(int subNodeId) {
		List<ParentQuestion> parents = new ArrayList<ParentQuestion>();
		if (sqLiteDatabase == null) {
			return parents;
		}

		synchronized (sqLiteDatabase) {
			String sql = "select * from " + TABLE_PROBLEMS + " where ho_ad_id = " + subNodeId;

			Cursor cursor;
			try {
				cursor = sqLiteDatabase.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				return parents;
			}

			if (cursor == null) {
				return parents;
			}

			while (cursor.moveToNext()) {
				ParentQuestion parent = new ParentQuestion();
				parent.setContent(cursor.getString(cursor.getColumnIndex("ho_title")));
				parent.setResult(cursor.getString(cursor.getColumnIndex("ho_answer")));
				parent.setQuestionId(cursor.getInt(cursor.getColumnIndex("ho_id")));
				parent.setType(cursor.getInt(cursor.getColumnIndex("ho_fl_sy_id")));
				parent.setPath(cursor.getString(cursor.getColumnIndex("ho_wdpath")));
				parent.setBookId(bookId);
				parents.add(parent);
			}
			cursor.close();
			return parents;
		}

	}

	/**
	 * The result is an empty BookCatalogue when there is no outline, and null when fromJson
	 * returns null.
	 */
	public BookCatalogue getBC() {
		BookCatalogue bookCatalogue = new BookCatalogue();

		String catalogString = getBookCatalogueFromDb();
		if (catalogString != null) {
			// Example: for chapter A with subs s1 and s2 and chapter B without subs, getParent
			// runs for s1 and s2, and a parent with no sons sets tingli. B then gets one sub per
			// tblProblems row whose ho_ad_id equals B's id, and tingli is set.
			bookCatalogue = JsonUtil.fromJson(catalogString, BookCatalogue.class);
			if (bookCatalogue != null) {
				try {
					List<BookCatalogue.Catalogue> list = bookCatalogue.getSubs();
					if (list != null && list.size() != 0) {
						boolean temp = true;
						for (Iterator<BookCatalogue.Catalogue> iterator = list.iterator(); iterator.hasNext();) {
							List<BookCatalogue.Catalogue> temps = new ArrayList<BookCatalogue.Catalogue>();
							BookCatalogue.Catalogue catalogue = iterator.next();
							List<BookCatalogue.Catalogue> subs = catalogue.getSubs();
							if (subs != null && subs.size() != 0) {
								// only the first chapter with sub nodes is probed for missing sub questions
								if (temp && !bookCatalogue.isTingli()) {
									for (BookCatalogue.Catalogue c2 : subs) {
										ParentQuestion parent = getParent(c2.getId());
										if (parent == null || parent.getSons() == null || parent.getSons().size() == 0) {
											bookCatalogue.setTingli(true);
										}
									}
									temp = false;
								}
							} else {
								List<ParentQuestion> parents = getParents(catalogue.getId());
								for (ParentQuestion parent : parents) {
									BookCatalogue.Catalogue newCatalogue = new BookCatalogue.Catalogue();
									newCatalogue.setId(parent.getQuestionId());
									newCatalogue.setName(parent.getContent());
									newCatalogue.setPath(parent.getPath());
									temps.add(newCatalogue);
								}
								// The leaf chapter's subs are replaced by entries built from its
								// question rows, with the question id, title and path.
								catalogue.setSubs(temps);
								bookCatalogue.setTingli(true);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bookCatalogue;
	}

	/**
	 * Returns ho_wdpath of the first top-level question under node id, or "" when none is found or
	 * the query fails.
	 */
	public String getMediaPath(int id) {
		if (sqLiteDatabase == null) {
			return "";
		}
		String path = "";
		try {
			synchronized (sqLiteDatabase) {
				Cursor cursor = sqLiteDatabase.query(TABLE_PROBLEMS, null, "ho_ad_id = ? and ho_parent_id = ?",
						new String[] {id + "","0"}, null, null, null, null);

				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex("ho_wdpath"));

				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Reads key sQBUpdateVersion. Unlike getDBVersion, it returns null rather than "" when the key
	 * or database is missing.
	 */
	public String getUpdateDBVersion() {
		if (sqLiteDatabase == null) {
			return null;
		}
		String str = null;
		try {
			synchronized (sqLiteDatabase) {

				Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key = ?",
						new String[] { "sQBUpdateVersion" }, null, null, null, null);

				if (cursor.moveToFirst()) {
					str = cursor.getString(cursor.getColumnIndex("val"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Mirrors the outline JSON as a tree: each node has an id, a name and child nodes.
	 */
	public class Desc implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private List<Desc> subs;

		public List<Desc> getSubs() {
			return subs;
		}

		public void setSubs(List<Desc> subs) {
			this.subs = subs;
		}

	}

	/**
	 * Searches only the second level of the outline. For chapter "Unit 1" holding node 7 named
	 * "Lesson 2", getTitle(7) gives "Unit 1 Lesson 2", and "" when no node matches.
	 */
	public String getTitle(int subNodeId) {
		Desc desc = getJson();

		List<Desc> subs = desc.getSubs();
		if (subs == null || subs.size() == 0) {
			return "";
		}
		for (Iterator<Desc> iterator = subs.iterator(); iterator.hasNext();) {
			Desc desc2 = iterator.next();
			// Chapters without a subs list are skipped instead of being matched themselves.
			if (desc2.getSubs() == null) {
				continue;
			}
			for (Desc desc3 : desc2.getSubs()) {
				if (desc3.getId() == subNodeId) {
					return desc2.getName() + " " + desc3.getName();
				}
			}
		}
		return "";
	}

	/**
	 * Uses the same two-level search as getTitle but returns only the node name.
	 */
	public String getNameById(int subNodeId) {
		Desc desc = getJson();

		List<Desc> subs = desc.getSubs();
		if (subs == null || subs.size() == 0) {

			return "";
		}
		for (Iterator<Desc> iterator = subs.iterator(); iterator.hasNext();) {
			Desc desc2 = iterator.next();
			if (desc2.getSubs() == null) {
				continue;
			}
			for (Desc desc3 : desc2.getSubs()) {
				if (desc3.getId() == subNodeId) {
					return desc3.getName();
				}
			}
		}
		return "";
	}

	/**
	 * Parses the outline with fromUrlDecodeJson, unlike getBC, which uses fromJson. It returns an
	 * empty Desc when there is no database, no outline row or the query fails.
	 */
	public Desc getJson() {
		Desc desc = new Desc();

		if (sqLiteDatabase == null) {
			return desc;
		}
		synchronized (sqLiteDatabase) {
			String sql = "select val from " + TABLE_DESC + " where key = 'outline'";
			try {
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

				if (cursor.moveToNext()) {
					String json = cursor.getString(cursor.getColumnIndex("val"));
					desc = JsonUtil.fromUrlDecodeJson(json, Desc.class);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return desc;
	}

	/**FuncDescription:获取书本目录结构*/
	public String getBookCatalogue() {
		if (sqLiteDatabase == null) {
			return null;
		}

		String catalogue = null;

		synchronized (sqLiteDatabase) {
			try {
				Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key = ?",
						new String[]{"outline"}, null, null, null, null);
				if (cursor.moveToFirst()) {
					catalogue = cursor.getString(cursor.getColumnIndex("val"));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return catalogue;
	}

	/**
	 * Returns null because this database comes from a downloaded file and no tables are created
	 * here.
	 */
	@Override
	public String getCreateSQL() {
		return null;
	}

}
