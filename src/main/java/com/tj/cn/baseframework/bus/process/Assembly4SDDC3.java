/*
 * Tracks a pile filling and hammering job from two sensor streams, then stores and broadcasts its
 * progress. The mould observer keeps the latest position, tilt and offset from the design point.
 * The hall observer turns direction pulses into blows: a lift arms isHammer, and the next drop
 * builds and inserts a new PipeModel row, writes a HammerProcessModel row, pushes a display
 * update, then updates the pipe row and publishes a PilingProcessModel through the
 * ProcessTrackSubject. Pipe order, per-pipe blow number and record order are seeded from the
 * constructor's models, so numbering continues from a saved job.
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
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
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

public class Assembly4SDDC3 implements IAssembly {


    private static final String TAG="Assembly4SDDC3";
    /**
     * Like WORKELECTRIC, FIILINGDETPH and DISPLACEMENT, this default is overwritten by
     * updateJudgeParam at the end of the constructor, so only the configured value is ever read.
     */
    private float GETDIS = 0.1f;
    //填土深度：表征粗填1开始工作
    private float FIILINGDETPH = 0.5f;
    private float WORKELECTRIC =0f ;
    /**
     * Drop height used for every counted blow, both as the stored drop height and in its tamping
     * energy.
     */
    private float DISPLACEMENT = 2f ;
    /**
     * Armed flag of the hall state machine: an upward pulse sets it while idle, and counting a
     * downward pulse as a blow clears it, so each blow needs a lift followed by a drop.
     */
    private boolean isHammer = false;
    private ProcessTrackSubject subject;
    private boolean isChanged=false;

    /**
     * Overwritten with designDepth on every non-zero hall pulse, so after the first pulse it no
     * longer holds the constructor's l.
     */
    private float pileDepth;//当前桩孔深度
    private float holeDepth;//桩孔深度坐标
    private int allHammer;//桩锤击击打次数
    private double currentX;//打桩时X坐标
    private double currentY;//打桩时Y坐标
    private double currentH;//打桩时高度h
    private float degreeY;//打桩时的角度
    private float degreeX;//打桩时的角度
    private float length;//打桩时的长度
    private float hammerWeight; //锤重
    private float dltaX;//X方向偏差
    private float dltaY;
    private float infectX;//设计初始点
    private float infectY;
    private float infectH;//设计初始点
    private String pileName;//桩名称
    private String uuid;
    private float designDepth;//设计深度
    /**
     * With 0, derServ 1 means a downward stroke; with any other value, derServ 2 means downward.
     */
    private int isCw;//霍尔方向

    private PipeModel pipe; //管节点
    private HammerProcessModel hammerProcess;
    private float perigee;//该节顶坐标
    private float apogee;//该节底坐标
    private float lastOffset;//打桩时剩余高度
    /**
     * Holds the last pipe order used; buildPipe increments it before assigning, so with no saved
     * pipe the first new pipe gets order 1.
     */
    private AtomicInteger pipeCount; //桩节计数
    /**
     * Incremented before each PilingProcessModel is built, so the first record after construction
     * gets ordNum + 1, e.g. 7 gives 8.
     */
    private AtomicInteger orderNum;//该桩序号
    /**
     * Blow number within the current pipe; buildPipe resets it to 0 and the hall handler then
     * increments it, so each counted blow is numbered 1 in its freshly built pipe.
     */
    private AtomicInteger numberCount;//该节锤击序号



    /**
     * Seeds state from a possibly resumed job: pile gives name, UUID, design length and design
     * point; a non-null hammerProcess restores the blow count and remaining offset; a non-null
     * pipe restores bounds, order and undepthed depth. With both null, counters start at 0. A
     * saved pipe of order 3 makes the next built pipe order 4. The parameters l, hammerNumber,
     * ordNum and hammer seed pileDepth, allHammer, orderNum and the hammer weight.
     */
    public Assembly4SDDC3(PilePointModel pile,
                          PipeModel pipe,
                          HammerProcessModel hammerProcess,
                          float l,
                          int hammerNumber,
                          int ordNum,
                          float hammer
    ) {
        subject = new ProcessTrackSubject();
        pileDepth = l;
        pileName = pile.getPileName();
        orderNum = new AtomicInteger(ordNum);
        allHammer = hammerNumber;
        this.uuid = pile.getUUID();
        this.designDepth = pile.getDesignLength();
        infectX = (float) pile.getInfactX();
        infectY = (float) pile.getInfactY();
        infectH = pile.getInfactH();
        this.hammerWeight = hammer;


        this.hammerProcess = hammerProcess;

        if (hammerProcess != null) {
            numberCount = new AtomicInteger(hammerProcess.getHammer());
            lastOffset = hammerProcess.getSurplus();
        } else {
            numberCount = new AtomicInteger(0);
            lastOffset = 0;
        }
        if (pipe != null) {
            apogee = pipe.getApogee();
            perigee = pipe.getPerigee();
            pipeCount = new AtomicInteger(pipe.getPipeOrder());
            this.pipe = pipe;
            holeDepth = pipe.getPipeUnDepthed();
        } else {
            pipeCount = new AtomicInteger(0);
            holeDepth = 0;
        }
        updateJudgeParam();
    }

    //从配置读取判定参数
    private void updateJudgeParam() {
        // Read only from the constructor here, so configuration changes made later are not seen by
        // this instance.
        WORKELECTRIC = ConfigUtil.getInstance().getElectricTarget();
        GETDIS = ConfigUtil.getInstance().getWorkMinSampling();
        FIILINGDETPH = ConfigUtil.getInstance().getWorkFillingDepth();
        DISPLACEMENT = ConfigUtil.getInstance().getDisplacement();
        isCw = ConfigUtil.getInstance().getHallCw();

    }



    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(key, observer);
        }
    }


    @Override
    public void unBindProcessTrackObserver(String key) {
        if (subject != null) {
            subject.removeObserver(key);
        }
    }

    /**
     * Combines the latest mould snapshot with the given pipe values. Height is currentH minus
     * pileDepth, e.g. 12.0 − 5.0 = 7.0. Each call takes the next orderNum and stamps NTP time, and
     * pileType is fixed to 0.
     */
    private PilingProcessModel getPilingProcess(
            float lastOffset,
            int hammer,
            int pipeOrder,
            float pipeLength,
            float drillleHeight,
            float tamptyEnergy) {
        PilingProcessModel pilingProcessModel = new PilingProcessModel();
        pilingProcessModel.setPileName(pileName);
        pilingProcessModel.setUUID(uuid);
        pilingProcessModel.setCurrentX(currentX);
        pilingProcessModel.setCurrentY(currentY);
        pilingProcessModel.setCurrentH((float) (currentH - pileDepth));
        pilingProcessModel.setPileType(0);
        pilingProcessModel.setOffsetX(dltaX);
        pilingProcessModel.setOffsetY(dltaY);
        pilingProcessModel.setDegreeX(degreeX);
        pilingProcessModel.setDegreeY(degreeY);
        pilingProcessModel.setTampingEnergy(tamptyEnergy);
        pilingProcessModel.setDrillingDepth(pileDepth);
        pilingProcessModel.setPenetration(lastOffset);
        pilingProcessModel.setHammer(hammer);
        pilingProcessModel.setPipeOrder(pipeOrder);
        pilingProcessModel.setPipeLen(pipeLength);
        pilingProcessModel.setDrillingHeight(drillleHeight);
        pilingProcessModel.setOrderNumber(orderNum.incrementAndGet());
        pilingProcessModel.setTimetemp(NTP.currentTimeMillis());
        return pilingProcessModel;
    }


    @Override
    public void bindMouldComponent(boolean isBind) {
        // Returns without binding when the bus has no mould node or component, and nothing here
        // retries later.
        MouldNode node = CanBus.Instance().getMould();
        if (node == null) {
            return;
        }
        MouldComponent mould = node.getMould();
        if (mould == null) {
            return;
        }

        if (isBind) {
            // The fixed key pairs this registration with the unBindSubject call below.
            mould.bindSubject("Assembly4SDDC3", new MouldObserver() {
                @Override
                public void mouldTrackNotify(MouldTrack track) {
                    // Only stores the snapshot; nothing is published here, and the values are read
                    // when a blow creates a process record.
                    try {
                        currentX = track.getMouldX();
                        currentY = track.getMouldY();
                        currentH = track.getMouldH();
                        degreeX = track.getDegreeX();
                        degreeY = track.getDegreeY();
                        // Offset is position minus design point, e.g. currentX 100.25 with infectX
                        // 100.0 gives dltaX 0.25; these become offsetX and offsetY of the next
                        // record.
                        dltaX = (float) (currentX - infectX);
                        dltaY = (float) (currentY - infectY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            mould.unBindSubject("Assembly4SDDC3");
        }
    }


    @Override
    public void bindSsmComponent(boolean isBind) {
        // Like the mould binding, returns silently when the SSM node or its hall component is
        // absent.
        SsmNode node = CanBus.Instance().getSsm();
        if (node == null) {
            return;
        }

        HallServer hallServer = (HallServer) node.get(ComponentType.SSM_HALL);
        if (hallServer == null) {
            return;
        }
        if (isBind) {
            hallServer.bindSubject("Assembly4SDDC3", new HallObserver() {
                @Override
                public void hallValue(int active,int derServ) {
                    boolean isDown = true;
                    // A derServ of 0 carries no direction and is dropped before any state changes.
                    if (derServ == 0) {
                        return;
                    }
                    // Depth is taken from the design length, not measured, so every pipe and
                    // record built below uses designDepth.
                    pileDepth=designDepth;

                    // Example: with isCw 0, derServ 1 is down and any other non-zero value is up;
                    // with isCw 1, only derServ 2 is down.
                    if(isCw==0){
                        if (derServ == 1) {
                            isDown = true;
                        } else {
                            isDown = false;
                        }
                    }else {
                        if (derServ == 2) {
                            isDown = true;
                        } else {
                            isDown = false;
                        }
                    }

                    // While armed, a drop is one blow and a lift is only logged; while idle, a
                    // lift arms the flag and a drop is only logged.
                    if (isHammer) {
                        if (isDown) {
                            float pentration = 0;

                            // Order matters: buildPipe replaces pipe and resets numberCount and
                            // hammerProcess before the blow is counted, and insertHammer reads the
                            // pipe's order, so the blow is stored against the new pipe.
                            buildPipe(pileDepth);
                            numberCount.incrementAndGet();
                            int tempNumber = numberCount.get();
                            float pipeHeight = DISPLACEMENT;
                            // Example: hammerWeight 10 and DISPLACEMENT 2 give 10 × 9.8 × 2 = 196.
                            float tamptyEnergy = hammerWeight * 9.8f * pipeHeight;
                            Log.d(TAG, "notifyHammer: 当前锤击数-" + tempNumber + "贯入度-" + pentration + "入土深度-" + pileDepth + ")");
                            allHammer += 1;
                            // The timing arguments are all 0; the record's data is the drop
                            // height, the blow number, penetration 0 and lastOffset, which
                            // buildPipe just set to pileDepth.
                            hammerProcess = insertHammer(0,
                                    0, 0,
                                    0, pipeHeight, tempNumber,
                                    pentration,
                                    lastOffset,
                                    tamptyEnergy);
                            isHammer = false;
                            // notifyProcess runs after insertHammer so it reads the new record's
                            // drop height and energy, and updatePipe then takes its blow count
                            // from that record.
                            notifyProcess();
                            updatePipe(pileDepth);
                        } else {
                            Log.d(TAG, "提锤中，当前落距:" + DISPLACEMENT);
                        }
                    } else {
                        if (!isDown) {
                            isHammer = true;
                            Log.d(TAG, "非工作状态上提");
                        } else {
                            Log.d(TAG, "非工作状态下放");
                        }
                    }
                }
            });
        } else {
            hallServer.unBindSubject("Assembly4SDDC3");
        }
    }

    /**
     * Builds a HammerProcessModel for the current pipe and writes it with the REPLACE strategy. A
     * failure is only logged, and any model already created is still returned, even if the write
     * failed. Its time uses device time, unlike the NTP times on pipes.
     */
    private HammerProcessModel insertHammer(int lift,
                                            int down,
                                            int rtt,
                                            int all,
                                            float displancement,
                                            int tempHammer,
                                            float penetration,
                                            float offset,
                                            float tamptyEnergy) {
        HammerProcessModel numberProcess = null;
        try {
              numberProcess = new HammerProcessModel();
            numberProcess.setRaiseTime(lift);
            numberProcess.setDropTime(down);
            numberProcess.setRTT(rtt);
            numberProcess.setAllTime(all);
            numberProcess.setDropHeight(displancement);
            numberProcess.setHammer(tempHammer);
            numberProcess.setPenetration(penetration);
            numberProcess.setTampingEnergy(tamptyEnergy);
            // Requires pipe to be set, which buildPipe does just before this call in the hall
            // handler.
            numberProcess.setPipeOrder(pipe.getPipeOrder());
            numberProcess.setTime(System.currentTimeMillis());
            numberProcess.setUUID(uuid);
            numberProcess.setSurplus(offset);
            HammerProcessDao dao=new HammerProcessDaoImpl();
            SqlParam hammerProcessSqlParam= new SqlParam.Builder("HammerProcessModel").build();
            HammerProcessModel finalHammerProcess = numberProcess;
            dao.insert(hammerProcessSqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int index) {
                    // The index is ignored; the same values are returned for every call.
                    return finalHammerProcess.getContentValues();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "insertHammer:" + e.getMessage());
        }
        return numberProcess;
    }

    /**
     * Closes out the current pipe after a blow: it stores the blow count, end time, filled
     * thickness (apogee minus perigee) and undepthed depth. It then updates the row matching UUID
     * and order and publishes a PilingProcessModel. It reads pipe and hammerProcess, which the
     * hall handler sets through buildPipe and insertHammer first.
     */
    private void updatePipe(float pipeLength) {
        holeDepth=pipeLength;
        int hammerNumber = hammerProcess.getHammer();
        pipe.setAllHammer(hammerNumber);
        pipe.setEndWork(NTP.currentTimeMillis());
        // Example: apogee 5.0 and perigee 4.5 give a filled thickness of 0.5.
        float depted=pipe.getApogee() - pipe.getPerigee();
        pipe.setPipeDepthed(depted);
        pipe.setPipeUnDepthed(holeDepth);
        Log.d(TAG,"松填厚度:"+depted);

        if(pipe!=null){
            PipeDao pipeDao=new PipeDaoImpl();
            String UUID=pipe.getUUID();
            int pipeOrder=pipe.getPipeOrder();
            SqlParam pipeSqlParam=new SqlParam.Builder("PipeModel")
                    .selection("UUID = ? AND PipeOrder = ?", new String[]{
                            UUID,
                            String.valueOf(pipeOrder)})
                    .build();
            pipeDao.update(pipeSqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return pipe.getContentValues();
                }
            });
        }

        if (subject != null) {
            int pipeOrder = pipe.getPipeOrder();
            // The parameter is reused: after serving as holeDepth, it now carries the pipe's own
            // length into the record.
            pipeLength = pipe.getPipeLen();
            float dis = hammerProcess == null ? 0.0f : hammerProcess.getDropHeight();
            // Recomputed from the stored drop height, so it matches the energy written by
            // insertHammer for the same blow.
            float tamptyEnergy = (float) (dis * 9.8 * hammerWeight);
            float lastOffset =hammerProcess.getPenetration();
            PilingProcessModel pilingProcessModel = getPilingProcess(
                    lastOffset,
                    hammerNumber,
                    pipeOrder,
                    pipeLength,
                    dis,
                    tamptyEnergy
            );
            if (subject != null) {
                subject.processTrack(pilingProcessModel);
                Log.d(TAG,"上传过程: "+"送土次数-"+pipeOrder+"锤击总数-"+hammerNumber+"落距-"+dis+"夯击能-"+tamptyEnergy+"夯沉量-"+lastOffset
                        +")");
            }
        }
    }


    /**
     * Starts a new pipe segment. Its apogee is the previous segment's perigee, or pileHeight when
     * there is none; its perigee is pileHeight. Length is apogee − perigee, e.g. a previous
     * perigee of 5.0 and pileHeight 4.5 give 0.5. The row is inserted with the REPLACE strategy,
     * keyed by UUID and the new order.
     */
    private void buildPipe(float pileHeight) {
        if (pipe != null) {
            apogee = pipe.getPerigee();
        } else {
            apogee = pileHeight;
        }
        pipe = new PipeModel();
        holeDepth=pileHeight;
        perigee = pileHeight;
        pipe.setPerigee(perigee);
        pipe.setApogee(apogee);
        float len = apogee - perigee;
        pipe.setPipeLen(len);
        pipe.setPipeUnDepthed(holeDepth);
        int order = pipeCount.incrementAndGet();
        pipe.setPipeOrder(order);
        pipe.setPipeState(1);
        pipe.setUUID(uuid);
        // Start and end get the same time here; updatePipe later moves the end time after the
        // blow.
        pipe.setStartWork(NTP.currentTimeMillis());
        pipe.setEndWork(NTP.currentTimeMillis());

        PipeDao pipeDao=new PipeDaoImpl();
        SqlParam sqlParam=new SqlParam.Builder("PipeModel")
                .selection("UUID = ? AND PipeOrder = ?", new String[]{
                        uuid,
                        String.valueOf(order)})
                .build();
        pipeDao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return pipe.getContentValues();
            }
        });

        // Per-pipe blow state restarts with the new segment, so the next blow is number 1 and its
        // surplus is pileHeight.
        hammerProcess = null;
        numberCount.set(0);
        lastOffset = pileHeight;
        Log.d(TAG, "当前桩节:序号=" + pipe.getPipeOrder() + " 松填厚度=" + pipe.getPipeLen() + " 近地点=" + pipe.getPerigee() + " 远地点:" + pipe.getApogee());
    }


    /**
     * Pushes a display snapshot with the per-pipe blow count, overall allHammer, pipe length,
     * penetration, depth, energy and drop height. Values taken from hammerProcess fall back to 0
     * when it is null, but pipe must be non-null.
     */
    private void notifyProcess() {
        isChanged = true;
        float lastOffset = hammerProcess == null ? 0.0f : hammerProcess.getPenetration();
        int tmpHammer = numberCount.get();
        int pipeOrder = pipe.getPipeOrder();
        float pipeLength = pipe.getPipeLen();
        float dropH = hammerProcess == null ? 0.0f : hammerProcess.getDropHeight();
        float deapth = pileDepth;
        int hammer = allHammer;
        float tamptyEnergy = hammerProcess == null ? 0.0f : hammerProcess.getTampingEnergy();
        if (subject != null) {
            subject.displayProcess(pipeOrder, tmpHammer, hammer, pipeLength, lastOffset,
                    deapth, tamptyEnergy, dropH, pileName);
        }
    }

    /**
     * Only logs durations and does not unbind any observers; before the first pipe there is nothing
     * to log. Times are in milliseconds, and integer division truncates them to whole seconds.
     */
    @Override
    public void stop() {
        if (pipe == null)
            return;
        long workTime = NTP.currentTimeMillis();
        // startWork is set when buildPipe created the current pipe, so totalTime covers the time
        // since that pipe started.
        long startTime = pipe.getStartWork();
        long totalTime = workTime - startTime;
        long bstart = pipe.getStartWeld();
        long bFinsh = pipe.getEndWeld();
        long buildTime = bFinsh - bstart;
        Log.d(TAG, "结束工作 结束时长:" + totalTime / 1000 + "s——焊接时长:" + buildTime / 1000 + "s");
        LogToFile.w(TAG,"结束工作 结束时长:" + totalTime / 1000 + "s——焊接时长:" + buildTime / 1000 + "s");
        Log.d(TAG, "结束工作 入土深度:" + pileDepth);

    }
}
