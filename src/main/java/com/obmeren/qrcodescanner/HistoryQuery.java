package com.obmeren.qrcodescanner;

import com.obmeren.qrcodescanner.bean.HistoryBean;

import dhy.qrcodescanner.dao.DaoSession;
import dhy.qrcodescanner.dao.HistoryBeanDao;

import java.util.List;

import k.a.a.a_2;
import k.a.a.d.g_2;

public class HistoryQuery {
    // Returns every history entry when onPage is true, otherwise only the collected ones.
    public static List<HistoryBean> loadHistory(boolean onPage) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        // Null is returned here and below when storage is unavailable, so callers must handle null
        // as well as an empty list.
        if (daoSession == null) {
            return null;
        }
        a_2 dao = daoSession.getHistoryBeanDao();
        if (dao == null) {
            return null;
        }

        if (onPage) {
            List<HistoryBean> result = dao.f();
            return result;
        } else {
            // Only entries whose IsCollected property matches "true" are loaded.
            g_2 query = dao.g();
            query.a(HistoryBeanDao.Properties.IsCollected.a("true"));
            List<HistoryBean> result = query.b();
            return result;
        }
    }
}
