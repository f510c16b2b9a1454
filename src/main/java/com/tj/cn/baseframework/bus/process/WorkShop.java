/*
 * Sets up one piling run: the constructor chooses an IAssembly implementation by strategy, and the
 * other methods pass listener binding and data-source switching on to it. getReport stops the
 * assembly, loads the stored PilingProcessModel rows for the pile, and folds them into a
 * ReportModel with timing, maximum depth, sums, averages and position deviation. replaceResult
 * writes a new ResultModel for the pile with all timing fields set to zero.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.List;

public class WorkShop {

    private static final String TAG = "WorkShop";

    /**
     * 监听装配
     */
    public IAssembly trackAssembly;

    /**
     * Does nothing when no assembly is set; register, unRegister and bindTrackDataSource have no
     * such check.
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        if (trackAssembly != null) {
            trackAssembly.bindProcessTrackObserver(tag, observer);
        }
    }

    public void unBindProcessTrackObserver(String tag) {
        if (trackAssembly != null) {
            trackAssembly.unBindProcessTrackObserver(tag);
        }
    }

    /**
     * The assemblies receive depth, number, or and weight in that order, which differs from this
     * constructor's parameter order; count reaches only AssemblyJGCAuto.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public WorkShop(PilePointModel currentPile,
                    PipeModel pipe,
                    HammerProcessModel numberProcess,
                    int or,
                    float depth,
                    int number,
                    float weight,
                    int strategy,
                    int count) {
        // 全自动模式下固定使用策略4
        if (SysOperator.isFull) {
            strategy = 4;
        }
        // 1 gives Assembly4SDDC2, 2 gives AssemblyJGC3, 3 gives Assembly4SDDC3, 4 gives
        // AssemblyJGCAuto, and any other value falls back to AssemblyJGC3, so trackAssembly is
        // assigned on every path.
        switch (strategy) {
            case 1:
                trackAssembly = new Assembly4SDDC2(currentPile,
                        pipe,
                        numberProcess,
                        depth,
                        number,
                        or,
                        weight);
                break;
            case 2:
                trackAssembly = new AssemblyJGC3(currentPile,
                        pipe,
                        numberProcess,
                        depth,
                        number,
                        or,
                        weight);
                break;
            case 3:
                trackAssembly = new Assembly4SDDC3(currentPile,
                        pipe,
                        numberProcess,
                        depth,
                        number,
                        or,
                        weight);
                break;
            case 4:
                trackAssembly = new AssemblyJGCAuto(currentPile,
                        pipe,
                        numberProcess,
                        depth,
                        number,
                        or,
                        weight,
                        count);
                break;
            default:
                trackAssembly = new AssemblyJGC3(currentPile,
                        pipe,
                        numberProcess,
                        depth,
                        number,
                        or,
                        weight);
                break;
        }

    }

    /**
     * register and unRegister switch both data components together, matching bindTrackDataSource
     * called with true and with false.
     */
    public void register() {
        trackAssembly.bindMouldComponent(true);
        trackAssembly.bindSsmComponent(true);
    }

    public void unRegister() {
        trackAssembly.bindMouldComponent(false);
        trackAssembly.bindSsmComponent(false);
    }

    // 动态绑定追踪数据源
    public void bindTrackDataSource(boolean isBind) {
        trackAssembly.bindMouldComponent(isBind);
        trackAssembly.bindSsmComponent(isBind);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel currentPile) {
        if (trackAssembly != null) {
            trackAssembly.stop();
        }
        ReportModel reportModel = new ReportModel();
        reportModel.setRow(currentPile.getRow());

        reportModel.setSequence(currentPile.getSequence());
        reportModel.setCooileTop(currentPile.getCooileTop());
        reportModel.setTopHeight(currentPile.getTopHeight());
        reportModel.setDrillDiameter(currentPile.getPileDiameter());

        PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
        // Rows are filtered by the pile UUID and sorted by Timetemp, so the first and last rows
        // are the earliest and latest; buildSinkaProcess relies on this order for the start and
        // end times.
        SqlParam sqlParam = new SqlParam.Builder("PilingProcessModel")
                .selection("UUID = ?", new String[]{String.valueOf(currentPile.getUUID())})
                .orderBy("Timetemp")
                .build();

        List<PilingProcessModel> listSinka = pilingProcessDao.queryAll(sqlParam);
        buildSinkaProcess(reportModel, listSinka); // 套筒钻进参数聚合

        // 暂定套筒上拔数据采集全部置零
        buildLiftaProcess(reportModel); // 套筒提拔参数聚合

        // processCount is the number of stored rows for this UUID, or 0 when there are none.
        reportModel.setProcessCount(listSinka.size()); // 打桩过程总行数

        double deviationX = Math.abs(currentPile.getInfactX() - currentPile.getDesignX());
        double deviationY = Math.abs(currentPile.getInfactY() - currentPile.getDesignY());

        // Absolute coordinate differences are scaled by 1000 and truncated toward zero, so a
        // difference of 0.0125 gives 12.
        reportModel.setHoleDeviationX((int)(deviationX * 1000));
        reportModel.setHoleDeviationY((int)(deviationY * 1000));

        // buildLiftaProcess always sets liftaTime to 0, so the total equals the drilling duration.
        long time = reportModel.getSinkaTime() + reportModel.getLiftaTime();
        reportModel.setTimesTamp(time);
        return reportModel;
    }

    /**
     * 聚合打桩过程数据
     *
     * @param reportModel 报表处理类
     * @param listSinka   单个桩体的底层中间状态数据
     */
    private void buildSinkaProcess(ReportModel reportModel, List<PilingProcessModel> listSinka) {
        // With no rows, start and end are both the current NTP time and the duration is 0; depth,
        // energy, pipe number, hammer total and averages keep whatever the new ReportModel holds.
        if (listSinka.size() == 0) {
            reportModel.setSinkaTime(0);
            reportModel.setSinksTime(NTP.currentTimeMillis());
            reportModel.setSinkeTime(NTP.currentTimeMillis());
            reportModel.setSinkaTime(0);
        } else {
            // 打桩时间、钻进时间
            PilingProcessModel firstPilingProcess = listSinka.get(0);
            PilingProcessModel lastPilingProcess = listSinka.get(listSinka.size() - 1);
            long timetamp = firstPilingProcess.getTimetemp();
            reportModel.setSinksTime(timetamp); // 打桩开始时间

            timetamp = lastPilingProcess.getTimetemp();
            reportModel.setSinkeTime(timetamp); // 打桩结束时间

            // The duration is end minus start; because the rows are sorted by Timetemp it is
            // normally non-negative, and a negative value is stored as 0.
            timetamp = reportModel.getSinkeTime() - reportModel.getSinksTime();
            if (timetamp < 0) {
                reportModel.setSinkaTime(0);
            } else {
                reportModel.setSinkaTime(timetamp); // 钻进时间
            }

            // 打桩深度
            float pileDrillDepth = 0;
            // Depth is the largest drilling depth over all rows; because the search starts at 0,
            // rows whose depths are all negative report 0.
            for (PilingProcessModel pilingProcess : listSinka) {
                if (pileDrillDepth < pilingProcess.getDrillingDepth()) {
                    pileDrillDepth = pilingProcess.getDrillingDepth();
                }
            }
            reportModel.setPileDrillDepth(pileDrillDepth);

            // 锤击能量、桩管序号
            float tampingEnergy = lastPilingProcess.getTampingEnergy();
            // Energy and pipe number are taken from the latest row alone, not summed or maximised.
            reportModel.setTampingEnergy(tampingEnergy);

            int tmpPipeOrder = lastPilingProcess.getPipeOrder();
            reportModel.setPipeNum(tmpPipeOrder);

            int countRows = 0;
            float dltaSumP = 0;
            float dltaSumD = 0;
            int sumHammer = 0;
            // Hammer counts are summed over all rows, while drilling heights and absolute
            // penetrations are summed for averaging; for example, heights 1, 2 and 3 average to 2.
            for (PilingProcessModel item : listSinka) {
                sumHammer += item.getHammer();
                dltaSumD += item.getDrillingHeight();
                dltaSumP += Math.abs(item.getPenetration());
                countRows++;
            }
            reportModel.setAvgDisplacement(dltaSumD / (countRows == 0 ? 1 : countRows)); // 平均沉降量
            reportModel.setAvgPenetration(dltaSumP / (countRows == 0 ? 1 : countRows)); // 平均夯沉量

            reportModel.setAllHammer(sumHammer);
        }
    }

    /**
     * 聚合套筒拔出过程数据
     *
     * @param reportModel 报表处理类
     */
    private void buildLiftaProcess(ReportModel reportModel) {
        // Both lift timestamps are read from NTP separately, so they may differ by a few
        // milliseconds while the stored duration stays 0.
        reportModel.setLiftsTime(NTP.currentTimeMillis());
        reportModel.setLifteTime(NTP.currentTimeMillis());
        reportModel.setLiftaTime(0);
    }

    /**
     * Builds a ResultModel from the pile's identity, design and position data and writes it with
     * Strategy.REPLACE, with all six sink and lift time fields set to 0.
     */
    private void replaceResult(PilePointModel currentPile) {
        ResultDao resultDao = new ResultDaoImpl();
        SqlParam sqlParam = new SqlParam.Builder("ResultModel").build();

        final ResultModel resultModel = new ResultModel();
        resultModel.setMachineId(SysOperator.getMachineId());
        resultModel.setUUID(currentPile.getUUID());
        resultModel.setMileValue(currentPile.getMileValue());
        resultModel.setDesignL(currentPile.getDpLength());
        resultModel.setDesignH(currentPile.getDesignH());
        resultModel.setSiteIntervalId(currentPile.getSiteIntervalId());
        // The measured diameter field and the drilled diameter field both receive the pile's
        // diameter.
        resultModel.setPileDiameter(currentPile.getPileDiameter());// 实测桩径、钻孔挖孔桩径字段
        resultModel.setDrillDiameter(currentPile.getPileDiameter());// 实测桩径、钻孔挖孔桩径字段

        resultModel.setPileNo(currentPile.getPileName());

        // Actual and design positions are each stored as x, y and h formatted with the pattern
        // "0.00" and joined by "λ".
        String entryX = DecimalConvert.numberFormat(currentPile.getInfactX(), "0.00");
        String entryY = DecimalConvert.numberFormat(currentPile.getInfactY(), "0.00");
        String entryH = DecimalConvert.numberFormat(currentPile.getInfactH(), "0.00");
        String actualloc = entryX + "λ" + entryY + "λ" + entryH;
        resultModel.setActualloc(actualloc);

        String deliverdX = DecimalConvert.numberFormat(currentPile.getDesignX(), "0.00");
        String deliverdY = DecimalConvert.numberFormat(currentPile.getDesignY(), "0.00");
        String deliverdH = DecimalConvert.numberFormat(currentPile.getDesignH(), "0.00");
        String designloc = deliverdX + "λ" + deliverdY + "λ" + deliverdH;
        resultModel.setDesignloc(designloc);
        resultModel.setMaterial(currentPile.getMaterial());
        resultModel.setOldUUID(currentPile.getOldUUID());

        resultModel.setRow(currentPile.getRow());
        resultModel.setSequence(currentPile.getSequence());

        // 初始化0状态
        resultModel.setSinksTime(0);
        resultModel.setSinkeTime(0);
        resultModel.setSinkaTime(0);

        resultModel.setLiftsTime(0);
        resultModel.setLifteTime(0);
        resultModel.setLiftaTime(0);

        // The callback ignores rowCount and returns the content values of the single prepared
        // model.
        resultDao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int rowCount) {
                return resultModel.getContentValues();
            }
        });
    }


}
