/*
 * Supplies the two executors that the bus runs its work on.
 */
package com.vivo.vipc.databus.interfaces;

import java.util.concurrent.Executor;

/**
 * 数据总线的调度器：io()用于存取数据与处理请求，calculate()用于计时等计算任务
 */
public interface Scheduler {
    Executor io();

    Executor calculate();
}
