/*
 * Sets up the configuration database: createBaseTable hands execSQL one statement creating a
 * ConfigModel table keyed by Name.
 */
package com.tj.cn.baseframework.bus.db;

public class ConfigDbComponent extends DbComponent {
    /**
     * Each Name has at most one row, and Value and UpdateTime are nullable TEXT.
     */
    private static final String CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS  [ConfigModel] "
            + "([Name] TEXT PRIMARY KEY NOT NULL,"
            + "[Value] TEXT,"
            + "[UpdateTime] TEXT"
            + ");";
    public ConfigDbComponent(String key, String path, String file) {
        super(key, path, file);
    }

    @Override
    public void createBaseTable() {
        execSQL(CREATE_CONFIG_TABLE);
    }
}
