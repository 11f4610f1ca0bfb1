package com.solderio.vweather.ui.api.bean.ad;

import android.support.annotation.Keep;

/**
 * A greenDAO entity (table IDBEAN, see IDBeanDao) holding only its row id.
 */
@Keep
public class IDBean {
    private Long _id;

    public IDBean(Long _id) {
        this._id = _id;
    }

    public IDBean() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
