/*
 * Data-access object for TcAdvertising rows that gets its ORMLite Dao from the helper bound to the
 * stored Context. get looks a row up by primary key and turns every failure into null.
 */
package com.cyderix.tao.entlty;

import android.content.Context;

import cn.welretec.zcore.db.BasicDAO;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class TcAdvertisingDao extends BasicDAO<TcAdvertising, Integer> {
    private Dao<TcAdvertising, Integer> mDao = null;
    private Context mContext;

    public TcAdvertisingDao(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Dao<TcAdvertising, Integer> getDao() throws SQLException {
        // Fetched from the helper on every call; mDao only keeps the latest result.
        mDao = getHelper(mContext).getDao(TcAdvertising.class);
        return mDao;
    }

    /**
     * The argument is used as the row's primary key. Returns null when no row matches or the query
     * throws.
     */
    public TcAdvertising get(int cityId) {
        TcAdvertising result = null;
        try {
            result = getDao().queryForId(cityId);
        } catch (Exception e) {
        }
        return result;
    }
}
