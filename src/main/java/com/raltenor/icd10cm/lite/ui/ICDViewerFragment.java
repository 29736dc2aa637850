/*
 * Shows one ICD entry at a time as HTML, taken from the shared list in ICDPass.ICDLIst, and pages
 * through that list with wrap-around. Three WebViews form a ring: the visible one holds the
 * current entry and the other two hold the previous and next entries, pre-rendered in the
 * background. Paging only swaps which view is visible and then refills the two hidden ones. The
 * star button saves the favorite flag and reports it to an optional listener, and the IsLoading
 * flag keeps programmatic star updates from being treated as taps. Links followed inside the HTML
 * open another viewer on the linked code.
 */
package com.raltenor.icd10cm.lite.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.database.ICD;
import com.raltenor.icd10cm.lite.phone.ICDViewerActivity;
import com.raltenor.icd10cm.lite.util.ActivityHelper;
import com.raltenor.icd10cm.lite.util.AnalyticsUtils;
import com.raltenor.icd10cm.lite.util.FractionalTouchDelegate;
import com.raltenor.icd10cm.lite.util.ICDPass;
import com.raltenor.icd10cm.lite.util.ICDUtil;
import com.raltenor.icd10cm.lite.util.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ICDViewerFragment extends Fragment  implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ICDViewerFragment";

    /**
     * Star toggle in the header; this fragment is its change listener, set in onCreateView.
     */
    private CompoundButton mStarred;

    protected int DetailMode;
    /**
     * DetailMode, title, Type, Condition and Sort are filled from the Intent or from SetArguments;
     * Type, Condition and Sort are passed on when a link opens another viewer.
     */
    protected String title;
    private DBManager.SourceType viewType;
    protected int Type;
    private String Condition;
    private String Sort;
    TextView session_title;
    TextView session_subtitle;
    protected int ICDKey;

    /**
     * The currently visible WebView, always one of mWebView1..3 once onCreateView has run; LoadICD
     * moves it around the ring.
     */
    private WebView mWebView;

    /**
     * Ring in the order 1, 2, 3, back to 1: the view after the visible one holds the next entry
     * and the view before it holds the previous one. For example, with 1 visible, 2 holds next and
     * 3 holds previous.
     */
    private WebView mWebView1;
    private WebView mWebView2;
    private WebView mWebView3;

    /**
     * Key of the shown entry; LoadICD resets it from the list, so database writes go to the entry
     * on screen.
     */
    protected int SelectedICDKey;
    /**
     * Index into ICDList of the shown entry; the paging buttons wrap it at both ends.
     */
    protected int SelectedICDIndex;
    protected int managerId;
    /**
     * Hidden or shown by the layout at first; RefreshFavorites makes it visible.
     */
    LinearLayout pnlNavigation;

    /**
     * Taken by reference from ICDPass.ICDLIst in LoadDetails; every index-based lookup here reads
     * from it.
     */
    protected List<ICD> ICDList;

    /**
     * May stay null; onCheckedChanged calls it inside a catch-all, so a missing listener does not
     * stop the favorite refresh.
     */
    OnFavClickListener _onFavClickListener = null;

    protected TextView employeeNameText;

    protected TextView titleText;


    /**
     * Replaces any earlier listener; only the most recent one is told about star toggles.
     */
    public void setOnFavClickListener(OnFavClickListener listener) {
        _onFavClickListener = listener;

    }

    /**
     * True only while RefreshFavorites sets the star itself, so the resulting onCheckedChanged
     * callback neither flips the flag nor writes to the database.
     */
    private boolean IsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the notes and share items never
        // appear.
        setHasOptionsMenu(true);

        AnalyticsUtils analytics = AnalyticsUtils.getInstance(getActivity());
        analytics.trackPageView("/Viewer");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share_menu_items, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Notes are stored with <br> line breaks and edited with newlines; OnReadyListener
        // converts them back. This assumes icd.Notes is not null.
        if (item.getItemId() == R.id.menu_notes) {

            ICD icd = ICDList.get(SelectedICDIndex);


            // The notes text is set on the field after construction but before show(), which is
            // when the dialog copies it into its text box.
            NotesDialog myDialog = new NotesDialog(getActivity(),
                    "", new OnReadyListener());
            myDialog.notes = icd.Notes.replace("<br>","\n");
            myDialog.show();

        }else if (item.getItemId() == R.id.menu_share) {

            AnalyticsUtils.getInstance(getActivity()).trackEvent("ICD Viewer", "Click", "Share", 0);

            // Shares the entry currently on screen, chosen by SelectedICDIndex.
            ICD icd = ICDList.get(SelectedICDIndex);

            ICDUtil.ShareICD(getActivity(), icd);

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The outer catch absorbs any failure, such as an empty list or an index out of range, so
        // a tap never crashes the screen.
        try {
            // Callbacks caused by RefreshFavorites are ignored here.
            if (IsLoading){
            }else{

                AnalyticsUtils.getInstance(getActivity()).trackEvent("ICD Viewer", "Click", "Favorite", 0);

                ICD icd = ICDList.get(SelectedICDIndex);


                // The new state comes from flipping the stored flag, not from isChecked. The
                // database write uses SelectedICDKey, which LoadICD keeps equal to this entry's
                // key.
                if (icd.Favorite == 1) {
                    icd.Favorite = 0;
                    System.out.print("checked");

                    DBManager.SetFavoriteEx(getActivity(),SelectedICDKey,0);


                } else {
                    icd.Favorite = 1;
                    System.out.print("unchecked");
                    DBManager.SetFavoriteEx(getActivity(),SelectedICDKey,1);
                }

                // Kept in its own catch so that a null or failing listener still lets
                // RefreshFavorites run.
                try{
                    _onFavClickListener.onFavChecked(icd.ICDKey,isChecked);
                }catch (Exception ex){}

                // Syncs the star back to icd.Favorite with IsLoading set, so this does not call
                // back into this method.
                RefreshFavorites();

            }
        }catch (Exception ex){
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // On phones the action bar shows the current code. Entries with DetailMode 1 or 2 get one
        // colour and all others get the second colour. This needs ICDList, which LoadForm sets
        // during onCreateView, before onStart.
        if (!UIUtils.isHoneycombTablet(getActivity())) {
            ICD icd = ICDList.get(SelectedICDIndex);

            ActivityHelper activityHelper = ((BaseActivity) getActivity()).getActivityHelper();

            activityHelper.setActionBarTitle(icd.ICDCode);
            if (icd.DetailMode != 1 && icd.DetailMode != 2){
                activityHelper.setActionBarColor(0xFFA4C639);
            }
            else{
                activityHelper.setActionBarColor(0xFFCC0033);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_icdviewer, container, false);

        pnlNavigation = (LinearLayout) root.findViewById(R.id.pnlNavigation);

        session_title = (TextView) root.findViewById(R.id.session_title);
        // Header texts stay empty until LoadICD fills them.
        session_title.setText("");
        session_subtitle = (TextView) root.findViewById(R.id.session_subtitle);
        session_subtitle.setText("");

        //************* star button **************
        mStarred = (CompoundButton) root.findViewById(R.id.star_button);
        // Hidden until LoadICD shows it, so the star cannot be tapped before an entry is loaded.
        mStarred.setVisibility(View.INVISIBLE);

        IsLoading = true;
        mStarred.setFocusable(true);
        mStarred.setClickable(true);
        IsLoading = false;
        // Clearing the listener first leaves exactly one listener, this fragment.
        mStarred.setOnCheckedChangeListener(null);
        mStarred.setOnCheckedChangeListener(this);
        //extend the star's touch area over part of the header
        View starParent = root.findViewById(R.id.header_session);
        FractionalTouchDelegate.setupDelegate(starParent, mStarred,
                new RectF(0.6f, 0, 1.0f, 0.8f));

        System.out.print("1 test");

        // Shows the 1-based position, as in "3 of 7".
        lblPages = (TextView) root.findViewById(R.id.lblPages);

        mWebView1 = (WebView) root.findViewById(R.id.webView1);
        mWebView1.getSettings().setJavaScriptEnabled(true);
        // A colour of 0 is fully transparent, so the layout behind shows through the HTML.
        mWebView1.setBackgroundColor(0);

        mWebView1 = (WebView) root.findViewById(R.id.webView1);

        mWebView1.getSettings().setJavaScriptEnabled(true);
        // Every navigation is handled here and returns true, so the WebView never loads a URL
        // itself. Links that do not match are simply dropped.
        mWebView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // load links manually

                String[] arr = url.split("/");
                if (arr.length > 0){
                    if (arr[arr.length-1].toLowerCase().indexOf(".htm") > 0 ){

                        String code = arr[arr.length-1].toLowerCase().replace(".htm","");

                        List<ICD> icd_list = DBManager.GetICDList(getActivity(),code);

                        if (icd_list.size() > 0){


                            // The last entry whose code matches ignoring case is chosen; if none
                            // matches, the first entry is used.
                            int position = 0;
                            for (int ia = 0; ia < icd_list.size(); ia++) {
                                if (icd_list.get(ia).ICDCode.toLowerCase().equals(code)){
                                    position = ia;
                                }
                            }

                            // The shared list is replaced before starting the new viewer, whose
                            // load reads ICDPass.ICDLIst. This fragment keeps its own reference to
                            // the old list.
                            ICDPass.ICDLIst = icd_list;
                            ICD icd = icd_list.get(position);

                            Intent intent = new Intent(getActivity(), ICDViewerActivity.class);
                            // The extras use the same keys that onCreateView reads from the
                            // Intent. Linked entries are always opened with DetailMode 1.
                            intent.putExtra("DetailMode", 1);
                            intent.putExtra("ICDKey", icd.ICDKey);
                            intent.putExtra("SelectedIndex", position);
                            intent.putExtra("Condition", Condition);
                            intent.putExtra("Title", icd.ICDCode);
                            intent.putExtra("Sort", Sort);
                            intent.putExtra("Type", Type);

                            startActivity(intent);

                            return true;

                        }

                    }
                }

                return true; // then it is not handled by default action
            }
        });

        // webView2 and webView3 may be absent from the layout, so each is set up only if it is
        // found.
        mWebView2 = (WebView) root.findViewById(R.id.webView2);
        if (mWebView2 != null){
            mWebView2.getSettings().setJavaScriptEnabled(true);
            mWebView2.setBackgroundColor(0);

            mWebView2 = (WebView) root.findViewById(R.id.webView2);

            mWebView2.getSettings().setJavaScriptEnabled(true);
            // Same link handling as webView1's client.
            mWebView2.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // load links manually

                    String[] arr = url.split("/");
                    if (arr.length > 0){
                        if (arr[arr.length-1].toLowerCase().indexOf(".htm") > 0 ){

                            String code = arr[arr.length-1].toLowerCase().replace(".htm","");

                            List<ICD> icd_list = DBManager.GetICDList(getActivity(),code);

                            if (icd_list.size() > 0){


                                int position = 0;
                                for (int ia = 0; ia < icd_list.size(); ia++) {
                                    if (icd_list.get(ia).ICDCode.toLowerCase().equals(code)){
                                        position = ia;
                                    }
                                }

                                ICDPass.ICDLIst = icd_list;
                                ICD icd = icd_list.get(position);

                                Intent intent = new Intent(getActivity(), ICDViewerActivity.class);
                                intent.putExtra("DetailMode", 1);
                                intent.putExtra("ICDKey", icd.ICDKey);
                                intent.putExtra("SelectedIndex", position);
                                intent.putExtra("Condition", Condition);
                                intent.putExtra("Title", icd.ICDCode);
                                intent.putExtra("Sort", Sort);
                                intent.putExtra("Type", Type);

                                startActivity(intent);

                                return true;

                            }

                        }
                    }

                    return true; // then it is not handled by default action
                }
            });

            // Starts hidden; LoadICD(0) fills it with a neighbour entry.
            mWebView2.setVisibility(View.INVISIBLE);
        }

        mWebView3 = (WebView) root.findViewById(R.id.webView3);
        if (mWebView3 != null) {
            mWebView3.getSettings().setJavaScriptEnabled(true);
            mWebView3.setBackgroundColor(0);

            mWebView3 = (WebView) root.findViewById(R.id.webView3);

            mWebView3.getSettings().setJavaScriptEnabled(true);
            // Same link handling as webView1's client.
            mWebView3.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // load links manually

                    String[] arr = url.split("/");
                    if (arr.length > 0) {
                        if (arr[arr.length - 1].toLowerCase().indexOf(".htm") > 0) {

                            String code = arr[arr.length - 1].toLowerCase().replace(".htm", "");

                            List<ICD> icd_list = DBManager.GetICDList(getActivity(), code);

                            if (icd_list.size() > 0) {


                                int position = 0;
                                for (int ia = 0; ia < icd_list.size(); ia++) {
                                    if (icd_list.get(ia).ICDCode.toLowerCase().equals(code)) {
                                        position = ia;
                                    }
                                }

                                ICDPass.ICDLIst = icd_list;
                                ICD icd = icd_list.get(position);

                                Intent intent = new Intent(getActivity(), ICDViewerActivity.class);
                                intent.putExtra("DetailMode", 1);
                                intent.putExtra("ICDKey", icd.ICDKey);
                                intent.putExtra("SelectedIndex", position);
                                intent.putExtra("Condition", Condition);
                                intent.putExtra("Title", icd.ICDCode);
                                intent.putExtra("Sort", Sort);
                                intent.putExtra("Type", Type);

                                startActivity(intent);

                                return true;

                            }

                        }
                    }

                    return true; // then it is not handled by default action
                }
            });

            mWebView3.setVisibility(View.INVISIBLE);
        }

        // webView1 starts as the visible view; LoadICD(0) puts the previous entry in webView3 and
        // the next in webView2, matching the ring order.
        mWebView = mWebView1;
        mWebView1.setVisibility(View.VISIBLE);



        boolean notHoneycomb = !UIUtils.isHoneycomb();

        // On phones the arguments come from the launching Intent. On Honeycomb, SetArguments must
        // supply them instead. The paging buttons are wired on both paths.
        if (notHoneycomb) {
            // Missing extras default to 0 or null. SelectedICDKey is replaced from the list in
            // LoadICD anyway.
            SelectedICDKey = getActivity().getIntent().getIntExtra("ICDKey", 0);
            SelectedICDIndex = getActivity().getIntent().getIntExtra("SelectedIndex", 0);
            ICDKey = getActivity().getIntent().getIntExtra("ICDKey", 0);
            DetailMode = getActivity().getIntent().getIntExtra("DetailMode", 0);
            title = getActivity().getIntent().getStringExtra("Title");
            Type = getActivity().getIntent().getIntExtra("Type", 0);
            Condition = getActivity().getIntent().getStringExtra("Condition");
            Sort = getActivity().getIntent().getStringExtra("Sort");

            // Must come after the views above are set up, because LoadICD writes to them straight
            // away.
            LoadForm();
        }

        root.findViewById(R.id.btn_prev_page).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Wraps from the first entry to the last; with 5 entries, index 0
                            // becomes 4. LoadICD is then called with direction 1.
                            if (SelectedICDIndex > 0) {
                                SelectedICDIndex--;
                            } else {
                                SelectedICDIndex = ICDList.size() - 1;
                            }

                            LoadICD(1);

                        }
                    });

        root.findViewById(R.id.btn_next_page).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Wraps from the last entry to the first; with 5 entries, index 4
                            // becomes 0.
                            if (SelectedICDIndex < (ICDList.size() - 1)) {
                                SelectedICDIndex++;
                            } else {
                                SelectedICDIndex = 0;
                            }

                            LoadICD(2);

                        }
                    });


        return root;
    }

    private TextView lblPages;

    /**
     * Must be called after onCreateView, because LoadForm goes straight into LoadICD, which uses
     * the star, labels and WebViews.
     */
    public void SetArguments(int icdKey, int SelectedIndex, int detailMode, String Title, int type, String condition, String sort) {
        SelectedICDKey = icdKey;
        SelectedICDIndex = SelectedIndex;
        ICDKey = icdKey;
        DetailMode = detailMode;
        title = Title;
        Type = type;
        Condition = condition;
        Sort = sort;

        LoadForm();
    }

    public void RefreshList() {
    }

    //Get ICD
    private void LoadForm() {

        // Opens in detail mode with the current Condition and Sort.
        LoadDetails(false, Condition, Sort, false, "", DBManager.SourceType.Detail);

    }

    private void LoadDetails(boolean ListMode, String _Condition, String _Sort, boolean IsSearchSuggest, String caption, DBManager.SourceType source) {
        viewType = source;

        Condition = _Condition;
        Sort = _Sort;

        // The list must already hold the entries, and SelectedICDIndex must be a valid index into
        // it.
        ICDList = ICDPass.ICDLIst;
        // Direction 0 renders the current entry and both neighbours.
        LoadICD(0);

    }

    /**
     * Direction codes: -1 re-renders only the visible entry, 0 starts up, 1 pages back, 2 pages
     * forward. The caller must move SelectedICDIndex before calling.
     */
    private void LoadICD(int direction) {
        int nextICDIndex = 0;
        int prevICDIndex = 0;

        ICD icd = ICDList.get(SelectedICDIndex);
        // Keeps the key in step with the index, so favorite, notes and recent writes target the
        // shown entry.
        SelectedICDKey = icd.ICDKey;

        mStarred.setVisibility(View.VISIBLE);

        // On Honeycomb tablets the code and description share one line; elsewhere they use two
        // lines and the action bar is updated too.
        if (UIUtils.isHoneycombTablet(getActivity())){
            session_title.setText(icd.ICDCode + "-" + icd.ICDDescription);
            session_subtitle.setText("");
        }else{
            session_title.setText(icd.ICDCode);
            session_subtitle.setText(icd.ICDDescription);

            ActivityHelper activityHelper = ((BaseActivity) getActivity()).getActivityHelper();

            activityHelper.setActionBarTitle(icd.ICDCode);
            if (icd.DetailMode == 1){
                activityHelper.setActionBarColor(0xFFCC0033);
            }
            else{
                activityHelper.setActionBarColor(0xFFA4C639);
            }

        }

        lblPages.setText((SelectedICDIndex + 1) + " of " + ICDList.size());

        //Start
        if (ICDList.size() == 1) {
            // With a single entry, both neighbours are the entry itself, at index 0.
            prevICDIndex = 0;
            nextICDIndex = 0;
        } else {
            // Neighbours wrap: with 4 entries, index 0 gives previous 3 and next 1, and index 3
            // gives previous 2 and next 0.
            if (SelectedICDIndex == 0) {
                prevICDIndex = ICDList.size() - 1;
            } else {
                prevICDIndex = SelectedICDIndex - 1;
            }

            if (SelectedICDIndex == (ICDList.size() - 1)) {
                nextICDIndex = 0;
            } else {
                nextICDIndex = SelectedICDIndex + 1;
            }
        }

        switch (direction) {
            case -1: //reload and maintain direction

                // Only the visible view is refreshed, with no rotation and no neighbour reload;
                // notes edits use this path.
                mWebView.loadData(ICDUtil.GetICDDescription(false, icd,getActivity()), "text/html", "utf-8");
                mWebView.reload();

                break;

            case 0: //Start
                // The visible entry is rendered on the UI thread; the neighbours are rendered
                // through background tasks.
                mWebView.loadData(ICDUtil.GetICDDescription(false, icd,getActivity()), "text/html", "utf-8");
                mWebView.reload();

                LoadWebData(mWebView3, ICDList.get(prevICDIndex));
                LoadWebData(mWebView2, ICDList.get(nextICDIndex));

                break;

            case 1: //previous

                // Going back, the view before the visible one already holds the previous entry, so
                // it is just shown. For example, with 1 visible, 3 is shown, then 2 gets the new
                // previous entry and 1 gets the new next entry.
                if (mWebView == mWebView1) {
                    mWebView3.setVisibility(View.VISIBLE);
                    mWebView1.setVisibility(View.INVISIBLE);
                    mWebView2.setVisibility(View.INVISIBLE);

                    mWebView = mWebView3;

                    LoadWebData(mWebView2, ICDList.get(prevICDIndex));
                    LoadWebData(mWebView1, ICDList.get(nextICDIndex));

                } else if (mWebView == mWebView2) {

                    mWebView1.setVisibility(View.VISIBLE);
                    mWebView3.setVisibility(View.INVISIBLE);
                    mWebView2.setVisibility(View.INVISIBLE);

                    mWebView = mWebView1;

                    LoadWebData(mWebView3, ICDList.get(prevICDIndex));
                    LoadWebData(mWebView2, ICDList.get(nextICDIndex));

                } else if (mWebView == mWebView3) {
                    mWebView2.setVisibility(View.VISIBLE);
                    mWebView3.setVisibility(View.INVISIBLE);
                    mWebView1.setVisibility(View.INVISIBLE);

                    mWebView = mWebView2;
                    LoadWebData(mWebView1, ICDList.get(prevICDIndex));
                    LoadWebData(mWebView3, ICDList.get(nextICDIndex));
                }

                break;

            case 2: //forward


                // Going forward mirrors going back: the view after the visible one is shown, and
                // the other two are refilled with the new neighbours.
                if (mWebView == mWebView1) {

                    mWebView2.setVisibility(View.VISIBLE);
                    mWebView1.setVisibility(View.INVISIBLE);
                    mWebView3.setVisibility(View.INVISIBLE);

                    mWebView = mWebView2;

                    LoadWebData(mWebView1, ICDList.get(prevICDIndex));
                    LoadWebData(mWebView3, ICDList.get(nextICDIndex));

                } else if (mWebView == mWebView2) {

                    mWebView3.setVisibility(View.VISIBLE);
                    mWebView1.setVisibility(View.INVISIBLE);
                    mWebView2.setVisibility(View.INVISIBLE);

                    mWebView = mWebView3;

                    LoadWebData(mWebView2, ICDList.get(prevICDIndex));
                    LoadWebData(mWebView1, ICDList.get(nextICDIndex));

                } else if (mWebView == mWebView3) {
                    mWebView1.setVisibility(View.VISIBLE);
                    mWebView3.setVisibility(View.INVISIBLE);
                    mWebView2.setVisibility(View.INVISIBLE);

                    mWebView = mWebView1;
                    LoadWebData(mWebView3, ICDList.get(prevICDIndex));
                    LoadWebData(mWebView2, ICDList.get(nextICDIndex));

                }

                break;

        }

        // Every load except the notes reload records the entry as recent and re-syncs the star.
        if (direction != -1){
            DBManager.SetRecentEx(getActivity(),icd.ICDKey);
            RefreshFavorites();
        }

    }

    /**
     * This preloads a neighbour page's HTML into a hidden WebView. The HTML is made in the
     * background; the WebView is loaded and reloaded in onPostExecute, on the UI thread.
     */
    private class LoadWebDataTask extends AsyncTask<String, Void, String> {

        private final WebView resultView;
        private ICD icd;

        public LoadWebDataTask(WebView resultView, ICD icd) {
            super();
            this.resultView = resultView;
            this.icd = icd;
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the HTML on a worker thread, with the fragment's activity as context.
            return ICDUtil.GetICDDescription(false, icd,getActivity());
        }

        @Override
        protected void onPostExecute(String content) {
            // Runs on the UI thread, where the WebView may be touched.
            resultView.loadData(content, "text/html", "utf-8");
            resultView.reload();
        }

    }

    /**
     * A null view, meaning webView2 or webView3 is missing from the layout, is skipped. Each call
     * starts a new task, and the string argument is not read by doInBackground.
     */
    private void LoadWebData(WebView resultView, ICD icd) {

        if (resultView != null){
            LoadWebDataTask task = new LoadWebDataTask(resultView, icd);
            task.execute(new String[]{"0"});



        }

    }

    /**
     * Receives the edited notes from NotesDialog.
     */
    private class OnReadyListener implements NotesDialog.ReadyListener {
        @Override
        public void ready(String notes) {
            // Turns newlines back into <br> to match the stored form read in
            // onOptionsItemSelected.
            notes = notes.replace("\n","<br>");

            ICD icd = ICDList.get(SelectedICDIndex);
            icd.Notes = notes;
            // The in-memory entry is updated as well, so the reload below shows the new notes
            // without reading the database again.
            DBManager.SetNotesEx(getActivity(),icd,SelectedICDKey,notes);

            // -1 re-renders only the visible entry and skips the recent-list update.
            LoadICD(-1);


        }
    }

    /**
     * Sets the star from icd.Favorite while IsLoading is true, so onCheckedChanged ignores the
     * change.
     */
    private void RefreshFavorites() {

        IsLoading = true;

        ICD icd = ICDList.get(SelectedICDIndex);

        if (icd.Favorite == 1) {
            mStarred.setChecked(true);
        }else{
            mStarred.setChecked(false);
        }

        pnlNavigation.setVisibility(View.VISIBLE);

        IsLoading = false;

    }

    private String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return outputStream.toString();
    }

}
