/*
 * Response body for a pile download by grid cell. It has only getters, and each DataBean names one
 * zone and carries its piles as PilePointModel items.
 */
package com.tj.cn.baseframework.bean;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.List;

/**
 * The platform's reply to a pile download by grid cell: resultcode "0" on success, then the
 * zones of the cell, each with its piles.
 */
public class RespPile4RidBean {
    /**
     * Compare as a string; "0" means success.
     */
    private String resultcode;
    private List<DataBean> data;

    public String getResultcode() {
        return resultcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String SiteIntervalId;
        private String PilingZoneName;
        private List<PilePointModel> list;

        public String getSiteIntervalId() {
            return SiteIntervalId;
        }

        public String getPilingZoneName() {
            return PilingZoneName;
        }

        public List<PilePointModel> getList() {
            return list;
        }
    }
}
