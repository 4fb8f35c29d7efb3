package com.syvavex.app.model;

import java.util.List;

/** Local: the rebate home's banner and first platform page, zipped. */
public class RebateOnCreateMsg {
    private List<RebatePlatform> platforms;
    private RebateTopMsg topMsg;

    public RebateOnCreateMsg(List<RebatePlatform> platforms, RebateTopMsg topMsg) {
        this.platforms = platforms;
        this.topMsg = topMsg;
    }

    public List<RebatePlatform> getPlatforms() { return platforms; }
    public RebateTopMsg getTopMsg() { return topMsg; }
}
