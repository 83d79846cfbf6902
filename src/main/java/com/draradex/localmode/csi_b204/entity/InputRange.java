/*
 * Serializable pair of numeric bounds; min and max both start at 0.0 until their setters run.
 */
package com.draradex.localmode.csi_b204.entity;

import java.io.Serializable;

/**
 * 输入范围 ( 含两端 )
 */
public class InputRange implements Serializable {
    private double min;
    private double max;

    public double getMin() {
        return min;
    }

    public void setMin( double min ) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax( double max ) {
        this.max = max;
    }
}
