/*
 * Shows either the full scan history or the favorites, chosen by the "isHistory" argument, as a
 * list that HistoryPresenter groups or sorts. The presenter loads rows in the background and hands
 * back sections through showItems. The fragment keeps them in items, the same list the adapter
 * draws; selectableItems holds the non-header entries and selectedItems the current picks. A long
 * press enters an edit mode shown through the host activity's toolbar. Delete goes through
 * presenter.confirmDelete and ends in onItemsRemoved, which prunes items and leaves edit mode.
 * Between onCreate and onDestroy, EventBus events add new scans and keep favorite flags in step.
 */
package com.obmeren.qrcodescanner.ui.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.lib.tools.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.obmeren.qrcodescanner.base.BaseFragment;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.bean.SortType;
import com.obmeren.qrcodescanner.event.HistoryRecord;
import com.obmeren.qrcodescanner.event.HistoryWrapper;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.ui.scan.result.ScanResultActivity;
import com.obmeren.qrcodescanner.view.DividerItemDecoration;
import com.obmeren.qrcodescanner.view.HistoryPopUpMenu;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for the sort popup (AdapterView), for adapter row clicks and long clicks,
 * and as the presenter's HistoryView.
 */
public class HistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, HistoryView, OnItemLongClickListener, OnItemClickListener {
    private HistoryPresenter presenter;
    private Toolbar toolbar;
    private TextView sortTypeText;
    private LinearLayout topLayout;
    private RelativeLayout topMenuLayout;
    private RecyclerView recyclerView;
    /**
     * Index of the last chosen sort option, passed into each new popup.
     */
    private int sortPosition;

    /**
     * The same list instance the adapter was built on, so every change here needs a notify call
     * before it reaches the screen.
     */
    private List<HistorySection> items = new ArrayList<>();
    /**
     * Sections picked in edit mode. This is also the list handed to confirmDelete, which
     * onItemsRemoved later reads to learn what was deleted.
     */
    private List<HistorySection> selectedItems = new ArrayList<>();
    /**
     * Every non-header section of items, rebuilt by updateSelectableItems. "All selected" means
     * selectedItems has the same size as this list.
     */
    private List<HistorySection> selectableItems = new ArrayList<>();
    private List<SortType> sortTypes = new ArrayList<>();

    private HistoryFragmentListener editModeListener;
    /**
     * True for the history page and false for favorites; initPresenter reads it from the
     * arguments.
     */
    private boolean historyMode;
    private HistoryAdapter adapter;

    public static HistoryFragment newInstance(boolean loadHistory) {
        HistoryFragment historyFragment = new HistoryFragment();

        Bundle args = new Bundle();
        // Read back in initPresenter. Without arguments, historyMode stays false, which means
        // favorites.
        args.putBoolean("isHistory", loadHistory);
        historyFragment.setArguments(args);
        return historyFragment;
    }

    private void selectAll(boolean select) {
        // Clearing first means that selecting all twice leaves no duplicates.
        selectedItems.clear();
        if (select) {
            selectedItems.addAll(selectableItems);
        }
        for (HistorySection section : selectableItems) {
            section.setSelected(select);
        }
        adapter.notifyDataSetChanged();
    }

    private void invalidateMenu() {
        if (getActivity() != null) {
            // Makes the activity call onPrepareOptionsMenu again, which refreshes the select-all
            // icon.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected void initViews(View view) {
        topLayout = view.findViewById(R.id.top_layout);
        sortTypeText = view.findViewById(R.id.tv_sort_type);
        topMenuLayout = view.findViewById(R.id.top_menu_layout);

        topLayout.setOnClickListener(v -> {
            EventReporter.reportEvent(hostContext, "history_filter_click");
            // The fragment is the popup's item listener, so a pick lands in
            // onItemClick(AdapterView, ...).
            new HistoryPopUpMenu(hostContext, sortTypes, this, sortPosition).show(topMenuLayout);
        });

        recyclerView = view.findViewById(R.id.rv_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(hostContext,
                0, Color.parseColor("#333333"), 0);

        dividerItemDecoration.setTopMargin(ToolUtils.dpToPx(hostContext, 5.0F));
        recyclerView.addItemDecoration(dividerItemDecoration);
        View emptyView = LayoutInflater.from(hostContext).inflate(R.layout.empty_history, null, false);
        adapter = new HistoryAdapter(items);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // A 300 ms removal animation for the per-row notifyItemRemoved calls in onItemsRemoved.
        itemAnimator.setRemoveDuration(300);
        recyclerView.setItemAnimator(itemAnimator);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Runs last, because presenter results are drawn through adapter and topLayout, so both
        // must exist first.
        initPresenter();
    }

    private void initPresenter() {
        if (getArguments() != null) {
            this.historyMode = getArguments().getBoolean("isHistory");
        }
        presenter = new HistoryPresenter(hostContext, this, historyMode);
        if (historyMode) {
            // Only the history page offers sort options; favorites hides the filter bar below.
            presenter.loadSortTypes();
        }
        // Runs asynchronously; rows arrive later through showItems.
        presenter.loadHistory(historyMode);
        if (!historyMode) {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    public void exitEditMode() {
        if (presenter != null) {
            // Clears the selected flag on every section, headers included, so later binds draw no
            // checkmarks.
            presenter.clearSelection(items);
        }

        if (editModeListener != null) {
            editModeListener.onEditModeExit();
        }

        // toolbar is looked up in onCreateOptionsMenu and is expected to be set before edit mode
        // can be left.
        toolbar.setVisibility(View.GONE);
        selectedItems.clear();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    public void setEditModeListener(HistoryFragmentListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_history, menu);

        if (getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
            // The toolbar belongs to the host activity; its navigation button leaves edit mode.
            toolbar.setNavigationOnClickListener(v -> exitEditMode());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this, the menu callbacks below are not called at all.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecord event) {
        // New scans matter only to the history page.
        if (!historyMode) {
            return;
        }
        // The filter bar was hidden while the list was empty, and the incoming entry makes it
        // non-empty.
        if (items.size() == 0) {
            topLayout.setVisibility(View.VISIBLE);
        }
        // The presenter inserts the entry and re-sorts, and the result comes back through
        // showItems.
        presenter.addHistory(event.historyBean);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stored before the range check, so an out-of-range position is still remembered.
        this.sortPosition = position;

        // Positions follow the order of sortTypes as filled by loadSortTypes.
        if (position < sortTypes.size()) {
            SortType sortType = sortTypes.get(position);
            presenter.trackSortClick(sortType);
            presenter.sort(sortType);
            sortTypeText.setText(sortType.getSortName());
        }
    }


    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Positions past the data, such as non-data views, are ignored.
        if (position >= items.size()) {
            return false;
        }
        // A visible toolbar means edit mode is already on, so a second long press changes nothing.
        if (toolbar != null && toolbar.getVisibility() != View.VISIBLE) {
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            HistorySection scannerWithSection = items.get(position);
            // A header enters edit mode but is not selectable, so it is not selected.
            if (!scannerWithSection.isHeader()) {
                scannerWithSection.setSelected(true);
                selectedItems.add(scannerWithSection);
            }
            toolbar.setVisibility(View.VISIBLE);
            this.adapter.setEditMode(true);
            this.adapter.notifyDataSetChanged();

            invalidateMenu();
            if (editModeListener != null) {
                editModeListener.onEditModeEnter();
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.list_select:
                // Works as a toggle. With 3 selectable entries and 3 selected, this clears all;
                // with 1 of 3 selected, it selects all three. With none selectable, 0 equals 0 and
                // it takes the clear branch.
                if (selectedItems.size() == selectableItems.size()) {
                    item.setIcon(R.mipmap.ic_menu_unchecked);
                    selectAll(false);
                } else {
                    item.setIcon(R.mipmap.ic_menu_checked);
                    selectAll(true);
                }
                break;
            case R.id.menu_delete:
                // Deletion happens only after the dialog is confirmed, and then onItemsRemoved
                // runs.
                presenter.confirmDelete(selectedItems, historyMode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateSelectIcon(menu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page while editing drops the selection and hides the toolbar.
        if (!isVisibleToUser && toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            exitEditMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryWrapper event) {
        if (event.historyBean == null) {
            return;
        }
        boolean existFlag = false;
        if (items != null && items.size() > 0) {
            // Scans from the end and stops at the first match; createTime serves as the identity
            // of an entry here.
            for (int i = (items.size() - 1); i >= 0; i--) {
                HistorySection section = items.get(i);
                // section headers carry their title, not a history entry
                if (!(section.getData() instanceof HistoryBean)) {
                    continue;
                }
                HistoryBean historyBean = (HistoryBean) section.getData();
                if (historyBean.getCreateTime() == event.historyBean.getCreateTime()) {
                    existFlag = true;
                    // The shown entry takes over the collected flag from the event's bean.
                    historyBean.setCollected(event.historyBean.isCollected());
                    // On favorites, an entry that is no longer collected leaves both this list and
                    // the presenter's store.
                    if (!historyMode && !historyBean.isCollected()) {
                        items.remove(i);
                        presenter.removeItem(section);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

        // On favorites, a newly collected entry that is not yet shown is added; the history page
        // never adds entries here.
        if (!existFlag && !historyMode && event.historyBean.isCollected()) {
            presenter.addHistory(event.historyBean);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (position >= items.size()) {
            return;
        }
        HistorySection section = items.get(position);
        // Headers neither select nor open anything.
        if (section.isHeader()) {
            return;
        }
        if (this.adapter.getEditMode()) {
            section.setSelected(!section.isSelected());
            if (section.isSelected()) {
                // The contains checks keep selectedItems free of duplicates.
                if (!selectedItems.contains(section)) {
                    selectedItems.add(section);
                }
            } else {
                if (selectedItems.contains(section)) {
                    selectedItems.remove(section);
                }
            }
            invalidateMenu();
        } else {
            HistoryBean historyBean = (HistoryBean) section.getData();
            String fromType = historyMode ? "history" : "favorites";
            // Opens the result screen for this entry; fromType tells it which page it came from.
            ScanResultActivity.start(hostContext, historyBean, false, "", fromType);
        }
        // Redraws the row so its checkbox matches the new state.
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void showSortTypes(List<SortType> data) {
        // Replaced in place; each popup built on a filter click reads this list.
        sortTypes.clear();
        sortTypes.addAll(data);
    }

    @Override
    public void onItemsRemoved() {
        // Fast path when every entry was selected: everything is wiped at once, headers included.
        // For example, 4 selectable with 4 selected clears all three lists and rebuilds the view
        // in one step.
        if (selectedItems.size() == selectableItems.size()) {
            selectedItems.clear();
            selectableItems.clear();
            items.clear();
            adapter.notifyDataSetChanged();
            if (toolbar.getVisibility() == View.VISIBLE) {
                exitEditMode();
            }
            return;
        }

        // Walks from the end so that removals do not shift indices not yet visited. This also
        // means a group's entries, which follow its header, are handled before the header itself.
        for (int i = items.size() - 1; i >= 0; i--) {
            HistorySection tempSection = items.get(i);
            if (tempSection.isHeader()) {
                // A header is dropped once selectableItems has no entry left of its type; by this
                // point the backward walk has already updated that group.
                if (!hasSameSection(tempSection)) {
                    items.remove(i);
                    // Adapter positions are offset by the header views the adapter places before
                    // the data.
                    adapter.notifyItemRemoved(i + adapter.getHeaderLayoutCount());
                }
            } else {
                if (tempSection.getData() instanceof HistoryBean) {
                    HistoryBean tempBean = (HistoryBean) tempSection.getData();

                    boolean isDeleted = false;

                    for (HistorySection section : selectedItems) {
                        if (section.getData() instanceof HistoryBean) {
                            HistoryBean historyBean = (HistoryBean) section.getData();
                            // Deleted entries are matched by createTime, not by reference.
                            if (historyBean.getCreateTime() == tempBean.getCreateTime()) {
                                isDeleted = true;
                                break;
                            }
                        }
                    }

                    if (isDeleted) {
                        if (selectableItems.contains(tempSection)) {
                            selectableItems.remove(tempSection);
                        }
                        items.remove(i);
                        adapter.notifyItemRemoved(i + adapter.getHeaderLayoutCount());
                    }
                }
            }
        }

        // Cleared only after the walk, which reads it.
        selectedItems.clear();

        if (toolbar.getVisibility() == View.VISIBLE) {
            exitEditMode();
        }

    }

    /**
     * Returns true when any remaining selectable entry has the same type as the given section;
     * null gives false.
     */
    private boolean hasSameSection(HistorySection sectionEntity) {
        if (sectionEntity == null) {
            return false;
        }
        for (HistorySection section : selectableItems) {
            if (section.getType() == sectionEntity.getType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showItems(List<HistorySection> buildSections) {
        // items is refilled rather than replaced, because the adapter holds this list.
        items.clear();
        items.addAll(buildSections);

        adapter.notifyDataSetChanged();

        // Must follow the refill, since it is rebuilt from items.
        updateSelectableItems();

        // The filter bar shows only on the history page, and only when the presenter holds
        // entries.
        if (presenter.getItems() != null && presenter.getItems().size() > 0 && historyMode) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }

    }

    private void updateSelectableItems() {
        selectableItems.clear();
        for (HistorySection section : items) {
            if (!section.isHeader()) {
                selectableItems.add(section);
            }
        }
    }

    private void updateSelectIcon(Menu menu) {
        MenuItem item = menu.findItem(R.id.list_select);
        // With 2 of 2 selected the icon is checked, and with 1 of 2 it is unchecked. An empty list
        // gives 0 equals 0 and shows checked.
        if (selectedItems.size() == selectableItems.size()) {
            item.setIcon(R.mipmap.ic_menu_checked);
        } else {
            item.setIcon(R.mipmap.ic_menu_unchecked);
        }
    }

    /**
     * Lets the host react when edit mode starts and ends.
     */
    public interface HistoryFragmentListener {
        void onEditModeExit();

        void onEditModeEnter();
    }
}
