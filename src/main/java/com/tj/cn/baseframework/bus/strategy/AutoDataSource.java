/*
 * Keeps pile data for a 3×3 block of grid regions around a centre region and caches loaded regions
 * in a RidAreaCacheQueue. loadAllData runs under a lock, either directly or on the executor
 * through LoadAllDataThread. It builds the nine region ids, takes cached regions, creates empty
 * RegonData for the rest, fills the inactive one of two arrays and then swaps it in as the current
 * grid. LoadingData fills new regions from the local PilePointModel table or downloads them
 * through the upload server and stores them locally, so downloaded piles reach the grid later
 * through callbacks.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.RidAreaCacheQueue;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按网格号自动加载周边九宫格的桩数据，并做缓存
 */
public class AutoDataSource implements IDataSource {
    private static String TAG = "AutoDataSource";
    /**
     * Cache of loaded regions by rid; loadAllData reads it, LoadingData adds to it, searchNearest
     * searches it and stop resets it.
     */
    private RidAreaCacheQueue allCache = new RidAreaCacheQueue();
    /**
     * Lock held for the whole of loadAllData, so overlapping grid rebuilds run one after another.
     */
    private Object mlockdb = new Object();
    /**
     * Rid of the last centre as a string. asynLoadData(String) falls back to it when its argument
     * does not parse as a long.
     */
    private String _centerRid = "0";
    private int R_LINECOUNT = 3;//对应3*3的网格
    /**
     * Two arrays of 9 slots used as a double buffer. One is current while the other is rebuilt,
     * and curRegonDataArray is switched only once the new grid is filled.
     */
    private RegonData[] _RegonDataArray1 = new RegonData[R_LINECOUNT * R_LINECOUNT];
    private RegonData[] _RegonDataArray2 = new RegonData[R_LINECOUNT * R_LINECOUNT];
    private RegonData[] curRegonDataArray = _RegonDataArray1;
    private Integer curindex = 0;//用于交替两个网格数组
    /**
     * Rids whose loading is in progress. Each entry is removed on success, on error, on an empty
     * site interval id and when a region was already marked invaild.
     */
    private LinkedHashMap<String, RegonData> needLoad = new LinkedHashMap<>();
    /**
     * Created lazily on the first successful download.
     */
    private Gson gson;

    /**
     * CAD lines read by loadCadData. Each call appends, so loading twice repeats the lines.
     */
    private ArrayList<CADLineData> lsCad = new ArrayList<>();

    /**
     * Taken from the bus's SSM_UPLOAD component in the constructor and used to download piles for
     * regions missing locally.
     */
    private UploadServer uploadServer;

    /**
     * Linear search of a grid array for the region with the given rid, skipping empty slots;
     * returns null when none matches.
     */
    public RegonData findMaprid(RegonData[] lst, String rid) {
        for (int i = 0; i < lst.length; i++) {
            if (lst[i] != null && lst[i].rid.equals(rid)) {
                return lst[i];
            }
        }
        return null;
    }

    /**
     * Returns the piles of the first region in the current grid flagged isWork, normally the
     * centre, or null when no region is flagged or the grid is still empty.
     */
    @Override
    public List<PilePointModel> getPilesInZone() {
        for (RegonData rData : curRegonDataArray) {
            if (rData != null && rData.isWork) {
                return rData.getLregon();
            }
        }
        return null;
    }

    /**
     * 自动模式不允许设置
     */
    @Override
    public void setSiteIntervalId(String siteIntervalId) {
        Log.e(TAG, "AutoDataSource isnt allowed set SiteIntervalId");
    }

    /**
     * True only if the point's rid is one of the nine regions of the current grid, whether or not
     * their piles have loaded.
     */
    public boolean isContain(double east, double north) {
        String rid = CutToRid.combine2Rid(east, north);
        RegonData rdata = findMaprid(curRegonDataArray, rid);
        return rdata != null;
    }

    /**
     * Pool of 10 threads that runs the LoadAllDataThread tasks submitted by asynLoadData(String).
     */
    private ExecutorService executor;

    /**
     * If looking up the upload component throws, the error is only logged and the executor is not
     * created either.
     */
    public AutoDataSource() {
        try {
            if(uploadServer == null){
                uploadServer = (UploadServer) CanBus.Instance().getSsm().get(ComponentType.SSM_UPLOAD);
            }
            executor = Executors.newFixedThreadPool(10);
        } catch (Exception ex) {
            LogToFile.e(TAG, "AutoDataSource：" + ex.getMessage());
        }
    }

    /**
     * @param forceLoadData 为true时跳过缓存查找，不加载数据
     * @param x             中心区块号的x值
     * @param y             中心区块号的y值
     */
    @Override
    public void loadAllData(boolean forceLoadData, int x, int y) {
        //加锁

        synchronized (mlockdb) {
            //先找到九宫格的网格号
            RegonData[] tmpRGridMapMap = null;
            // Picks the array that is not current. While curindex is 0, curRegonDataArray is
            // _RegonDataArray1, so _RegonDataArray2 is rebuilt.
            if (curindex == 0) {
                tmpRGridMapMap = _RegonDataArray2;
            } else {
                tmpRGridMapMap = _RegonDataArray1;
            }
            int index = 0;
            // With R_LINECOUNT 3 the loops below fill all 9 slots: 1 for the centre, 2 each for
            // the vertical and horizontal neighbours, and 4 for the diagonals.
            String[] listrid = new String[R_LINECOUNT * R_LINECOUNT];
            // Both loops run i and j from 0 to 1. For centre (10, 20) the order is (10,20),
            // (10,19), (10,21), (9,20), (11,20), (9,19), (11,19), (9,21), (11,21), and slot
            // positions in the grid array follow this order.
            for (int i = 0; i <= (R_LINECOUNT / 2); i++) {
                for (int j = 0; j <= (R_LINECOUNT / 2); j++) {
                    if (i == 0 && j == i) {
                        //第一个
                        listrid[index++] = CutToRid.combineInt2Rid(x - i, y - j);
                    } else if (i == 0 && j != i) {
                        listrid[index++] = CutToRid.combineInt2Rid(x, y - j);
                        listrid[index++] = CutToRid.combineInt2Rid(x, y + j);
                    } else if (j == 0 && j != i) {
                        listrid[index++] = CutToRid.combineInt2Rid(x - i, y);
                        listrid[index++] = CutToRid.combineInt2Rid(x + i, y);
                    } else {
                        //四个点
                        listrid[index++] = CutToRid.combineInt2Rid(x - i, y - j);
                        listrid[index++] = CutToRid.combineInt2Rid(x + i, y - j);
                        listrid[index++] = CutToRid.combineInt2Rid(x - i, y + j);
                        listrid[index++] = CutToRid.combineInt2Rid(x + i, y + j);
                    }
                }
            }

            //从缓存区找，没有就压入加载队列
            ArrayList<RegonData> rdlist = new ArrayList<>();
            // When forceLoadData is true this block is skipped, so the back array keeps whatever
            // it held from two loads earlier and still becomes current below.
            if (!forceLoadData) {
                for (int i = 0; i < listrid.length; i++) {
                    RegonData mrid = allCache.getCache(listrid[i]);
                    if (mrid != null) {
                        tmpRGridMapMap[i] = mrid;
                        // Cached RegonData objects are shared with the cache, so this resets their
                        // isWork flag in place. A region left the centre by a move loses the flag.
                        if (mrid.rid.equals(CutToRid.combineInt2Rid(x, y))) {
                            mrid.isWork = true;
                            _centerRid = String.valueOf(mrid.rid);
                        } else {
                            mrid.isWork = false;
                        }
                    } else {
                        //缓存没找到
                        RegonData rd = new RegonData();
                        rd.rid = listrid[i];
                        // the centre region is the working one as soon as it sits in the grid
                        rd.isWork = rd.rid.equals(CutToRid.combineInt2Rid(x, y));
                        rdlist.add(rd);
                        tmpRGridMapMap[i] = rd;
                    }
                }
            }

            //加载缓存中没有的区域
            if (rdlist.size() > 0) {
                // run is called directly, on the thread holding the lock. Local regions are filled
                // before the swap; downloaded ones stay empty until their HTTP callback fills the
                // same RegonData objects already placed in the grid.
                LoadingData loadingData = new LoadingData(rdlist);
                loadingData.run();
            }


            //设置切换
            curindex = curindex == 0 ? 1 : 0;
            // Readers switch to the new grid only here, after all nine slots are set.
            curRegonDataArray = tmpRGridMapMap;


        }
    }


    /**
     * 该方法和asynLoadData(double east, double north) 方法区别在于一个是传入的是网格号，另外是坐标点
     * @param stringRid 长整型网格号的字符串
     */
    @Override
    public void asynLoadData(String stringRid) {
        long rid=0L;
        try {
            // The rid is a long whose high 32 bits are x and low 32 bits are y.
            rid = Long.parseLong(stringRid);
        } catch (Exception ex) {
            // A rid that does not parse falls back to the last centre rid.
            rid = Long.parseLong(_centerRid);
            Log.e(TAG, "" + ex.getMessage());
        } finally {

            // Example: rid 21474836487, which is (5 << 32) | 7, gives x = 5 and y = 7. Casting the
            // masked value to int keeps only the low 32 bits.
            int x = (int) (rid >>> 32);
            int y = (int) (rid & 0XFFFFFFFF);

            // The grid rebuild runs on the executor, so this method returns before loading starts.
            LoadAllDataThread t = new LoadAllDataThread(x, y);
            executor.submit(t);
            // Set to the given string even when it did not parse.
            _centerRid = stringRid;

        }
    }


    /**
     * 该方法和asynLoadData(String stringRid) 方法区别在于一个是传入的是字符串网格号，另外是坐标点
     * @param east 输入坐标点
     * @param north 输入坐标点
     */
    public void asynLoadData(double east, double north) {
        // Unlike asynLoadData(String), this calls loadAllData on the calling thread and waits for
        // the lock and any local queries; only server downloads finish later.
        String rid = CutToRid.combine2Rid(east, north);
        loadAllData(false, CutToRid.east2Low(east), CutToRid.north2High(north));
        this._centerRid = rid;
        Log.e(TAG, "九宫格中心点：" + _centerRid);
    }

    /**
     * Runnable that rebuilds the grid around block (x, y) by calling loadAllData with
     * forceLoadData false.
     */
    public class LoadAllDataThread implements Runnable {
        private int x;
        private int y;

        public LoadAllDataThread(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            loadAllData(false, x, y);
        }
    }


    /**
     * Loads each listed region into its RegonData, either from the local PilePointModel table or
     * from the server, and puts it into the cache. Failures for one region are logged and the loop
     * moves on to the next.
     */
    class LoadingData implements Runnable {
        private List<RegonData> regonDataList = new ArrayList<>();

        public LoadingData(List<RegonData> needLoad) {
            regonDataList = needLoad;
        }

        @Override
        public void run() {
            try {
                long startTime = System.currentTimeMillis();
                for (RegonData rd : regonDataList) {
                    // A rid already in needLoad is being loaded elsewhere, so it is skipped and the
                    // rest of the batch goes on.
                    if (needLoad.get(rd.rid) != null) {
                        //已经在加载了
                        continue;
                    } else {
                        needLoad.put(rd.rid, rd);
                    }

                    try {
                        PilePointDao dao = new PilePointDaoImpl();
                        // Without a site interval id nothing is queried or downloaded.
                        String siteIntervalId = SysOperator.getSiteIntervalId();
                        if (TextUtils.isEmpty(siteIntervalId)) {
                            needLoad.remove(rd.rid);
                            // This return ends the whole batch, so the remaining regions in the
                            // list stay empty and are not marked as loading.
                            return;
                        }
                        // Local piles are selected by their Rid column equal to the region id.
                        SqlParam sqlParam = new SqlParam.Builder("PilePointModel")
                                .selection("Rid = ?", new String[]{String.valueOf(rd.rid)}).build();

                        int count = dao.queryCount(sqlParam);
                        if (count == 0) {
                            // The download answer with no data sets invaild and caches the region,
                            // so it is not requested again while it stays cached.
                            if (rd.invaild) {
                                Log.e(TAG, "该区域已请求,无数据");
                                needLoad.remove(rd.rid);
                                continue;
                            }
                            // Copied into a final local for use inside the callbacks, which may
                            // run after this loop has moved on.
                            final String rid = rd.rid;
                            //本地桩表没有,从服务器下载
                            uploadServer.DownRidPiles(rid, new HttpCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (gson == null)
                                        gson = new Gson();
                                    RespPile4RidBean bean = gson.fromJson(data, RespPile4RidBean.class);
                                    // Only result code "0" stores anything; for any other code the
                                    // region is still cached, with no piles.
                                    if ("0".equals(bean.getResultcode())) {
                                        List<RespPile4RidBean.DataBean> dataBean = bean.getData();
                                        if(dataBean == null || dataBean.size() == 0) {
                                            rd.invaild = true;
                                        } else{
                                            // Each zone is saved as a PilingZoneModel with
                                            // REPLACE, so a zone already stored is overwritten. It
                                            // gets the cement-mixing pile type and the network
                                            // zone type.
                                            final PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                                            SqlParam pilingZoneSql = new SqlParam.Builder("PilingZoneModel").build();
                                            // the region holds the piles of all its zones
                                            List<PilePointModel> regionPiles = new ArrayList<>();
                                            for(final RespPile4RidBean.DataBean pilingZone: dataBean){
                                                pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                                                    @Override
                                                    public ContentValues insertReal(int position) {
                                                        PilingZoneModel model = new PilingZoneModel();
                                                        model.setSiteIntervalId(pilingZone.getSiteIntervalId());
                                                        model.setPileType(PilingZonePileTypeEnum.CEMENTMIXING.getIndex());
                                                        model.setPilingZoneName(pilingZone.getPilingZoneName());
                                                        model.setType(PilingZoneTypeEnum.network.type);
                                                        Log.d(TAG, "保存桩区:"+pilingZone.getPilingZoneName() + " 桩区性质:" + model.getType());
                                                        return model.getContentValues();
                                                    }
                                                });
                                                List<PilePointModel> piles = pilingZone.getList();
                                                PilePointDao dao = new PilePointDaoImpl();
                                                SqlParam sqlParam = new SqlParam.Builder("PilePointModel").build();
                                                // Piles are inserted with IGNORE, so rows that
                                                // conflict with existing ones keep the stored
                                                // values.
                                                dao.insertAll(sqlParam, Strategy.IGNORE, piles);
                                                if (pilingZone.getList() != null && pilingZone.getList().size() != 0) {
                                                    regionPiles.addAll(pilingZone.getList());
                                                }
                                            }
                                            // With no piles in any zone the region's pile list is
                                            // left unset.
                                            if (regionPiles.size() != 0) {
                                                rd.setLregon(regionPiles);
                                            }
                                        }
                                    }
                                    // The region is cached and removed from needLoad after the
                                    // download, whether or not piles arrived.
                                    allCache.put(rd);
                                    needLoad.remove(rid);
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    Log.e(TAG, "" + errorMsg);
                                    // On error the region is only removed from needLoad and not
                                    // cached, so a later grid rebuild requests it again.
                                    needLoad.remove(rid);

                                }
                            });
                        } else {
                            Log.e(TAG, "从本地加载：" + rd.rid);
                            // The same Rid query as the count, now returning the rows, becomes the
                            // region's pile list.
                            List<PilePointModel> modes = dao.queryAll(sqlParam);
                            rd.setLregon(modes);
                            needLoad.remove(rd.rid);
                            allCache.put(rd);
                        }


                    } catch (Exception ex) {
                        // A query failure for one region is logged and the loop goes on with the
                        // next region.
                        try {
                            Log.e(TAG, "查询出错：" + ex.getMessage());
                        } catch (Exception ex2) {
                            throw ex2;
                        }

                    }

                }
                // Logs the time in milliseconds spent on the batch. Downloads still running in
                // callbacks are not counted.
                Log.d(TAG, "区域信息查询结束: " + (System.currentTimeMillis() - startTime));
            } catch (Exception ex) {
                Log.e(TAG, "LoadingData:" + ex.getMessage());
            }


        }
    }

    /**
     * Clears the region cache only; the current grid arrays keep their RegonData.
     */
    public void stop() {
        allCache.reset();
    }

    /**
     * Copies the nine slots of the current grid, so the list can contain nulls before the first
     * load, and changes to the list do not touch the grid.
     */
    @Override
    public List<RegonData> getWorkPilingZone() {
        List<RegonData> list = new ArrayList<>();
        list.addAll(Arrays.asList(curRegonDataArray));
        return list;
    }


    /**
     * Returns the internal list itself, so callers see lines added later by loadCadData.
     */
    @Override
    public ArrayList<CADLineData> getCadData() {
        return lsCad;
    }


    /**
     * Each non-empty line of the file reads as a colour followed by space-separated "x,y" points.
     * For example "#FF0000 1,2 3.5,4" gives a red line through (1,2) and (3.5,4).
     */
    public void loadCadData(String file) {
        String[] arr = readToString(file).split("\n");
        for (int arrIndex = 0; arrIndex < arr.length; arrIndex++) {
            if (arr[arrIndex].length() > 0) {
                String[] split = arr[arrIndex].split(" ");

                ArrayList<PointF> tmppt = new ArrayList<>();
                // Black is kept when the first field is not a colour Color.parseColor accepts.
                int color = Color.BLACK;
                try {
                    color = Color.parseColor(split[0]);
                } catch (Exception ex) {
                    Log.e(TAG, "loadCadData Exception:" + ex.getMessage());
                }
                for (int splitRIndex = 1; splitRIndex < split.length; splitRIndex++) {
                    String[] xy = split[splitRIndex].split("\\,");
                    // Tokens without a comma are skipped, and tokens whose numbers do not parse
                    // are logged and skipped, so a line can end up with fewer points or none.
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

                // A line is added even when it has no valid points.
                CADLineData line = new CADLineData();
                line.color = color;
                line.points = tmppt;
                lsCad.add(line);
            }
        }

    }

    /**
     * Reads the whole file into one string, or returns "" if the file does not exist, which gives
     * loadCadData nothing to add.
     */
    private String readToString(String fileName) {
        // ISO-8859-1 maps each byte to exactly one char, so any byte content converts without
        // decoding errors.
        String encoding = "ISO-8859-1";
        File file = new File(fileName);
        if (!file.exists()) {
            return "";
        }

        Long filelength = file.length();
        // The buffer size is the file length taken as int, filled by a single read call.
        byte[] filecontent = new byte[filelength.intValue()];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(filecontent);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            return new String(filecontent, encoding);
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Works out the rid of the point and asks the cache for the nearest pile in that region, so
     * only cached regions are searched.
     */
    @Override
    public PilePointModel searchNearest(double north, double east) {
        if (allCache != null) {
            String rid = CutToRid.combine2Rid(east, north);
            return allCache.search(rid, north, east);
        } else {
            return null;
        }
    }

    @Override
    public Point2D getCenter() {
        return null;
    }


}
