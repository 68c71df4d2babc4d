/*
 * Lists users in a ListView with swipe-to-refresh, plus a selection mode for checking rows to
 * delete. The list arrives through setItems, which builds a SelectableUserAdapter once the view
 * exists; onRefresh asks the chat client to reload but does not set the items itself. The toggle
 * button switches the static selectMode flag together with the select-all and delete buttons. In
 * that mode a row tap flips the row's check; otherwise it opens a chat with the other party of
 * that row, allowing at most one open per 1.5 s.
 */
package app.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.adapter.SelectableUserAdapter;
import app.model.UserExtras;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class PhotoListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{

    public ListView listView;
    public SelectableUserAdapter adapter;
    public SwipeRefreshLayout refreshLayout;


    public ArrayList items;
    public TextView countText;
    public Button selectAllButton,deleteButton;
    public ImageButton selectToggleButton;
    /**
     * Refreshed by updateSelectButton. The select-all branch of onClick reads it to choose between
     * checking every row and clearing them all.
     */
    public int selectedCount;
    /**
     * Static, so it is shared by all instances and kept across them. onResume clears it.
     */
    public static boolean selectMode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View v = inflater.inflate(ResourceIdsAlt.fragmentPhotoList, container, false);

        countText = (TextView)v.findViewById(ResourceIdsMain.photoListCount);
        listView = (ListView)v.findViewById(ResourceIdsMain.photoList);
        refreshLayout = (SwipeRefreshLayout)v.findViewById(ResourceIdsMain.photoListRefresh);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener((parent, view, pos, id) -> onItemClicked(parent, view, pos, id));
        selectAllButton = (Button)v.findViewById(ResourceIdsMain.photoListSelectAll);
        deleteButton = (Button)v.findViewById(ResourceIdsMain.photoListDelete);
        selectToggleButton = (ImageButton)v.findViewById(ResourceIdsMain.photoListSelectToggle);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectToggleButton.setOnClickListener(this);




        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the shared flag on each resume makes row taps open chats again.
        selectMode = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows or hides the select-all and delete buttons and expands or collapses every row,
     * clearing all checks either way. It does nothing before onCreateView has bound the buttons,
     * and it needs the adapter to exist, which the null check in onClick ensures.
     */
    public void setButtonsVisible(boolean visible){
        if(selectAllButton!=null && deleteButton!=null) {
            if (visible) {
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                adapter.setAllExpanded(true);
                adapter.setAllChecked(false);
            } else {
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                adapter.setAllExpanded(false);
                adapter.setAllChecked(false);
            }
        }
    }

    public long lastClickTime = 0;
    public final void onItemClicked(AdapterView<?> parent, View view, int pos, long id) {

        UserExtras item = adapter.getItem(pos);

        if(selectMode){
            RelativeLayout expanded = (RelativeLayout)view.findViewById(ResourceIdsMain.photoRowLayout);
            CheckBox checkBox = (CheckBox)view.findViewById(ResourceIdsMain.photoRowCheck);
            // The row item's visible flag holds its checked state, and the row's CheckBox mirrors
            // it.
            item.visible = !item.visible;
            checkBox.setChecked(item.visible);
            updateSelectButton();

        }
        else{
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the window. For
            // example, a tap at 10,000 ms blocks further taps through 11,499 ms and allows one at
            // 11,500 ms.
            long now = SystemClock.elapsedRealtime();
            if(now - lastClickTime < 1500){
                // 2번클릭 방지로직
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Chats with whichever end of the row is not the signed-in user: startId when endId
            // equals the user's number, and endId otherwise.
            app.getChatClient().openChat(getActivity(), item.endId==app.getUserInfo().userNo ? item.startId:item.endId, 1);
        }
    }

    /**
     * Creates a new fragment with an empty argument bundle.
     */
    public PhotoListFragment newInstance(){
    PhotoListFragment f = new PhotoListFragment();
    Bundle args = new Bundle();

    f.setArguments(args);
    return f;
}

    public void setItems(ArrayList items)
    {
        // Skipped when the view has not been created yet, because the count and list views are
        // still null; in that case the items are not stored either.
        if(countText==null) return;
        this.items = items;
        countText.setText(""+items.size());
        adapter = new SelectableUserAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    /**
     * Sets the select-all button's label from whether any row is checked, so the one button acts
     * as both check all and clear all.
     */
    public final void updateSelectButton(){
        selectedCount = adapter.getCheckedCount();
        if(selectedCount==0)selectAllButton.setText("전체선택");
        else selectAllButton.setText("선택해제");
    }

    @Override
    public void onRefresh() {
        app.getChatClient().loadPhotoList(getActivity());
        app.mainActivity.loadSubscription(true);
        // The refresh indicator stops at once, not when the reload finishes.
        refreshLayout.setRefreshing(false);
    }




    @Override
    public void onClick(View view) {
        SelectableUserAdapter adapter = (SelectableUserAdapter) listView.getAdapter();
        // Until setItems has delivered the list there are no rows (and no adapter) to act on.
        if(adapter==null) return;
        if(view.getId()==ResourceIdsMain.photoListSelectAll){
            // With nothing checked this checks every row; with any row checked it clears them all.
            adapter.setAllChecked(selectedCount==0);
            updateSelectButton();

        }
        else if(view.getId()==ResourceIdsMain.photoListDelete){
            if(adapter.getSelectedCount()==0)return;
            // Only shows a two-line confirmation alert tagged alertChatDeleteTag, carrying the
            // selected ids as comma-separated text; no rows are removed here.
            app.showAlertTwoLines(app.mainActivity, app.alertChatDeleteTag, getString(StringIds.deleteConfirm),adapter.getSelectedIdsCsv());

        }
        else if(view.getId()==ResourceIdsMain.photoListSelectToggle){
            // Selection mode cannot start on an empty list.
            if(items.size()==0) return;
            int visible = selectAllButton.getVisibility();
            // The select-all button's visibility stands for the current mode, and selectMode is
            // set to follow it.
            if(View.GONE==visible) {
                selectMode = true;
                setButtonsVisible(true);
            }
            else {
                selectMode = false;
                setButtonsVisible(false);

            }
            updateSelectButton();
        }

    }
}
