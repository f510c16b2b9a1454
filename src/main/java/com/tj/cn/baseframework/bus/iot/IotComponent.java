/*
 * Collects piling process records and finished-pile results, stores them in the local database
 * and, when an IoT server is available, queues them for upload. Process records come in through a
 * track observer bound on the process node's workshop; add() stores each one and, for service-type
 * records, turns it into a request bean on an unbounded queue. uploadResult() loads or creates a
 * result row, merges report values into it, writes it back and puts it on a bounded result queue.
 * start() looks up the server with bindUploadServer() and runs three polling loops on a
 * three-thread pool, which keep draining the queues until stop() clears the shared run flag and
 * shuts the pool down.
 */
package com.tj.cn.baseframework.bus.iot;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.callback.UploadCallback;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.PilingDataTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IotComponent {
    private static final String TAG = "IotComponent";
    /**
     * Capacity of the two bounded queues; once ten items wait, put() blocks the caller until a
     * worker takes one.
     */
    private static final int QUEUE_MAX = 10;
    /**
     * Shared run flag read by all three loops; start() sets it before submitting them and stop()
     * clears it so each loop exits after its current pass.
     */
    private boolean brunThread = false;
    /**
     * Records drained by the save loop; nothing in this class adds to it, because add() writes
     * process records to the database directly.
     */
    private LinkedBlockingQueue<PilingProcessModel> dataQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    private LinkedBlockingQueue<ResultModel> resultQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    /**
     * Unbounded, so put() from addUploadBean never blocks, and requests pile up here when the
     * server is slow.
     */
    private LinkedBlockingQueue<ReqPilingDataBean> pilingPilingQueue = new LinkedBlockingQueue<>();

    /**
     * Starts true while serviceServer is still null, so before start() an upload request ends in
     * the branch that reports the network upload is not enabled.
     */
    private boolean isNeedUpload = true; //是否启动网络上传
    /**
     * Set only by bindUploadServer(); null means data is kept locally only.
     */
    private IotServer serviceServer;

    /**
     * 将打桩数据插入到数据库里的进程
     */
    private Runnable savePiling2Db = new Runnable() {
        @Override
        public void run() {
            // Each pass saves whatever is queued and then waits two seconds, so the flag is
            // checked at most every two seconds plus the time the inserts take.
            while (brunThread) {
                try {
                    saveProcess2Db(dataQueue);
                    Thread.sleep(2000L);
                } catch (Throwable e) {
                    // Any failure, including the interrupt from shutdownNow() during sleep, is
                    // logged and the loop goes on to test the flag again.
                    LogToFile.e(TAG, "过程数据保存:" + e.getMessage());
                }
            }
        }
    };

    /**
     * 将打桩数据上传到服务器的进程
     */
    private Runnable postPiling2Server = new Runnable() {
        @Override
        public void run() {
            while (brunThread) {
                try {
                    // Waiting at most one second keeps the loop responsive to the flag; a null
                    // result just means the queue stayed empty.
                    ReqPilingDataBean pilingDataBean = pilingPilingQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (pilingDataBean != null) {
                        serviceServer.uploadPiling(pilingDataBean);
                    }

                    // Together with the poll timeout this limits the loop to about one request per
                    // second, even when many are queued.
                    Thread.sleep(1000L);
                } catch (Throwable e) {
                    LogToFile.e(TAG, "数据上传:" + e.getMessage());
                }
            }
        }
    };

    /**
     * 将桩成果数据上传到服务器的进程
     */
    private Runnable postResult2Server = new Runnable() {
        @Override
        public void run() {
            while (brunThread) {
                try {
                    // Results are taken off the queue before being sent, so if postResult throws
                    // (for example on a bad machine id) that result is logged and not retried.
                    ResultModel resultModel = resultQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (resultModel != null) {
                        Log.d(TAG, "上传成果");
                        postResult(resultModel, null);
                    }
                    Thread.sleep(1000L);
                } catch (Throwable e) {
                    LogToFile.e(TAG, "成果数据上传:" + e.getMessage());
                }
            }
        }
    };
    /**
     * One thread for each of the three loops; each loop holds its thread until the flag is
     * cleared.
     */
    private ExecutorService executors = Executors.newFixedThreadPool(3);

    /**
     * Registers an observer under the upload component key, so process records tracked by the
     * workshop reach add(); nothing happens when the process node or its workshop is missing.
     */
    public void bindProcessSource() {
        ProcessNode processNode = (ProcessNode) CanBus.Instance().get(NodeType.PROCESS);
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                workShop.bindProcessTrackObserver(ComponentType.UPLOAD_COMPONENT, new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel data) {
                        // The NTP time is stamped first, because addUploadBean formats this
                        // timestamp into the upload request.
                        data.setTimetemp(NTP.currentTimeMillis());
                        add(data);
                        Log.i(TAG, data.toString());
                    }
                });
            }
        }
    }

    /**
     * Removes the observer registered under the same key; safe to call when no node or workshop
     * exists, as both are null-checked.
     */
    public void unBindProcessSource() {
        ProcessNode processNode = (ProcessNode) CanBus.Instance().get(NodeType.PROCESS);
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                workShop.unBindProcessTrackObserver(ComponentType.UPLOAD_COMPONENT);
            }
        }
    }

    /**
     * Copies the queue to an array, inserts each record with REPLACE so an existing row with the
     * same key is overwritten, then empties the queue.
     */
    private void saveProcess2Db(final LinkedBlockingQueue queue) {
        Object[] processObjects = queue.toArray();
        for (Object processObject : processObjects) {
            PilingProcessModel pProcessModel = (PilingProcessModel) processObject;
            final PilingProcessModel model = pProcessModel;
            // A new SqlParam and DAO are built for each record.
            SqlParam pilingProcessSqlParam = new SqlParam.Builder("PilingProcessModel").build();
            PilingProcessDao dao = new PilingProcessDaoImpl();
            dao.insert(pilingProcessSqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int index) {
                    return model.getContentValues();
                }
            });
        }
        // Clearing empties the queue only after all the copied records have been inserted.
        queue.clear();
    }

    /**
     * Calling start() while already running only logs; otherwise the server is looked up again
     * before the loops start, so they see the current upload state.
     */
    public void start() {
        if (!brunThread) {
            bindUploadServer();
            brunThread = true;
            // stop() shut the last pool down, so a new start gets a new one
            if (executors.isShutdown()) {
                executors = Executors.newFixedThreadPool(3);
            }
            // The three loops share brunThread, which is already true here, so none of them exits
            // on its first check.
            executors.execute(savePiling2Db);
            executors.execute(postPiling2Server);
            executors.execute(postResult2Server);
        } else {
            Log.d(TAG, "上传管理器已经开启");
        }
    }

    /**
     * Sets isNeedUpload to true only when the SSM node exists and returns an IoT server; in every
     * other case uploads are off and data is only saved locally.
     */
    public void bindUploadServer() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            IotServer server = (IotServer) ssmNode.get(ComponentType.SSM_IOT);
            if (server != null) {
                isNeedUpload = true;//开启网络上传
            } else {
                isNeedUpload = false;//仅支持数据保存
            }
            serviceServer = server;
        } else {
            serviceServer = null;
            isNeedUpload = false;
        }
    }


    /**
     * Clears the flag first so the loops stop at their next check, then asks the pool to finish.
     */
    public void stop() {
        brunThread = false;
        //停止线程池
        try {
            executors.shutdown();
            // If the loops have not ended within 100 ms, usually because they are sleeping or
            // polling, shutdownNow() interrupts them; the interrupt is caught inside each loop,
            // and the cleared flag then ends it.
            if (!executors.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
                executors.shutdownNow();
            }
        } catch (Exception ex) {
            Log.e(TAG, "stop Exception:" + ex.getMessage());
        }
    }


    /**
     * 添加实体
     *
     * @param data
     */
    public void add(final PilingProcessModel data) {
        // Runs on the thread that calls it, which for bound workshops is the observer's notifying
        // thread; any failure is logged and not rethrown.
        try {
            // Queuing for upload comes before the local insert; addUploadBean catches its own
            // errors, so a failed enqueue does not stop the save.
            if (serviceServer != null && isNeedUpload) {
                addUploadBean(data);
            }
            // REPLACE means a record whose key already exists overwrites the stored row, so the
            // same process record added twice leaves one row.
            SqlParam pilingProcessSqlParam = new SqlParam.Builder("PilingProcessModel").build();
            PilingProcessDao dao = new PilingProcessDaoImpl();
            dao.insert(pilingProcessSqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int index) {
                    return data.getContentValues();
                }
            });
            GetRawData.getIntance().CollectProcess(data.getPileName(), "保存过程数据:" + data.getPileName() + "/" + data.getOrderNumber() + "/" + data.getHammer());
        } catch (Throwable ex) {
            LogToFile.e(TAG, "add Exception:" + ex.getMessage());
        }
    }

    /**
     * Converts a stored result into a request bean and sends it through the server; it is called
     * only from the result loop, with a null callback.
     */
    private void postResult(ResultModel resultModel, final UploadCallback callback) {
        String machineId = resultModel.getMachineId();
        String siteIntervalId = resultModel.getSiteIntervalId();
        // Pile number and UUID fall back to an empty string when null, while the other string
        // fields are passed on as they are.
        String pileName = resultModel.getPileNo() == null ? "" : resultModel.getPileNo();
        int pileDiameter = resultModel.getPileDiameter();
        double dpLength = resultModel.getDpLength();
        String startSinkKTime = TimeConvert.getDateToString(resultModel.getSinksTime());
        String endSinkKTime = TimeConvert.getDateToString(resultModel.getSinkeTime());
        String startLiftKTime = TimeConvert.getDateToString(resultModel.getLiftsTime());
        String endLiftKTime = TimeConvert.getDateToString(resultModel.getLifteTime());
        //成桩经历时间，单位s
        long downTime = Math.round(resultModel.getSinkaTime() / 1000.0F);
        long upTime = Math.round(resultModel.getLiftaTime() / 1000.0F);
        //成桩次数
        double pileDeptMax = resultModel.getPileDepth();
        int processCount = resultModel.getPileDepthCount();
        String uuid = resultModel.getUUID() == null ? "" : resultModel.getUUID();
        //桩孔倾斜度
        double verticality = resultModel.getVerticality();
        //偏移X
        double holdDeviationX = resultModel.getHoleDeviationX();
        //偏移Y
        double holdDeviationY = resultModel.getHoleDeviationY();
        //排
        int row = resultModel.getRow();
        //列
        int sequence = resultModel.getSequence();
        ReqResultDataBean resultDataBean = new ReqResultDataBean();
        resultDataBean.setUuid(uuid);
        resultDataBean.setPileName(pileName);
        resultDataBean.setPileAreaId(siteIntervalId);
        resultDataBean.setPileDiameter(pileDiameter);
        resultDataBean.setSinksTime(startSinkKTime);
        resultDataBean.setSinkeTime(endSinkKTime);
        resultDataBean.setSinkaTime(downTime);
        resultDataBean.setProcessCount(processCount);
        // The machine id must be a decimal integer string; anything else throws, and the result
        // loop logs the error and drops this result.
        resultDataBean.setMachineId(Integer.parseInt(machineId));
        resultDataBean.setRow(row);
        resultDataBean.setSequence(sequence);
        resultDataBean.setOffsetX(holdDeviationX);
        resultDataBean.setOffsetY(holdDeviationY);
        String actualloc = resultModel.getActualloc();
        String designloc = resultModel.getDesignloc();
        // Both locations are X, Y and H joined by the λ separator, as uploadResult builds them,
        // e.g. "1.50000000λ2.00000000λ3.00" splits into 1.5, 2.0 and 3.0; fewer than three parts
        // throws.
        String[] actualSplit = actualloc.split("λ");
        String[] designSplit = designloc.split("λ");
        double currentX = Double.parseDouble(actualSplit[0]);
        double currentY = Double.parseDouble(actualSplit[1]);
        double currentH = Double.parseDouble(actualSplit[2]);
        resultDataBean.setCurrentX(currentX);
        resultDataBean.setCurrentY(currentY);
        resultDataBean.setCurrentH(currentH);
        double designX = Double.parseDouble(designSplit[0]);
        double designY = Double.parseDouble(designSplit[1]);
        double designH = Double.parseDouble(designSplit[2]);
        resultDataBean.setDesignX(designX);
        resultDataBean.setDesignY(designY);
        resultDataBean.setDesignH(designH);
        float tampingSettlement = resultModel.getPileDepth();
        resultDataBean.setTampingSettlement(tampingSettlement);
        float fallDistance = resultModel.getCpLength();
        resultDataBean.setFallDistance(fallDistance);
        float tampingNumber = resultModel.getDpLength();
        // The hammer total is kept in dpLength and truncated when sent, e.g. 12.7 becomes 12.
        resultDataBean.setTampingNumber((int) tampingNumber);
        int fillingNumber = resultModel.getCurrentCount();
        resultDataBean.setFillingNumber(fillingNumber);
        float rammerQuality = ConfigUtil.getInstance().getHammerWeight();
        resultDataBean.setRammerQuality(rammerQuality);
        // The pile tag is 1 when the system's full flag is set and 0 otherwise.
        resultDataBean.setPileTag(SysOperator.isFull ? 1 : 0);
        serviceServer.UploadPileResult(resultDataBean);
    }

    /**
     * Converts one process record into an upload request and queues it; errors are logged and
     * swallowed, so add() always goes on to its database insert.
     */
    private void addUploadBean(PilingProcessModel data) {
        try {
            // Only records whose data type equals the SERVICE type are uploaded; other types are
            // still saved by add().
            if (serviceServer != null && data.getDataType() == PilingDataTypeEnum.SERVICE.getType()) {
                // Uses the NTP time stamped by the observer in bindProcessSource; records passed
                // to add() directly carry whatever time they already hold.
                String tampingTime = TimeConvert.getTimeToString(data.getTimetemp());
                ReqPilingDataBean reqData = new ReqPilingDataBean();
                // 设置实际中心点坐标
                reqData.setCurrentX(data.getCurrentX());
                reqData.setCurrentY(data.getCurrentY());
                reqData.setCurrentH(data.getCurrentH());
                // 设置桩名
                reqData.setPileName(data.getPileName());
                // 设置打桩偏移X
                reqData.setOffsetX(data.getOffsetX());
                // 设置打桩偏移Y
                reqData.setOffsetY(data.getOffsetY());
                // 设置打桩送土次数
                reqData.setOrderNumber(data.getOrderNumber());
                // 设置打桩UUID
                reqData.setUUID(data.getUUID());
                // 设置打桩S时间戳
                reqData.setTimeStamp(tampingTime);
                // 设置落锤高度 m
                reqData.setFallDistance(data.getDrillingHeight());
                // 设置填料次数
                reqData.setFillingNumber(data.getPipeOrder());
                // 设置锤击次数
                reqData.setTampingNumber(data.getHammer());
                // 设置锤击沉降值
                reqData.setTampingSettlement(data.getPenetration());
                // 设置锤击能量
                reqData.setTampingEnergy(data.getTampingEnergy());
                //设置灌料字段
                reqData.setFreedom1(String.valueOf(data.getPipeLen()));
                // Never blocks, because this queue is unbounded.
                pilingPilingQueue.put(reqData);
                String info = "点名:" + data.getPileName() + ",送土次数:" + data.getOrderNumber() + ",锤击次数" + data.getHammer();
                GetRawData.getIntance().CollectProcess(data.getPileName(), info);
            }
        } catch (Throwable ex) {
            LogToFile.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }

    /**
     * 向结果处理器添加上传任务
     *
     * @param reportModel
     * @param pilePointModel
     * @param callback
     * @return
     */
    public boolean uploadResult(ReportModel reportModel, PilePointModel pilePointModel, final UploadCallback callback) {
        // Returns true only when uploads are enabled, a server is bound and the result was queued;
        // the database writes happen in every case that does not throw.
        boolean isSuccess = false;

        try {
            final ResultModel resultModel = new ResultModel();

            final ResultDao resultDao = new ResultDaoImpl();
            final String uuid = pilePointModel.getUUID();
            final String machineId = SysOperator.getMachineId();
            // A result row is keyed by pile UUID together with this machine's id, and the same
            // selection is used for the query, the insert and the later update.
            final SqlParam resultSql = new SqlParam.Builder("ResultModel")
                    .selection("UUID = ? AND MachineId = ?", new String[]{uuid, machineId})
                    .build();
            resultDao.query(resultSql, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    // When a matching row exists, its stored values fill resultModel before the
                    // report values below are applied.
                    resultModel.fromDdCursor(cursor);
                }

                @Override
                protected void queryEmptyReal(String errorInfo) {
                    // When no row exists, a new one is built from the pile point, with identity,
                    // design data and locations, and inserted at once so the later update has a
                    // row to change.
                    resultModel.setMachineId(SysOperator.getMachineId());
                    resultModel.setMileValue(pilePointModel.getMileValue());
                    resultModel.setDesignL(pilePointModel.getDpLength());
                    resultModel.setDesignH(pilePointModel.getDesignH());
                    resultModel.setSiteIntervalId(pilePointModel.getSiteIntervalId());
                    resultModel.setUUID(pilePointModel.getUUID());
                    resultModel.setPileDiameter(pilePointModel.getPileDiameter());
                    resultModel.setPileNo(pilePointModel.getPileName());
                    // X and Y keep eight decimals and H two, in the λ-joined form that postResult
                    // splits, e.g. X 1.5 gives "1.50000000".
                    String infactX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
                    String infactY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
                    String infactH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");
                    String actualloc = infactX + "λ" + infactY + "λ" + infactH;
                    resultModel.setActualloc(actualloc);
                    String designX = DecimalConvert.numberFormat(pilePointModel.getDesignX(), "0.00000000");
                    String designY = DecimalConvert.numberFormat(pilePointModel.getDesignY(), "0.00000000");
                    String designH = DecimalConvert.numberFormat(pilePointModel.getDesignH(), "0.00");
                    String designloc = designX + "λ" + designY + "λ" + designH;
                    resultModel.setDesignloc(designloc);
                    resultModel.setMaterial(pilePointModel.getMaterial());
                    resultModel.setDrillDiameter(pilePointModel.getPileDiameter());
                    //计算偏移坐标
                    double sub_x = Math.abs(pilePointModel.getInfactX() - pilePointModel.getDesignX());
                    double sub_y = Math.abs(pilePointModel.getInfactY() - pilePointModel.getDesignY());
                    double distance = Math.sqrt(Math.pow(sub_x, 2) + Math.pow(sub_y, 2));
                    int holeDeviationY = (int) (distance * 1000);
                    resultModel.setHoleDeviationY(holeDeviationY);
                    resultModel.setOldUUID(pilePointModel.getOldUUID());

                    resultModel.setRow(pilePointModel.getRow());
                    resultModel.setSequence(pilePointModel.getSequence());

                    // REPLACE keeps a single row for this UUID and machine pair if one was written
                    // meanwhile.
                    resultDao.insert(resultSql, Strategy.REPLACE, new InsertCallback() {
                        @Override
                        public ContentValues insertReal(int index) {
                            return resultModel.getContentValues();
                        }
                    });
                }
            });


            // Applied after the query call, so the actual location and every report-derived field
            // overwrite what came from the stored or new row.
            String infactX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
            String infactY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
            String infactH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");
            String actualloc = infactX + "λ" + infactY + "λ" + infactH;
            resultModel.setActualloc(actualloc);
            resultModel.setHoleDeviationX(reportModel.getHoleDeviationX());
            resultModel.setHoleDeviationY(reportModel.getHoleDeviationY());
            resultModel.setCpLength(reportModel.getAvgDisplacement());
            resultModel.setDpLength(reportModel.getAllHammer());
            resultModel.setCurrentCount(reportModel.getPipeNum());
            resultModel.setPileDepthCount(reportModel.getProcessCount());
            resultModel.setSinksTime(reportModel.getSinksTime());
            resultModel.setSinkeTime(reportModel.getSinkeTime());
            resultModel.setSinkaTime(reportModel.getSinkaTime());
            resultModel.setHoldingI(reportModel.getAvgPenetration());
            resultModel.setPileDepth(reportModel.getPileDrillDepth());
            resultModel.setLiftsTime(reportModel.getLiftsTime());
            resultModel.setLifteTime(reportModel.getLifteTime());
            resultModel.setLiftaTime(reportModel.getLiftaTime());
            resultModel.setTimesTamp(reportModel.getTimesTamp());
            resultModel.setAvliftspd(reportModel.getAvliftspd());
            resultModel.setPerfusionV(reportModel.getPerfusionV());
            resultModel.setRemarks(reportModel.getRemarks());
            resultModel.setCooileTop(reportModel.getCooileTop());
            resultModel.setTopHeight(reportModel.getTopHeight());
            resultModel.setVerticality(reportModel.getTampingEnergy());
            resultModel.setStatus(reportModel.getStatus());
            resultModel.setConclusion(reportModel.getConclusion());
            resultModel.setHolePeople(reportModel.getHolePeople());
            resultModel.setHolePhone(reportModel.getHolePhone());
            resultModel.setPilePeople(reportModel.getPilePeople());
            resultModel.setPilePhone(reportModel.getPilePhone());
            resultModel.setSinkAvgCurrent(reportModel.getAvgDisplacement());
            resultModel.setGeoCondition(reportModel.getGeoCondition());
            // Marks the row as network or manual by the current upload flag; the row is then
            // updated with the same UUID and machine selection.
            resultModel.setType(isNeedUpload ? PilingZoneTypeEnum.network.type : PilingZoneTypeEnum.manully.type);

            //生成 上传结果数据

            resultDao.update(resultSql, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return resultModel.getContentValues();
                }
            });

            //同步更新成桩记录状态
            PilePointDao pilePointDao = new PilePointDaoImpl();
            // Writes the caller's pile point back by UUID; a null UUID becomes the text null
            // through String.valueOf and so matches no real UUID.
            SqlParam pilePointSql = new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{String.valueOf(pilePointModel.getUUID())})
                    .build();
            pilePointDao.update(pilePointSql, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return pilePointModel.getContentValues();
                }
            });

            // Uploads off and server missing are reported separately, though both return false and
            // leave the result stored only locally.
            if (isNeedUpload) {
                if (serviceServer != null) {
                    // Blocks while the result queue already holds ten items, until the result loop
                    // takes one.
                    resultQueue.put(resultModel);
                    if (callback != null) {
                        callback.success("已加入上传队列");
                    }
                    isSuccess = true;
                } else {
                    if (callback != null) {
                        callback.failed("未开启网络上传");
                    }
                    isSuccess = false;
                }
            } else {
                if (callback != null) {
                    callback.failed("当前桩区非下载无法上传");
                }
                isSuccess = false;

            }
        } catch (Exception ex) {
            // Any exception from the queries, formatting or a blocked put being interrupted ends
            // here; the callback, if any, gets a failure and false is returned.
            if (callback != null) {
                callback.failed("未知异常");
            }
            isSuccess = false;
            // Appending an empty string turns a null message into the text null before it is
            // logged.
            Log.e(TAG, ex.getMessage() + "");
        }

        // Callbacks are optional; every outcome is also given by this return value.
        return isSuccess;
    }


}
