/*
 * Searches the MediaStore files table in the background for Word, PowerPoint and Excel documents
 * and passes the list to a callback when done. The constructor registers three FileTypes with
 * their extensions and icons. doInBackground builds one SQL selection with a placeholder per
 * extension and runs it against the external files URI, newest first. Each row is then checked on
 * disk and matched to a FileType by suffix before it becomes a Document.
 */
package com.android.baseline.files;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.baseline.R;
import com.android.baseline.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：WPS文档扫描工具
 */
public class DocScannerTask extends AsyncTask<Void, Void, List<Document>> {

    /**
     * These are the columns that getDocumentFromCursor reads from each row.
     */
    final String[] DOC_PROJECTION = {
            MediaStore.Files.FileColumns._ID
            , MediaStore.Files.FileColumns.DATA
            , MediaStore.Files.FileColumns.MIME_TYPE
            , MediaStore.Files.FileColumns.SIZE
            , MediaStore.Files.FileColumns.DATE_ADDED
            , MediaStore.Files.FileColumns.TITLE
    };

    /**
     * addDocTypes fills this in the order WORD, PPT, EXCEL, and getFileType tries the types in
     * that order.
     */
    List<FileType> fileTypes = new ArrayList<>();

    String[] docs = {"doc","docx","wps"};
    String[] ppts = {"ppt","pptx"};
    String[] xlsExtensions = {"xls","xlsx"};

    /**
     * stringBuffer and args are built together: each "?" appended to the buffer gets its argument
     * added to args at the same position.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private List<String> args = new ArrayList<>();

    private final Context context;
    private final FileResultCallback<Document> resultCallback;

    public DocScannerTask(Context context, FileResultCallback<Document> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
        addDocTypes();
        stringBuffer = new StringBuffer();
        args.clear();
    }

    /**
     * The list is cleared first, so calling this again rebuilds the same three types instead of
     * duplicating them.
     */
    public void addDocTypes() {

        fileTypes.clear();
        fileTypes.add(new FileType("WORD", docs, R.mipmap.word));
        fileTypes.add(new FileType("PPT", ppts, R.mipmap.ppt));
        fileTypes.add(new FileType("EXCEL", xlsExtensions, R.mipmap.xls));
    }

    /**
     * 构造文件查询语句字符串
     * @param array
     */
    private void getStringBuffer(String[] array) {
        // Appends one case-insensitive suffix test per extension, joined by "or". For
        // {"ppt","pptx"} it adds two "upper(_data) like ?" tests with the arguments "%PPT" and
        // "%PPTX", so "a.Pptx" matches.
        int index=0;
        for (String type:array) {
            stringBuffer.append(" upper("+ MediaStore.Files.FileColumns.DATA+") like ? ");
            args.add("%"+type.toUpperCase());
            if(index<array.length-1){
                stringBuffer.append(" or ");
            }
            index++;
        }
    }

    @Override
    protected List<Document> doInBackground(Void... params) {

        List<Document> result = new ArrayList<>();

        String[] projection = DOC_PROJECTION;

        stringBuffer = new StringBuffer();

        getStringBuffer(docs);
        // getStringBuffer only joins tests within one array, so the "or" between groups is added
        // here. The full selection ends up with seven placeholders for seven arguments.
        stringBuffer.append(" or ");
        getStringBuffer(ppts);
        stringBuffer.append(" or ");
        getStringBuffer(xlsExtensions);
        String selection = stringBuffer.toString();

        String[] selectionArgs = new String[args.size()];
        selectionArgs = args.toArray(selectionArgs);

        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        // If the cursor is null the result list stays empty, and the callback still runs with that
        // empty result.
        Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sortOrder);

        if (query != null) {
            result = getDocumentFromCursor(query);
            query.close();
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<Document> documents) {
        super.onPostExecute(documents);
        if (resultCallback != null) {
            resultCallback.onResultCallback(documents);
        }
    }

    /**
     * Returns a copy, so callers cannot change the registered types.
     */
    public ArrayList<FileType> getFileTypes() {
        return new ArrayList<>(fileTypes);
    }

    private ArrayList<Document> getDocumentFromCursor(Cursor cursor) {
        ArrayList<Document> docs = new ArrayList<>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            File file = new File(path);

            String displayed = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));

            // The query matches only on path text, so each row is checked against the disk.
            // Missing files, directories and paths with no recognised suffix are dropped.
            if (path != null && file.exists() ) {
                FileType fileType = getFileType(getFileTypes(), path);
                if (fileType != null && file.isFile()) {
                    // The name is the TITLE column plus the text after the last dot of the path.
                    // For example, TITLE "report" with path "/x/report.docx" gives "report.docx".
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    Document document = new Document(id, displayed+"."+extension, path);
                    document.setFileType(fileType);
                    document.setDateAdded(date);
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));

                    if(mimeType!=null && !TextUtils.isEmpty(mimeType)){
                        document.setMimeType(mimeType);
                    }else{
                        document.setMimeType("");
                    }
                    document.setSize(FileUtils.formateFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))));

                    // Duplicates are detected with Document's equals, and the first (newest)
                    // occurrence is kept.
                    if (!docs.contains(document)) {
                        docs.add(document);
                    }
                }
            }
        }

        return docs;
    }

    /**
     * Types are tried in list order and the first one with a matching suffix wins. The suffix
     * comparison ignores case.
     */
    private FileType getFileType(ArrayList<FileType> fileTypes, String path) {
        for (int i = 0; i < fileTypes.size(); i++) {
            String[] extensions = fileTypes.get(i).extensions;
            for (String extension : extensions) {
                // When an extension is longer than the path, the negative offset makes
                // regionMatches return false. For "/a/b.DOCX", "doc" compares "OCX" and fails,
                // then "docx" matches and WORD is returned.
                if (path.regionMatches(true, path.length() - extension.length(), extension, 0, extension.length())) {
                    return fileTypes.get(i);
                }
            }
        }

        return null;
    }
}
