/*
 * Turns mould position updates and encoder length readings from the CAN bus into piling records
 * for one pile point: hammer blows, pipe sections and process snapshots. Binding the mould
 * component keeps the current coordinates, tilt and offset from the design point up to date.
 * Binding the encoder drives a small state machine: a lift followed by a drop counts as one blow,
 * and a lift that starts well above the section's low point closes that section and opens a new
 * one. Each blow and section is stored through the DAOs, and observers on the shared subject
 * receive display updates and track records. Stopping writes back the open section if any display
 * update happened.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.dao.HammerProcessDao;
import com.tj.cn.baseframework.dao.PipeDao;
import com.tj.cn.baseframework.dao.impl.HammerProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeDaoImpl;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.concurrent.atomic.AtomicInteger;

//打桩模块到工艺流程模块
public class Assembly4SDDC2 implements IAssembly {
    private static final String TAG = "Assembly4SDDC2";
    /**
     * Observers registered through bindProcessTrackObserver are kept here and receive both display
     * snapshots and process track records.
     */
    private ProcessTrackSubject subject = new ProcessTrackSubject();

    /**
     * Previous accepted encoder reading, starting at 0; a larger reading counts as moving down,
     * and notifyLength compares each new reading with it before overwriting it at the end.
     */
    private float length;//记录编码器上一次的位置
    private float degreeX;//记录当前工作的介质水平方向角度
    private float degreeY;//记录当前工作的介质垂直方向角度

    private double currentX;//记录当前工作的X坐标
    private double currentY;//记录当前工作的Y坐标
    private double currentH;//记录当前工作的H坐标

    /**
     * Incremented before each track record is built, so the first record gets the constructor's
     * order plus one.
     */
    private AtomicInteger orderNum;//记录顺序号
    /**
     * Set on every mould update as the current coordinate minus the design coordinate.
     */
    private float dltaX;//记录当前工作的偏移量
    private float dltaY;//记录当前工作的偏移量

    private String uuid;//桩点UUID
    private String pileName;//桩名
    private float pileDepth;//打桩深度
    private float infectX;//设计的X坐标
    private float infectY;//设计的Y坐标
    private float infectH;//设计的H坐标


    private PipeModel pipe;//当前工作的桩管
    private HammerProcessModel hammerProcess;//记录锤击工艺数据
    /**
     * Blows within the current section; reset to 0 whenever a new section is built.
     */
    private AtomicInteger numberCount;//记录落锤次数
    /**
     * Running blow total across sections, shown to observers and incremented on every detected
     * drop.
     */
    private int allHammer;//锤击总数
    /**
     * These defaults are replaced from ConfigUtil at the end of the constructor.
     */
    private float WORKELECTRIC = 0;//工作电流阈值
    /**
     * Readings closer than this to the previous accepted one are ignored entirely, including for
     * direction detection.
     */
    private float GETDIS = 0.1f;//编码器填值的数据误差小于该数忽略计算
    /**
     * A lift starting at least this far above the section's perigee closes the section and opens a
     * new one.
     */
    private float FIILINGDETPH = 0.5f;//填充深度阈值,在录入配置表之前本地设定
    private float hammerWeight;//当前锤的重量
    /**
     * Section counter; the next built section takes this value plus one as its order.
     */
    private AtomicInteger pipeCount;//桩管计数
    /**
     * Encoder reading at the moment the current section was built; the next section takes it as
     * its apogee.
     */
    private float perigee;//单桩管近地点,用于计算贯入度
    private float apogee;//单桩管远地点,用于计算管节长度
    private float holeDepth;//当前孔深

    //是否是落锤
    private boolean isHammer = false;
    /**
     * Reference for penetration: a blow's penetration is perigee minus this value. Reset to the
     * new perigee for each new section and moved to the low point of a short lift.
     */
    private float lastOffset;

    /**
     * Set by notifyProcess and never cleared; stop writes the section back only when it is true.
     */
    private boolean isChanged = false;

    /**
     * Resumes from saved state when a hammer record or pipe is given: the blow count and
     * penetration reference come from the hammer record, and the section bounds, order and hole
     * depth come from the pipe. Without them counting starts at zero and no section exists until
     * the first lift.
     */
    public Assembly4SDDC2(PilePointModel point, PipeModel pipe, HammerProcessModel process, float depth, int allHammer, int order, float hammerWeight) {
        this.pileDepth = depth;
        this.pileName = point.getPileName();
        this.orderNum = new AtomicInteger(order);
        this.allHammer = allHammer;
        this.uuid = point.getUUID();
        this.infectX = (float) point.getInfactX();
        this.infectY = (float) point.getInfactY();
        this.infectH = point.getInfactH();
        this.hammerWeight = hammerWeight;
        this.hammerProcess = process;
        if (this.hammerProcess != null) {
            this.numberCount = new AtomicInteger(process.getHammer());
            this.lastOffset = process.getSurplus();
        } else {
            this.numberCount = new AtomicInteger(0);
            this.lastOffset = 0;
        }
        if (pipe != null) {
            this.apogee = pipe.getApogee();
            this.perigee = pipe.getPerigee();
            this.pipeCount = new AtomicInteger(pipe.getPipeOrder());
            this.pipe = pipe;
            this.holeDepth = pipe.getPipeUnDepthed();
        } else {
            this.pipeCount = new AtomicInteger(0);
            this.holeDepth = 0;
        }
        updateJudgeParam();
    }

    private void updateJudgeParam() {
        this.WORKELECTRIC = ConfigUtil.getInstance().getElectricTarget();
        this.GETDIS = ConfigUtil.getInstance().getWorkMinSampling();
        this.FIILINGDETPH = ConfigUtil.getInstance().getWorkFillingDepth();
    }

    @Override
    public void bindProcessTrackObserver(String TAG, ProcessTrackObserver observer) {
        if (subject != null) subject.addObserver(TAG, observer);
    }

    @Override
    public void unBindProcessTrackObserver(String TAG) {
        if (subject != null) subject.removeObserver(TAG);
    }

    /**
     * Pushes a display snapshot of the current section to observers; penetration, drop height and
     * energy come from the last blow and are 0 when no blow has been recorded in this section.
     * Needs pipe to be set, which every caller ensures: buildPipe assigns it first, and a blow is
     * only counted after a lift that has already created a section.
     */
    private void notifyProcess() {
        isChanged = true;
        float rt;
        if (hammerProcess == null) {
            rt = 0;
        } else {
            rt = hammerProcess.getPenetration();
        }
        int ht = numberCount.get();
        int sort = pipe.getPipeOrder();
        float length = pipe.getPipeLen();
        float offset;
        if (hammerProcess == null) {
            offset = 0;
        } else {
            offset = hammerProcess.getDropHeight();
        }
        float deepth = pileDepth;
        int total = allHammer;
        float energy;
        if (hammerProcess == null) {
            energy = 0;
        } else {
            energy = hammerProcess.getTampingEnergy();
        }
        if (subject != null)
            subject.displayProcess(sort, ht, total, length, rt, deepth, energy, offset, pileName);
    }

    /**
     * Builds the track record sent by updatePipe; the stored height is the mould H minus
     * pileDepth, and each call takes one sequence number from orderNum. Example: currentH 12.0 and
     * pileDepth 3.5 store 8.5.
     */
    private PilingProcessModel getPilingProcess(float rt, int value, int sort, float length, float offset, float energy) {
        PilingProcessModel processModel = new PilingProcessModel();
        processModel.setPileName(pileName);
        processModel.setUUID(uuid);
        processModel.setCurrentX(currentX);
        processModel.setCurrentY(currentY);
        processModel.setCurrentH((float) (currentH - pileDepth));
        processModel.setPileType(0);
        processModel.setOffsetX(dltaX);
        processModel.setOffsetY(dltaY);
        processModel.setDegreeX(degreeX);
        processModel.setDegreeY(degreeY);
        processModel.setTampingEnergy(energy);
        processModel.setDrillingDepth(pileDepth);
        processModel.setPenetration(rt);
        processModel.setHammer(value);
        processModel.setPipeOrder(sort);
        processModel.setPipeLen(length);
        processModel.setDrillingHeight(offset);
        processModel.setOrderNumber(orderNum.incrementAndGet());
        processModel.setTimetemp(NTP.currentTimeMillis());
        return processModel;
    }

    @Override
    public void bindMouldComponent(boolean isBind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent component = mouldNode.getMould();
            if (component != null) {
                if (isBind) {
                    // Registered and removed under TAG, so binding and unbinding must use this
                    // same key.
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack mould) {
                            try {
                                currentX = mould.getMouldX();
                                currentY = mould.getMouldY();
                                currentH = mould.getMouldH();
                                degreeX = mould.getDegreeX();
                                degreeY = mould.getDegreeY();
                                // Offsets from the design point; for example currentX 100.30 with
                                // infectX 100.00 gives dltaX 0.30.
                                dltaX = (float) (currentX - infectX);
                                dltaY = (float) (currentY - infectY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindSsmComponent(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // The encoder is looked up by component type and cast to EncoderServer before binding.
            EncoderServer component = (EncoderServer) ssmNode.get(ComponentType.SSM_ENCODER);
            if (component != null) {
                if (isBind) {
                    component.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void notifyLength(float value) {
                            //如果打桩深度小于指定值则忽略猜测任务 || 或者编码器采样误差小于初始设置值则忽略计算
                            if (pipe != null || value >= 1f) {
                                // Jitter is dropped before any state changes, so length only moves
                                // once a reading differs from it by at least GETDIS; before the
                                // first section exists, readings below 1 are ignored as well.
                                float dlta = Math.abs(value - length);
                                if (dlta >= GETDIS) {
                                    String msg = "当前深度:" + value + " A:" + apogee + " P:" + perigee;
                                    Log.d(TAG, msg);
                                    // pileDepth only grows and keeps the deepest reading seen.
                                    pileDepth = pileDepth > value ? pileDepth : value;
                                    boolean isDown = false;
                                    // Direction comes from comparing with the previous accepted
                                    // reading, not with the previous raw sample.
                                    if (value > length) {
                                        isDown = true;
                                    }
                                    // isHammer marks that a lift has started; the first downward
                                    // reading after it counts as one blow.
                                    if (isHammer) {//已提锤
                                        if (isDown) {//落锤中
                                            numberCount.incrementAndGet();
                                            int value_ = numberCount.get();
                                            // At this point length still holds the top of the
                                            // lift, so the drop height is perigee minus that.
                                            // Example: perigee 10.0, lift top 7.0 and hammerWeight
                                            // 2.0 give offset 3.0 and energy 2.0 × 9.8 × 3.0 =
                                            // 58.8; with lastOffset 9.8 the penetration rt is 0.2.
                                            float rt = perigee - lastOffset;
                                            float offset = perigee - length;
                                            float energy = hammerWeight * 9.8f * offset;
                                            String msg1 = "notifyHammer: 当前锤击数-" + value_ + "贯入度-" + rt + "入土深度-" + pileDepth + ")";
                                            Log.d(TAG, msg1);
                                            allHammer++;
                                            // Timing fields are passed as 0; the returned record
                                            // becomes hammerProcess, so later displays and the
                                            // section write-back use this blow's values.
                                            hammerProcess = insertHammer(0, 0, 0, 0, offset, value_, rt, lastOffset, energy);
                                            isHammer = false;
                                            notifyProcess();
                                        } else {//提锤中
                                            String msg1 = "提锤中，当前落距:" + (perigee - value);
                                            Log.d(TAG, msg1);
                                        }
                                    } else {//未提锤
                                        // The reading before this upward one, still in length, is
                                        // the low point reached while lowering.
                                        if (!isDown) {//上提
                                            // The first lift opens the first section at that low
                                            // point.
                                            if (pipe == null) {//首节桩
                                                buildPipe(length);
                                            } else {//中节
                                                // Example: perigee 10.0, FIILINGDETPH 0.5 and a low
                                                // point of 9.4 give 0.6, so the section is closed
                                                // and a new one is built with apogee 10.0, perigee
                                                // 9.4 and length 0.6. A low point of 9.8 gives 0.2
                                                // and only moves lastOffset and holeDepth to 9.8.
                                                float depth = perigee - length;
                                                if (depth >= FIILINGDETPH) {
                                                    //将之前的桩存入记录并创建新桩节
                                                    updatePipe(length);
                                                    buildPipe(length);
                                                } else {
                                                    lastOffset = length;//更新最新的落距
                                                    //计算该桩管的记录深度
                                                    holeDepth = length;
                                                }
                                            }
                                            // Any upward reading while not raised arms blow
                                            // detection, after any section change above.
                                            isHammer = true;
                                        } else {//下放
                                            if (pipe == null) {
                                                // Before the first section, holeDepth follows the
                                                // deepest lowering reading.
                                                holeDepth = holeDepth > value ? holeDepth : value;
                                                String msg2 = "放锤中，当前孔深:" + holeDepth;
                                                Log.d(TAG, msg2);
                                            } else {
                                                String msg1 = "放锤中，当前距离孔底:" + (perigee - value);
                                                Log.d(TAG, msg1);
                                            }
                                        }
                                    }
                                    // Updated only for accepted readings, so small steps add up
                                    // until they reach GETDIS.
                                    length = value;
                                }
                            }
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }
    }

    //更新管节
    private void updatePipe(float length) {
        // Closes the current section: it records hole depth, the last blow's count, end time and
        // the apogee-minus-perigee thickness, updates the row matched by UUID and PipeOrder, then
        // sends a track record to observers. The local allHammer hides the field, so the record
        // carries this section's count, not the running total.
        holeDepth = length;
        int allHammer = hammerProcess == null ? 0 : hammerProcess.getHammer();
        pipe.setAllHammer(allHammer);
        pipe.setEndWork(NTP.currentTimeMillis());
        float depted = pipe.getApogee() - pipe.getPerigee();
        pipe.setPipeDepthed(depted);
        pipe.setPipeUnDepthed(holeDepth);
        String msg2 = "松填厚度:" + depted;
        Log.d(TAG, msg2);

        if (pipe != null) {
            PipeDao pipeDao = new PipeDaoImpl();
            String uuid = pipe.getUUID();
            int order = pipe.getPipeOrder();
            SqlParam sqlParam = new SqlParam.Builder("PipeModel")
                    .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid, String.valueOf(order)})
                    .build();
            // The callback returns the pipe's current values, which are written to the matched
            // row.
            pipeDao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return pipe.getContentValues();
                }
            });
        }
        if (subject != null) {
            int order = pipe.getPipeOrder();
            float len = pipe.getPipeLen();
            float dsc = hammerProcess == null ? 0 : hammerProcess.getDropHeight();
            // Energy is recomputed from the last blow's drop height and the hammer weight, the
            // same product insertHammer stored for that blow.
            float energy = (float) (dsc * 9.8 * hammerWeight);
            float penetration = hammerProcess == null ? 0 : hammerProcess.getPenetration();
            PilingProcessModel processModel = getPilingProcess(penetration, allHammer, order, len, dsc, energy);
            if (subject != null) {
                subject.processTrack(processModel);
                String msg = "上传过程: 送土次数-" + order + "锤击总数-" + allHammer + "落距-" + dsc + "夯击能-" + energy + "夯沉量-" + penetration + ")";
                Log.d(TAG, msg);
            }
        }
    }

    //创建桩管
    private void buildPipe(float len) {
        // A new section starts at the previous section's perigee, or at len for the first one, so
        // the first section has length 0 and later ones have the previous perigee minus len.
        if (pipe != null) {
            this.apogee = pipe.getPerigee();
        } else {
            this.apogee = len;
        }
        pipe = new PipeModel();
        this.holeDepth = len;
        this.perigee = len;
        pipe.setPerigee(perigee);
        pipe.setApogee(apogee);
        float pipeLen = apogee - perigee;
        pipe.setPipeLen(pipeLen);
        pipe.setPipeUnDepthed(holeDepth);
        int order = pipeCount.incrementAndGet();
        pipe.setPipeOrder(order);
        pipe.setPipeState(1);
        pipe.setUUID(uuid);
        pipe.setStartWork(NTP.currentTimeMillis());
        pipe.setEndWork(NTP.currentTimeMillis());
        PipeDao pipeDao = new PipeDaoImpl();
        SqlParam pipeSqlParam = new SqlParam.Builder("PipeModel")
                .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid, String.valueOf(order)})
                .build();
        // Inserted with the REPLACE strategy, using a selection keyed on this UUID and section
        // order.
        pipeDao.insert(pipeSqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return pipe.getContentValues();
            }
        });
        // Blow state restarts for each section: no last blow, count 0 and the penetration
        // reference at the new perigee.
        this.hammerProcess = null;
        this.numberCount.set(0);
        this.lastOffset = len;
        String msg = "当前桩节:" + "序号=" + pipe.getPipeOrder() + " 松填厚度=" + pipe.getPipeLen() + " 近地点=" + pipe.getPerigee() + " 远地点:" + pipe.getApogee();
        Log.d(TAG, msg);
        notifyProcess();
    }

    //创建锤击并落库
    private HammerProcessModel insertHammer(int riseTime, int dropTime, int RTT, int allTime, float dis, int number, float penetration, float surplus, float energy) {
        // Builds and stores one blow record; if anything throws, the error is logged and whatever
        // was built so far is returned, or null if construction itself failed.
        HammerProcessModel process = null;
        try {
            process = new HammerProcessModel();
            process.setRaiseTime(riseTime);
            process.setDropTime(dropTime);
            process.setRTT(RTT);
            process.setAllTime(allTime);
            process.setDropHeight(dis);
            process.setHammer(number);
            process.setPenetration(penetration);
            process.setTampingEnergy(energy);
            // Requires pipe to be set so the blow is tied to the current section order.
            process.setPipeOrder(pipe.getPipeOrder());
            // Stamped with System.currentTimeMillis, while pipe and track records use NTP time.
            process.setTime(System.currentTimeMillis());
            process.setUUID(uuid);
            process.setSurplus(surplus);
            HammerProcessDao dao1 = new HammerProcessDaoImpl();
            SqlParam sqlParam1 = new SqlParam.Builder("HammerProcessModel")
                    .build();
            HammerProcessModel finalHammerProcess = process;
            dao1.insert(sqlParam1, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int position) {
                    return finalHammerProcess.getContentValues();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "insertHammer:" + e.getMessage());
        }
        return process;
    }

    @Override
    public void stop() {
        // Before the first pipe there is nothing to write back or time.
        if (pipe == null)
            return;
        // Because isChanged is never cleared, after any display update stop writes back the
        // section at the last accepted reading and sends a final track record.
        if (isChanged)
            updatePipe(length);//更新到数据库和远端
        long stopWork = NTP.currentTimeMillis();
        // Durations are logged in whole seconds, truncated by integer division.
        long interval = stopWork - pipe.getStartWork();
        long range = pipe.getEndWeld() - pipe.getStartWeld();
        String msg0 = "结束工作 " + "结束时长:" + interval / 1000 + "s——焊接时长:" + range / 1000 + "s";
        Log.d(TAG, msg0);
        LogToFile.w(TAG, msg0);
        String msg1 = "结束工作 " + "入土深度:" + pileDepth;
        Log.d(TAG, msg1);
    }
}
