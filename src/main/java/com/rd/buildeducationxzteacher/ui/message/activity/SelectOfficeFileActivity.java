/*
 * Lists the Word, Excel and PowerPoint files found directly in the app's storage folder, in an
 * expandable list with three groups, and lets the user delete the selected files or send them to
 * another screen. initView builds the adapter over directoryMap and the group names. initData
 * clears the three group lists and rescans the folder; each scanned file goes through addFiles,
 * which files it into a group and publishes the lists into directoryMap. The selection lives in
 * the adapter's selectedFiles map from group key to chosen paths, and both bottom buttons read it.
 * Delete removes files from disk and rescans, and send posts the file Uris over EventBus and
 * closes.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.AppDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.FilesEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.message.adapter.ExpandSelectFileAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.chat.FilesEntity;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择word，ppt，excel 文件
 */

@Route(path = "/ui/message/fileselect")
public class SelectOfficeFileActivity extends AppBasicActivity{


    /**
     * Adapter built over directoryMap and the group names; it also holds the edit flag and
     * selectedFiles, which maps a group key to the list of selected file paths.
     */
    private ExpandSelectFileAdapter mAdapter;

    private List<FilesEntity> allFiles= new ArrayList<>();

    private List<FilesEntity> wordFiles= new ArrayList<>();
    private List<FilesEntity> excelFiles= new ArrayList<>();
    private List<FilesEntity> pptFiles= new ArrayList<>();


    private ExpandableListView expandablelistview;

    /**
     * Maps a group name to its file list; it holds the same list objects as wordFiles, excelFiles
     * and pptFiles, so clearing those lists also empties the groups shown.
     */
    private Map<String,List<FilesEntity>> directoryMap;

    private LinearLayout ll_bottom;

    private View v_line;

    /**
     * Group keys in display order; the parentId numbers set in addFiles are these indexes plus one
     * (WORD 1, EXCEL 2, PPT 3).
     */
    private final String[] parentList = {"WORD","EXCEL", "PPT"};



    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_select_file, true);

        v_line= findViewById(R.id.v_line);

        ll_bottom= findViewById(R.id.ll_bottom);
        expandablelistview = findViewById(R.id.expandablelistview);
        ll_bottom.setVisibility(View.GONE);

        setRightEditText("编辑");

        // Toggles edit mode: entering it relabels the button as cancel and shows the divider and
        // the bottom bar with delete and send, and leaving it hides them again.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.isEdited()){
                    rightEditBtn.setText("编辑");
                    mAdapter.setEdited(false);

                    v_line.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                }else{
                    rightEditBtn.setText("取消");
                    mAdapter.setEdited(true);

                    v_line.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }

            }
        });

        expandablelistview.setGroupIndicator(null);

        directoryMap=new HashMap<>();
        // directoryMap is still empty here; setFilesData fills it during the scan and then calls
        // notifyDataSetChanged.
        mAdapter =new ExpandSelectFileAdapter(directoryMap,parentList,this);

        expandablelistview.setAdapter(mAdapter);

        addEvent();
    }

    private void addEvent(){
        //删除
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is zero when every selection list is empty or null, and then no dialog
                // is shown.
                if (generateSelectCount()==0){
                    showToast("请选择要删除的文件");
                    return;
                }
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs only after the user confirms. Each selected file that still exists
                        // is deleted from storage, and its entry is removed from the group whose
                        // directoryMap key equals the selection key.
                        Set<String> set= mAdapter.selectedFiles.keySet();
                        Iterator<String> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            String parentId = iterator.next();
                            List<String> files=  mAdapter.selectedFiles.get(parentId);

                            if (files!=null && files.size()>0){
                                for (String filePath:files){
                                    File file=new File(filePath);
                                    if (file.exists()){
                                        file.delete();
                                        removeItem(parentId,filePath);
                                    }
                                    removeItem(parentId,filePath);
                                }
                            }
                        }
                        // The selection is cleared before initData rebuilds every group from what
                        // remains in the folder.
                        mAdapter.selectedFiles.clear();
                        initData();
                    }
                });
            }
        });

        //发送
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (generateSelectCount()==0){
                    showToast("请选择要发送的文件");
                    return;
                }
                List<Uri> uriList=new ArrayList<>();
                Set<String> set= mAdapter.selectedFiles.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String parentId = iterator.next();
                    List<String> files=  mAdapter.selectedFiles.get(parentId);

                    if (files!=null && files.size()>0){
                        for (String filePath:files){
                            File file=new File(filePath);
                            if (file.exists()){
                                uriList.add(  Uri.parse("file://"+file.getAbsolutePath()));
                            }
                        }
                    }
                }

                // The Uris are posted as a FilesEven on the default EventBus and the screen
                // closes; if every selected file has vanished, an empty list is still posted.
                FilesEven even=new FilesEven();
                even.setUriList(uriList);

                EventBus.getDefault().post(even);
                finish();
            }
        });
    }

    /**
     * Removes only the first entity in the group whose path equals filePath, stores the list back
     * and redraws; a key that had no list ends up mapped to null.
     */
    private void removeItem(String parentId, String filePath){
        List<FilesEntity> _files=directoryMap.get(parentId);
        if (_files!=null && _files.size()>0){
            for (int i=0;i<_files.size();i++){
                FilesEntity _entity=_files.get(i);
                if (_entity.getPath().equals(filePath)){
                    _files.remove(i);
                    break;
                }
            }
        }
        directoryMap.put(parentId,_files);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds up the selected paths across all groups; a null list counts as zero.
     */
    private int generateSelectCount(){
        int count=0;

        Set<String> set= mAdapter.selectedFiles.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String parentId = iterator.next();
            List<String> files=  mAdapter.selectedFiles.get(parentId);

            if (files!=null ){
                count+=files.size();
            }
        }

       return  count;
    }

    @Override
    protected void initData() {

        requestData();
    }


    /**
     * Empties the three groups first so that a rescan does not add duplicates to them.
     */
    protected void requestData() {
        wordFiles.clear();
        excelFiles.clear();
        pptFiles.clear();

        getAllFiles();
    }


    /**
     * Files one entry into a group by the extension of its URL-decoded, lower-cased name, falling
     * back to the plain lower-cased name if decoding throws. For example, Plan%20A.DOCX decodes to
     * plan a.docx and goes to WORD with parentId 1. Names with none of the six extensions,
     * directories included, are dropped.
     */
    private void addFiles(FilesEntity entity, File f) {
// checkout file type
        String name = entity.getName().toLowerCase();
        try {
            name = URLDecoder.decode(entity.getName(), "UTF-8").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            entity.setParentId(1);
            wordFiles.add(entity);
        }
        if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            entity.setParentId(3);
            pptFiles.add(entity);
        }
        if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            entity.setParentId(2);
            excelFiles.add(entity);
        }

        // Runs once per scanned file, so the map is republished and the list redrawn after each
        // one.
        setFilesData();
    }

    private void setFilesData(){
        directoryMap.put(parentList[0], wordFiles);
        directoryMap.put(parentList[1], excelFiles);
        directoryMap.put(parentList[2], pptFiles);

        mAdapter.notifyDataSetChanged();
        // Opens the WORD group.
        expandablelistview.expandGroup(0);
    }

    /**
     * Scans only the top level of AppDroid.fileSdCardPath, with no recursion. listFiles returns
     * null when that path is not a readable directory, which leaves every group empty. Each entry
     * gets a size text, a yyyy-MM-dd date from its last-modified time, and its absolute path.
     */
    private void getAllFiles() {
        File path = new File(AppDroid.fileSdCardPath);
        File[] files = path.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            String name = f.getName();
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified()));
            String size = formatFileSize(f);
            FilesEntity entity = new FilesEntity(name,size,time,false,f.getAbsolutePath());
            allFiles.add(entity);
            addFiles(entity, new File(f.getAbsolutePath()));
        }
    }

    /**
     * Picks the largest unit that keeps the value at 1 or more and prints two decimals: 1536 bytes
     * gives 1.50KB and 3145728 gives 3.00MB. The # before the point drops a zero integer part, so
     * 512 bytes gives 512.00B while an empty file gives .00B.
     */
    private String formatFileSize(File f) {
        if (f == null) {
            return "文件不存在";
        }
        long s = f.length();
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (s < 1024) {
            fileSizeString = df.format((double) s) + "B";
        } else if (s < 1048576) {
            fileSizeString = df.format((double) s / 1024) + "KB";
        } else if (s < 1073741824) {
            fileSizeString = df.format((double) s / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) s / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_files;
    }


}
