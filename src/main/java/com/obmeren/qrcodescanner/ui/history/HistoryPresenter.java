/*
 * Loads history rows in the background and turns them into the section list the view shows,
 * re-sorted on each request. It keeps two stores: historyBeans, the rows as loaded, and
 * sectionItems, the entry sections seeded by the first sort that finds data and used as the
 * working set from then on. sort picks one of three builders and calls view.showItems; addHistory
 * runs it again after each insert. Deletions update sectionItems at once and hand the database
 * write to HistoryUpdateTask on the shared executor.
 */
package com.obmeren.qrcodescanner.ui.history;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.HistoryQuery;
import com.obmeren.qrcodescanner.bean.CreateType;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.bean.ScannerCompartor;
import com.obmeren.qrcodescanner.bean.SectionCompartor;
import com.obmeren.qrcodescanner.bean.SortType;
import com.obmeren.qrcodescanner.dialog.DeleteConfirmDialog;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryPresenter implements HistoryDataSource {

    /**
     * The last sort applied. It stays null until the first sort; addHistory relies on sort
     * replacing null with date order.
     */
    private SortType sortType;
    private Context context;
    private HistoryView view;
    private boolean historyMode;
    /**
     * Rows from the query; the builders fall back to these only while sectionItems is empty.
     */
    private List<HistoryBean> historyBeans = new ArrayList<>();
    /**
     * Entry sections only. Once this is non-empty, every builder works from it.
     */
    private List<HistorySection> sectionItems = new ArrayList<>();

    /**
     * Posts query results back to the main thread, where the view and both lists are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public HistoryPresenter(Context context, HistoryView view, boolean historyMode) {
        this.context = context;
        this.view = view;
        this.historyMode = historyMode;
    }

    private void removeHeaders() {
        // Walks backward so that removing an item does not skip the next one.
        for (int i = sectionItems.size() - 1; i >= 0; i--) {
            if (sectionItems.get(i).isHeader()) {
                sectionItems.remove(i);
            }
        }
    }


    /**
     * Returns entries grouped by type, each group opened by a header whose data is the localized
     * type label. Returns null when both stores are empty.
     */
    private List<HistorySection> buildSections() {
        List<HistorySection> sections = new ArrayList<>();
        if (sectionItems != null && sectionItems.size() > 0) {
            Collections.sort(sectionItems, new SectionCompartor(SortType.SORT_BY_CATEGORY));
            List<Integer> types = new ArrayList<>();
            for (HistorySection item : sectionItems) {
                int type = item.getType();
                // A header is added the first time a type appears. For example, types 2, 2, 5 give
                // header 2, entry, entry, header 5, entry. A type met again later gets no second
                // header, so the grouping depends on the category sort keeping equal types
                // together.
                if (!types.contains(type)) {
                    HistorySection header = new HistorySection(true, IntentUtil.getLabelForType(type, context), type);
                    sections.add(header);
                    types.add(type);
                }
                sections.add(item);
            }
            return sections;
        } else if (historyBeans != null && historyBeans.size() != 0) {
            List<Integer> types = new ArrayList<>();
            for (HistoryBean entity : historyBeans) {
                int type = entity.getScannerType();
                if (!types.contains(type)) {
                    HistorySection header = new HistorySection(true, IntentUtil.getLabelForType(type, context), type);
                    sections.add(header);
                    types.add(type);
                }
                HistorySection section = new HistorySection(false, entity, type);
                sections.add(section);
            }
            return sections;
        }
        return null;
    }

    public void loadHistory(boolean loadHistory) {
        // The query runs off the main thread. The rows are stored, sorted by date (type 0) and
        // shown on the main looper, where every sort reads historyBeans.
        AppContext.getInstance().getExecutor().execute(() -> {
            List<HistoryBean> list = HistoryQuery.loadHistory(loadHistory);
            handler.post(() -> {
                // With no rows, historyBeans stays empty and the sort below returns without
                // updating the view.
                if (list != null) {
                    historyBeans.addAll(list);
                }
                // Every load starts in date order.
                sort(new SortType(SortType.SORT_BY_DATE, ""));
            });
        });
    }

    /**
     * Returns a flat list with no headers: sectionItems sorted by the given type, or else new
     * sections from historyBeans. Returns null when both are empty.
     */
    private List<HistorySection> buildSortedSections(SortType sortType) {
        List<HistorySection> sections = new ArrayList<>();
        if (sectionItems != null && sectionItems.size() > 0) {
            Collections.sort(sectionItems, new SectionCompartor(sortType.getType()));
            sections.addAll(sectionItems);
            return sections;
        } else if (historyBeans != null && historyBeans.size() != 0) {
            for (HistoryBean entity : historyBeans) {
                HistorySection section = new HistorySection(false, entity, entity.getScannerType());
                sections.add(section);
            }
            return sections;
        }
        return null;

    }

    public void sort(SortType sortType) {
        // A null sort, as from addHistory before any sort has run, means date order.
        if (sortType == null) {
            sortType = new SortType(SortType.SORT_BY_DATE, context.getString(R.string.sory_by_date));
        }
        if (sectionItems != null && sectionItems.size() > 0) {
            removeHeaders();
        } else if (historyBeans == null || historyBeans.size() == 0) {
            return;
        }

        this.sortType = sortType;

        // historyBeans is sorted on every call, though the builders read it only while
        // sectionItems is empty.
        Collections.sort(historyBeans, new ScannerCompartor(sortType.getType()));
        List<HistorySection> sections = new ArrayList<>();

        // A category sort groups with headers. Scan-only keeps scanned codes only, and create-only
        // keeps created ones only. Any other type is a flat sorted list.
        if (sortType.getType() == SortType.SORT_BY_CATEGORY) {
            sections = buildSections();
        } else if (sortType.getType() == SortType.SORT_ONLY_CREATE || sortType.getType() == SortType.SORT_ONLY_SCAN) {
            sections = filterByType(sortType.getType() == SortType.SORT_ONLY_SCAN, sortType.getSortName());
        } else {
            sections = buildSortedSections(sortType);
        }

        // Seeds sectionItems from the first built list, skipping headers. Later calls find it
        // non-empty and leave it as it is.
        if (sectionItems.size() == 0) {
            for (HistorySection section : sections) {
                if (!section.isHeader()) {
                    sectionItems.add(section);
                }
            }
        }

        if (sections != null) {
            view.showItems(sections);
        }
    }

    /**
     * Keeps only scanned entries when scanType is true, or only created ones otherwise, taken from
     * sectionItems or else historyBeans. Returns null when both are empty.
     */
    private List<HistorySection> filterByType(boolean scanType, String sortName) {
        if (sectionItems != null && sectionItems.size() > 0) {
            List<HistorySection> sectionList = new ArrayList<>();
            for (HistorySection section : sectionItems) {
                // The cast holds because sort has already stripped headers from sectionItems.
                HistoryBean entity = (HistoryBean) section.getData();
                boolean compareTypeResult = scanType ? (entity.getCreateType() == CreateType.TYPE_SCAN) : (entity.getCreateType() == CreateType.TYPE_CREATED);
                if (compareTypeResult) {
                    sectionList.add(section);
                }
            }
            return sectionList;
        } else if (historyBeans != null && historyBeans.size() != 0) {
            List<HistorySection> sectionList = new ArrayList<>();
            for (HistoryBean entity : historyBeans) {
                boolean compareTypeResult = scanType ? (entity.getCreateType() == CreateType.TYPE_SCAN) : (entity.getCreateType() == CreateType.TYPE_CREATED);

                if (compareTypeResult) {
                    HistorySection section = new HistorySection(false, entity, entity.getScannerType());
                    sectionList.add(section);
                }
            }
            return sectionList;
        }
        return null;
    }

    public void confirmDelete(List<HistorySection> selectedItems, boolean isHistoryMode) {

        // The dialog is given the count to show; nothing is deleted unless its listener runs.
        DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(context, selectedItems.size());
        confirmDialog.setListener(() -> {
            deleteItems(selectedItems, isHistoryMode);
            // The view reads its own selection list in onItemsRemoved, and that is the list passed
            // in here, so it must still hold the picks at this point.
            view.onItemsRemoved();
            EventReporter.reportEvent(context, "delete_click");
        });

        confirmDialog.show();
    }


    public void addHistory(HistoryBean historyBean) {


        // Inserted at the front, then placed by the current sort.
        sectionItems.add(0, new HistorySection(false, historyBean, historyBean.getScannerType()));
        sort(sortType);

        if (!historyMode) {
            IntentUtil.logFavoriteCount(sectionItems.size());
        }
    }

    public void loadSortTypes() {
        // Order matters, because the fragment maps popup positions to this list: date is 0,
        // category 1, scan-only 2 and create-only 3.
        List<SortType> data = new ArrayList<>();
        data.add(new SortType(SortType.SORT_BY_DATE, context.getString(R.string.sory_by_date)));
        data.add(new SortType(SortType.SORT_BY_CATEGORY, context.getString(R.string.sort_by_category)));
        data.add(new SortType(SortType.SORT_ONLY_SCAN, context.getString(R.string.sort_by_scan)));
        data.add(new SortType(SortType.SORT_ONLY_CREATE, context.getString(R.string.sort_by_created)));
        view.showSortTypes(data);
    }

    public void trackSortClick(SortType sortType) {
        if (sortType == null) {
            return;
        }
        String type = null;
        if (sortType.getType() == SortType.SORT_BY_DATE) {
            type = "history_date_click";
        } else if (sortType.getType() == SortType.SORT_ONLY_SCAN) {
            type = "history_scan_click";
        } else if (sortType.getType() == SortType.SORT_ONLY_CREATE) {
            type = "history_create_click";
        } else if (sortType.getType() == SortType.SORT_BY_CATEGORY) {
            type = "history_categories_click";
        }
        // An unknown type leaves type null, and nothing is reported.
        if (!TextUtils.isEmpty(type)) {
            EventReporter.reportEvent(context, type);
        }
    }

    public void deleteItems(List<HistorySection> items, boolean history) {
        if (items == null || items.size() == 0) {
            return;
        }

        List beans = new ArrayList();
        for (HistorySection item : items) {
            if (!item.isHeader()) {
                HistoryBean scannerHistory = (HistoryBean) item.getData();
                // On favorites, the row is kept and only its collected flag is cleared; on
                // history, HistoryUpdateTask deletes it.
                if (!history) {
                    scannerHistory.setCollected(false);
                }
                beans.add(scannerHistory);
            }

            // Headers are also removed from sectionItems if present.
            if (sectionItems.contains(item)) {
                sectionItems.remove(item);
            }
        }
        // With nothing left, historyBeans is emptied so that a later sort finds no data instead of
        // rebuilding deleted rows.
        if (sectionItems.size() == 0) {
            historyBeans.clear();
        }

        // The write runs on the executor; the flag selects delete on history or update on
        // favorites.
        AppContext.getInstance().getExecutor().execute(new HistoryUpdateTask(this, history, beans));

    }

    public void clearSelection(List<HistorySection> items) {
        if (items == null) {
            return;
        }
        for (HistorySection item : items) {
            if (item.isSelected()) {
                item.setSelected(false);
            }
        }
    }

    public void removeItem(HistorySection section) {
        if (section == null) {
            return;
        }
        if (sectionItems.contains(section)) {
            sectionItems.remove(section);
        }
        // As in deleteItems: with nothing left, a later sort must not rebuild from historyBeans.
        if (sectionItems.size() == 0) {
            historyBeans.clear();
        }
        if (!historyMode) {
            IntentUtil.logFavoriteCount(sectionItems.size());
        }
    }

    /**
     * Returns the live list, not a copy; the fragment reads its size to decide on the filter bar.
     */
    public List<HistorySection> getItems() {
        return sectionItems;
    }
}
