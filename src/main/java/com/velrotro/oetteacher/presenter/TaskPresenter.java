/*
 * Keeps a teacher's chosen textbook and target classes in AppConfig and pushes the matching state
 * to an ITaskView. renovateCheckedClass rebuilds the class selection from the stored id strings,
 * then hands the list to changeCheckedClass, which writes the ids and names back and refreshes the
 * view. initView, refreshAssignButton and changeCheckedClass enable the assign button only when a
 * book id is stored under "used_book_id" and at least one class is checked. operateBook queues a
 * book download through a DownloadService that must first be supplied with setDownloadService.
 */
package com.velrotro.oetteacher.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.ITaskView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.repository.BookRackRepository;
import com.velrotro.oetteacher.repository.TaskRepository;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskPresenter extends BasePresenter<ITaskView> {

    private static final String TAG = "TaskPresenter";
    /**
     * Set as a side effect of getBookCatalogueText from the loaded catalogue, so it reflects the
     * last book whose catalogue was found.
     */
    private boolean isTingli = false;
    private TaskRepository repository;
    private BookRackRepository bookRackRepository;
    private Context context;
    private DownloadService downLoadService;

    public TaskPresenter(Context context){
        this.context = context;
        repository = new TaskRepository();
        bookRackRepository = new BookRackRepository();
    }

    public void createTable(){
        repository.createTable();
    }

    /**
     * Calls renovateCheckedClass first so that "checked_class_names" is rebuilt from the current
     * class list before it is read for the button and the label.
     */
    public void initView(){
        if(null!=mView){
            renovateCheckedClass();
            int useBookId = (int)AppConfig.get("used_book_id",0);
            if(useBookId==0){
                mView.refreshNoBook();
                mView.refreshAssignButton(false);
            }else{
                mView.refreshWithBook();
                String ids = (String)AppConfig.get("checked_class_names", "");
                if(!TextUtils.isEmpty(ids)) {
                    mView.refreshAssignButton(true);
                }else {
                    mView.refreshAssignButton(false);
                }
            }

            String className = (String) AppConfig.get("checked_class_names", "");
            if(className==null||"".equals(className)){
                mView.refreshCheckedClass("请选择布置对象");
                mView.refreshCheckedClassColor(R.color.red);
            }else {
                mView.refreshCheckedClass(className.trim());
                mView.refreshCheckedClassColor(R.color.text_color_secondary);
            }
        }
    }

    /**
     * Throws when the local database has no row for the stored book id, including when the id is 0
     * and no book is chosen.
     */
    public Book getBook()throws Exception{
        Book book = repository.getBookById((int)AppConfig.get("used_book_id", 0));
        if(null==book){
            XHLog.e(TAG,"本地数据库没有该book信息，数据丢失");
            throw  new Exception("本地数据库没有该book信息，数据丢失");
        }else {
            return repository.getBookWithState(book);
        }
    }

    /**
     * Builds the shelf list: the used book goes first, then books in state 1 fill the remaining
     * slots, and an empty Book is always appended as the last entry. Example: used id 7, books A,
     * B, C (state 1), 7 (state 0), D (state 1). The limit starts at 3, so A, B and C are added;
     * book 7 becomes state 2, goes to the front and raises the limit to 4, so D is skipped.
     * Result: 7, A, B, C, empty Book.
     */
    public List<Book> getBookList(){
        List<Book> allBooks = DBCore.getDaoSession().getBookDao().queryBuilder().list();
        if(null==allBooks){
            allBooks = new ArrayList<>();
        }

        List<Book> books = bookRackRepository.getBookWithState(context,allBooks);

        int usedBookId = (int)AppConfig.get("used_book_id", 0);
        List<Book> bookList = new ArrayList<>();
        int grantBookSize = 4;
        // The limit is 3 while a used book is expected but not yet seen, which keeps one slot for
        // it; once it is found the limit becomes 4 again.
        if (usedBookId != 0)
            grantBookSize = 3;
        for (Book b : books) {
            if (b.getiQBankId() == usedBookId) {
                if (b.getState() == 0) {
                    b.setState(2);
                }
                bookList.add(0, b);
                grantBookSize = 4;
                continue;
            }
            if (1 == b.getState() &&
                    grantBookSize > bookList.size()) {
                 bookList.add(b);
            }
        }
        bookList.add(new Book());
        return bookList;
    }

    public void refreshAssignButton(){
        int useBookId = (int)AppConfig.get("used_book_id",0);
        if(useBookId==0){
            mView.refreshAssignButton(false);
        }else{
            //判断是否选择了班级
            String ids = (String)AppConfig.get("checked_class_names", "");
            if(ids==null||"".equals(ids)){
                mView.refreshAssignButton(false);
            }else {
                mView.refreshAssignButton(true);
            }
        }
    }

    /**
     * Returns only classes whose getiNum is non-zero, with their checked flags restored from
     * "checked_class_ids" and AppConfig.CHECKED_ClAZZ_S. Those ids are joined and split on commas
     * and matched against getsClassId. When no class list exists, both stored keys are cleared and
     * the empty list is returned without calling changeCheckedClass.
     */
    public List<TeacherClass> renovateCheckedClass(){
        long startTime = System.nanoTime();
        List<TeacherClass> classes = null;
        if(AppContext.appContext().getStudentClassList()==null){
            classes = new ArrayList<>();
        }else {
            classes = AppContext.appContext().getStudentClassList();
        }
        if(classes.size()==0) {
            AppConfig.put("checked_class_ids", "");
            AppConfig.put("checked_class_names", "");
            return classes;
        }

        List<TeacherClass> filterClasses = new ArrayList<>();;
        for (int i = 0;i<classes.size();i++){
            if(classes.get(i).getiNum()!=0){
                filterClasses.add(classes.get(i));
            }
        }
        classes = filterClasses;

        if("".equals(((String) AppConfig.get("checked_class_names", "")).trim())){
            chooseAllClass(classes);
        }else {
            String class_ids = ((String)AppConfig.get("checked_class_ids","")).trim();
            String clazz_ids = ((String)AppConfig.get(AppConfig.CHECKED_ClAZZ_S,"")).trim();
            String all_class_ids = class_ids+","+clazz_ids;
            // Trims the single leading or trailing comma that is left when one of the two id
            // strings is empty. If both are empty, "," becomes "".
            if(all_class_ids.startsWith(",")){
                all_class_ids = all_class_ids.substring(1);
            }else if(all_class_ids.endsWith(",")){
                all_class_ids = all_class_ids.substring(0,all_class_ids.length()-1);
            }

            String[] ids = all_class_ids.split(",");
            String names = "";
            String checked_ids = "";

            for (int i =0;i< classes.size();i++){
                // A class stays checked if any stored id matches, because the loop breaks on the
                // first match; setChecked(false) applies only to ids compared before that match.
                for (int j = 0;j<ids.length;j++){
                    if((classes.get(i).getsClassId()+"").equals(ids[j])){
                        classes.get(i).setChecked(true);
                        if("".equals(checked_ids.trim())){
                            checked_ids = checked_ids+classes.get(i).getsClassId();
                            names = names + classes.get(i).getsClassName();
                        }else {
                            checked_ids = checked_ids+","+classes.get(i).getsClassId();
                            names = names+"，"+classes.get(i).getsClassName();
                        }
                        break;
                    }else {
                        classes.get(i).setChecked(false);
                    }
                }
            }

            AppConfig.put("checked_class_ids", checked_ids);
            AppConfig.put("checked_class_names", names);
            // If no stored id matches a current class, this falls back to selecting every class,
            // but only on a first login.
            if("".equals(checked_ids.trim())){
                chooseAllClass(classes);
            }
        }
        changeCheckedClass(classes);
        XHLog.d("AppContext", "renovateCheckedClass() 方法执行时长 ："+ (System.nanoTime()-startTime));
        return classes;
    }

    /**
     * Checks every class and stores their ids and names only while "user_new_login" is true, then
     * sets that flag to false. Later calls with an empty selection leave the classes unchecked.
     */
    private void chooseAllClass(List<TeacherClass> classes) {
        //判断是否为第一次进入该界面，如果是，清空历史班级缓存，默认选中所有班级
        if((boolean)AppConfig.get("user_new_login",true)){
            String class_ids = "";
            String class_names = "";
            for (int i = 0;i<classes.size();i++){
                classes.get(i).setChecked(true);
                if("".equals(class_ids.trim())){
                    class_ids = class_ids+classes.get(i).getsClassId();
                    class_names = class_names + classes.get(i).getsClassName();
                }else {
                    class_ids = class_ids+","+classes.get(i).getsClassId();
                    class_names = class_names+"，"+classes.get(i).getsClassName();
                }
            }
            try {
                AppConfig.put("checked_class_ids", class_ids);
            }catch (Exception e){
                e.printStackTrace();;
            }
            AppConfig.put("checked_class_names", class_names);
            AppConfig.put("user_new_login", false);
        }
    }

    public void getClassList() {
        if(null!=mView){
            List<TeacherClass> classes = renovateCheckedClass();
            mView.showClassesDialog(classes);
        }
    }

    /**
     * Splits the checked classes by isClazz: those ids go to AppConfig.CHECKED_ClAZZ_S and the
     * others to "checked_class_ids". All names are joined with ',' into "checked_class_names". An
     * empty or null list leaves the stored keys unchanged and shows the red prompt with the button
     * disabled.
     */
    public void changeCheckedClass(List<TeacherClass> list) {
        String class_id = "";
        String class_name = "";
        String clazz_ids = "";

        if(list==null||list.size()==0){
            mView.refreshCheckedClass("请选择布置对象");
            mView.refreshCheckedClassColor(R.color.red);
            mView.refreshAssignButton(false);
            return;
        }

        for (TeacherClass teacherClass:list){
            if(teacherClass.isChecked()){
                if(teacherClass.isClazz()){
                    if(TextUtils.isEmpty(clazz_ids)) {
                        clazz_ids += teacherClass.getsClassId();
                    } else {
                        clazz_ids += "," + teacherClass.getsClassId();
                    }
                }else {
                    if(TextUtils.isEmpty(class_id)) {
                        class_id += teacherClass.getsClassId();
                    } else {
                        class_id += "," + teacherClass.getsClassId();
                    }
                }

                if(TextUtils.isEmpty(class_name)) {
                    class_name += teacherClass.getsClassName();
                } else {
                    class_name += "," + teacherClass.getsClassName();
                }
            }
        }
        AppConfig.put("checked_class_ids", class_id);
        AppConfig.put(AppConfig.CHECKED_ClAZZ_S, clazz_ids);
        AppConfig.put("checked_class_names", class_name);
        if(null!=mView){
            if("".equals(class_name.trim())){
                mView.refreshCheckedClass("请选择布置对象");
                mView.refreshCheckedClassColor(R.color.red);
                mView.refreshAssignButton(false);
            }else {
                mView.refreshCheckedClass(class_name);
                mView.refreshCheckedClassColor(R.color.text_color_secondary);
                // A selection alone does not enable assigning; a used book id must also be stored.
                int useBookId = (int)AppConfig.get("used_book_id",0);
                if(useBookId==0){
                    mView.refreshAssignButton(false);
                }else {
                    mView.refreshAssignButton(true);
                }
            }
        }
    }

    public boolean isTingli(){
        return isTingli;
    }

    /**
     * Deletes any old local book file, then builds a BookDownload that saves the archive under the
     * books directory, named after the last URL segment, and unzips it into the book's download
     * directory. Nothing is queued if setDownloadService has not been called.
     */
    public void operateBook(Book book){
        if(book==null){
            VToast.showShort("this book is null");
            initView();
            return;
        }
        //删除旧的书本文件
        String bookFilePath = FileUtil.getBookPath()+book.getiQBankId()+"/book";
        File file = new File(bookFilePath);
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BookDownload bookDownload = new BookDownload();
        bookDownload.setUrl(book.getsQBDownUrl());
        bookDownload.setLocalPath(FileUtil.getBooksDirPath()+getFileName(book.getsQBDownUrl()));
        bookDownload.setRefreshView(true);
        bookDownload.setBookId(book.getiQBankId());
        bookDownload.setNeedUnZip(true);
        bookDownload.setUpdate(false);
        bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
        //添加到下载队列
        if(null!=downLoadService){
            downLoadService.addTaskInQueue(bookDownload);
        }
    }

    /**
     * Returns the part after the last '/', so "x/y/b.zip" gives "b.zip"; a URL with no slash is
     * returned whole.
     */
    private String getFileName(String url){
        String[] temp = url.split("/");
        return temp[temp.length-1];
    }

    public void setDownloadService(DownloadService downloadService){
        downLoadService = downloadService;
    }

    /**
     * Counts top-level catalogue entries as units and their direct children as passages. Example:
     * two units with 3 and 4 children give "共2单元，7篇段". A null book or an id of 0 yields an empty
     * string, and a missing or empty catalogue yields zero counts.
     */
    public String getBookCatalogueText(Book book) {
        if(null==book||book.getiQBankId()==0){
            return "";
        }
        BookCatalogue catalogue = bookRackRepository.getBookCatalogue(book.getiQBankId(),false);
        if(null!=catalogue) {
            isTingli = catalogue.isTingli();
            if (catalogue.getSubs() != null && catalogue.getSubs().size() != 0) {
                int leaf_subs = 0;
                for (int i = 0; i < catalogue.getSubs().size(); i++) {
                    if (catalogue.getSubs().get(i).getSubs() != null && catalogue.getSubs().get(i).getSubs().size() != 0) {
                        leaf_subs += catalogue.getSubs().get(i).getSubs().size();
                    }
                }
                return "共" + catalogue.getSubs().size() + "单元，" + leaf_subs + "篇段";
            }
            return "共0单元，0篇段";
        }else {
            return "共0单元，0篇段";
        }
    }
}
