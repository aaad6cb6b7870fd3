package com.alvolix.ttt.module.region.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 选择地区事件，resultCode 为 RESULT_OK 时 region 为选中的地区
 */
public class ChooseRegionEvent extends BaseEvent {

    private RegionEntity region;

    public void setRegion(RegionEntity region) {
        this.region = region;
    }

}
