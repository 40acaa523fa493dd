// Stand-in for the Chainway DeviceAPI SDK (vendor AAR, not served): Gen2 air-protocol settings.
package com.rscja.deviceapi.entity;

public class Gen2Entity {
    private int queryTarget;
    private int querySession;

    public int getQueryTarget() {
        return queryTarget;
    }

    public void setQueryTarget(int queryTarget) {
        this.queryTarget = queryTarget;
    }

    public int getQuerySession() {
        return querySession;
    }

    public void setQuerySession(int querySession) {
        this.querySession = querySession;
    }
}
