/*
 * Loads scan history rows from the greenDAO session held by AppContext, either all rows or only
 * those marked as collected.
 */
package com.obmeren.qrcodescanner;

import com.obmeren.qrcodescanner.bean.HistoryBean;

import dhy.qrcodescanner.dao.DaoSession;
import dhy.qrcodescanner.dao.HistoryBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HistoryQuery {
    // Returns every history entry when onPage is true, otherwise only the collected ones.
    public static List<HistoryBean> loadHistory(boolean onPage) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        // Returns null rather than an empty list when the session or DAO is missing, so callers
        // must check for null.
        if (daoSession == null) {
            return null;
        }
        HistoryBeanDao dao = daoSession.getHistoryBeanDao();
        if (dao == null) {
            return null;
        }

        if (onPage) {
            return dao.loadAll();
        } else {
            QueryBuilder<HistoryBean> query = dao.queryBuilder();
            // Matches rows whose IsCollected property equals the string "true".
            query.where(HistoryBeanDao.Properties.IsCollected.eq("true"));
            return query.list();
        }
    }
}
