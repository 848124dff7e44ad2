/*
 * Mutable record of one configuration entry: a key and a value scoped by app source and channel
 * name, plus a name, remark, type, status, deleted marker and creation and update times. Every
 * setter stores its argument unchanged, with no validation or defaulting. Its appSource,
 * channelName and configKey fields share names and types with those of QBUpdateRequest.
 */
package com.velbedor.image.creation.bean;

public final class QBUpdateBean {
    private String appSource;
    private String channelName;
    private String configKey;
    /**
     * configValue is an opaque string, and nothing in this class parses or interprets it.
     */
    private String configValue;
    /**
     * Both timestamps are strings, so their format and time zone are whatever the source supplied;
     * nothing here compares or parses them.
     */
    private String createTime;
    /**
     * The int fields deleted, id, status and type default to 0 when never set, which cannot be
     * told apart from an explicit 0.
     */
    private int deleted;
    private int id;
    /**
     * lastValues is held alongside configValue, and this class keeps no link between the two.
     */
    private String lastValues;
    private String name;
    private String remark;
    private int status;
    private int type;
    private String updateTime;

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final String getConfigValue() {
        return this.configValue;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final int getDeleted() {
        return this.deleted;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLastValues() {
        return this.lastValues;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public final void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastValues(String lastValues) {
        this.lastValues = lastValues;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
