package com.solderio.vweather.ui.api.bean.hotcity;

import java.util.List;

/**
 * Hot cities grouped by first letter. CityManager.toAzMap turns every declared field into a group
 * named after it, so this class holds the 26 letter lists and nothing else.
 */
public class DataBean {

    private List<AZBean> A;
    private List<AZBean> B;
    private List<AZBean> C;
    private List<AZBean> D;
    private List<AZBean> E;
    private List<AZBean> F;
    private List<AZBean> G;
    private List<AZBean> H;
    private List<AZBean> I;
    private List<AZBean> J;
    private List<AZBean> K;
    private List<AZBean> L;
    private List<AZBean> M;
    private List<AZBean> N;
    private List<AZBean> O;
    private List<AZBean> P;
    private List<AZBean> Q;
    private List<AZBean> R;
    private List<AZBean> S;
    private List<AZBean> T;
    private List<AZBean> U;
    private List<AZBean> V;
    private List<AZBean> W;
    private List<AZBean> X;
    private List<AZBean> Y;
    private List<AZBean> Z;
}
