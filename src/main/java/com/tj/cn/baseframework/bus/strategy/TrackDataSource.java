/*
 * Pile-point data source keyed by a site interval id. It queries the piles of one interval from
 * the database, ordered by row and then sequence, and stores them as a RegonData in a
 * RidAreaCacheQueue. Nearest-pile, zone, center and pile-list queries are answered from the cached
 * entry for the current id. Loading either blocks in blockLoadData or runs on a three-thread pool
 * through asynLoadData, so queries made before a background load finishes find no entry and return
 * null, an empty list or (0,0). It also parses CAD line files into colored polylines.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.RidAreaCacheQueue;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过模位追踪系统（CAD轨迹追踪）的数据分析结果，作为数据来源
 */

public class TrackDataSource implements IDataSource {
    /**
     * Polylines filled by loadCadData and handed out as this same list by getCadData; each load
     * appends and nothing clears it.
     */
    private ArrayList<CADLineData> lsCad;
    /**
     * The current interval, which every query looks up in the cache. It changes as soon as a load
     * is requested, before that load finishes.
     */
    private String siteIntervalId;
    private RidAreaCacheQueue cacheQueue;
    /**
     * Serializes only task submission in asynLoadData, not the loads themselves.
     */
    private Object mlockdb = new Object();
    private ExecutorService executor;
    private static final String TAG = "TrackDataSource";

    public TrackDataSource() {
        cacheQueue = new RidAreaCacheQueue();
        lsCad = new ArrayList<>();
        try {
            // If creating the pool throws, executor stays null and the failure is only logged.
            executor = Executors.newFixedThreadPool(3);
        } catch (Exception ex) {
            LogToFile.e(TAG, "TrackDataSource:" + ex.getMessage());
        }
    }

    public TrackDataSource(String siteIntervalId) {
        cacheQueue = new RidAreaCacheQueue();
        lsCad = new ArrayList<>();
        try {
            executor = Executors.newFixedThreadPool(3);
            // Loads on the calling thread, so the constructor returns with the interval's piles
            // cached unless the query threw.
            blockLoadData(siteIntervalId);
        } catch (Exception ex) {
            LogToFile.e(TAG, "TrackDataSource:" + ex.getMessage());
        }
    }

    @Override
    public void setSiteIntervalId(String siteintervalid) {
        asynLoadData(siteintervalid);
    }

    @Override
    public ArrayList<CADLineData> getCadData() {
        return lsCad;
    }

    public void loadCadData(String filepath) {
        String file = readToString(filepath);
        // A missing file yields an empty string, which splits into one empty line that the length
        // check skips.
        String[] arr = file.split("\n");

        for (int i = 0; i < arr.length; i++)//每一行为一条线：颜色 x,y x,y ...
        {
            if (arr[i].length() > 0) {
                // For a line such as "#FF0000 1.5,2 3,4", the first token is the color and the
                // rest become the points (1.5,2) and (3,4).
                String[] split = arr[i].split(" ");
                ArrayList<PointF> tmppt = new ArrayList<PointF>();
                int color = Color.BLACK;
                try {
                    // An unparsable color leaves the line black, but its points are still read.
                    color = Color.parseColor(split[0]);
                } catch (Exception ex) {
                    Log.e(TAG, "loadCadData Exception:" + ex.getMessage());
                }

                for (int r = 1; r < split.length; r++)//每一项是一个点
                {
                    String[] xy = split[r].split("\\,");
                    // Tokens without a comma are skipped, and a token whose numbers don't parse is
                    // logged and dropped. A line can therefore end up with few or no points and is
                    // still added.
                    if (xy.length > 1) {
                        try {
                            float x = Float.parseFloat(xy[0]);
                            float y = Float.parseFloat(xy[1]);
                            tmppt.add(new PointF(x, y));
                        } catch (Exception ex) {
                            Log.e(TAG, "loadCadData Exception:" + ex.getMessage());
                        }
                    }
                }
                CADLineData line = new CADLineData();
                line.color = color;
                line.points = tmppt;
                lsCad.add(line);
            }
        }
    }

    /**
     * 读取文件中的内容并转换成String
     */
    private String readToString(String fileName) {
        // ISO-8859-1 maps each byte to one char, so any byte content decodes without a
        // malformed-input error.
        String encoding = "ISO-8859-1";
        File file = new File(fileName);
        String content = "";
        if (!file.exists()) {            //文件不存在
            return content;
        }
        Long filelength = file.length(); //获取文件长度
        // The buffer is sized from the file length, converted from long to int.
        byte[] filecontent = new byte[filelength.intValue()];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(filecontent);         //将文件内容读取到byte数组中
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            content = new String(filecontent, encoding);//将byte数组转换成String
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    @Override
    public List<PilePointModel> getPilesInZone() {
        // Returns null, not an empty list, when the current interval has no cached entry.
        if (cacheQueue != null) {
            RegonData regon = cacheQueue.getCache(siteIntervalId);
            if (regon != null) {
                return regon.getLregon();
            }
        }
        return null;
    }

    @Override
    public Point2D getCenter() {
        // (0,0) is returned when nothing is cached for the current interval.
        Point2D centerPoint = new Point2D(0.0, 0.0);
        RegonData curPilingZoneArray = cacheQueue.getCache(siteIntervalId);
        if (curPilingZoneArray != null) {
            centerPoint = curPilingZoneArray.getCenter();
            Log.e(TAG, "桩区中心点:" + centerPoint.toString());
        }
        return centerPoint;
    }

    /**
     * Background load of one interval. Errors are only logged, so a failed load adds no cache
     * entry, and queries keep missing for that id.
     */
    class LoadPilingZoneDataThread implements Runnable {
        // the id asked for, so a later call can't change what this task loads or caches
        private final String siteIntervalId;

        LoadPilingZoneDataThread(String siteIntervalId) {
            this.siteIntervalId = siteIntervalId;
        }

        @Override
        public void run() {
            try {
                PilePointDao piledao = new PilePointDaoImpl();
                SqlParam oSqlParamPile = new SqlParam.Builder("PilePointModel")
                        .selection("SiteIntervalId = ?", new String[]{siteIntervalId}).orderBy("Row ASC,Sequence ASC").build();
                List<PilePointModel> ls = piledao.queryAll(oSqlParamPile);
                RegonData data = new RegonData();
                data.rid = siteIntervalId;
                data.setLregon(ls);
                cacheQueue.put(data);
                Log.i(TAG, "当前一共加载了" + data.size());
            } catch (Exception ex) {
                Log.e(TAG, "loadAllPileData:" + ex.getMessage());
            }
        }
    }

    @Override
    public void loadAllData(boolean cleardata, int filterx, int filtery) {

    }

    @Override
    public void asynLoadData(String siteintervalid) {
        // The id is switched before the task runs, so until it finishes, queries look up an
        // interval that may not be cached yet.
        this.siteIntervalId = siteintervalid;
        synchronized (mlockdb) {
            Runnable runner = new LoadPilingZoneDataThread(siteintervalid);
            executor.execute(runner);
        }
        Log.d(TAG, "当前加载桩区ID:" + this.siteIntervalId);
    }

    public boolean blockLoadData(String siteintervalid) {
        try {
            // An empty id keeps the previous one, so the call reloads the current interval. Any
            // exception is logged and reported as false; otherwise the result is true.
            if (!CharUtils.isEmpty(siteintervalid))
                this.siteIntervalId = siteintervalid;
            RegonData data = new RegonData();
            data.rid = this.siteIntervalId;
            PilePointDao piledao = new PilePointDaoImpl();
            SqlParam oSqlParamPile = new SqlParam.Builder("PilePointModel")
                    .selection("SiteIntervalId = ?", new String[]{this.siteIntervalId}).orderBy("Row ASC,Sequence ASC").build();
            data.setLregon(piledao.queryAll(oSqlParamPile));
            cacheQueue.put(data);
            return true;
        } catch (Exception ex) {
            LogToFile.e(TAG, "loadAllPileData:" + ex.getMessage());
            return false;
        }
    }

    @Override
    public List<RegonData> getWorkPilingZone() {
        // Holds at most the current interval's entry, and is empty rather than null when nothing
        // is cached.
        List<RegonData> pilingzoneList = new ArrayList<>();
        RegonData curPilingZoneArray = cacheQueue.getCache(siteIntervalId);
        if (curPilingZoneArray != null) {
            pilingzoneList.add(curPilingZoneArray);
        }
        return pilingzoneList;
    }

    @Override
    public PilePointModel searchNearest(double x, double y) {
        // Null when no interval has been set; otherwise the cache's search for that interval gives
        // the result.
        if (cacheQueue != null && siteIntervalId != null) {
            return cacheQueue.search(siteIntervalId, x, y);
        }
        return null;
    }
}
