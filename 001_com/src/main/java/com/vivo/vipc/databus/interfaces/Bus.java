package com.vivo.vipc.databus.interfaces;

/**
 * 数据总线的通信端标记：client端的CallProxy与server端的ServerProxy都是总线上的一端
 */
public interface Bus {
}
