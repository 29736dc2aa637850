/*
 * Picks a SQL condition, sort and source from the launching intent, loads the matching rows
 * through DBManager.GetICDList into a two-line list, and opens the next screen on a tap. A search
 * intent turns its query into a condition. A picked suggestion selects one key and opens it at
 * once. Otherwise Type picks history, favorites or browsing. Tapping a folder starts another
 * instance with a parent condition; tapping a page shares this list through ICDPass and starts the
 * viewer for a result, which reloads the rows.
 */
package com.raltenor.icd10cm.lite.phone;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.database.ICD;
import com.raltenor.icd10cm.lite.ui.BaseActivity;
import com.raltenor.icd10cm.lite.util.ICDPass;
import com.raltenor.icd10cm.lite.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists entries by code and description: the int extra "Type" picks browse (0, under the
 * "Condition" extra or the chapters), history (1) or favorites (2); without it the DefaultScreen
 * setting does. It is also the app's start and its searchable activity.
 */
public class ICDListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String[] TITLES = {"Browse", "History", "Favorites"};

    /**
     * Rows in the adapter's order, so a click position indexes it directly; it is replaced on each
     * load.
     */
    private List<ICD> ICDList = new ArrayList<ICD>();
    /**
     * SQL where-text for the rows; Sort stays null unless history is shown.
     */
    private String Condition;
    private String Sort;
    private int Type;
    private DBManager.SourceType Source = DBManager.SourceType.Browse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings and database files are checked before DefaultScreen is read and before any rows
        // load.
        Util.CheckInitSettings(this);
        Util.CheckDatabaseFiles(this);
        setContentView(R.layout.activity_icdlist);
        Util.LoadAds(this);
        ((ListView) findViewById(R.id.icd_list)).setOnItemClickListener(this);

        Intent intent = getIntent();
        // Type may come from the DefaultScreen setting, and TITLES[Type] is read below when no
        // title is given, so it must be 0, 1 or 2.
        Type = intent.getIntExtra("Type", Util.getSharedInt(this, "DefaultScreen", 0));
        String title = intent.getStringExtra("Title");
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            title = intent.getStringExtra(SearchManager.QUERY);
            Condition = DBManager.GetSearchSql(this, title, 0);
            Source = DBManager.SourceType.Search;
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A picked suggestion: its data ends with the entry's key.
            Condition = "ICDKey=" + Integer.parseInt(intent.getData().getLastPathSegment());
            title = "Search";
        } else if (Type == 1) {
            Condition = "not ViewDate is null";
            Sort = "ViewDate desc";
            Source = DBManager.SourceType.History;
        } else if (Type == 2) {
            Condition = "favorite=1";
            Source = DBManager.SourceType.Favorites;
        } else {
            Condition = intent.getStringExtra("Condition");
            if (Condition == null) {
                Condition = "parent=0";
            }
        }
        if (title == null) {
            title = TITLES[Type];
        }
        getActivityHelper().setupActionBar(title, 0xffa4c639);
        LoadList();
        // With a suggestion, the first row is opened straight away as if tapped at position 0;
        // onItemClick reads only the position.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && ICDList.size() > 0) {
            onItemClick(null, null, 0, 0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getActivityHelper().setupHomeActivity();
    }

    /**
     * Builds a fresh adapter on each call, putting the code in text1 and the description in text2.
     */
    private void LoadList() {
        ICDList = DBManager.GetICDList(this, Condition, Sort, Source, 0);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ICD icd : ICDList) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("code", icd.ICDCode);
            row.put("description", icd.ICDDescription);
            rows.add(row);
        }
        ((ListView) findViewById(R.id.icd_list)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"code", "description"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * A folder opens its children in a new list; a page opens the viewer on this list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ICD icd = ICDList.get(position);
        // Any type other than 1 is treated as a folder and lists the rows whose parent is its key.
        if (icd.type != 1) {
            Intent intent = new Intent(this, ICDListActivity.class);
            intent.putExtra("Title", icd.ICDCode);
            intent.putExtra("Type", 0);
            intent.putExtra("Condition", "parent=" + icd.ICDKey);
            startActivity(intent);
        } else {
            // The viewer pages through this same list, starting at SelectedIndex, so it is shared
            // before the viewer starts.
            ICDPass.ICDLIst = ICDList;
            Intent intent = new Intent(this, ICDViewerActivity.class);
            intent.putExtra("DetailMode", icd.DetailMode);
            intent.putExtra("ICDKey", icd.ICDKey);
            intent.putExtra("SelectedIndex", position);
            intent.putExtra("Condition", Condition);
            intent.putExtra("Title", icd.ICDCode);
            intent.putExtra("Sort", Sort);
            intent.putExtra("Type", Type);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The viewer answers RESULT_OK when a star changed, so the rows are read again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            LoadList();
        }
    }
}
