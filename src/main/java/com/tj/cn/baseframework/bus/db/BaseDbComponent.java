/*
 * Defines the schema of the main business database and hands it, statement by statement, to the
 * inherited execSQL when createBaseTable is called. That is eleven CREATE TABLE IF NOT EXISTS
 * statements, then one INSERT of a default PilingZoneModel row. The tables hold users, login and
 * system state, sites, piling zones, design pile points, piling process records, results,
 * terminals, pipe machines, pipe sections and hammer process records. No foreign keys are
 * declared, so rows relate only through matching values in shared columns such as UUID, SiteId,
 * SiteIntervalId and MachineId.
 */
package com.tj.cn.baseframework.bus.db;

public class BaseDbComponent extends DbComponent {
    /**
     * Keyed by UserId alone. UserName and UserPhone have no NOT NULL constraint, so either may be
     * stored as NULL.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS  [UserModel] "
            + "([UserId] TEXT PRIMARY KEY NOT NULL,"
            + "[UserName] TEXT,"
            + "[UserPhone] TEXT"
            + ");";

    /**
     * Keyed by RandomCode rather than by user, so several rows may share one UserName. LoginTime
     * and State are INTEGER. The identifiers BidId, SiteId, AreaId, SiteIntervalId, TerminalId and
     * MachineId are plain TEXT that match key columns of other tables only by value.
     */
    private static final String CREATE_SYS_TABLE = "CREATE TABLE IF NOT EXISTS [SysModel] "
            + "([RandomCode] TEXT PRIMARY KEY NOT NULL,"
            + "[UserName] TEXT,"
            + "[BidId] TEXT,"
            + "[BidName] TEXT,"
            + "[SiteId] TEXT,"
            + "[SectName] TEXT,"
            + "[AreaId] TEXT,"
            + "[AreaName] TEXT,"
            + "[SiteIntervalId] TEXT,"
            + "[TerminalId] TEXT,"
            + "[MachineId] TEXT,"
            + "[Category] TEXT,"
            + "[ProductKey] TEXT,"
            + "[DeviceName] TEXT,"
            + "[DeviceSecret] TEXT,"
            + "[LoginTime] INTEGER,"
            + "[State] INTEGER,"
            + "[ProjectId] TEXT,"
            + "[SiteTag] TEXT,"
            + "[PileTag] TEXT"
            + ");";

    /**
     * The key is the pair (AreaId, SiteId), so the same SiteId can appear once per area. The
     * mileage columns are TEXT, so numeric comparison or ordering on them needs the values
     * converted first.
     */
    private static final String CREATE_SITE_TABLE = "CREATE TABLE IF NOT EXISTS  [SiteModel] "
            + "([DbName] TEXT,"
            + "[ZoneCode] TEXT,"
            + "[AreaName] TEXT,"
            + "[SiteCode] TEXT,"
            + "[SiteStartMile] TEXT,"
            + "[SiteEndMile] TEXT,"
            + "[SiteCenterMile] TEXT,"
            + "[AreaId] TEXT,"
            + "[SiteId] TEXT,"
            + "PRIMARY KEY(AreaId,SiteId)"
            + ");";

    /**
     * SiteIntervalId is the key, and SysModel, PilePointModel and ResultModel rows carry that same
     * value in their own SiteIntervalId column. Lengths and spacings are REAL, while PileType,
     * MakeType, PileDiameter, DesignNum and Type are INTEGER.
     */
    private static final String CREATE_PILINGZONE_TABLE = "CREATE TABLE IF NOT EXISTS [PilingZoneModel]("
            + "[SiteIntervalId] TEXT PRIMARY KEY NOT NULL,"
            + "[SiteId] TEXT,"
            + "[StartMile] TEXT,"
            + "[EndMile] TEXT,"
            + "[Length] REAL,"
            + "[PileType] INTEGER,"
            + "[MinLength] REAL,"
            + "[MaxLength] REAL,"
            + "[VSpacing] REAL,"
            + "[HSpacing] REAL,"
            + "[MakeType] INTEGER,"
            + "[PileDiameter] INTEGER,"
            + "[DesignNum] INTEGER,"
            + "[Type] INTEGER,"
            + "[PilingZoneName] TEXT"
            + ");";

    /**
     * One row per UUID. The Design and Infact columns each hold an X, Y, H triple. IsFinish and
     * IsFirst are INTEGER because SQLite has no boolean type. OldUUID is plain TEXT, not checked
     * against any existing UUID.
     */
    private static final String CREATE_PILE_TABLE = "CREATE TABLE IF NOT EXISTS [PilePointModel] "
            + "([UUID] TEXT PRIMARY KEY NOT NULL,"
            + "[PileName] TEXT,"
            + "[DesignX] REAL,"
            + "[DesignY] REAL,"
            + "[DesignH] REAL,"
            + "[DesignLength] REAL,"
            + "[IsFinish] INTEGER,"
            + "[InfactX] REAL,"
            + "[InfactY] REAL,"
            + "[InfactH] REAL,"
            + "[PileDiameter] INTEGER,"
            + "[Material] TEXT,"
            + "[Row] INTEGER,"
            + "[Sequence] INTEGER,"
            + "[SiteIntervalId] TEXT,"
            + "[MileValue] REAL,"
            + "[DpLength] REAL,"
            + "[CpLength] REAL,"
            + "[IsFirst] INTEGER,"
            + "[OldUUID] TEXT,"
            + "[CooileTop] REAL,"
            + "[TopHeight] REAL,"
            + "[SiteId] TEXT,"
            + "[AreaId] TEXT,"
            + "[PilingZoneName] TEXT,"
            + "[Rid] INTEGER"
            + ");";

    /**
     * Id is an AUTOINCREMENT key, so SQLite assigns it when an insert omits it and does not reuse
     * a value after deletes. UUID is not unique here, unlike in PilePointModel, so one pile can
     * have many rows.
     */
    private static final String CREATE_PILING_TABLE = "CREATE TABLE IF NOT EXISTS [PilingProcessModel] "
            + "([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "[PileName] TEXT,"
            + "[CurrentX] REAL,"
            + "[CurrentY] REAL,"
            + "[CurrentH] REAL,"
            + "[DrillingDepth] REAL,"
            + "[PileType] INTEGER,"
            + "[DrillingHeight] REAL,"
            + "[PipeOrder] INTEGER,"
            + "[Timetemp] INTEGER,"
            + "[DegreeX] REAL,"
            + "[DegreeY] REAL,"
            + "[TampingEnergy] REAL,"
            + "[PipeLen] REAL,"
            + "[UUID] TEXT,"
            + "[OffsetX] REAL,"
            + "[OffsetY] REAL,"
            + "[OrderNumber] INTEGER,"
            + "[Penetration] REAL,"
            + "[DataType] INTEGER,"
            + "[Hammer] INTEGER"
            + ");";

    //结果表
    private static final String CREATE_RESULT_TABLE = "CREATE TABLE IF NOT EXISTS [ResultModel] "
            + "([PileNo] TEXT,"
            + "[SinksTime] INTEGER,"
            + "[SinkeTime] INTEGER,"
            + "[LiftsTime] INTEGER,"
            + "[LifteTime] INTEGER,"
            + "[SinkaTime] INTEGER,"
            + "[LiftaTime] INTEGER,"
            + "[TimesTamp] INTEGER,"
            + "[Avliftspd] REAL,"
            + "[HoldingI] REAL,"
            + "[PileDepth] REAL,"
            + "[PerfusionV] REAL,"
            + "[Remarks] TEXT,"
            + "[Actualloc] TEXT,"
            + "[Verticality] REAL,"
            + "[Material] TEXT,"
            + "[Status] TEXT,"
            + "[PileDiameter] INTEGER,"
            + "[HolePeople] TEXT,"
            + "[HolePhone] TEXT,"
            + "[PilePeople] TEXT,"
            + "[PilePhone] TEXT,"
            + "[DesignH] REAL,"
            + "[TopHeight] REAL,"
            + "[DesignL] REAL,"
            + "[DpLength] REAL,"
            + "[CpLength] REAL,"
            + "[CooileTop] REAL,"
            + "[dkname] TEXT,"
            + "[MileValue] REAL,"
            + "[UUID] TEXT,"
            + "[IsUpload] INTEGER,"
            + "[SiteIntervalId] TEXT,"
            + "[Conclusion] TEXT,"
            + "[SinkAvgCurrent] REAL,"
            + "[PileDepthCount] INTEGER,"
            + "[CurrentCount] INTEGER,"
            + "[GeoCondition] TEXT,"
            + "[Vendors] TEXT,"
            + "[DllVer] TEXT,"
            + "[DrillDiameter] INTEGER,"
            + "[MachineId] TEXT,"
            + "[Type] INTEGER,"
            + "[HoleDeviationX] INTEGER,"
            + "[HoleDeviationY] INTEGER,"
            + "[OldUUID] TEXT,"
            + "[Row] INTEGER,"
            + "[Sequence] INTEGER,"
            + "[Designloc] TEXT,"
            + "PRIMARY KEY(UUID,MachineId))";

    //终端配置表
    private static final String CREATE_TERMINAL_TABLE = "CREATE TABLE IF NOT EXISTS [DeviceInfoModel] "
            + "([TerminalId] TEXT PRIMARY KEY NOT NULL,"
            + "[Vendor] INTEGER,"
            + "[TerminalCode] TEXT"
            + ");";

    //管桩设备表
    private static final String CREATE_MACHINE_TABLE = "CREATE TABLE IF NOT EXISTS [PipeMachine] "
            + "([MachineId] TEXT PRIMARY KEY NOT NULL,"
            + "[MachineCode] TEXT,"
            + "[MachineType] INTEGER,"
            + "[MachineManufacturer] TEXT,"
            + "[MachineDate] TEXT,"
            + "[MachineModel] TEXT,"
            + "[PipeDiameter] REAL,"
            + "[ContactPerson] TEXT,"
            + "[ContactPhone] TEXT,"
            + "[CalibrationDate] TEXT,"
            + "[CheckReport] TEXT,"
            + "[CheckCycle] INTEGER,"
            + "[PumpModel] TEXT,"
            + "[PumpVendor] TEXT,"
            + "[PumpNumber] TEXT,"
            + "[DrillPower] INTEGER,"
            + "[HoldingConi] REAL,"
            + "[CavliftSpd] REAL,"
            + "[TrsyRept] TEXT,"
            + "[Type] INTEGER,"
            + "[NextCalibrationDate] TEXT"
            + ");";

    //管节表
    private static final String CREATE_PIPE_TABLE = "CREATE TABLE IF NOT EXISTS [PipeModel] "
            + "([UUID] TEXT,"
            + "[PipeLen] REAL,"
            + "[PipeOrder] INTEGER,"
            + "[PipeState] INTEGER,"
            + "[PipeDepthed] REAL,"
            + "[PipeUnDepthed] REAL,"
            + "[Perigee] REAL,"
            + "[Apogee] REAL,"
            + "[AllHammer] REAL,"
            + "[StartWork] INTEGER,"
            + "[EndWork] INTEGER,"
            + "[StartWeld] INTEGER,"
            + "[EndWeld] INTEGER,"
            + "PRIMARY KEY(UUID,PipeOrder)"
            + ");";

    /**
     * As in PilingProcessModel, SQLite assigns Id. Rows for one UUID are distinguished only by
     * Time, Hammer and PipeOrder values, none of which carries a uniqueness constraint.
     */
    private static final String CREATE_HAMMERPROCESS_TABLE = "CREATE TABLE IF NOT EXISTS [HammerProcessModel] "
            + "([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "[UUID] TEXT,"
            + "[Time] INTEGER,"
            + "[Hammer] INTEGER,"
            + "[Penetration] REAL,"
            + "[RaiseTime] INTEGER,"
            + "[DropTime] INTEGER,"
            + "[RTT] INTEGER,"
            + "[AllTime] INTEGER,"
            + "[PipeOrder] INTEGER,"
            + "[Surplus] REAL,"
            + "[DropHeight] REAL,"
            + "[TampingEnergy] REAL"
            + ");";

    /**
     * Seeds a PilingZoneModel row whose key is the fixed text 'Default', with Type and PileType 0.
     * Every unlisted column of that row is NULL.
     */
    private static final String CREATE_DEFAULT_PILINGZONE = "INSERT INTO [PilingZoneModel]"
            + "(SiteIntervalId,Type,PilingZoneName,PileType) VALUES ('Default',0,'点库',0)";

    /**
     * DbNode passes the same component-type string as both key and file.
     */
    public BaseDbComponent(String key, String path, String file) {
        super(key, path, file);
    }

    /**
     * Because every CREATE uses IF NOT EXISTS, rerunning it leaves existing tables and their data
     * untouched. It also means an existing table keeps its old columns even if a definition here
     * gains new ones.
     */
    @Override
    public void createBaseTable() {

        execSQL(CREATE_USER_TABLE);
        execSQL(CREATE_SYS_TABLE);
        execSQL(CREATE_SITE_TABLE);
        execSQL(CREATE_PILINGZONE_TABLE);
        execSQL(CREATE_PILE_TABLE);
        execSQL(CREATE_PILING_TABLE);
        // ResultModel is keyed by (UUID, MachineId), so one pile UUID can have one result row per
        // machine.
        execSQL(CREATE_RESULT_TABLE);
        // DeviceInfoModel is keyed by TerminalId, the value SysModel rows store in their
        // TerminalId column.
        execSQL(CREATE_TERMINAL_TABLE);
        // PipeMachine is keyed by MachineId, which SysModel and ResultModel rows hold as plain
        // TEXT.
        execSQL(CREATE_MACHINE_TABLE);
        // PipeModel is keyed by (UUID, PipeOrder), giving at most one row per pipe order within a
        // pile UUID.
        execSQL(CREATE_PIPE_TABLE);
        execSQL(CREATE_HAMMERPROCESS_TABLE);

        // Must stay after the PilingZoneModel CREATE so that the target table exists when this row
        // is inserted.
        execSQL(CREATE_DEFAULT_PILINGZONE);
    }
}
