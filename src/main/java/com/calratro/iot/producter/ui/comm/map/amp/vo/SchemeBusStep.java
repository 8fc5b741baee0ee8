/*
 * Extends an AMap BusStep with six flags: boarding, alighting, transfer, arrival, first step and
 * last step. Wrapping a plain step copies its segments and sets every flag to false, and callers
 * then mark the step for display.
 */
package com.calratro.iot.producter.ui.comm.map.amp.vo;

import com.amap.api.services.route.BusStep;

/**
 * 步行+公交路段信息
 * 
 */
public class SchemeBusStep extends BusStep {

    /**
     * 是否上车表示
     */
    private boolean boarding;

    /**
     * 下车标记
     */
    private boolean alighting;

    private boolean lastStep;

    private boolean firstStep;

    /**
     * 换乘点
     */
    private boolean transfer;

    /**
     * 到达点
     */
    private boolean arrival;

    /**
     * Copies the bus line, walk, railway and taxi segments by reference from the given step,
     * leaving that step unchanged.
     */
    public SchemeBusStep(BusStep busStep) {
        boarding = false;
        alighting = false;
        lastStep = false;
        firstStep = false;
        transfer = false;
        arrival = false;
        // A null step yields an empty step that carries only the flags, all false.
        if (busStep != null) {
            setBusLine(busStep.getBusLine());
            setWalk(busStep.getWalk());
            setRailway(busStep.getRailway());
            setTaxi(busStep.getTaxi());
        }
    }

    public boolean isBoarding() {
        return boarding;
    }

    public void setBoarding(boolean boarding) {
        this.boarding = boarding;
    }

    public boolean isAlighting() {
        return alighting;
    }

    public void setAlighting(boolean alighting) {
        this.alighting = alighting;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public boolean isArrival() {
        return arrival;
    }

    public void setArrival(boolean arrival) {
        this.arrival = arrival;
    }

    public boolean isLastStep() {
        return lastStep;
    }

    public boolean isFirstStep() {
        return firstStep;
    }

    public void setLastStep(boolean lastSetp) {
        lastStep = lastSetp;
    }

    public void setFirstStep(boolean firstStep) {
        this.firstStep = firstStep;
    }
}
